/*
 * JPanel built without double buffering whose addComponent hands each component on to the owning
 * container rather than adding it to itself.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

class ComponentPanel extends JPanel implements ComponentAdder {
   final ComponentContainer owner;

   ComponentPanel(ComponentContainer container) {
      owner = container;
      super(false);
   }

   @Override
   public void addComponent(Component component) {
      this.owner.addComponent(component);
   }
}
