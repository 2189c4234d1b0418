package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import solsavo.Viewer;
import solsavo.viewer.ViewerCreateDataImpl;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerUpdateType;
import solsavo.viewer.gui.BarGraphView;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.gui.ValueTreeView;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.text.StringListView;
import solsavo.viewer.text.StringTableView;
import solsavo.viewer.text.TextAreaView;

/**
 * Builds the viewers of values of the stopped program and keeps them up to date: the canvas asks
 * for a viewer of a value ({@link #create}) and shows its entry, updates it at each stop
 * ({@link #update(ViewEntry, Value, String, DebugContext)}), and a viewer asks to be read again
 * when its settings change ({@link #refresh}).
 */
public class ViewerFactory implements ViewerUpdater {
    /** The views a value can be shown in. */
    public static final String LIST = "List", TABLE = "Table", TEXT = "Text", BARS = "Bar graph", TREE = "Tree";

    /** What a viewer shows: read again on a refresh. */
    private static final class Shown {
        final ViewEntry entry;
        final Value value;
        final DebugContext context;
        volatile String indexExpressions;

        Shown(ViewEntry entry, Value value, DebugContext context, String indexExpressions) {
            this.entry = entry;
            this.value = value;
            this.context = context;
            this.indexExpressions = indexExpressions;
        }
    }

    /**
     * One update of a viewer: whether it starts afresh and whether the program stopped; the index
     * expressions the viewer sets are kept for its next updates. No animation runs: the viewer's steps
     * are kept for it to read back, its delays and key are not used.
     */
    private final class Update implements ViewerUpdateData {
        private final boolean reset;
        private final boolean debug;
        private final Shown shown;
        private int animationSteps;

        Update(boolean reset, boolean debug, Shown shown) {
            this.reset = reset;
            this.debug = debug;
            this.shown = shown;
        }

        @Override
        public void changeIndexes(String newKey) {
            shown.indexExpressions = newKey;
            IndexListenerBase listener = indexListeners.get(shown.entry.getViewer());
            if (listener != null) {
                listener.changeIndexes(newKey);
            }
        }

        @Override
        public int getAnimationStep() {
            return 0;
        }

        @Override
        public int getAnimationSteps() {
            return animationSteps;
        }

        @Override
        public ViewerUpdateType getUpdateType() {
            return reset ? ViewerUpdateType.RESET : debug ? ViewerUpdateType.STOP : ViewerUpdateType.CHANGE;
        }

        @Override
        public boolean isDebug() {
            return debug;
        }

        @Override
        public boolean isReset() {
            return reset;
        }

        @Override
        public void killAnimations() {
            animationSteps = 0;
        }

        @Override
        public void setAnimationKey(Object animationKey) {
        }

        @Override
        public void setAnimationSteps(int animationSteps) {
            this.animationSteps = animationSteps;
        }

        @Override
        public void setDelay(int milliseconds) {
        }

        @Override
        public void setFinalDelay(int milliseconds) {
        }

        @Override
        public void setInitialDelay(int milliseconds) {
        }
    }

    private final ViewerSettings settings;
    private final Map<Viewer, Shown> shown = new ConcurrentHashMap<>();
    private final Map<Viewer, IndexListenerBase> indexListeners = new ConcurrentHashMap<>();

    /** @param settings the debug session whose values are shown (the tree viewer reads its nodes by it) */
    public ViewerFactory(ViewerSettings settings) {
        this.settings = settings;
    }

    /** The view of a value unless one is picked: bars for numbers, a list for other arrays, a tree for objects, else text. */
    public static String defaultView(ViewerPriorityData data) throws ViewerException {
        Value value = data.getValue();
        DebugContext context = data.getDebugContext();
        if (value.isArray(context)) {
            return BarGraphView.NUMBER_TYPES.contains(value.getArrayComponentType(context).getName(context)) ? BARS : LIST;
        }
        return value.isNull(context) || value.isPrimitive() ? TEXT : TREE;
    }

