/*
 * Forwards component move events to the handler registry with only the new x and y; the moved
 * component is not passed on.
 */
package unnamed;

import java.awt.Component;

class ComponentMoveListener extends ComponentAction {

   final HandlerRegistry registry;

   ComponentMoveListener(HandlerRegistry registry) {
      this.registry = registry;
   }

   @Override
   public void componentMoved(Component target, int x, int y) {
      registry.onMoved(x, y);
   }
}
