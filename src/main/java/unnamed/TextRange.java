package unnamed;

/**
 * A range of text, from a start offset to an end offset, carried by a {@link RangeEvent}.
 */
public record TextRange(int start, int end) {
}
