/*
 * Holds a fixed position and label, plus a check box assigned after construction.
 */
package unnamed;

import javax.swing.JCheckBox;

class CheckItem
{
    final int position;
    final String label;
    JCheckBox checkBox;

    CheckItem(int position, String label) {
        this.position = position;
        this.label = label;
    }
}
