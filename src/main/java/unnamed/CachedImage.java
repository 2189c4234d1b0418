package unnamed;

/**
 * Stores rendered text image data for reuse.
 */
class CachedImage {
    /** The rendered image. */
    final java.awt.Image image;
    /** The bounds of the visible text. */
    final java.awt.geom.Rectangle2D bounds;
    /** The bounds of the visible text padded for the shadow. */
    final java.awt.geom.Rectangle2D glyphBounds;

    /** Creates a new instance that stores the image and bounds. */
    CachedImage(java.awt.Image image, java.awt.geom.Rectangle2D bounds,
            java.awt.geom.Rectangle2D glyphBounds) {
        this.image = image;
        this.bounds = bounds;
        this.glyphBounds = glyphBounds;
    }
}
