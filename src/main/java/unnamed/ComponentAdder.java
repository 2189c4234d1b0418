package unnamed;

import java.awt.Component;

/** Takes components into a place of a window. */
interface ComponentAdder {

    void addComponent(Component component);
}
