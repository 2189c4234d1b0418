package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JToggleButton;

import solsavo.ResizableIcon;

/**
 * A small toggle button that shows one icon when off and another when on.
 * The icons are sized to the text height of a nearby component (usually the
 * label it sits next to). The two names describe the off and the on state to
 * assistive technology. Subclasses give the tool tips.
 */
public class ActionItem extends JToggleButton {

    private final ResizableIcon offIcon;
    private final ResizableIcon onIcon;
    private final String offName;
    private final String onName;
    private final Component sizeSource;

    public ActionItem(ResizableIcon offIcon, ResizableIcon onIcon, String offName, String onName,
            Component sizeSource) {
        super(offIcon);
        this.offIcon = offIcon;
        this.onIcon = onIcon;
        this.offName = offName;
        this.onName = onName;
        this.sizeSource = sizeSource;
        setSelectedIcon(onIcon);
        setMargin(new Insets(0, 0, 0, 0));
        setFocusable(false);
        updateIconSize();
        updateName();
        addItemListener(e -> updateName());
    }

    @Override
    public void addNotify() {
        super.addNotify();
        updateIconSize();
    }

    private void updateIconSize() {
        Component source = sizeSource != null ? sizeSource : this;
        Font font = source.getFont();
        if (font == null) {
            return;
        }
        int size = source.getFontMetrics(font).getHeight();
        if (offIcon != null) {
            offIcon.setup(size, size);
        }
        if (onIcon != null) {
            onIcon.setup(size, size);
        }
        revalidate();
    }

    private void updateName() {
        getAccessibleContext().setAccessibleName(isSelected() ? onName : offName);
    }
}
