/*
 * Keyboard- or button-triggered action that calls reset() on the action host held by the given
 * display options.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ServerAction extends KeyedAction {
  final DisplayOptions displayOptions;
  ServerAction(DisplayOptions displayOptions, String desc, ActionSpec icon, int accel, int mods,
      String actionKey, String tooltip) {
    super(desc, icon, accel, mods, actionKey, tooltip);
    this.displayOptions = displayOptions;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    displayOptions.actionHost.reset();
  }
}
