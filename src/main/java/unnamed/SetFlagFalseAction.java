/*
 * Action that calls setFlag(false) on its editor panel whenever it fires, passing the initial
 * selected state to BooleanAction.
 */
package unnamed;

import java.awt.event.ActionEvent;

class SetFlagFalseAction extends BooleanAction {

    final AbstractEditorPanel owner;

    SetFlagFalseAction(AbstractEditorPanel panel, boolean selected) {
        super(selected);
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setFlag(false);
    }
}
