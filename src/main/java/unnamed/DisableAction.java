/*
 * Boolean action that, whatever its initial selected state, turns actions off through the static
 * AppContext.setActionsEnabled(false).
 */
package unnamed;

import java.awt.event.ActionEvent;

class DisableAction extends BooleanAction {
    DisableAction(boolean selected) {
        super(selected);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppContext.setActionsEnabled(false);
    }
}
