package unnamed;

import java.awt.Color;

/**
 * Picks colours that stay readable on a coloured background.
 */
public final class ColorBlender {
    private ColorBlender() {
    }

    /**
     * The one of two candidate colours to draw text with on the background, the one whose
     * brightness is nearer that of the text colour which is known to be readable there;
     * on a tie the first candidate.
     *
     * @param text the colour of normal text on the background
     * @param background the background colour
     * @param first the first candidate
     * @param second the second candidate
     */
    public static Color blend(Color text, Color background, Color first, Color second) {
        int target = brightness(text);
        int side = Integer.signum(target - brightness(background));
        int firstScore = Math.abs(brightness(first) - target);
        int secondScore = Math.abs(brightness(second) - target);
        // a candidate on the other side of the background than the text loses
        if (Integer.signum(brightness(first) - brightness(background)) != side) {
            firstScore += 256;
        }
        if (Integer.signum(brightness(second) - brightness(background)) != side) {
            secondScore += 256;
        }
        return secondScore < firstScore ? second : first;
    }

    private static int brightness(Color c) {
        return (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000;
    }
}
