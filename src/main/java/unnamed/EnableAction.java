/*
 * Boolean action that, whatever its initial selected state, turns actions on through the static
 * AppContext.setActionsEnabled(true).
 */
package unnamed;

import java.awt.event.ActionEvent;

class EnableAction extends BooleanAction {
    EnableAction(boolean selected) {
        super(selected);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppContext.setActionsEnabled(true);
    }
}
