package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import org.w3c.dom.Node;

/**
 * Base of the program's document windows: the open-document registry, the document's file, title, text and
 * modified state, its status labels, and the hooks a concrete window (ParentPanel) fills in for its frame,
 * sizes and file choosers.
 */
public abstract class SubtitleDocument {
    /** Every open document, in the order of opening. Lock it while iterating. */
    static final Collection<SubtitleDocument> openDocuments = Collections.synchronizedList(new ArrayList<>());
    /** Open documents by their canonical file. */
    static final Map<File, SubtitleDocument> documentsByFile = Collections.synchronizedMap(new HashMap<>());

    private static SubtitleDocument latest;

    final boolean secondary;
    final int kind;
    File file;
    File canonicalFile;
    String title;
    String text;
    boolean modified;
    String windowTitle;
    String displayLabel;
    String baseName;
    File baseDir;
    boolean active;
    int count;
    final JLabel statusLabel = new JLabel(" ");
    final JLabel infoLabel = new JLabel(" ");
    final JLabel detailLabel = new JLabel(" ");
    TogglePair toolbarAction;
    JFrame frame;
    Container contentPane;
    JToolBar toolBar;
    JComponent toolbarPanel;
    final List<Component> childComponents = new ArrayList<>();
    ResizableCheckMenuItem alwaysOnTopMenuItem;
    BaseFileChooser saveAsChooser;
    final ActionListener actionHandler = event -> this.handleAction(event);
    private boolean closed;

    protected SubtitleDocument(boolean secondary, int kind) {
        this.secondary = secondary;
        this.kind = kind;
        this.statusLabel.setVisible(false);
        this.infoLabel.setVisible(false);
        this.detailLabel.setVisible(false);
        latest = this;
    }

    /**
     * Reads an XML document; on failure tells the user why and returns null.
     */
    static Node loadXml(File file, Component parent) {
        String[] error = new String[1];
        Node node = XmlHelper.parseFile(file, error);
        if (node == null) {
            MessageDialog.showAlert(parent, error[0] == null ? file.getAbsolutePath() : error[0]);
        }
        return node;
    }

    /**
     * The frame of the open document window that has the focus, or null.
     */
    static Container getFocusedFrame() {
        SubtitleDocument[] documents;
        synchronized (openDocuments) {
            documents = openDocuments.toArray(new SubtitleDocument[0]);
        }
        for (SubtitleDocument document : documents) {
            Window frame = document.getWindowFrame();
            if (frame != null && frame.isFocused()) {
                return frame;
            }
        }
        return null;
    }

    /**
     * The text of the document that was opened or activated last, or null.
     */
    static String getLatestText() {
        SubtitleDocument document = latest;
        return document == null ? null : document.text;
    }

    void setActive(boolean active) {
        this.active = active;
        if (active) {
            latest = this;
        }
    }

    void setFile(File file) {
        if (this.canonicalFile != null) {
            documentsByFile.remove(this.canonicalFile);
        }
        this.file = file;
        this.canonicalFile = file == null ? null : FileUtils.backupFile(file);
        if (this.canonicalFile != null) {
            documentsByFile.put(this.canonicalFile, this);
        }
        if (file != null) {
            this.baseName = file.getName();
            this.baseDir = file.getParentFile();
        }
        this.afterFileChanged();
        this.refreshDisplay();
    }

    void setModified(boolean modified) {
        if (this.modified != modified) {
            this.modified = modified;
            this.refreshDisplay();
        }
    }

    void setClosed(boolean closed) {
        this.closed = closed;
    }

    boolean isClosed() {
        return this.closed;
    }

    /**
     * Whether the document may be closed: when it has unsaved changes and asking is wanted,
     * the user confirms it.
     */
    boolean confirmDiscard(boolean ask) {
        if (!this.modified || !ask) {
            return true;
        }
        String name = this.file != null ? this.file.getPath() : this.title;
        return MessageDialog.confirmProceed(this.getParentFrame(), name == null ? "" : name);
    }

    /**
     * Closes a file chooser the document has open.
     */
    void disposeChoosers() {
        if (this.saveAsChooser != null) {
            this.saveAsChooser.cancelSelection();
            this.saveAsChooser = null;
        }
    }

    /**
     * Lays the document's content pane out again after its parts changed.
     */
    void refreshLayout() {
        if (this.contentPane != null) {
            this.contentPane.validate();
            this.contentPane.repaint();
        }
    }

    /**
     * Shows a message, its detail and the busy state in the document's status labels.
     */
    protected void setMessages(String message, String detail, boolean busy) {
        this.infoLabel.setText(message == null ? " " : message);
        this.infoLabel.setVisible(message != null);
        this.detailLabel.setText(detail == null ? " " : detail);
        this.detailLabel.setVisible(detail != null);
        this.statusLabel.setVisible(busy);
    }

    protected JComponent createToolBar(ActionListener listener) {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        return toolBar;
    }

    /**
     * Handles a command of the document's menus and buttons; true when it was one of the base's.
     */
    protected boolean handleAction(ActionEvent event) {
        return false;
    }

    public abstract void refreshDisplay();

    public abstract void applyMode(boolean pinned);

    public abstract void applyDimensions(Dimension preferred, Dimension maximum, Dimension minimum);

    protected abstract ActionHandler getDisplaySettings();

    protected abstract JFrame getParentFrame();

    protected abstract JFrame getWindowFrame();

    protected abstract void refreshView();

    protected abstract Dimension getSavedSize();

    protected abstract Dimension getMinimumSize2();

    protected abstract Dimension getPreferredSize();

    protected abstract Dimension getLastSize();

    protected abstract BaseFileChooser createOpenChooser(JFrame frame, File file);

    protected abstract BaseFileChooser createSaveAsChooser(JFrame frame, File file);

    protected abstract BaseFileChooser createSaveChooser(JFrame frame, File file);

    protected abstract boolean canSaveTo(Component parent, File file);

    protected abstract File[] getChooserSelection();

    protected abstract boolean canWriteTo(File file, Component parent);

    protected abstract void afterFileChanged();

    protected abstract String getDefaultFileName();

    protected abstract File getDefaultDirectory(boolean save);

    protected abstract Rectangle getDesktopBounds();

    protected abstract void setWindowSize(int width, int height);

    protected abstract void createToolBarButtons();

    protected abstract void setPinned(boolean pinned);

    protected abstract boolean isPinned();
}
