package solsavo.tool;

import solsavo.AutosizedIcon;

/**
 * An action of a tool, shown as a menu item and, with an icon, as a
 * toolbar button.
 */
public interface ToolAction {

    /** What an action is for. */
    enum Flag {
        /** The action compiles. */
        COMPILE,
        /** The action runs the program. */
        RUN,
        /** The action debugs the program. */
        DEBUG,
        /** The button belongs on the project toolbar. */
        PROJECT
    }

    /**
     * Gives the name of the menu item.
     * @return the name, or <code>null</code> for a separator.
     */
    String getMenuName();

    String getToolbarLabel();

    String getToolbarHint();

    /**
     * Gives the toolbar icon.
     * @return the icon, or <code>null</code> for no toolbar button.
     */
    AutosizedIcon getToolbarIcon();

    boolean hasFlag(Flag flag);

    boolean showMenuItem();

    boolean showToolbarItem();

    /**
     * Performs the action.
     * @param context the state of the program and its services.
     * @param highlightable the component that started the action.
     */
    void execute(ActionContext context, Highlightable highlightable);
}
