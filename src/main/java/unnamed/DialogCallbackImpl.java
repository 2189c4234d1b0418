/*
 * Answers ContextProvider queries with fixed values or AppContext state: it always reports
 * connected and not busy, has no host name, and ties support to AppContext.isReady. onClose pushes
 * a wait cursor that onReset pops, and messages are passed to AppContext.logMessage. The title is
 * computed once, in the static initializer, and every call to getTitleText returns that same
 * string.
 */
package unnamed;

import java.awt.Component;

class DialogCallbackImpl implements ContextProvider {
    static {
        title = decode(42, toChars(""));
    }

    @Override
    public void saveSettings(ChangeEvent3 v2) {
    }

    @Override
    public void onReset() {
        BusyCursor.popWaitCursor();
    }

    @Override
    public void onMessage(String message) {
        AppContext.logMessage(message + "", null, 0);
    }

    @Override
    public Component getFocusedComponent() {
        return AppContext.getInstance().getFocusOwner();
    }

    @Override
    public void onClose() {
        BusyCursor.pushWaitCursor();
    }

    @Override
    public void onFocusChanged(Component component, boolean v2) {
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public String getHostName() {
        return null;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isSupported() {
        boolean ready = AppContext.isReady();
        return ready;
    }

    @Override
    public String getTitleText() {
        return title;
    }

    /**
     * A one-char array has that char XORed with 0x6c before decode; longer arrays pass through
     * unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    /**
     * Each char is XORed with key ^ mask, where the mask is chosen by index mod 7; for key 42 at
     * index 8, 8 % 7 = 1 gives mask 15, and 42 ^ 15 = 37. The result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 113;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    final DebugPanel debugPanel;
    private static final String title;

    DialogCallbackImpl(DebugPanel debugPanel) {
        this.debugPanel = debugPanel;
    }
}
