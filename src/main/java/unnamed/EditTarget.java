/*
 * Pairs a text component with the undo manager that tracks its edits, so both travel as one value.
 */
package unnamed;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

class EditTarget {
    final JTextComponent component;
    final UndoManager manager;

    EditTarget(JTextComponent component, UndoManager manager) {
        this.component = component;
        this.manager = manager;
    }
}
