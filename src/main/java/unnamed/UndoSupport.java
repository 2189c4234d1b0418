/*
 * Gives a text component an undo history. One instance per component is stored as a client
 * property keyed by this class; it feeds each undoable edit of the component's document into its
 * own UndoManager. When the component's document is replaced, the listener moves to the new
 * document and the history is cleared. Menu-shortcut+Z undoes, and menu-shortcut+Y or +Shift+Z
 * redoes, through the focused input map and the action map. The popup trigger opens
 * TextContextMenu with the same manager.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Gives a text component an undo history: undo and redo keys and the
 * {@link TextContextMenu} on the popup trigger.
 */
public final class UndoSupport extends MouseAdapter implements UndoableEditListener, PropertyChangeListener {
    private static final String UNDO = "undo";
    private static final String REDO = "redo";

    private final JTextComponent component;
    private final UndoManager manager = new UndoManager();

    private UndoSupport(JTextComponent component) {
        this.component = component;
    }

    /**
     * Installs the undo history on a text component, once.
     * @param component the text component.
     * @return the undo manager of the component.
     */
    public static UndoManager install(JTextComponent component) {
        // The client property makes install repeatable: a second call returns the first manager
        // instead of adding a second listener, which would record every edit twice.
        Object installed = component.getClientProperty(UndoSupport.class);
        if (installed instanceof UndoSupport support) {
            return support.manager;
        }
        UndoSupport support = new UndoSupport(component);
        component.putClientProperty(UndoSupport.class, support);
        Document document = component.getDocument();
        // A component may have no document yet; the "document" property listener added below picks
        // up one that is set later.
        if (document != null) {
            document.addUndoableEditListener(support);
        }
        component.addPropertyChangeListener("document", support);
        component.addMouseListener(support);

        // In a headless environment the Toolkit can't be asked for the shortcut mask (it throws
        // HeadlessException), so Ctrl is used instead.
        int mask = GraphicsEnvironment.isHeadless() ? InputEvent.CTRL_DOWN_MASK
                : Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        InputMap inputs = component.getInputMap(JComponent.WHEN_FOCUSED);
        inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask), UNDO);
        inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask), REDO);
        inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask | InputEvent.SHIFT_DOWN_MASK), REDO);
        component.getActionMap().put(UNDO, new AbstractAction(UNDO) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // UndoManager.undo throws CannotUndoException when nothing is left to undo, so the
                // check turns the key into a no-op at either end of the history.
                if (support.manager.canUndo()) {
                    support.manager.undo();
                }
            }
        });
        component.getActionMap().put(REDO, new AbstractAction(REDO) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (support.manager.canRedo()) {
                    support.manager.redo();
                }
            }
        });
        return support.manager;
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        manager.addEdit(e.getEdit());
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getOldValue() instanceof Document old) {
            old.removeUndoableEditListener(this);
        }
        if (e.getNewValue() instanceof Document document) {
            document.addUndoableEditListener(this);
        }
        // Edits recorded against the old document can't be applied to the new one, so the whole
        // history is dropped on every document change.
        manager.discardAllEdits();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        // Some platforms report the popup trigger on press and others on release, which is why
        // both mouse handlers call this; a disabled component gets no menu.
        if (!e.isPopupTrigger() || !component.isEnabled()) {
            return;
        }
        component.requestFocusInWindow();
        TextContextMenu.createMenu(component, manager).show(component, e.getX(), e.getY());
    }
}
