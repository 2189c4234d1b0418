package solsavo.viewer;

/**
 * Sizes of the parts that viewers draw, derived from the font height so
 * they grow with the font.
 */
public final class Sizes {
    private Sizes() {
    }

    /**
     * Returns the width of the thinnest lines, such as outlines.
     *
     * @param fontHeight the height of the font in pixels
     * @return the width in pixels
     */
    public static int getVeryThinEdge(int fontHeight) {
        return Math.max(1, fontHeight / 16);
    }

    /**
     * Returns the width of thin lines.
     *
     * @param fontHeight the height of the font in pixels
     * @return the width in pixels
     */
    public static int getThinEdge(int fontHeight) {
        return Math.max(1, fontHeight / 10);
    }

    /**
     * Returns the width of thick lines.
     *
     * @param fontHeight the height of the font in pixels
     * @return the width in pixels
     */
    public static int getThickEdge(int fontHeight) {
        return Math.max(2, fontHeight / 5);
    }

    /**
     * Returns the width of a narrow gap next to a drawn part.
     *
     * @param fontHeight the height of the font in pixels
     * @return the width in pixels
     */
    public static int getNarrowBorder(int fontHeight) {
        return Math.max(1, fontHeight / 8);
    }

    /**
     * Returns the side of the square that launches a viewer.
     *
     * @param fontHeight the height of the font in pixels
     * @return the side in pixels
     */
    public static int getLaunchSquare(int fontHeight) {
        return Math.max(5, fontHeight * 2 / 3);
    }

    /**
     * Returns the half width of an arrow head.
     *
     * @param fontHeight the height of the font in pixels
     * @return the half width in pixels
     */
    public static int getArrowHeadWidth(int fontHeight) {
        return Math.max(2, fontHeight / 4);
    }

    /**
     * Returns the side of the filled square that stands for null.
     *
     * @param fontHeight the height of the font in pixels
     * @return the side in pixels
     */
    public static int getNullSquare(int fontHeight) {
        return Math.max(2, fontHeight / 3);
    }
}
