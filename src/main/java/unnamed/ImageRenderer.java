package unnamed;

import java.net.URI;
import java.util.HashMap;

import solsavo.Drawing;
import solsavo.tool.SolsaVoDialog;

/**
 * Provides a standardized method for drawing program icons and text images.
 */
public class ImageRenderer {
    /** The location of the font to load. */
    private static URI baseUri;
    /** Determines the blur thickness as a fraction of the image size. */
    private static final double STROKE_RATIO = 0.03;
    /** Provides the padding between the text and the text border (shadow). */
    private static final double PADDING_RATIO = 0.065;
    /** Scales the alpha value of shadows. */
    private static final double ALPHA_SCALE = 0.5;
    /** Represents the font used to render program text. */
    private static java.awt.Font customFont;
    /** Stores previously rendered images at various sizes and colors for reuse. */
    private static final java.util.Map<Long, CachedImage> renderCache;
    /** A dialog for saving generated images to a file. */
    static javax.swing.JDialog dialog;
    /** A file chooser for selecting images to save. */
    private static unnamed.ExtensionFileChooser fileChooser;
    /** The image written to file by the save button. */
    static java.awt.image.BufferedImage lastImage;

    /** Decoded string constants used by this class. */
    private static final String[] strings;

    /** Decodes the string table. */
    static {
        String[] result = new String[15];
        int index = 0;
        String temp = "";
        int length = "".length();
        char charVal = '\u0011';
        int d = -1;
        outer:
        while (true) {
            int place = 27;
            d++;
            String encrypted = temp.substring(d, Math.min(d + charVal, temp.length()));
            int param = -1;
            while (true) {
                char[] chars = toKeyChars(encrypted);
                String decrypted = decodeString(place, chars);
                switch (param) {
                    case 0:
                        result[index++] = decrypted;
                        if ((d += charVal) < length) {
                            charVal = temp.charAt(d);
                            break;
                        }
                        break outer;
                    default:
                        result[index++] = decrypted;
                        if ((d += charVal) < length) {
                            charVal = temp.charAt(d);
                            continue outer;
                        }
                        // Switch to the second encoded block
                        temp = "";
                        length = "".length();
                        charVal = '\n';
                        d = -1;
                        break;
                }
                place = 55;
                d++;
                encrypted = temp.substring(d, Math.min(d + charVal, temp.length()));
                param = 0;
            }
        }

        strings = result;
        renderCache = new HashMap<>();
    }

