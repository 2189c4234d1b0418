/*
 * Prepares and opens a title bar's system menu when its drop-down button asks for it. showAt reads
 * the window model's current state and allowed states to enable the restore, maximize and iconify
 * items, and decides whether the menu button itself is shown. It then syncs the model, marks the
 * button selected and attaches the menu before queuing the menu to appear at the given point. Any
 * other target is rejected with an InternalError.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.SwingUtilities;

class PopupMenuShower extends ComponentAction
{
  /** Message for internal error. */
  private static final String errorMessage = decryptString(96, stringToChars(""));

  @Override
  public void showAt(Component target, int x, int y)
  {
    if (target instanceof DropDownButton)
    {
      DropDownButton systemMenuButton = (DropDownButton)target;
      TitleBarButtons titleBarButtons = systemMenuButton.host;
      WindowModel model = systemMenuButton.provider;
      WindowState state = model.getState();
      EnumSet<WindowState> availableStates = model.getStates();

      // Enable commands that can be executed in the current state
      titleBarButtons.restoreItem.setEnabled(state != WindowState.NORMAL && availableStates.contains(WindowState.NORMAL));
      titleBarButtons.maximizeItem.setEnabled(state != WindowState.MAXIMIZED && availableStates.contains(WindowState.MAXIMIZED));
      titleBarButtons.iconifyItem.setEnabled(state != WindowState.ICONIFIED && availableStates.contains(WindowState.ICONIFIED));

      // Show the system menu button only when the buttons sit in a system menu container.
      titleBarButtons.systemMenuButton.setVisible(titleBarButtons.getParent() instanceof SystemMenuContainer);
      // The model is synced in every state but ICONIFIED.
      if (state != WindowState.ICONIFIED)
        model.sync();

      // The button is shown as selected while its menu is open, and attach ties the menu to this
      // button before it is shown.
      systemMenuButton.setForcedSelected(true);
      titleBarButtons.systemMenu.attach(systemMenuButton);
      // invokeLater shows the menu after the current event has been handled, once the item states
      // above are set.
      SwingUtilities.invokeLater(() -> titleBarButtons.systemMenu.show(target, x, y));
    }
    else
      throw new InternalError(errorMessage);
  }

  private static char[] stringToChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= '#';
    }
    return chars;
  }

  private static String decryptString(int seed, char[] chars) {
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 39;
          break;
        case 1:
          key = 75;
          break;
        case 2:
          key = 117;
          break;
        case 3:
          key = 47;
          break;
        case 4:
          key = 62;
          break;
        case 5:
          key = 30;
          break;
        default:
          key = 35;
          break;
      }
      chars[i] ^= seed ^ key;
    }
    return new String(chars).intern();
  }
}
