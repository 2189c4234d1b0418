package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A toolbar entry for the auto-step pace of a ZoomController: a slider over the
 * stepped scale, a label with the current value and the two buttons of its
 * controls, a step slower and a step faster, whose icons the label's height
 * sizes. It follows level changes made elsewhere until the controller removes it.
 */
public class ZoomEntry extends ZoomControls {
    /** A listener the controller drops when the entry is removed. */
    IndexListener2 listener;
    private final JSlider slider;
    private final JLabel label;
    private boolean updating;

    ZoomEntry(ZoomController controller) {
        super(new BorderLayout());
        this.slider = new JSlider(0, ZoomController.baseStep, ZoomController.valueToIndex(controller.getLevel()));
        this.label = new JLabel();
        controller.updateLabel(this.label);
        this.referenceComponent = this.label;
        this.firstIcon = IconFactory.getIcon(null);
        this.secondIcon = IconFactory.getIcon(null);
        JButton slower = this.stepButton(controller, this.firstIcon, "Slower", -1);
        JPanel east = new JPanel(new BorderLayout());
        east.add(this.stepButton(controller, this.secondIcon, "Faster", 1), BorderLayout.WEST);
        east.add(this.label, BorderLayout.CENTER);
        this.add(slower, BorderLayout.WEST);
        this.add(this.slider, BorderLayout.CENTER);
        this.add(east, BorderLayout.EAST);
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

    private JButton stepButton(ZoomController controller, javax.swing.Icon icon, String name, int step) {
        JButton button = new SizedButton(this, controller);
        button.setIcon(icon);
        button.setToolTipText(name);
        button.getAccessibleContext().setAccessibleName(name);
        button.addActionListener(event -> this.slider.setValue(this.slider.getValue() + step));
        return button;
    }
}
