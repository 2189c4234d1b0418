package solsavo;

/**
 * An icon whose width follows its height, keeping its proportions.
 */
public abstract class ResizableFlexWidthIcon extends AutosizedIcon {
    /**
     * Sets the height and scales the width by the same factor.
     *
     * @param height the new height in pixels
     */
    public void setHeight(int height) {
        setup(getIconWidth() * height / getIconHeight(), height);
    }
}
