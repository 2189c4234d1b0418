/*
 * Gives menus and toolbars the same action context, taken on each call from the owning
 * DisplayOptions.
 */
package unnamed;

import solsavo.tool.ActionContext;

class ActionContextProvider implements ActionContextSource {
        final DisplayOptions owner;

        ActionContextProvider(DisplayOptions options) {
            owner = options;
        }

        @Override
        public ActionContext getMenuContext() {
            return owner.getActionContext();
        }

        @Override
        public ActionContext getToolbarContext() {
            return owner.getActionContext();
        }

    }