    /**
     * Renders a program icon with the specified dimensions and color. This method caches the image
     * for reuse if created with the same size and color. To perform a regular drawing operation, use
     * {@link #createTextImage(java.awt.GraphicsConfiguration, int, int, java.awt.Color, java.awt.Color,
     * java.awt.geom.Rectangle2D, java.awt.geom.Rectangle2D)} instead.
     *
     * @param gc The graphics defaults for the screen the image lies on.
     * @param size The icon size; the image is two pixels larger in each dimension.
     * @param bounds Returns the visible text region.
     * @param glyphBounds Returns the visible text region padded for the shadow.
     * @param color The text color.
     * @return The resulting icon image.
     */
    public static java.awt.Image createCachedIcon(java.awt.GraphicsConfiguration gc, int size,
            java.awt.geom.Rectangle2D bounds, java.awt.geom.Rectangle2D glyphBounds,
            java.awt.Color color) {
        java.awt.image.BufferedImage shadowImg;
        java.awt.Font font;
        java.awt.geom.Rectangle2D glyphVisualBounds;

        // Return cached image
        int colorRgb = color.getRGB() & 0xffffff;
        long key = (long) size << 32 | colorRgb;
        CachedImage cachedImage = renderCache.get(key);
        if (cachedImage != null) {
            if (bounds != null) bounds.setRect(cachedImage.bounds);
            if (glyphBounds != null) glyphBounds.setRect(cachedImage.glyphBounds);
            return cachedImage.image;
        }

        // Create image
        java.awt.Image img = gc.createCompatibleImage(size + 2, size + 2, java.awt.image.BufferedImage.TRANSLUCENT);
        shadowImg = gc.createCompatibleImage(size + 2, size + 2, java.awt.image.BufferedImage.TRANSLUCENT);

        // Set graphics
        java.awt.Graphics2D g2d = (java.awt.Graphics2D) shadowImg.getGraphics();
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_STROKE_CONTROL, java.awt.RenderingHints.VALUE_STROKE_PURE);
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, ComponentUtil.fractionalMetricsValue(null));

        // Clear image
        g2d.setColor(new java.awt.Color(0, 0, 0, 0));
        g2d.fillRect(0, 0, size + 2, size + 2);

        // Set background properties
        double padding = size / 1.1550;
        int stroke = (int) Math.round(padding * STROKE_RATIO);
        int shadow = (int) Math.round(padding * PADDING_RATIO);
        double maxWidth = size - shadow - stroke * 3;
        String text = ""; // Text to draw
        // Get font size
        font = Drawing.scaleFontToFit(loadFont(), text, maxWidth, maxWidth + 1, g2d);

        // Set text properties
        int maxHeight = size + 2;
        int maxWidth2 = size + 2;
        g2d.setFont(font);
        g2d.setColor(java.awt.Color.WHITE); // Base color to apply transparency over
        java.awt.font.GlyphVector glyphVector = font.createGlyphVector(g2d.getFontRenderContext(), text);
        glyphVisualBounds = glyphVector.getVisualBounds();

        // Vertically center text
        double textY = maxHeight / 2.0;
        double shadowOffset = shadow / 2.0;
        double baselineOffset = stroke * 3 / 2.0;
        double textX = textY - glyphVisualBounds.getCenterY() - shadowOffset - baselineOffset;

        // Horizontally center text
        double textX2 = maxWidth2 / 2.0;
        double baselineOffset2 = shadow / 2.0;
        double shadowOffset2 = stroke * 2 / 2.0;
        double textY2 = textX2 - glyphVisualBounds.getCenterX() - baselineOffset2 - shadowOffset2;

        // Set text coordinates
        int yCoord = (int) Math.ceil(textX - .2);
        int yCoord2 = (int) Math.ceil(textY2 - .2);

        // Draw text
        g2d.drawString(text, yCoord2 + shadow, yCoord + shadow);

        // Extract pixels from image
        int[] rgb = shadowImg.getRGB(0, 0, size + 2, size + 2, null, 0, size + 2);

        // Extract alpha from pixels
        for (int i = 0; i < rgb.length; i++) {
            int alpha = (rgb[i] & 0xff000000);
            rgb[i] = alpha >>> 24;
        }

        // Create blur
        int[] blur = new int[rgb.length];
        double alphaScale = ALPHA_SCALE;
        if (stroke == 0) {
            // Disable blur
            alphaScale *= 0.5; // Reduce opacity to compensate for the lack of blur
            blur = rgb;
        } else {
            // Apply blur
            gaussianBlur(rgb, blur, size + 2, size + 2, stroke);
        }

        // Apply ARGB pixels to image
        for (int i = 0; i < blur.length; i++) {
            int alpha = blur[i];
            // Restrict alpha to bounds
            if (alpha < 0x0) {
                alpha = 0x0;
            }
            if (alpha > 0xff) {
                alpha = 0xff;
            }
            // Scale alpha independently from blur
            alpha = (int) Math.round(alpha * alphaScale);
            // Assign pixel
            blur[i] = alpha << 24 | colorRgb;
        }
        shadowImg.setRGB(0, 0, size + 2, size + 2, blur, 0, size + 2);
        g2d.dispose();

        // Create text image
        java.awt.image.BufferedImage textImage = gc.createCompatibleImage(size + 2, size + 2, java.awt.image.BufferedImage.TRANSLUCENT);

        // Set graphics
        g2d = (java.awt.Graphics2D) textImage.getGraphics();
        g2d.setFont(font);
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_STROKE_CONTROL, java.awt.RenderingHints.VALUE_STROKE_PURE);
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, ComponentUtil.fractionalMetricsValue(null));

         // Clear image
        g2d.setColor(new java.awt.Color(0, 0, 0, 0));
        g2d.fillRect(0, 0, size + 2, size + 2);

        // Draw text
        g2d.setColor(color);
        ComponentUtil.setTextAntialiasing(g2d, true);
        g2d.drawString(text, yCoord2, yCoord);

        g2d.dispose();

        // Draw images
        java.awt.Graphics2D imgG2d = (java.awt.Graphics2D) img.getGraphics();
        imgG2d.setColor(new java.awt.Color(0, 0, 0, 0));
        imgG2d.fillRect(0, 0, size + 2, size + 2);
        imgG2d.drawImage(shadowImg, 0, 0, null);
        imgG2d.drawImage(textImage, 0, 0, null);

        // Store rectangles
        java.awt.geom.Rectangle2D.Double rectangle = new java.awt.geom.Rectangle2D.Double(yCoord2 + glyphVisualBounds.getX(), yCoord + glyphVisualBounds.getY(),
                glyphVisualBounds.getWidth(), glyphVisualBounds.getHeight());
        java.awt.geom.Rectangle2D.Double rectangle2 = new java.awt.geom.Rectangle2D.Double(yCoord2 + glyphVisualBounds.getX(), yCoord + glyphVisualBounds.getY(),
                glyphVisualBounds.getWidth() + shadow + stroke, glyphVisualBounds.getHeight() + shadow + stroke);

        // Cache image
        renderCache.put(key, new CachedImage(img, rectangle, rectangle2));
        if (bounds != null) bounds.setRect(rectangle);
        if (glyphBounds != null) glyphBounds.setRect(rectangle2);
        return img;
    }

    /**
     * Renders the application name text with a shadow using the specified options.
     *
     * @param gc The graphics defaults for the screen the image lies on.
     * @param width The image width.
     * @param height The image height.
     * @param foreground The text color.
     * @param shadowColor The shadow color.
     * @param bounds Returns the bounds of the visible text.
     * @param glyphBounds Returns the bounds of the text with padding for the shadow.
     * @return The resulting image.
     */
    public static java.awt.image.BufferedImage createTextImage(java.awt.GraphicsConfiguration gc, int width, int height,
            java.awt.Color foreground, java.awt.Color shadowColor, java.awt.geom.Rectangle2D bounds, java.awt.geom.Rectangle2D glyphBounds) {
        java.awt.image.BufferedImage shadowImg;
        java.awt.Font font;
        java.awt.geom.Rectangle2D glyphVisualBounds;

        // Create image
        java.awt.image.BufferedImage image = gc.createCompatibleImage(width, height, java.awt.image.BufferedImage.TRANSLUCENT);
        shadowImg = gc.createCompatibleImage(width, height, java.awt.image.BufferedImage.TRANSLUCENT);

        // Set graphics
        java.awt.Graphics2D g2d = (java.awt.Graphics2D) shadowImg.getGraphics();
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_STROKE_CONTROL, java.awt.RenderingHints.VALUE_STROKE_PURE);
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, ComponentUtil.fractionalMetricsValue(null));

        // Clear image
        g2d.setColor(new java.awt.Color(0, 0, 0, 0));
        g2d.fillRect(0, 0, width, height);

        // Set background properties (text height is 90% of the image height)
        double padding = (height * 9 + 5) / 10 / 1.1550;
        int stroke = (int) Math.round(padding * STROKE_RATIO);
        int shadow = (int) Math.round(padding * PADDING_RATIO);
        double maxWidth = (height * 9 + 5) / 10 - shadow - stroke * 3;
        String text = java.util.Objects.requireNonNullElse(AppInfo.getAppName(), AppInfo.getAppId()); // Text to draw; the id when the build names no program
        // Get font size
        font = Drawing.scaleFontToFit(loadFont(), text, maxWidth, width, g2d);

        // Set text properties
        int maxHeight = height;
        int maxWidth2 = width;
        g2d.setFont(font);
        g2d.setColor(java.awt.Color.WHITE); // Base color to apply transparency over
        java.awt.font.GlyphVector glyphVector = font.createGlyphVector(g2d.getFontRenderContext(), text);
        glyphVisualBounds = glyphVector.getVisualBounds();

        // Vertically center text
        double textY = maxHeight / 2.0;
        double shadowOffset = shadow / 2.0;
        double baselineOffset = stroke * 3 / 2.0;
        double textX = textY - glyphVisualBounds.getCenterY() - shadowOffset - baselineOffset;

        // Horizontally center text
        double textX2 = maxWidth2 / 2.0;
        double baselineOffset2 = shadow / 2.0;
        double shadowOffset2 = stroke * 2 / 2.0;
        double textY2 = textX2 - glyphVisualBounds.getCenterX() - baselineOffset2 - shadowOffset2;

        // Set text coordinates
        int yCoord = (int) Math.ceil(textX - .2);
        int yCoord2 = (int) Math.ceil(textY2 - .2);

        // Draw text
        g2d.drawString(text, yCoord2 + shadow, yCoord + shadow);

        // Extract pixels from image
        int[] rgb = shadowImg.getRGB(0, 0, width, height, null, 0, width);

        // Extract alpha from pixels
        for (int i = 0; i < rgb.length; i++) {
            int alpha = (rgb[i] & 0xff000000);
            rgb[i] = alpha >>> 24;
        }

        // Create blur
        int[] blur = new int[rgb.length];
        double alphaScale = ALPHA_SCALE;
        if (stroke == 0) {
            // Disable blur
            alphaScale *= 0.5; // Reduce opacity to compensate for the lack of blur
            blur = rgb;
        } else {
            // Apply blur
            gaussianBlur(rgb, blur, width, height, stroke);
        }

        // Apply ARGB pixels to image
        for (int i = 0; i < blur.length; i++) {
            int alpha = blur[i];
            // Restrict alpha to bounds
            if (alpha < 0x0) {
                alpha = 0x0;
            }
            if (alpha > 0xff) {
                alpha = 0xff;
            }
            // Scale alpha independently from blur
            alpha = (int) Math.round(alpha * alphaScale);
            // Assign pixel
            blur[i] = alpha << 24 | (shadowColor.getRGB() & 0xffffff);
        }
        shadowImg.setRGB(0, 0, width, height, blur, 0, width);

        // Draw text
        g2d.setColor(foreground);
        ComponentUtil.setTextAntialiasing(g2d, true);
        g2d.drawString(text, yCoord2, yCoord);

        g2d.dispose();

        // Draw images
        g2d = (java.awt.Graphics2D) image.getGraphics();
        g2d.setColor(new java.awt.Color(0, 0, 0, 0));
        g2d.fillRect(0, 0, width, height);
        g2d.drawImage(shadowImg, 0, 0, null);

        if (bounds != null) bounds.setRect(yCoord2 + glyphVisualBounds.getX(), yCoord + glyphVisualBounds.getY(),
                glyphVisualBounds.getWidth(), glyphVisualBounds.getHeight());
        if (glyphBounds != null) glyphBounds.setRect(yCoord2 + glyphVisualBounds.getX(), yCoord + glyphVisualBounds.getY(),
                glyphVisualBounds.getWidth() + shadow + stroke, glyphVisualBounds.getHeight() + shadow + stroke);
        return image;
    }

    /**
     * Shows the text image dialog.
     *
     * @param parent The parent frame or component to show the dialog.
     */
    public static void showDialog(java.awt.Component parent) {
        if (dialog == null) {
            // Create swatches
            javax.swing.JLabel previewLabel = new javax.swing.JLabel();
            final ColorSwatch foregroundSwatch = new TextSwatch();
            foregroundSwatch.setColor(0x000000);
            final ColorSwatch shadowSwatch = new ShadowSwatch();
            shadowSwatch.setColor(0x000000);
            final ColorSwatch backSwatch = new BackgroundSwatch();
            backSwatch.setColor(0xffffff);

            // Create dialog
            dialog = SolsaVoDialog.createDialog(parent);
            dialog.setTitle(strings[2]);
            dialog.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
            PreviewPanel previewPanel = new PreviewPanel(previewLabel, backSwatch, foregroundSwatch, shadowSwatch);
            dialog.getContentPane().add(previewPanel, strings[9]);

            FormPanel formPanel = new FormPanel();
            formPanel.addLabel(strings[13], 768);
            formPanel.add(foregroundSwatch);
            formPanel.addLabel(strings[5], 768);
            formPanel.add(shadowSwatch);
            formPanel.addLabel(strings[8], 768);
            formPanel.add(backSwatch);
            formPanel.add(createSaveButton(), 512);
            formPanel.add(previewLabel, 16905);

            dialog.getContentPane().add(formPanel, strings[10]);
            dialog.pack();
        }
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    /**
     * Creates a button to save the selected image to file.
     *
     * @return The save button.
     */
    private static javax.swing.JButton createSaveButton() {
        javax.swing.JButton button = new javax.swing.JButton(strings[11]);
        button.addActionListener(e -> {
            if (fileChooser == null) {
                fileChooser = new ExtensionFileChooser(DialogType.SAVE, dialog, strings[0], java.util.EnumSet.noneOf(ChooserFlag.class),
                    LineHeightCache.getFile());
                fileChooser.setDialogTitle(strings[6]);
                ExtensionFileFilter filter = new ExtensionFileFilter(strings[1], strings[7]);
                fileChooser.addChoosableFileFilter(filter);
                fileChooser.setFileFilter(filter);
                fileChooser.prepare();
            }
            fileChooser.setDialogVisible(true);
            fileChooser.addActionListener(event -> {
                if (event.getActionCommand().equals(strings[3])) {
                    java.io.File file = fileChooser.getSelectedFile();
                    if (file == null) return;
                    try {
                        // Save file
                        javax.imageio.ImageIO.write(lastImage, strings[4], file);
                        fileChooser.setDialogVisible(false);
                    } catch (java.io.IOException ex) {
                        MessageDialog.showAlert(fileChooser, FileUtils.readError(ex, file, strings[14]));
                    }
                }
            });
        });
        return button;
    }

    /**
     * Returns the padding ratio used to generate the images.
     *
     * @return The padding ratio.
     */
    public static double getPaddingRatio() {
        return PADDING_RATIO;
    }

    /**
     * Sets the URI from which the font is loaded. This should be set before any image
     * creation methods are called.
     *
     * @param uri The font URI.
     */
    public static void setBaseUri(URI uri) {
        baseUri = uri;
    }

    /**
     * Performs a box blur on the image.
     *
     * @param src The source image data.
     * @param dstOut The destination image data.
     * @param width The image width.
     * @param height The image height.
     * @param radius The blur radius, in pixels.
     */
    private static void boxBlur(int[] src, int[] dstOut, int width, int height, int radius) {
        System.arraycopy(src, 0, dstOut, 0, src.length);
        blurHorizontal(dstOut, src, width, height, radius);
        blurVertical(src, dstOut, width, height, radius);
    }

    /**
     * Performs a horizontal box blur.
     *
     * @param src The source image data.
     * @param dstOut The destination image data.
     * @param width The image width.
     * @param height The image height.
     * @param radius The blur radius, in pixels.
     */
    private static void blurHorizontal(int[] src, int[] dstOut, int width, int height, int radius) {
        int multiplier = (1 << 20) / (radius + radius + 1);
        int position, ti, li, ri;
        int firstValue, lastValue;
        int sum;

        // Calculate row
        for (position = 0; position < height; position++) {
            ti = position * width;
            li = ti;
            ri = ti + radius;
            firstValue = src[ti];
            lastValue = src[ti + width - 1];
            sum = (radius + 1) * firstValue;
            // Calculate sum
            for (int i = 0; i < radius; i++) {
                sum += src[ti + i];
            }
            // Add right, subtract left
            for (int i = 0; i <= radius; i++) {
                sum += src[ri++] - firstValue;
                dstOut[ti++] = (sum * multiplier) >> 20;
            }
            // Add right, subtract left
            int stop = width - radius;
            for (int i = radius + 1; i < stop; i++) {
                sum += src[ri++] - src[li++];
                dstOut[ti++] = (sum * multiplier) >> 20;
            }
            // Add border, subtract left
            stop = width;
            for (int i = width - radius; i < stop; i++) {
                sum += lastValue - src[li++];
                dstOut[ti++] = (sum * multiplier) >> 20;
            }
        }
    }

    /**
     * Performs a vertical box blur.
     *
     * @param src The source image data.
     * @param dstOut The destination image data.
     * @param width The image width.
     * @param height The image height.
     * @param radius The blur radius, in pixels.
     */
    private static void blurVertical(int[] src, int[] dstOut, int width, int height, int radius) {
        int multiplier = (1 << 20) / (radius + radius + 1);
        int position, ti, li, ri;
        int firstValue, lastValue;
        int sum;

        // Calculate column
        for (position = 0; position < width; position++) {
            ti = position;
            li = ti;
            ri = ti + radius * width;
            firstValue = src[ti];
            lastValue = src[ti + width * (height - 1)];
            sum = (radius + 1) * firstValue;
            // Calculate sum
            for (int i = 0; i < radius; i++) {
                sum += src[ti + i * width];
            }
            // Add right, subtract left
            for (int i = 0; i <= radius; i++) {
                sum += src[ri] - firstValue;
                dstOut[ti] = (sum * multiplier) >> 20;
                ri += width;
                ti += width;
            }
            // Add right, subtract left
            for (int i = radius + 1; i < height - radius; i++) {
                sum += src[ri] - src[li];
                dstOut[ti] = (sum * multiplier) >> 20;
                li += width;
                ri += width;
                ti += width;
            }
            // Add border, subtract left
            for (int i = height - radius; i < height; i++) {
                sum += lastValue - src[li];
                dstOut[ti] = (sum * multiplier) >> 20;
                li += width;
                ti += width;
            }
        }
    }

    /**
     * Returns the box sizes necessary to approximate a Gaussian blur by performing box blurs.
     *
     * @param sigma The Gaussian standard deviation in pixels, which determines the blur radius.
     * @param n The number of box blurs to perform.
     * @return Returns the box sizes.
     */
    private static int[] computeBoxSizes(int sigma, int n) {
        int wl = (int) Math.sqrt((double) (12 * sigma * sigma) / n + 1.0); /* Ideal filter width */
        if (wl % 2 == 0) wl--;
        int wu = wl + 2;

        float mFloat = (12 * sigma * sigma - n * wl * wl - 4 * n * wl - 3 * n) / (-4 * wl - 4);
        int m = Math.round(mFloat);

        int[] sizes = new int[n];
        for (int i = 0; i < n; i++) sizes[i] = i < m ? wl :  wu;
        return sizes;
    }

    /**
     * Performs a Gaussian blur on the image.
     *
     * @param src The source image data.
     * @param dstOut The destination image data.
     * @param width The image width.
     * @param height The image height.
     * @param radius The Gaussian blur radius, in pixels.
     */
    private static void gaussianBlur(int[] src, int[] dstOut, int width, int height, int radius) {
        int[] boxes = computeBoxSizes(radius, 3);
        boxBlur(src, dstOut, width, height, (boxes[0] - 1) / 2);
        boxBlur(dstOut, src, width, height, (boxes[1] - 1) / 2);
        boxBlur(src, dstOut, width, height, (boxes[2] - 1) / 2);
    }

    /**
     * Loads the font from the configured URI, falling back to a default font. The font is cached
     * for repeated calls.
     *
     * @return The font.
     */
    private static java.awt.Font loadFont() {
        if (customFont != null) return customFont;
        if (baseUri != null) {
            java.io.InputStream in = null;
            try {
                // Load font from the URI
                in = baseUri.toURL().openConnection().getInputStream();
                customFont = java.awt.Font.createFont(java.awt.Font.TYPE1_FONT, in);
            } catch (IllegalArgumentException | java.io.IOException |
            java.awt.FontFormatException ex) {
                /* ignore - use default font */
        } finally {
                FileUtils.closeSilently(in);
            }
        }
        // Use default font as a fallback
        if (customFont == null) {
            customFont = new java.awt.Font(strings[12], java.awt.Font.ITALIC | java.awt.Font.BOLD, 1);
        }
        return customFont;
    }

    /* Converts an encoded string to characters, masking single-character strings. */
    private static char[] toKeyChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 44;
        }
        return chars;
    }

    /* Decodes an entry of the string table. */
    private static String decodeString(int place, char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int stringModifier;
            switch (i % 7) {
                case 0:  stringModifier = 47; break;
                case 1:  stringModifier = 85; break;
                case 2:  stringModifier = 68; break;
                case 3:  stringModifier = 34; break;
                case 4:  stringModifier = 96; break;
                case 5:  stringModifier = 13; break;
                default: stringModifier = 44; break;
            }
            chars[i] ^= stringModifier ^ place;
        }
        String str = new String(chars);
        return str.intern();
    }
}
