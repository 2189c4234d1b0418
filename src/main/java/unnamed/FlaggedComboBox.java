/*
 * Combo box that, when built with suppress set and made editable, measures its preferred size and
 * installs its UI as if it were not editable. getPreferredSize raises measuring, so isEditable
 * reports false during the inherited size calculation.
 */
package unnamed;

import java.awt.Dimension;

public class FlaggedComboBox<T> extends SizeLimitedComboBox<T> {

    private boolean suppressEditable, measuring;

    public FlaggedComboBox(boolean suppress, String mark) {
        super(mark);
        this.suppressEditable = suppress;
    }

    public FlaggedComboBox(String mark) {
        super(mark);
    }

    @Override
    public Dimension getPreferredSize() {
        if (suppressEditable && isEditable()) {
            measuring = true;
            Dimension d = super.getPreferredSize();
            measuring = false;
            return d;
        }

        return super.getPreferredSize();
    }

    @Override
    public boolean isEditable() {
        return !measuring && super.isEditable();
    }

    @Override
    public void updateUI() {
        // The UI is installed while the box is not editable, then editability is restored.
        if (suppressEditable && isEditable()) {
            setEditable(false);
            super.updateUI();
            setEditable(true);
        } else {
            super.updateUI();
        }
    }

}
