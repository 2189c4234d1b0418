/*
 * Builds a Swing print-preview panel: a scrolling PreviewCanvas, a top row with two page-stepping
 * buttons, a zoom combo, a scale-mode combo and a page label, and a bottom row with two more
 * buttons. Every control shares one listener, which matches the command text, updates the shared
 * view state (pagesAcross, pagesDown, firstPageIndex, scaleMode) and calls updatePreview.
 * updatePreview sets the canvas size from the page format and scale mode, enables the stepping
 * buttons and writes the page label. Subclasses supply close(), and callers read printPressed()
 * once the panel is closed.
 */
package flgl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.ComponentUtil;
import unnamed.FlaggedComboBox;
import unnamed.ColorScheme3;

/**
 * An <code>JPanel</code> that displays a print preview before
 * actually printing a document.
 */
public abstract class PrintPreviewPanel extends JPanel {
    /**
     * scaleMode holds one of these four values, and each picks one branch of the preferred-size
     * calculation in updatePreview.
     */
    private static final int SCALE_PERCENT = 0; // fixed preview size per page
    private static final int SCALE_ACTUAL = 1; // one pixel per point
    private static final int SCALE_POINTS = 2; // 100 pixels per inch
    private static final int SCALE_RESOLUTION = 3; // scale to dpi

    /**
     * Caps pagesAcross and pagesDown when every page is shown at once, so a 4x15 job previews as
     * 4x12.
     */
    private static final int MAX_PAGES_PER_SIDE = 12;

    /**
     * Package-private fields can be read by other classes in flgl, such as the PreviewCanvas that
     * is given this panel.
     */
    final Printable printable;
    final PageFormat pageFormat;
    final Data previewData;
    private final PreviewCanvas previewCanvas;
    private final JButton previousButton, nextButton;
    final JComboBox<String> zoomCombo;
    private final JLabel pageLabel;

    /**
     * Set by only one command, which then calls close(); printPressed() reports it.
     */
    private boolean printRequested;

    /**
     * pagesAcross*pagesDown is how many pages are on screen at once, and
     * horizontalPages*verticalPages is the total, which is the upper bound for the page stepping
     * below.
     */
    int pagesAcross = 1, pagesDown = 1; // number of pages displayed
    int horizontalPages = 1, verticalPages = 1; // pages to be printed
    int firstPageIndex; // 0-based index of first page shown
    int scaleMode = SCALE_PERCENT; // how to determine preview scale

