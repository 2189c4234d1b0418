package unnamed;

import java.awt.event.ActionListener;

/**
 * A popup menu that remembers what it was last opened for, so that its
 * listener can act on that target.
 *
 * @param <T> the type of the target
 */
public class ActionMenu2<T> extends ActionPopupMenu {

    private T target;

    public ActionMenu2(Object[] items, ActionListener listener) {
        super(items, listener);
    }

    public T getTarget() {
        return target;
    }

    public void setTarget(T target) {
        this.target = target;
    }
}
