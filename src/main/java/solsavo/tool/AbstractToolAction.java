package solsavo.tool;

import java.util.EnumSet;

import solsavo.AutosizedIcon;

/**
 * Base implementation of a {@link ToolAction}.
 */
public abstract class AbstractToolAction implements ToolAction {

    private final String menuName;

    private final String toolbarLabel;

    private final String toolbarHint;

    private final AutosizedIcon toolbarIcon;

    private final EnumSet<Flag> flags;


    /**
     * Creates a tool action that has a menu name but no toolbar label.
     *
     * @param menuName the text for a menu item (<code>null</code> for no menu item).
     */
    public AbstractToolAction(String menuName) {
        this(menuName, null, null, null);
    }


    /**
     * Creates a tool action that has a menu name and/or a toolbar label.
     *
     * @param menuName the text for a menu item (<code>null</code> for no menu item).
     * @param label the text for a toolbar button, or <code>null</code> for no toolbar
     * item.
     * @param hint the tooltip hint for a toolbar button.
     * @param icon the icon for a toolbar button.
     */
    public AbstractToolAction(String menuName, String label, String hint,
            AutosizedIcon icon)
    {
        this(menuName, label, hint, icon, EnumSet.noneOf(Flag.class));
    }


    /**
     * Creates a tool action that has a menu name and/or a toolbar label.
     *
     * @param menuName the text for a menu item (<code>null</code> if none).
     * @param label the label for a toolbar button (<code>null</code> for no toolbar
     * button).
     * @param hint the tooltip hint for a toolbar button.
     * @param icon the icon for a toolbar button.
     * @param flags the flags of this action.
     */
    public AbstractToolAction(String menuName, String label, String hint,
            AutosizedIcon icon, EnumSet<Flag> flags)
    {
        this.menuName = menuName;
        this.toolbarLabel = label;
        this.toolbarHint = hint;
        this.toolbarIcon = icon;
        this.flags = flags;
    }


    // @see solsavo.tool.ToolAction#getMenuName()
    @Override
    public String getMenuName() {
        return menuName;
    }


    // @see solsavo.tool.ToolAction#getToolbarHint()
    @Override
    public String getToolbarHint() {
        return toolbarHint;
    }


    // @see solsavo.tool.ToolAction#getToolbarIcon()
    @Override
    public AutosizedIcon getToolbarIcon() {
        return toolbarIcon;
    }


    // @see solsavo.tool.ToolAction#getToolbarLabel()
    @Override
    public String getToolbarLabel() {
        return toolbarLabel;
    }

    // @see solsavo.tool.ToolAction#hasFlag(solsavo.tool.ToolAction.Flag)
    @Override
    public boolean hasFlag(Flag flag) {
        return flags.contains(flag);
    }


    // @see solsavo.tool.ToolAction#showMenuItem()
    @Override
    public boolean showMenuItem() {
        return menuName != null;
    }


    // @see solsavo.tool.ToolAction#showToolbarItem()
    @Override
    public boolean showToolbarItem() {
        return toolbarLabel != null;
    }
}
