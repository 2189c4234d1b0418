/*
 * Builds the popup menu of one floating label. Edit replaces the label's text and repacks its
 * frame, Locked locks or unlocks the frame, and Remove asks the viewer to drop the label.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/** The popup menu of a floating label: edit its text, lock it in place, remove it. */
class FloatingPopup {
    final DebugViewer viewer;
    final FloatingLabel label;
    final JPopupMenu menu = new JPopupMenu();
    final JCheckBoxMenuItem lockItem = new JCheckBoxMenuItem("Locked");

    FloatingPopup(DebugViewer viewer, FloatingLabel label) {
        this.viewer = viewer;
        this.label = label;
        JMenuItem edit = menu.add("Edit...");
        edit.addActionListener(event -> {
            // A null result means the user cancelled, so the text is kept.
            String text = JOptionPane.showInputDialog(label.frame, null, label.text);
            if (text != null) {
                label.text = text;
                label.label.setText(text);
                label.frame.pack();
            }
        });
        lockItem.addActionListener(event -> {
            label.frame.setLocked(lockItem.isSelected());
            label.frame.pack();
        });
        menu.add(lockItem);
        menu.add("Remove").addActionListener(event -> viewer.removeLabel(label));
    }

    void show(Component owner) {
        // The check box is set from the frame each time, reading a frame that is not resizable as
        // locked.
        lockItem.setSelected(!label.frame.isResizable());
        // Opens at the owner's left edge, just below it.
        menu.show(owner, 0, owner.getHeight());
    }
}
