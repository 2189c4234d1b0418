package unnamed;

/**
 * Something that refreshes itself after the look and feel or the fonts change.
 * @see UiRefresher
 */
public interface Refreshable {
    void refresh();
}
