package unnamed;

import javax.swing.JMenu;

/**
 * A named menu. It can stand in a menu bar or inside another menu.
 */
public class MenuItem extends JMenu {

    public MenuItem(String text) {
        super(text);
    }

    public MenuItem(String text, char mnemonic) {
        super(text);
        if (mnemonic != (char) 0) setMnemonic(mnemonic);
    }
}
