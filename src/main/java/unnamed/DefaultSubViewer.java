/*
 * Shows one debugger value in a panel: a label with its name and class above a read-only, wrapping
 * text area with its text. setValue stores the value under the object's lock, sets the label and
 * calls update with the context it was given. update records that context, reads the value's text
 * outside the lock and hands it to the event thread. The no-argument update repeats this with the
 * last recorded context.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.Viewer;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.Value;

/**
 * The sub-viewer of a viewer: shows the selected element as its label and
 * its text, read again on every update.
 */
public class DefaultSubViewer extends SubViewer
{
    /**
     * The most text that Value.toString is asked for in update.
     */
    private static final int MAX_TEXT = 10000;

    private final JPanel panel = new JPanel(new BorderLayout());
    private final JLabel label = new JLabel();
    private final JTextArea text = new JTextArea(3, 20);

    private Value value;
    private DebugContext context;

    public DefaultSubViewer(Viewer viewer, ViewerInitData viData)
    {
        super(viewer);
        text.setEditable(false);
        text.setLineWrap(true);
        panel.add(label, BorderLayout.NORTH);
        panel.add(text, BorderLayout.CENTER);
    }

    @Override
    public void update()
    {
        update(context);
    }

    @Override
    public void update(DebugContext context)
    {
        Value value;
        // The context and value are swapped under one lock, so a concurrent setValue and update
        // see a matching pair; the possibly slow read stays outside the lock.
        synchronized (this)
        {
            this.context = context;
            value = this.value;
        }
        String shown;
        // With no value or no context yet, the text area is emptied.
        if (value == null || context == null)
            shown = "";
        else
        {
            try
            {
                shown = value.toString(context, MAX_TEXT);
            }
            catch (ViewerException ex)
            {
                // A failed read shows the exception's message in place of the value, or nothing
                // when the message is null.
                shown = ex.getMessage() == null ? "" : ex.getMessage();
            }
        }
        // shown is assigned in several branches, so the lambda needs this effectively final copy.
        String result = shown;
        // Swing components are changed only on the event thread, whichever thread called update.
        SwingUtilities.invokeLater(() -> text.setText(result));
    }

    @Override
    public void setValue(Value value, DebugContext context,
        String name, String fullClassName, boolean reset)
    {
        synchronized (this)
        {
            this.value = value;
        }
        String title = join(name, fullClassName);
        SwingUtilities.invokeLater(() -> label.setText(title));
        // This also records the new context for later calls of update().
        update(context);
    }

    private static String join(String a, String b)
    {
        // Null or blank parts are dropped and kept parts are trimmed; for example, join(" x ",
        // "a.B") gives "x a.B" and join(null, " ") gives "".
        boolean hasA = a != null && !a.isBlank();
        boolean hasB = b != null && !b.isBlank();
        if (hasA && hasB)
            return a.trim() + " " + b.trim();
        return hasA ? a.trim() : hasB ? b.trim() : "";
    }

    @Override
    public JComponent getComponent()
    {
        return panel;
    }
}
