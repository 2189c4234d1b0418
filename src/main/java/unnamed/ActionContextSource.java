package unnamed;

import solsavo.tool.ActionContext;

/**
 * Source of context objects for menu and toolbar actions.
 */
public interface ActionContextSource {

  /**
   * Gets the context for a {@link ToolActionBinder} menu action.
   */
  ActionContext getMenuContext();

  /**
   * Gets the context for a {@link ToolActionBinder} toolbar button.
   */
  ActionContext getToolbarContext();
}
