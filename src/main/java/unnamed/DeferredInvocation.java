/*
 * Captures a name, target, component, coordinates, index and value at construction. It replays
 * them unchanged into host.runDeferred only when execute is called, so the host call happens at
 * execute time rather than when the object is built.
 */
package unnamed;

import java.awt.Component;

class DeferredInvocation implements Action2 {
  private final String name;
  private final Object target;
  private final Component component;
  private final int x;
  private final int y;
  private final int index;
  private final Object value;
  final CallbackHost host;

  DeferredInvocation(CallbackHost host, String name, Object target, Component component, int x,
      int y, int index, Object value) {
    this.host = host;
    this.name = name;
    this.target = target;
    this.component = component;
    this.x = x;
    this.y = y;
    this.index = index;
    this.value = value;
  }

  /**
   * Always reports true, whatever runDeferred does, unless that call throws.
   */
  @Override
  public boolean execute() {
    host.runDeferred(name, target, component, x, y, index, value);
    return true;
  }
}
