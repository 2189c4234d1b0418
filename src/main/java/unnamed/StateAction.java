/*
 * Two-state keyed action that, when fired, hands its fixed ViewState2 to the host's apply method.
 * The view state is set once at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;

class StateAction extends KeyedAction {
  final ActionHost host;
  final ViewState2 state;
  StateAction(ActionHost host, String desc, ActionSpec icon, int accel, int mods,
      String actionKey, String tooltip, boolean hasAlt, boolean isAlt, ViewState2 state) {
    super(desc, icon, accel, mods, actionKey, tooltip, hasAlt, isAlt);
    this.host = host;
    this.state = state;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    host.apply(state);
  }
}
