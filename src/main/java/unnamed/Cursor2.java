package unnamed;

/**
 * The read position a Decoder keeps.
 */
public class Cursor2 {
}
