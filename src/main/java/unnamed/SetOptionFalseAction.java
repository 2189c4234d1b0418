/*
 * Action that calls setOption(false) on its console panel whenever it fires; its selected state
 * goes to BooleanAction.
 */
package unnamed;

import java.awt.event.ActionEvent;

class SetOptionFalseAction extends BooleanAction {

    final ConsolePanel owner;

    SetOptionFalseAction(ConsolePanel panel, boolean selected) {
        super(selected);
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setOption(false);
    }
}
