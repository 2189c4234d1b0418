package unnamed;

import java.util.EnumSet;

/**
 * The settings of an editor-style output pane.
 */
public class EditorOptions {
    final EnumSet<ConsoleOption> formatting;
    final boolean wrap;

    public EditorOptions(EnumSet<ConsoleOption> formatting, boolean wrap) {
        this.formatting = formatting;
        this.wrap = wrap;
    }
}
