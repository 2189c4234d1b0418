/*
 * Status listener that refreshes the console panel's model when a run stops. It takes the model
 * through reset, update, commit and flush, then shows the model's count in the history button's
 * tooltip. Start and message events are ignored.
 */
package unnamed;

import javax.swing.JButton;

class ToolTipUpdater
implements StatusListener {
    final ConsolePanel consolePanel;
    /**
     * Decoded once at class load; the tooltip is this prefix with the count appended.
     */
    private static final String toolTipPrefix = decode(88, prepareChars(""));

    ToolTipUpdater(ConsolePanel consolePanel) {
        this.consolePanel = consolePanel;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // These model calls run in a fixed order before the count is read, so the tooltip shows
        // the state after flush.
        this.consolePanel.model.resetState();
        this.consolePanel.model.update();
        this.consolePanel.model.commit();
        this.consolePanel.model.flush();
        // The panel may have no history button; in that case only the model is refreshed.
        if (this.consolePanel.historyButton != null) {
            JButton historyButton = this.consolePanel.historyButton;
            int count = this.consolePanel.model.getCount();
            // For example, a count of 3 gives the prefix followed by "3".
            historyButton.setToolTipText(toolTipPrefix + count + "");
        }
    }

    @Override
    public void onMessage(int n, String s, String s2) {
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character array gets this extra XOR; other arrays reach decode unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    // Decodes an obfuscated string constant.
    private static String decode(int seed, char[] chars) {
        // Each char is XORed with seed ^ key, where key repeats every seven positions, and the
        // resulting string is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 35;
                    break;
                case 4:
                    key = 69;
                    break;
                case 5:
                    key = 27;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
