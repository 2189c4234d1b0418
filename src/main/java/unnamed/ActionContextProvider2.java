/*
 * Supplies menu and toolbar action contexts by asking the shared AppContext for a fresh one on
 * every call.
 */
package unnamed;

import solsavo.tool.ActionContext;

class ActionContextProvider2 implements ActionContextSource {
    final AppContext appContext;

    ActionContextProvider2(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public ActionContext getMenuContext() {
        // Nothing is cached here, so each call goes back to appContext and reflects its current
        // state.
        return appContext.createMenuContext();
    }

    @Override
    public ActionContext getToolbarContext() {
        return appContext.createToolbarContext();
    }
}
