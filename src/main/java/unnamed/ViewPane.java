package unnamed;

import java.awt.Dimension;

/**
 * A text view on its own, outside an output pane: shows the text handed to
 * {@link #convert} the way an editor shows it, e.g. as a preview of the editor look.
 */
class ViewPane extends LineView {
    /** The editor settings the view is shown with. */
    final DefaultCharsets config;

    /**
     * @param config the editor settings
     * @param provider the host of the view
     * @param wrap whether long lines wrap
     * @param readOnly whether typed input is refused
     * @param name the name of the view
     */
    ViewPane(DefaultCharsets config, ContextProvider provider, boolean wrap, boolean readOnly, String name) {
        super(new EditorTextArea(provider, wrap, false, !readOnly, false, name), true);
        this.config = config;
    }

    /** The size the text needs: its longest line by its number of lines. */
    Dimension computePreferredSize() {
        return super.getPreferredSize();
    }
}
