package unnamed;

/**
 * An output view that also takes the commands of an editor: find, go to a line,
 * styles, input to the running program.
 */
public abstract class EditorView extends ConsoleView {

    protected EditorView(ContextProvider provider, boolean wrap, String name) {
        super(provider, wrap, name);
    }
}
