package unnamed;

/**
 * The result that {@link ClassAnalyzer} fills: a {@link ClassAnalysis}, under the name the analyzer uses.
 */
public class ParseResult extends ClassAnalysis {
}
