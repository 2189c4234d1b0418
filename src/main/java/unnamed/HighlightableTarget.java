package unnamed;

/**
 * Something that shows where a run or a tool reports a place, passed along with a run.
 */
public interface HighlightableTarget {
}
