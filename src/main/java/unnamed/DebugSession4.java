package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

/**
 * One watched expression of the canvas ({@link DebugViewer}): its text and scope, the frame that
 * shows its value with the row that names it ({@link TreeRowComponent}), the index expression of its
 * viewer, and the debug session it is evaluated in. It reads its value again at each stop of the
 * session and when its expression changes.
 */
class DebugSession4 {
    final DebugViewer viewer;
    final PositionedFrame frame = new PositionedFrame();
    final TreeRowComponent row;
    final JLabel valueLabel = new JLabel();
    private String expression;
    private Scope scope;
    /** The index expression of the viewer, or {@code null}. */
    private String indexText;
    /** The viewer built for the value, or {@code null} while there is none. */
    volatile ViewEntry current;
    /** Builds and updates the viewers of the session's values. */
    private volatile ViewerFactory factory;
    /** The session the expression is evaluated in, or {@code null}. */
    private ViewerSettings session;
    final ContextUpdateListener contextListener = new AutoUpdateListener(this);
    final IndexListenerBase indexListener = new IndexListener(this, false, false);
    private final ProcessListener doneHandler = new DebugDoneHandler(this);

    /**
     * @param expression the expression, or {@code null} for a value that is shown as it is
     * @param label the name of the row when there is no expression
     * @param value the value to show until the expression is read, or {@code null}
     */
    DebugSession4(DebugViewer viewer, String expression, String label, Scope scope, Value value) {
        this.viewer = viewer;
        this.expression = expression;
        this.scope = scope;
        row = new TreeRowComponent(viewer, expression != null ? expression : label);
        frame.setTitle(DebugViewer.describe(expression != null ? expression : label));
        frame.getContentPane().add(valueLabel, BorderLayout.CENTER);
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameActivated(InternalFrameEvent event) {
                highlight(true);
            }

            @Override
            public void internalFrameDeactivated(InternalFrameEvent event) {
                highlight(false);
            }
        });
        row.child = frame;
        if (value != null) {
            show(value.getValueString(), value.isNull(null), null);
        }
    }

    private void highlight(boolean on) {
        row.highlighted = on;
        row.repaint();
    }

    String getExpression() {
        return expression;
    }

    Scope getScope() {
        return scope;
    }

    /** Gives the watch a new expression and scope, and reads it again. */
    void update(String expression, Scope scope) {
        this.expression = expression;
        this.scope = scope;
        row.textLabel.setText(expression);
        frame.setTitle(DebugViewer.describe(expression));
        releaseViewer();
        refresh();
    }

    /** The index expression of the viewer, or {@code null}. */
    String getCurrentText() {
        return indexText;
    }

    /** Sets the index expression of the viewer ({@code null} for none) and shows the value again. */
    void setExpression(String indexText) {
        this.indexText = indexText;
        refreshView();
    }

    /** The viewer reports its indexes. */
    void setIndexes(String indexes) {
        indexText = indexes;
        indexListener.receivedIndexes = true;
    }

    /** Evaluates the expression in the session from now on, or in none; a session that ends lets go of it. */
    void setSession(ViewerSettings session) {
        if (this.session instanceof ProjectView old) {
            old.removeSessionListener(doneHandler);
        }
        if (session != null && session != this.session) {
            releaseViewer();
            factory = new ViewerFactory(session);
        }
        this.session = session;
        if (session instanceof ProjectView view) {
            view.addSessionListener(doneHandler);
        }
        refresh();
    }

    /** Reads the value again in the session's current context, once the session is stopped. */
    void refresh() {
        ViewerSettings current = session;
        if (current != null && expression != null) {
            current.execute(this::handleContext);
        }
    }

    /** Shows the value again, as its indexes changed. */
    void refreshView() {
        refresh();
    }

    /** The viewer's layout changed: its panels go in the frame, and the canvas lays out its frames again. */
    void refreshAll() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::refreshAll);
            return;
        }
        Container pane = frame.getContentPane();
        pane.removeAll();
        ViewEntry entry = current;
        if (entry == null) {
            pane.add(valueLabel, BorderLayout.CENTER);
        } else {
            ViewerModel model = entry.getOptions();
            JComponent controls = model.getControls();
            JComponent subView = model.getSubviewPanel();
            pane.add(new ViewerPane(model.getMainPanel()), BorderLayout.CENTER);
            if (controls != null) {
                pane.add(controls, BorderLayout.NORTH);
            }
            if (subView != null) {
                pane.add(subView, model.getSubviewPosition() == SubviewerPosition.RIGHT ? BorderLayout.EAST : BorderLayout.SOUTH);
            }
        }
        pane.revalidate();
        viewer.relayout();
    }

    /** Forgets the value read last, until the next one is read. */
    void resetState() {
        row.data.valueSource = null;
        row.repaint();
    }

    /**
     * Reads the value of the expression in the context (on the debugger's thread) and shows it: in the
     * frame of its scope, when it has one; while no frame of the stack is in it, the last value stays.
     */
    void handleContext(DebugContext context) {
        String text = expression;
        if (context == null || text == null) {
            return;
        }
        // a frame further up the stack when the current one is not in the scope
        boolean adjusted = scope != null && !scope.includes(context.getContextScope(), ScopeTest.EXACT);
        if (adjusted && !context.adjustForScope(scope, ScopeTest.EXACT)) {
            return;
        }
        try {
            ValueAndType result = context.evaluate(text, null, null, null, null, false);
            Value value = result.getValue();
            boolean isNull = value == null || value.isNull(context);
            String shown = value == null ? "null" : value.getValueString();
            showInViewer(value, isNull, context);
            SwingUtilities.invokeLater(() -> show(shown, isNull, null));
        } catch (ViewerException | RuntimeException e) {
            String error = ExceptionMessages.messageOf(e);
            SwingUtilities.invokeLater(() -> show(null, false, error));
        } finally {
            if (adjusted) {
                context.restoreDefaultScope();
            }
        }
    }

    /**
     * Shows the value in its viewer: the one built for it, or a new one by the value's type once the
     * value is not null.
     */
    private void showInViewer(Value value, boolean isNull, DebugContext context) throws ViewerException {
        ViewEntry entry = current;
        if (entry != null) {
            factory.update(entry, value, indexText, context);
        } else if (!isNull && factory != null) {
            setViewer(factory.create(null, expression, scope, value, context));
        }
    }

    /** Shows the value in the viewer built for it from now on, which follows each stop. */
    void setViewer(ViewEntry entry) {
        current = entry;
        entry.getOptions().addListener(new ViewEventAdapter(this));
        factory.setIndexListener(entry, indexListener);
        refreshAll();
    }

    /** Ends the viewer of the value, if any: the frame shows the value's text again. */
    void releaseViewer() {
        ViewEntry entry = current;
        if (entry != null) {
            current = null;
            factory.release(entry);
            refreshAll();
        }
    }

    /** Shows the value's text, or the error that reading it gave (also as the canvas's status). */
    private void show(String text, boolean isNull, String error) {
        valueLabel.setText(error != null ? error : text);
        row.data.valueSource = error != null ? null : text;
        row.data.nullMode = isNull;
        if (error != null) {
            viewer.showStatus(expression + ": " + error);
        }
        frame.pack();
        viewer.relayout();
    }
}
