/*
 * Registers a handler that builds value popup menus by passing all its arguments to ValueMenus;
 * the registered flag makes later calls return early.
 */
package unnamed;

public class ScopeRegistrar
{
    private static boolean registered;

    public static void register()
    {
        if (registered) return;
        registered = true;
        HandlerRegistry.add((viewer, node, obj, savedViewerData, whereFrom, isLocalScope, component) -> {
            return ValueMenus.createPopupMenu(viewer, node, obj, savedViewerData, whereFrom, isLocalScope, component);
        });
    }
}
