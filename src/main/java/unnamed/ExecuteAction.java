/*
 * Keyed action that ignores its event and calls execute on the action host held by the owning
 * DisplayOptions.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ExecuteAction extends KeyedAction {
    /**
     * Read on each action, so the host used is whatever owner.actionHost holds at that moment.
     */
    final DisplayOptions owner;

    ExecuteAction(DisplayOptions displayOptions,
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
        owner.actionHost.execute();
    }
}