    public PrintPreviewPanel(Printable printable, PageFormat pageFormat,
                             Data previewData) {
        // Passing false builds the JPanel without double buffering.
        super(false);
        this.printable = printable;
        this.pageFormat = pageFormat;
        this.previewData = previewData;

        setLayout(new BorderLayout());
        // The canvas's preferred size is set only in updatePreview; the scroll pane lets it grow
        // past the visible area.
        previewCanvas = new PreviewCanvas(this);
        JScrollPane scrollPane = new JScrollPane(previewCanvas);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        scrollPane.setViewportBorder(ColorScheme3.getInstance()
                                     .getBorder());
        add(scrollPane, LOCALIZED_MESSAGES[29]);

        // The casts work because a new JPanel uses FlowLayout by default, so these settings must
        // come before any setLayout call on this panel.
        JPanel buttonPanel = new JPanel(false);
        ((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.LEFT);
        ((FlowLayout)buttonPanel.getLayout()).setHgap(0);
        ((FlowLayout)buttonPanel.getLayout()).setVgap(0);

        previousButton = new JButton(LOCALIZED_MESSAGES[32]);
        previousButton.setToolTipText(LOCALIZED_MESSAGES[11]);
        ActionListener buttonListener;
        // A single listener serves the buttons and both combos. A combo event is recognised by its
        // source and uses the selected text; any other event uses the action command. Each branch
        // then compares that text with entries of the message table.
        buttonListener = e -> {
            String command;
            if (e.getSource() instanceof JComboBox) {
                JComboBox<String> c = (JComboBox<String>) e.getSource();
                command = ComponentUtil.getSelectedText(c);
            } else {
                command = e.getActionCommand();
            }
            // Either command resets to the first page and shows every page at once, clipped to
            // MAX_PAGES_PER_SIDE on each side.
            if (command.equals(LOCALIZED_MESSAGES[9])
                || command.equals(LOCALIZED_MESSAGES[0])) {
                firstPageIndex = 0;
                pagesAcross = horizontalPages;
                pagesDown = verticalPages;
                if (pagesAcross > MAX_PAGES_PER_SIDE)
                    pagesAcross = MAX_PAGES_PER_SIDE;
                if (pagesDown > MAX_PAGES_PER_SIDE)
                    pagesDown = MAX_PAGES_PER_SIDE;
                updatePreview(true);
            } else if (command.equals(LOCALIZED_MESSAGES[2])) {
                // firstPageIndex is kept, so the single-page view stays on the page that was first
                // in view.
                pagesAcross = 1;
                pagesDown = 1;
                updatePreview(true);
            } else if (command.equals(LOCALIZED_MESSAGES[36])) {
                // The four scale commands only change scaleMode; the true argument recomputes the
                // canvas size.
                scaleMode = SCALE_PERCENT;
                updatePreview(true);
            } else if (command.equals(LOCALIZED_MESSAGES[19])) {
                scaleMode = SCALE_ACTUAL;
                updatePreview(true);
            } else if (command.equals(LOCALIZED_MESSAGES[31])) {
                scaleMode = SCALE_RESOLUTION;
                updatePreview(true);
            } else if (command.equals(LOCALIZED_MESSAGES[6])) {
                scaleMode = SCALE_POINTS;
                updatePreview(true);
            } else if (command.equals(LOCALIZED_MESSAGES[22])) {
                // Steps by one page, not by a whole screen, and does not resize. No bounds check
                // is made here: updatePreview enables each stepping button only when its step
                // stays in range.
                ++firstPageIndex;
                updatePreview(false);
            } else if (command.equals(LOCALIZED_MESSAGES[28])) {
                --firstPageIndex;
                updatePreview(false);
            } else if (command.equals(LOCALIZED_MESSAGES[23])) {
                // printRequested is set before close() so that code run once the window closes
                // already sees printPressed() return true.
                printRequested = true;
                close();
            } else if (command.equals(LOCALIZED_MESSAGES[24])) {
                close();
            } else if (command.equals(LOCALIZED_MESSAGES[33])) {
                // The two-page view pulls firstPageIndex back so both pages exist. For example,
                // with 5 pages in total and index 4 the index becomes 3, which shows pages 4 and
                // 5.
                if (firstPageIndex + (2) > horizontalPages*verticalPages)
                    firstPageIndex = horizontalPages*verticalPages - (2);
                pagesAcross = 2;
                pagesDown = 1;
                updatePreview(true);
            }
        };
        previousButton.addActionListener(buttonListener);
        // Both stepping buttons start disabled, and only updatePreview turns them on.
        previousButton.setEnabled(false);
        buttonPanel.add(previousButton);

        nextButton = new JButton(LOCALIZED_MESSAGES[7]);
        nextButton.setToolTipText(LOCALIZED_MESSAGES[35]);
        nextButton.addActionListener(buttonListener);
        nextButton.setEnabled(false);
        buttonPanel.add(nextButton);

        // Selecting an entry fires the shared listener, which compares the selected text with the
        // command strings.
        zoomCombo = new FlaggedComboBox<>(LOCALIZED_MESSAGES[17]);
        zoomCombo.addItem(LOCALIZED_MESSAGES[15]);
        zoomCombo.addActionListener(buttonListener);
        buttonPanel.add(zoomCombo);

        // Its four entries are the texts that the scale-mode branches of the listener match.
        JComboBox scaleModeCombo = new FlaggedComboBox<>
            (LOCALIZED_MESSAGES[3]);
        scaleModeCombo.addItem(LOCALIZED_MESSAGES[25]);
        scaleModeCombo.addItem(LOCALIZED_MESSAGES[34]);
        scaleModeCombo.addItem(LOCALIZED_MESSAGES[16]);
        scaleModeCombo.addItem(LOCALIZED_MESSAGES[30]);
        scaleModeCombo.addActionListener(buttonListener);
        buttonPanel.add(scaleModeCombo);

        // Empty until the first updatePreview call writes the page position.
        pageLabel = new JLabel();
        buttonPanel.add(pageLabel);
        add(buttonPanel, LOCALIZED_MESSAGES[5]);

        // The buttonPanel variable is reused for a second panel with BorderLayout and a 5-pixel
        // empty border on every side.
        buttonPanel = new JPanel(false);
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JButton printBut = new JButton(LOCALIZED_MESSAGES[14]);
        printBut.addActionListener(buttonListener);
        buttonPanel.add(printBut, LOCALIZED_MESSAGES[4]);
        JButton cancelBut = new JButton(LOCALIZED_MESSAGES[10]);
        cancelBut.addActionListener(buttonListener);
        buttonPanel.add(cancelBut, LOCALIZED_MESSAGES[8]);
        add(buttonPanel, LOCALIZED_MESSAGES[26]);
    }

    /**
     * This method should close the window displaying this preview
     * panel.
     */
    public abstract void close();

    /**
     * Returns <code>true</code> if the user pressed the print button.
     */
    public boolean printPressed() {
        return printRequested;
    }

    /**
     * resize is true when the page grid or scale mode changed and the canvas needs a new preferred
     * size; stepping passes false and only refreshes the buttons, the label and the painting.
     */
    private void updatePreview(boolean resize) {
        if (resize) {
            double width = pageFormat.getWidth();
            double height = pageFormat.getHeight();
            // Landscape swaps the page sides, so 612x792 becomes 792x612.
            if (previewData.isLandscape()) {
                double temp = width;  width = height;  height = temp;
            }
            // Each page column adds one left inset and each row one top inset, while the right and
            // bottom insets are added once; adding .5 before the int cast rounds to the nearest
            // value.
            Insets inset = previewCanvas.getInsets();
            if (scaleMode == PrintPreviewPanel.SCALE_ACTUAL) {
                // One pixel per point. For example, width 612, left and right insets of 2 and 2
                // pages across give (612+2)*2+2+.5 = 1230.5, so the width is 1230.
                previewCanvas.setPreferredSize
                  (new Dimension
                       ((int)(((width + inset.left)*pagesAcross)
                              + inset.right + .5),
                        (int)(((height + inset.top)*pagesDown)
                              + inset.bottom + .5)));
            } else if (scaleMode == PrintPreviewPanel.SCALE_POINTS) {
                // 100 pixels per 72-point inch: 612 points become 850, and with the same insets
                // and 2 pages across the width is (850+2)*2+2+.5 = 1706.5, so 1706.
                previewCanvas.setPreferredSize
                  (new Dimension
                       ((int)(((width*100.0/72 + inset.left)*pagesAcross)
                              + inset.right + .5),
                        (int)(((height*100.0/72 + inset.top)*pagesDown)
                              + inset.bottom + .5)));
            } else if (scaleMode == PrintPreviewPanel.SCALE_RESOLUTION) {
                // Scales by the resolution from previewData: at 300 dpi a 612-point page is
                // 612*300/72 = 2550 pixels wide before insets.
                previewCanvas.setPreferredSize
                  (new Dimension
                       ((int)(((width*previewData.getHorizontalResolution()
                                /72.0
                                + inset.left)*pagesAcross)
                              + inset.right + .5),
                        (int)(((height*previewData.getVerticalResolution()
                                /72.0
                                + inset.top)*pagesDown)
                              + inset.bottom + .5)));
            } else {
                // fixed size of 100 per page
                previewCanvas.setPreferredSize(new Dimension
                  ((int)(((100 + inset.left)
                          *pagesAcross)
                         + inset.right + .5),
                   ((100 + inset.top)*pagesDown)
                   + inset.bottom));
            }
        }
        // Previous is enabled only when the view is past the first page and the view does not
        // already hold every page.
        previousButton.setEnabled
            (firstPageIndex > 0
             && (pagesAcross < horizontalPages
                 || pagesDown < verticalPages));
        // Next is enabled only when pages lie beyond the ones shown. For example, index 2 with 2
        // of 5 pages shown gives 4 < 5, so it is on.
        nextButton.setEnabled
            (firstPageIndex + (pagesAcross*pagesDown)
             < (horizontalPages*verticalPages)
             && (pagesAcross < horizontalPages
                 || pagesDown < verticalPages));
        // When every page is on screen the label is cleared; otherwise the text depends on whether
        // two pages, one page or a range is shown.
        if (pagesAcross*pagesDown == (verticalPages*horizontalPages)) {
            pageLabel.setText("");
        } else if (pagesAcross*pagesDown == 2) {
            pageLabel.setText((LOCALIZED_MESSAGES[27]
                               + (firstPageIndex + 1)
                               + LOCALIZED_MESSAGES[20]
                               + (firstPageIndex + 2)
                               + LOCALIZED_MESSAGES[21]
                               + (verticalPages*horizontalPages)));
        } else if (pagesAcross*pagesDown == 1) {
            // The total is shown as at least 1, even when the product is zero or negative.
            pageLabel.setText((LOCALIZED_MESSAGES[1]
                               + (firstPageIndex + 1)
                               + LOCALIZED_MESSAGES[13]
                               + ((verticalPages*horizontalPages <= 0)
                                  ? 1
                                  : (verticalPages*horizontalPages))));
        } else {
            // The end of the range is clipped to the total: 6 pages shown from index 8 of 10 read
            // as pages 9 to 10, not 9 to 14.
            int endIndex = firstPageIndex + (pagesAcross*pagesDown);
            if (endIndex > verticalPages*horizontalPages)
                endIndex = verticalPages*horizontalPages;
            pageLabel.setText((LOCALIZED_MESSAGES[18]
                               + (firstPageIndex + 1)
                               + LOCALIZED_MESSAGES[12]
                               + endIndex
                               + LOCALIZED_MESSAGES[13]
                               + (verticalPages*horizontalPages)));
        }
        // revalidate only follows a size change, so the scroll pane lays itself out again; repaint
        // always runs because the pages in view may have changed.
        if (resize)
            previewCanvas.revalidate();
        previewCanvas.repaint();
    }

    /**
     * Supplied by the caller; updatePreview reads the orientation and the horizontal and vertical
     * resolutions from it.
     */
    public interface Data {
        public boolean isLandscape();
        public int getHorizontalPages();
        public int getVerticalPages();
        public int getHorizontalResolution();
        public int getVerticalResolution();
    }

    /**
     * Filled once by the static initializer into 37 slots, then read everywhere above by fixed
     * index, for labels, tooltips, layout constraints and command texts.
     */
    private static final String[] LOCALIZED_MESSAGES;

    /*
     * Decodes the packed message table: each part is preceded by its
     * length; the first packed string uses key 126, the second key 42.
     */
    static {
        // Parts are stored in order at the next free index. The table is assigned only once the
        // second packed string runs out, so every slot is filled before LOCALIZED_MESSAGES is
        // published.
        String[] decoded = new String[37];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\t';
        int pos = -1;
        outer:
        while (true) {
            int key = 126;
            pos++;
            // The end index is clamped to the string length, so a part that runs past the end is
            // cut short instead of throwing.
            String part = packed.substring(pos, Math.min(pos + partLength, packed.length()));
            int stage = -1;
            while (true) {
                // The same char array goes through xorChars, then decodeString, and both change it
                // in place.
                String text = decodeString(key, xorChars(part));
                switch (stage) {
                case 0:
                    decoded[count++] = text;
                    // After pos moves past the part, the char found there is read as the next
                    // part's length; the pos++ before the next substring steps over that length
                    // char.
                    if ((pos += partLength) < packedLength) {
                        partLength = packed.charAt(pos);
                        break;
                    }
                    LOCALIZED_MESSAGES = decoded;
                    break outer;
                default:
                    decoded[count++] = text;
                    if ((pos += partLength) < packedLength) {
                        partLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    partLength = '\t';
                    pos = -1;
                    break;
                }
                key = 42;
                pos++;
                part = packed.substring(pos, Math.min(pos + partLength, packed.length()));
                stage = 0;
            }
        }
    }

    /*
     * Returns the characters of the string; a single-character string
     * additionally has its character XORed with a fixed mask.
     */
    private static char[] xorChars(String s) {
        final int firstCharMask = 56;
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= firstCharMask;
        return chars;
    }

    /**
     * Each char is XORed with one of seven masks picked by its position modulo 7, combined with
     * the key. For example, position 9 uses mask 40, and with key 126 that gives 40^126 = 86.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int charMask;
            switch(i % 7) {
            case 0:  charMask = 87; break;
            case 1:  charMask = 24; break;
            case 2:  charMask = 40; break;
            case 3:  charMask = 8;  break;
            case 4:  charMask = 125; break;
            case 5:  charMask = 29; break;
            default: charMask = 56;
            }
            chars[i] ^= (charMask ^ key);
        }
        // Interning makes equal texts share one String instance.
        return new String(chars).intern();
    }
}
