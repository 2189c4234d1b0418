package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A toolbar entry for the auto-step pace of a ZoomController: a slider over the
 * stepped scale and a label with the current value. It follows level changes
 * made elsewhere until the controller removes it.
 */
public class ZoomEntry extends JPanel {
    /** A listener handed back to the controller when the entry is removed. */
    IndexListener2 listener;
    private final JSlider slider;
    private final JLabel label;
    private boolean updating;

    ZoomEntry(ZoomController controller) {
        super(new BorderLayout());
        this.slider = new JSlider(0, ZoomController.baseStep, ZoomController.valueToIndex(controller.getLevel()));
        this.label = new JLabel();
        controller.updateLabel(this.label);
        this.add(this.slider, BorderLayout.CENTER);
        this.add(this.label, BorderLayout.EAST);
        this.slider.addChangeListener(event -> {
            if (!this.updating) {
                controller.setLevel(ZoomController.indexToValue(this.slider.getValue()));
            }
        });
        IndexListener2 follower = level -> {
            this.updating = true;
            try {
                this.slider.setValue(ZoomController.valueToIndex(level));
                controller.updateLabel(this.label);
            } finally {
                this.updating = false;
            }
        };
        controller.addListener(follower);
        controller.entries.put(this, follower);
    }
}
