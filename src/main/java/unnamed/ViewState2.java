/*
 * Public mutable fields hold an enabled flag, a NameConsumer target and an AWT component, each
 * first set by the constructor.
 */
package unnamed;

import java.awt.Component;

class ViewState2 {
  public boolean enabled;
  public NameConsumer target;
  public Component component;

  ViewState2(boolean enabled, String[] options, NameConsumer target, Component component) {
    this.enabled = enabled;
    this.target = target;
    this.component = component;
  }
}
