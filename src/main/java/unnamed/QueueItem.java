package unnamed;

import java.nio.charset.Charset;

/**
 * A line of text waiting in a {@link QueueBuffer}, with the charset of the file it is from.
 */
class QueueItem {
    final String text;
    /** The charset of the file the text is from, or null. */
    final Charset charset;
    /** A number that goes with the text (a colour of the line, or 0). */
    final int bannerColor;
    final boolean flag;

    QueueItem(String text, Charset charset, int bannerColor, boolean flag) {
        this.text = text;
        this.charset = charset;
        this.bannerColor = bannerColor;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return text;
    }
}
