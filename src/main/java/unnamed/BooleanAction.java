package unnamed;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * One of a pair of actions that set an option on or off. It is selected while the option
 * has its value, so that menus show it as a check box item.
 */
public abstract class BooleanAction extends AbstractAction {

    /**
     * @param selected whether the option has the value of this action now.
     */
    protected BooleanAction(boolean selected) {
        putValue(Action.SELECTED_KEY, selected);
    }
}
