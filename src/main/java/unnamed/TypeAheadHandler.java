package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Type-ahead of the file browser's list: the letters typed in quick succession select the first
 * entry, from the selected one on, whose name starts with them, ignoring case.
 */
class TypeAheadHandler extends KeyAdapter {
    /** The longest pause between two keys of one prefix, in milliseconds. */
    private static final long PAUSE = 1000;

    final FileChooserPanel<?> panel;
    private final StringBuilder prefix = new StringBuilder();
    private long lastTime;

    TypeAheadHandler(FileChooserPanel<?> panel) {
        this.panel = panel;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)
                || e.isAltDown() || e.isControlDown() || e.isMetaDown()) {
            return;
        }
        long time = e.getWhen();
        if (time - lastTime > PAUSE) {
            prefix.setLength(0);
        }
        lastTime = time;
        prefix.append(c);
        int count = panel.listModel.getSize();
        if (count == 0) {
            return;
        }
        // The search starts at the selected entry, which stays selected while it matches.
        int start = Math.max(panel.fileList.getLeadSelectionIndex(), 0);
        String wanted = prefix.toString();
        for (int i = 0; i < count; i++) {
            int index = (start + i) % count;
            String name = panel.listModel.getElementAt(index).toString();
            if (name.regionMatches(true, 0, wanted, 0, wanted.length())) {
                panel.fileList.setSelectedIndex(index);
                panel.fileList.ensureIndexIsVisible(index);
                break;
            }
        }
        e.consume();
    }
}
