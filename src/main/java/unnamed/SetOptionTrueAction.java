/*
 * Action that calls setOption(true) on its console panel whenever it fires; its selected state
 * goes to BooleanAction.
 */
package unnamed;

import java.awt.event.ActionEvent;

class SetOptionTrueAction extends BooleanAction {

    final ConsolePanel owner;

    SetOptionTrueAction(ConsolePanel panel, boolean selected) {
        super(selected);
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setOption(true);
    }
}
