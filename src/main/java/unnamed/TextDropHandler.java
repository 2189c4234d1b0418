package unnamed;

import java.awt.Point;

/**
 * Takes text dropped on a text field ({@link TextDropListener}).
 */
interface TextDropHandler {
    /** Whether something may be dropped at the point. */
    boolean canDrop(Point point);

    /** Puts dropped text in at the point, keeping the text there. */
    void insertDropped(String text, Point point);

    /** Replaces the text with the dropped text. */
    void setDropped(String text, Point point);
}
