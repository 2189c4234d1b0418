package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solsavo.viewer.LabelHorzPosition;

/**
 * A row of the canvas ({@link DebugViewer}): the name of a watched expression
 * with the launch square and arrow ({@link ArrowIconPanel}) that point to the
 * frame of its value ({@link #child}), or the filled square of a null value.
 */
@SuppressWarnings("serial")
class TreeRowComponent extends JPanel {

    /** What the row shows of its value. */
    static final class RowData {
        /** The value is null: a filled square in place of the arrow. */
        boolean nullMode;
        /** The value the row points to, or {@code null} before it is read. */
        Object valueSource;
        /** Whether the arrow shows once a value is read. */
        boolean shown = true;
        /** The tool tip of the row, or {@code null}. */
        JLabel tooltip;
    }

    /** The canvas the row is on, whose background it takes. */
    final DebugViewer owner;

    /** The canvas whose colours the row's text takes. */
    final DebugViewer outer;

    final JLabel textLabel;
    final ArrowIconPanel arrowIcon;
    final RowData data = new RowData();
    LabelHorzPosition horzPosition = LabelHorzPosition.RIGHT;
    boolean highlighted;

    /** Whether the arrow shows while the row has no value. */
    boolean defaultVisible = true;

    /** The frame the row points to, kept just below the row in the canvas's order. */
    JInternalFrame child;

    TreeRowComponent(DebugViewer viewer, String text) {
        owner = viewer;
        outer = viewer;
        super(new BorderLayout());
        textLabel = new ToggleColorLabel(this);
        textLabel.setText(text);
        arrowIcon = new ArrowIconPanel(this);
        CombinedLabelPanel content = new CombinedLabelPanel(this);
        content.setLayout(null);
        content.add(arrowIcon);
        content.add(textLabel);
        add(content, BorderLayout.CENTER);
        setOpaque(false);
        addMouseListener(new ComponentMouseHandler(this, viewer));
    }

    @Override
    public Color getBackground() {
        return owner.getBackground();
    }
}
