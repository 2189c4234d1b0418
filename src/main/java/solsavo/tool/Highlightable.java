package solsavo.tool;

/**
 * A tool that can do selective output highlighting.
 */
public interface Highlightable {
}
