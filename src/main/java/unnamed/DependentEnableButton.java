package unnamed;

import javax.swing.Icon;

/**
 * A document tool-bar button that can only be used while its document has a file.
 */
class DependentEnableButton extends ToolbarButton {
    private final SubtitleDocument document;

    DependentEnableButton(SubtitleDocument document, String name, String hint, Icon icon, int flags) {
        super(name, hint, icon);
        this.document = document;
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && (this.document == null || this.document.file != null);
    }
}
