/*
 * Action that calls setFlag(true) on its editor panel whenever it fires; its selected state goes
 * to BooleanAction.
 */
package unnamed;

import java.awt.event.ActionEvent;

class SetFlagTrueAction extends BooleanAction {

    final AbstractEditorPanel owner;

    SetFlagTrueAction(AbstractEditorPanel panel, boolean selected) {
        super(selected);
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setFlag(true);
    }
}
