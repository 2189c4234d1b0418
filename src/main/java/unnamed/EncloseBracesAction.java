/*
 * Keyed action that ignores its event and asks the action host of the owning DisplayOptions to
 * enclose with ENCLOSE_BRACES.
 */
package unnamed;

import java.awt.event.ActionEvent;

class EncloseBracesAction extends KeyedAction {
    final DisplayOptions owner;

    EncloseBracesAction(DisplayOptions displayOptions,
          String tag,
          ActionSpec actionSpec,
          int mask,
          int type,
          String label,
          String message) {
        super(tag, actionSpec, mask, type, label, message);
        this.owner = displayOptions;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Empty strings and true as the flag; EnclosePairAction passes false here.
        owner.actionHost.enclose("",
            "",
            true,
            EncloseKind.ENCLOSE_BRACES);
    }
}
