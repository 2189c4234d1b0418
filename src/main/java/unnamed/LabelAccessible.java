/*
 * Accessibility support that reports a TextLabel as a label, named by its text field.
 */
package unnamed;

import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

public class LabelAccessible extends JComponent.AccessibleJComponent {
    final TextLabel owner;

    protected LabelAccessible(TextLabel label) {
        // label.super() binds this inner-class instance to the label it describes.
        label.super();
        owner = label;
    }

    @Override
    public String getAccessibleName() {
        return owner.text;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }
}
