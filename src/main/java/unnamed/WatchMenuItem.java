package unnamed;

import javax.swing.JCheckBoxMenuItem;

/**
 * A watch item of the value menu: checked while the watch is set.
 */
@SuppressWarnings("serial")
class WatchMenuItem extends JCheckBoxMenuItem {
    WatchMenuItem(String text, boolean watched) {
        super(text, watched);
    }
}
