package unnamed;

/**
 * An entry of the debugger's lists of places (stack frames, source
 * locations) as OptionsEvent and ProjectView.addItems pass them; its
 * toString is the text shown.
 */
public interface DocumentItem {
}
