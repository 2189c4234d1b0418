package solsavo.tool;

import unnamed.ComponentUtil;
import unnamed.LineHeightCache;

/**
 * Static tool utility methods with basic functionality.
 */
public class BasicToolUtil {

    /**
     * Gets keystroke modifiers for accelerator keys for the operating system.
     * @return the mask.
     */
    public static int getMenuShortcutKeyMaskEx() {
        return ComponentUtil.MENU_SHORTCUT_MASK;
    }


    /**
     * Estimates a standard spacing from the line height.
     * @return an approximation to the width of a standard space.
     */
    public static int getSpacing() {
        return (LineHeightCache.getLineHeight() + 1) / 3;
    }

}
