package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import javax.xml.parsers.ParserConfigurationException;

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
            this.afterFileChanged();
        }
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
        String command = event.getActionCommand();
        boolean selected = event.getSource() instanceof AbstractButton button && button.isSelected();
        if (SAVE.equals(command) && this.file != null) {
            this.saveTo(this.file, this.getParentFrame());
        } else if (SAVE.equals(command) || SAVE_AS.equals(command)) {
            JFileChooser chooser = new JFileChooser(this.getDefaultDirectory(true));
            if (chooser.showSaveDialog(this.getParentFrame()) == JFileChooser.APPROVE_OPTION
                    && this.canWriteTo(chooser.getSelectedFile(), this.getParentFrame())) {
                this.saveTo(chooser.getSelectedFile(), this.getParentFrame());
            }
        } else if (REFRESH.equals(command)) {
            this.editor.refresh();
        } else if (AUTO_SIZE.equals(command)) {
            this.editor.autoSize = selected;
            this.editor.relayout();
        } else if (GRID.equals(command)) {
            this.editor.overlayVisible = selected;
            this.options.setSelected(selected);
            this.extraOptionMenuItem.setSelected(selected);
            this.editor.repaint();
        } else {
            return false;
        }
        return true;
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

    /** The commands of the document's own menu items and buttons. */
    static final String SAVE = "save";
    static final String SAVE_AS = "saveAs";
    static final String REFRESH = "refreshCanvas";
    static final String GRID = "canvasGrid";
    static final String AUTO_SIZE = "canvasAutoSize";
    static final String SUB_VIEWER = "subViewer";

    /** The canvas of the document. */
    DebugViewer editor;
    /** The window of the document, whose frame holds the canvas. */
    BaseWindow dialog;
    /** Shows the grid over the canvas; {@link #extraOptionMenuItem} shows its state in the View menu. */
    ToggleIconButton options;
    ResizableCheckMenuItem extraOptionMenuItem;
    /** Whether the canvas gives its frames the size they ask for. */
    ResizableCheckMenuItem optionCheckBox;
    /** Show the sub-viewers of the canvas, in the tool bar and in the file buttons; busy icons while they work. */
    ToggleIconButton subviewerButton;
    ToggleIconButton subviewerToolButton;

    /** Makes the canvas of the document, for a debugger or none, in the panel of its window, below the row of its tool buttons. */
    void initLayout(DebugNodeController controller, JPanel panel) {
        this.editor = new DebugViewer();
        this.editor.typeTable = this.kind;
        this.editor.setSettings(controller);
        this.editor.dropHandler = this.getDisplaySettings();
        this.contentPane = panel;
        this.toolbarPanel = new JPanel(new BorderLayout());
        panel.add(this.toolbarPanel, BorderLayout.NORTH);
        panel.add(this.editor, BorderLayout.CENTER);
    }

    AbstractButton[] createFileButtons() {
        this.options = new ToggleIconButton("", "", null, null, GRID, false);
        this.subviewerButton = new ToggleIconButton("", "", Config.forType(IconType.HIDE_SUBVIEWER, 10),
                Config.forType(IconType.SHOW_SUBVIEWER, 10), SUB_VIEWER, false);
        this.subviewerToolButton = new ToggleIconButton("", "", Config.forType(IconType.HIDE_SUBVIEWER, 10),
                Config.forType(IconType.SHOW_SUBVIEWER, 10), SUB_VIEWER, false);
        return new AbstractButton[] { this.options, this.subviewerButton, this.subviewerToolButton };
    }

    Object[] createMainMenuEntries() {
        return new Object[] { new ActionMenuItem("Save", SAVE), new ActionMenuItem("Save As...", SAVE_AS) };
    }

    Object[] createMenuEntries() {
        return new Object[] { new ActionMenuItem("Refresh", REFRESH) };
    }

    ActionMenu createViewMenu() {
        return new ActionMenu(65535, "Canvas", 'C', null, false, new Object[] { new ActionMenuItem("Refresh", REFRESH) },
                this.actionHandler);
    }

    ActionMenu createFormatMenu() {
        return new ActionMenu(65535, "Format", 'o', null, false, new Object[0], this.actionHandler);
    }

    /** The View menu's check items: the canvas's sizing, and the grid in step with {@link #options}. */
    void initOptionCheckBoxes() {
        this.optionCheckBox = new ResizableCheckMenuItem("Fit Frames", this.editor.autoSize);
        this.optionCheckBox.setActionCommand(AUTO_SIZE);
        this.extraOptionMenuItem = new ResizableCheckMenuItem("Grid", this.editor.overlayVisible);
        this.extraOptionMenuItem.setActionCommand(GRID);
    }

    /** Shows a canvas read from a file; false when it is none. */
    boolean loadDocument(Node node, File file, Component parent) {
        if (!this.editor.load(node, parent)) {
            return false;
        }
        this.setFile(file);
        this.setModified(false);
        return true;
    }

    /** The document could not be shown after all: its window closes and the document is forgotten. */
    void onReady() {
        this.setClosed(true);
        openDocuments.remove(this);
        if (this.canonicalFile != null) {
            documentsByFile.remove(this.canonicalFile);
        }
        this.editor.dispose();
        this.dialog.dispose();
    }

    /** Writes the canvas to a file; false, after telling the user, when it cannot be written. */
    boolean saveTo(File file, Component parent) {
        String[] error = new String[1];
        String text;
        try {
            text = XmlHelper.serialize(this.editor.toDocument(), 2, false, error);
        } catch (ParserConfigurationException e) {
            text = null;
            error[0] = e.getMessage();
        }
        try {
            if (text == null) {
                throw new IOException(error[0]);
            }
            Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            MessageDialog.showAlert(parent, file.getPath() + ": " + ExceptionMessages.messageOf(e));
            return false;
        }
        this.setFile(file);
        this.setModified(false);
        return true;
    }
}
