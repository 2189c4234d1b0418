/*
 * Declares the contract of a project viewer that is also a ViewerSettings. It covers listener
 * registration, panels and tabs, columns and rows, filters, selection, dialogs, and mode and
 * status control. Callers attach listeners with the add methods and detach them with the matching
 * remove methods. Int constants give the mode and alignment codes; everything else is an abstract
 * operation, and no shared state is declared here.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

public interface ProjectView extends ViewerSettings {
    /**
     * Mode codes 0, 1 and 2; setMode takes an int mode.
     */
    int MODE_EDIT = 0;
    int MODE_VIEW = 1;
    int MODE_DEBUG = 2;
    /**
     * Alignment codes 0 and 1 reuse the values of MODE_EDIT and MODE_VIEW, so an int alone cannot
     * tell which kind it is.
     */
    int ALIGN_LEFT = 0;
    int ALIGN_RIGHT = 1;

    /**
     * Each add*Listener method here pairs with a remove*Listener method further down that takes
     * the same listener type.
     */
    void addDocumentListener(DocumentListener listener);

    void addToolListener(ToolListener listener);

    void addBuildListener(BuildListener listener);

    void addSelectionListener(SelectionListener listener);

    void addModelListener(PanelListener listener);

    void addColumn(ColumnSource source, String heading, int index, boolean fixed);

    void openTarget(ArrayValue object, String message, DebugNotifier notifier);

    void addPanel(Component panel);

    void removePanel(Component panel);

    void addTab(String title, Object parent, Component view, int epoch, int flags, int tokenId, Object crumb);

    boolean isSameItem(Object item, Object other);

    void setOption(String name, boolean selected, Setting item);

    void addNamedPanel(String name, Component panel);

    void reload();

    void selectTab(String title);

    void addRow(String name, int column, ColumnSource source, Object table, List<Integer> columns);

    void clearItems();

    void setFilter(String category, Filter filter);

    /** The value the tree of the root shows (a search of setFilter) is kept across stops no more. */
    void cancel(DataNode<?> root);

    List<String> getNames();

    void setSelection(DebugNotifier item);

    Toolbar getToolbar();

    /**
     * describe is overloaded: an Object yields a String and a DebugContext yields a DebugValue,
     * and an uncast null argument resolves to the DebugContext overload as the more specific one.
     */
    String describe(Object item);

    /** The root of the variables tree of the current stop (the context's frame), or {@code null}. */
    DebugValue describe(DebugContext context);

    Layout getLayout();

    String describeTarget(ArrayValue record);

    void close();

    void showDialog(String title, String[] items, boolean preselect, NameConsumer callback, Component parent);

    void focusPanel(Component panel);

    boolean isBusy();

    void saveState();

    String getTitle();

    void updateStatus();

    void layoutPanels();

    void removeDocumentListener(DocumentListener listener);

    void removeToolListener(ToolListener listener);

    void removeBuildListener(BuildListener listener);

    void removeSelectionListener(SelectionListener listener);

    void removeModelListener(PanelListener listener);

    boolean isActive();

    void setLimit(String heading, int limit);

    void addItems(List<? extends DocumentItem> methods, int direction);

    void addMarker(TimedEntry trace);

    void setFlags(boolean flag, boolean other, int id);

    void setMode(int mode);

    void setEnabled(boolean flag);

    void setIndex(int index);

    void setAutoScroll(boolean flag);

    void setCompact(boolean compact);

    void refresh();

    boolean isDirty();

    String resolveName(String key);

    boolean isKnown(String name);

    void setNames(List<String> names);

    /**
     * Session listeners are ProcessListeners, so ProcessAdapter subclasses such as
     * FirstStopHandler can be registered here.
     */
    void addSessionListener(ProcessListener listener);

    void removeSessionListener(ProcessListener listener);

    int getIndex();

    String getSelectedText();

    void reset();

    /** Forgets the project: its program is no longer the session's. */
    void unregister(Project project);
}
