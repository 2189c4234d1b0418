package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file chooser with its own dialog and a form of extra options beside the list of files.
 * <p>
 * The dialog is not modal unless the caller makes it so ({@code getDialog().setModal(true)}).
 * The chooser tells its action listeners when a file is approved; they hide the dialog with
 * {@link #setDialogVisible(boolean) setDialogVisible(false)} once they are done. Cancel hides it.
 */
public class BaseFileChooser extends JFileChooser {

    /** When the status line got its text, or 0 once the text is cleared. */
    long statusTime;

    /** The status line of the dialog, or null without {@link ChooserFlag#SHOW_MESSAGE_BAR}. */
    JLabel statusLabel;

    private final Component parent;
    private final String confirmText;
    /** The options beside the list of files. */
    private final FormPanel panel = new FormPanel();
    private final JLabel descriptionLabel = new JLabel();
    /** Keeps the dialog open after a file is approved; null without {@link ChooserFlag#STAYUP_PIN}. */
    private JToggleButton pinButton;
    private JDialog dialog;

    public BaseFileChooser(DialogType type, Component parent, String buttonName, File initialFile) {
        this(type, parent, buttonName, null, null, initialFile);
    }

    public BaseFileChooser(DialogType type, Component parent, String approveButtonText,
            EnumSet<ChooserFlag> flags, String title, File initialFile) {
        this(parent, type, title, flags, approveButtonText, null, '\0', null, null, false, initialFile);
    }

    /**
     * @param parent the component the dialog is shown over
     * @param type what the chooser is for, or null for choosing files
     * @param title the title of the dialog, or null or empty for the standard one
     * @param flags the extras of the dialog, or null
     * @param approveButtonText the text of the approve button, or null or empty for the standard one
     * @param approveToolTipText the tool tip of the approve button, or null
     * @param approveMnemonic the mnemonic of the approve button, or 0
     * @param confirm the question asked before an existing file is approved for saving, or null
     * @param cancelButtonText not used: the look and feel names the cancel button
     * @param multiSelection whether several files can be chosen
     * @param currentFile the folder to show, or the file to select in its folder, or null
     */
    public BaseFileChooser(Component parent, DialogType type, String title, EnumSet<ChooserFlag> flags,
            String approveButtonText, String approveToolTipText, char approveMnemonic, String confirm,
            String cancelButtonText, boolean multiSelection, File currentFile) {
        this.parent = parent;
        this.confirmText = confirm;
        if (type == DialogType.SAVE) {
            setDialogType(SAVE_DIALOG);
        } else if (type == DialogType.OPEN || type == DialogType.ADD || isEmpty(approveButtonText)) {
            setDialogType(OPEN_DIALOG);
        } else {
            setDialogType(CUSTOM_DIALOG);
        }
        if (!isEmpty(approveButtonText)) {
            setApproveButtonText(approveButtonText);
        }
        if (!isEmpty(approveToolTipText)) {
            setApproveButtonToolTipText(approveToolTipText);
        }
        if (approveMnemonic != '\0') {
            setApproveButtonMnemonic(approveMnemonic);
        }
        if (!isEmpty(title)) {
            setDialogTitle(title);
        }
        setMultiSelectionEnabled(multiSelection);
        if (currentFile != null) {
            if (currentFile.isDirectory()) {
                setCurrentDirectory(currentFile);
            } else {
                setSelectedFile(currentFile);
            }
        }
        setAccessory(panel);
        descriptionLabel.setVisible(false);
        if (flags != null && flags.contains(ChooserFlag.SHOW_MESSAGE_BAR)) {
            statusLabel = new JLabel(" ");
            addMouseMotionListener(new StatusTimeoutListener(this));
            addPropertyChangeListener(event -> {
                String property = event.getPropertyName();
                if (SELECTED_FILE_CHANGED_PROPERTY.equals(property)
                        || SELECTED_FILES_CHANGED_PROPERTY.equals(property)) {
                    showSelection();
                }
            });
        }
        if (flags != null && flags.contains(ChooserFlag.STAYUP_PIN)) {
            pinButton = new JToggleButton(IconFactory.getIcon(ActionSpec.PIN_OFF));
            pinButton.setSelectedIcon(IconFactory.getIcon(ActionSpec.PIN));
            pinButton.setFocusable(false);
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Shows the path of the chosen file or files in the status line. */
    private void showSelection() {
        File[] files = isMultiSelectionEnabled() ? getSelectedFiles() : new File[] {getSelectedFile()};
        StringBuilder text = new StringBuilder();
        for (File file : files) {
            if (file != null) {
                text.append(text.length() == 0 ? "" : File.pathSeparator).append(file.getPath());
            }
        }
        statusLabel.setText(text.length() == 0 ? " " : text.toString());
        statusTime = System.currentTimeMillis();
    }

    /**
     * The size of the icons of the files in the list, in pixels.
     */
    public int getIconMode() {
        Icon icon = UIManager.getIcon("FileView.fileIcon");
        return icon != null ? icon.getIconHeight() : 16;
    }

    /**
     * The file name extensions (without the dot) that a filter accepts, then the one that a name
     * typed without an extension gets when saving; an empty list if the filter has none.
     */
    protected List<String> getFilterNames(FileFilter ff) {
        List<String> names = new ArrayList<>();
        if (ff instanceof FileNameExtensionFilter filter) {
            names.addAll(List.of(filter.getExtensions()));
        } else if (ff instanceof ExtensionFileFilter filter) {
            names.add(filter.getExtension().substring(1));
        }
        if (!names.isEmpty()) {
            names.add(names.get(0));
        }
        return names;
    }

    /**
     * The options beside the list of files.
     */
    public FormPanel getPanel() {
        return panel;
    }

    /**
     * Sets a text shown above the list of files; null or empty for none.
     */
    public void setDescription(String text) {
        descriptionLabel.setText(text);
        descriptionLabel.setVisible(!isEmpty(text));
    }

    /**
     * Ends the layout of the options, after the caller set the chooser up, and sizes the dialog
     * to it.
     */
    public void prepare() {
        panel.finishLayout();
        if (dialog != null) {
            dialog.pack();
        }
    }

    /**
     * The dialog that shows the chooser; made on the first call.
     */
    public JDialog getDialog() {
        if (dialog == null) {
            Window owner = parent == null ? null
                    : parent instanceof Window window ? window : SwingUtilities.getWindowAncestor(parent);
            dialog = new JDialog(owner, getUI().getDialogTitle(this));
            dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            dialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    cancelSelection();
                }
            });
            JPanel content = new JPanel(new BorderLayout());
            content.add(descriptionLabel, BorderLayout.NORTH);
            content.add(this, BorderLayout.CENTER);
            if (statusLabel != null || pinButton != null) {
                JPanel bar = new JPanel(new BorderLayout());
                if (statusLabel != null) {
                    bar.add(statusLabel, BorderLayout.CENTER);
                }
                if (pinButton != null) {
                    bar.add(pinButton, BorderLayout.EAST);
                }
                content.add(bar, BorderLayout.SOUTH);
            }
            dialog.setContentPane(content);
            panel.finishLayout();
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
        }
        return dialog;
    }

    /**
     * Shows or hides the dialog. While the pin ({@link ChooserFlag#STAYUP_PIN}) is pressed, the
     * dialog stays open; cancel hides it anyway.
     */
    public void setDialogVisible(boolean visible) {
        if (visible) {
            JDialog shown = getDialog();
            if (!shown.isShowing()) {
                rescanCurrentDirectory();
            }
            shown.setVisible(true);
        } else if (dialog != null && (pinButton == null || !pinButton.isSelected())) {
            dialog.setVisible(false);
        }
    }

    @Override
    public void setDialogTitle(String title) {
        super.setDialogTitle(title);
        if (dialog != null) {
            dialog.setTitle(getUI().getDialogTitle(this));
        }
    }

    /**
     * Approves the chosen file. When saving, a name typed without an extension gets the one of
     * the file filter, and an existing file is only approved if the user confirms.
     */
    @Override
    public void approveSelection() {
        File file = getSelectedFile();
        if (getDialogType() == SAVE_DIALOG && file != null && !file.isDirectory()) {
            List<String> names = getFilterNames(getFileFilter());
            if (!names.isEmpty() && !hasExtension(file.getName(), names)) {
                file = new File(file.getParentFile(), file.getName() + "." + names.get(names.size() - 1));
                setSelectedFile(file);
            }
            if (file.exists() && !isEmpty(confirmText)
                    && JOptionPane.showConfirmDialog(this, confirmText, null, JOptionPane.YES_NO_OPTION)
                            != JOptionPane.YES_OPTION) {
                return;
            }
        }
        super.approveSelection();
    }

    private static boolean hasExtension(String name, List<String> extensions) {
        for (String extension : extensions) {
            if (StringUtil2.endsWith(name, "." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the listeners that the choice was cancelled, then hides the dialog.
     */
    @Override
    public void cancelSelection() {
        super.cancelSelection();
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }
}
