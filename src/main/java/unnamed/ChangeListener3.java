package unnamed;

/**
 * Told by a lexer the first offset whose styles changed during a rescan.
 */
@FunctionalInterface
public interface ChangeListener3 {
    void onChange(int offset);
}