    /**
     * Builds a viewer of the value of an expression and shows the value in it.
     *
     * @param view one of {@link #LIST}, {@link #TABLE}, {@link #TEXT}, {@link #BARS}, {@link #TREE}, or null for
     *        the value's default view
     * @param expression the expression the value was read by, read again at each stop
     * @param scope the scope of the expression
     * @param value the value
     * @param context the debug context of the stop the value was read in
     * @return the viewer with its host model
     * @throws ViewerException if the value cannot be read, or the viewer refuses it
     */
    public ViewEntry create(String view, String expression, Scope scope, Value value, DebugContext context)
            throws ViewerException {
        DebugViewerData data = new DebugViewerData(true, false);
        data.setValue(value);
        data.setDebugContext(context);
        String name = view != null ? view : defaultView(data);
        Type type = value.getType(context);
        ViewerCreateDataImpl createData = new ViewerCreateDataImpl(false, true, false, value, context,
                type == null ? null : type.getName(context));
        ViewerRoot viewer = switch (name) {
            case LIST -> new StringListView(createData);
            case TABLE -> new StringTableView(createData);
            case TEXT -> new TextAreaView(createData);
            case BARS -> new BarGraphView(createData);
            case TREE -> new ValueTreeView(createData);
            default -> throw new ViewerException("no view " + name, null);
        };
        createData.constructionDone();
        ViewerModel model = new ViewerModel(expression, false, DebugViewer.describe(expression), this, viewer, scope,
                true, settings);
        ViewEntry entry = new ViewEntry(expression, new ViewerBinding(viewer, model));
        viewer.build(model, null);
        Shown first = new Shown(entry, value, context, null);
        try {
            show(first, new Update(true, false, first));
        } catch (ViewerException e) {
            release(entry);
            throw e;
        }
        return entry;
    }

    /**
     * At a stop: shows the value its expression has in the stop's context; its sub-viewers read their
     * values again too.
     *
     * @param entry the viewer
     * @param value the value of the viewer's expression, read in the stop's context
     * @param indexExpressions the index expressions marked in the viewer, or null for the last ones
     * @param context the debug context of the stop
     * @throws ViewerException if the value cannot be read
     */
    public void update(ViewEntry entry, Value value, String indexExpressions, DebugContext context)
            throws ViewerException {
        Shown last = shown.get(entry.getViewer());
        Shown now = new Shown(entry, value, context,
                indexExpressions != null || last == null ? indexExpressions : last.indexExpressions);
        show(now, new Update(false, true, now));
        List<SubViewer> subViewers = SubViewer.getSubViewers(entry.getViewer());
        if (subViewers != null) {
            for (SubViewer subViewer : subViewers) {
                subViewer.update(context);
            }
        }
    }

    /** Reads the viewer's value again, in the context it was last read in, after the delay. */
    @Override
    public void refresh(Viewer viewer, int delay) {
        Shown last = shown.get(viewer);
        if (last == null) {
            return;
        }
        Runnable task = () -> {
            if (!shown.containsKey(viewer)) {
                return;
            }
            try {
                show(last, new Update(false, false, last));
            } catch (ViewerException e) {
                Logger.log(ExceptionMessages.messageOf(e));
            }
        };
        if (delay <= 0) {
            task.run();
            return;
        }
        Timer timer = new Timer(delay, e -> task.run());
        timer.setRepeats(false);
        timer.start();
    }

    /** The listener hears of the index expressions that the viewer sets from now on. */
    void setIndexListener(ViewEntry entry, IndexListenerBase listener) {
        indexListeners.put(entry.getViewer(), listener);
    }

    /** Ends the viewer: it is no longer refreshed. */
    public void release(ViewEntry entry) {
        shown.remove(entry.getViewer());
        indexListeners.remove(entry.getViewer());
        entry.getViewer().destroy();
    }

    private void show(Shown what, ViewerUpdateData data) throws ViewerException {
        ViewerRoot viewer = (ViewerRoot) what.entry.getViewer();
        shown.put(viewer, what);
        Type type = what.value.getType(what.context);
        viewer.updateState(new ViewerValueDataImpl(what.value, type, type, what.indexExpressions), data, what.context);
        SwingUtilities.invokeLater(viewer::updateGui);
    }
}
