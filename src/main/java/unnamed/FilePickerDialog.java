/*
 * Shows a modal dialog that offers the known projects for the current file, records the project
 * the user settles on and whether the remember checkbox was ticked, then disposes itself. Callers
 * read getSelected and isRememberChoice after it closes, and the selection stays null unless one
 * of three paths set it. A list entry can be confirmed through the shared button listener, a
 * project file can be opened from a file chooser, or a project can be made in a new-project
 * wizard. The last two paths reload the list from Project.getAll before selecting. All texts and
 * action commands come from a string table that is built when the class loads.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog that lets the user choose a project for the current file. A known
 * project can be selected from the list, an existing project file can be
 * opened, or a new project can be created.
 */
public class FilePickerDialog extends SolsaVoDialog {

    /**
     * The file whose project is being chosen. It feeds the header label, the wizard's base
     * directory and default name, and the file chooser's starting location.
     */
    private File currentFile;
    /**
     * Passed to SourceFileUtils.getSourceRoot when working out the wizard's base directory.
     */
    private Charset charset;
    private JList<Project> fileList;
    private DefaultListModel<Project> listModel;
    private JCheckBox rememberCheckBox;
    private JButton openButton;
    private Project selection;
    /**
     * Snapshot of the checkbox, taken only at the moment a selection is made. Later clicks do not
     * change it.
     */
    private boolean rememberChoice;

    /**
     * Create a new FilePickerDialog.
     * @param owner owner window
     * @param file the current file
     * @param charset the charset of the current file
     */
    public FilePickerDialog(Window owner, File file, Charset charset) {
        super(owner);

        initialize(file, charset);
    }

    /**
     * Get the user's selection.
     * @return the project selected by the user, or null if the user
     * did not select a project
     */
    public Project getSelected() {
        return selection;
    }

    /**
     * Returns the state of the checkbox at the time the user confirmed
     * a selection.
     *
     * @return true if the checkbox was checked, false otherwise
     */
    public boolean isRememberChoice() {
        return this.rememberChoice;
    }

    private void browseForFile() {
        boolean stripSrc = false;
        File baseDir = null;
        // With a source root, the wizard starts there. When the root ends in a separator plus
        // strings[14], its last four characters are cut and stripSrc is set. Without a source
        // root, the wizard starts at LineHeightCache.getFile().
        String sourceRoot = SourceFileUtils.getSourceRoot(currentFile, charset);
        if (sourceRoot != null) {
            if (sourceRoot.endsWith(File.separator + strings[14])) {
                sourceRoot = sourceRoot.substring(0, sourceRoot.length() - 4);
                stripSrc = true;
            }
            baseDir = new File(sourceRoot);
        } else {
            baseDir = LineHeightCache.getFile();
        }

        String name = currentFile.getName();
        int lastPeriodIndex = name.lastIndexOf('.');
        // Using > 0 rather than >= 0 keeps a name that only starts with a dot whole. For example,
        // "Main.java" gives "Main", "a.b.c" gives "a.b", and ".profile" stays ".profile".
        if (lastPeriodIndex > 0) {
            name = name.substring(0, lastPeriodIndex);
        }

        NewProjectWizard newProjectWizard = new NewProjectWizard(this, baseDir, false, stripSrc, false, name);
        newProjectWizard.setModal(true);
        newProjectWizard.pack();
        newProjectWizard.setLocationRelativeTo(this);
        // The wizard is modal, so this call blocks until the user finishes. Only after that is
        // getCreatedFile read.
        newProjectWizard.setVisible(true);
        newProjectWizard.dispose();

        // Reloading first puts a newly created project into the model, so setSelectedValue can
        // find it.
        reloadList();

        File createdFile = newProjectWizard.getCreatedFile();
        if (createdFile != null) {
            // If the created file does not load as a project, nothing is selected and this dialog
            // stays open.
            Project project = Project.load(createdFile);
            if (project != null) {
                fileList.setSelectedValue(project, true);
                selection = project;
                rememberChoice = rememberCheckBox.isSelected();
                dispose();
            }
        }
    }

    private void reloadList() {
        // Clearing the model also drops the list's selection. The open button stays disabled until
        // the user selects again.
        listModel.clear();
        for (Project project : Project.getAll()) {
            listModel.addElement(project);
        }
    }

    private void initialize(File file, Charset charset) {
        this.currentFile = file;
        this.charset = charset;

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Modal, so the caller's setVisible blocks until this dialog is disposed. After that the
        // result getters are meaningful.
        setModal(true);
        setTitle(strings[12]);

        FormPanel panel = new FormPanel();
        getContentPane().add(panel);

        String filename = currentFile.getAbsolutePath();
        panel.add(new FileLabel(strings[10] + filename + strings[2]), 523);
        panel.addButton(strings[13],
                null,
                523,
                buttonListener);

        panel.addLabel(strings[6], 523);

        listModel = new DefaultListModel<>();
        fileList = new LabeledList<>(listModel, strings[1]);
        reloadList();

        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileList.addListSelectionListener((ListSelectionEvent event) -> {
            // Skips the intermediate events sent while a selection is still changing, and reacts
            // only to the settled one.
            if (event.getValueIsAdjusting()) {
                return;
            }
            int index = fileList.getSelectedIndex();
            // The open button is enabled only while a row is selected and Project.getAll() is not
            // empty.
            openButton.setEnabled(index >= 0 && !Project.getAll().isEmpty());
        });
        panel.add(new ScrollWrapper(fileList), 31);

        // The checkbox starts ticked, so a choice is remembered by default.
        rememberCheckBox = new JCheckBox(strings[3], true);
        panel.add(rememberCheckBox, 9);

        openButton = panel.addButton(strings[5], null,
                523, buttonListener).getButton(strings[7]);
        // Disabled until the list selection listener sees a selected row.
        openButton.setEnabled(false);
    }
    /**
     * As a field initializer, this runs before the constructor body. That means it is already set
     * when initialize hands it to addButton. It dispatches on the action command. One command
     * confirms the selected list entry and does nothing when none is selected. One opens the file
     * chooser, one runs the wizard, and one closes the dialog without a selection.
     */
    private final ActionListener buttonListener = event -> {
        String actionCommand = event.getActionCommand();
        if (actionCommand.equals(strings[8])) {
            Project selected = fileList.getSelectedValue();
            if (selected == null) {
                return;
            }
            selection = selected;
            rememberChoice = rememberCheckBox.isSelected();
            dispose();
        } else if (actionCommand.equals(strings[11])) {
            openFileChooser();
        } else if (actionCommand.equals(strings[9])) {
            browseForFile();
        } else if (actionCommand.equals(strings[4])) {
            dispose();
        }
    };

    private void openFileChooser() {
        // The chooser starts from the current file when there is one, and otherwise from the
        // cached location.
        File dir = currentFile != null ? currentFile : LineHeightCache.getFile();
        ExtensionFileChooser fileChooser = new ExtensionFileChooser(DialogType.OPEN, this, null, dir);
        fileChooser.prepare();

        fileChooser.addActionListener((ActionEvent event) -> {
            String actionCommand = event.getActionCommand();
            // Only this one command is handled. Any other command leaves the chooser open with
            // nothing done.
            if (actionCommand.equals(strings[0])) {
                File selectedFile = fileChooser.getSelectedFile();
                if (selectedFile == null) {
                    return;
                }
                File ownableCanonicalFile = FileUtils.normalize(selectedFile);
                // If the file cannot be opened, the chooser stays visible so the user can pick
                // again.
                boolean open = AppContext.getInstance().openFile(ownableCanonicalFile,
                        fileChooser.getDialog(), true, true, true, true, false);
                if (!open) {
                    return;
                }
                fileChooser.setDialogVisible(false);
                reloadList();

                Project project = Project.load(ownableCanonicalFile);
                if (project == null) {
                    return;
                }
                // The selection is set only when the loaded project does not already contain the
                // current file. Either way, this dialog is then disposed.
                if (!project.containsFile(currentFile)) {
                    fileList.setSelectedValue(project, true);
                    selection = project;
                    rememberChoice = rememberCheckBox.isSelected();
                }
                dispose();
            }
        });
        // The chooser is modal too, so its listener can dispose this dialog before this method
        // returns.
        fileChooser.getDialog().setModal(true);
        fileChooser.setDialogVisible(true);
        fileChooser.getDialog().dispose();
    }

    /**
     * Table of display texts and action commands, filled once by the static block below. Its
     * indexes are used throughout.
     */
    private static final String[] strings;

    // Decodes the dialog's strings from length-prefixed segments of two encoded blocks.
    static {
        // Every slot starts as an empty string, so a slot the segments do not reach is never null.
        String[] decoded = new String[15];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char segmentLength = '\u0010';
        int pos = -1;
        // Each segment's length is stored in the character just before it. pos jumps past a
        // segment, reads the next length there, and then pos++ steps over that length character.
        // The first block is decoded with key 25. When it runs out, the data is replaced and the
        // second block is decoded with key 107. The table is published only when that second block
        // is exhausted.
        outer: while (true) {
            int key = 25;
            pos++;
            String segment = data.substring(pos, Math.min(pos + segmentLength, data.length()));
            int block = -1;
            while (true) {
                String value = decodeString(key, toKeyChars(segment));
                switch (block) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += segmentLength) < dataLength) {
                            segmentLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += segmentLength) < dataLength) {
                            segmentLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = ""
                                .length();
                        segmentLength = '\'';
                        pos = -1;
                        break;
                }
                key = 107;
                pos++;
                segment = data.substring(pos, Math.min(pos + segmentLength, data.length()));
                block = 0;
            }
        }
    }

    /**
     * A segment of exactly one character gets an extra XOR with 0x73 before the general decoding.
     */
    private static char[] toKeyChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x73;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int nChars = chars.length;
        for (int i = 0; nChars > i; i++) {
            // Each character is XORed with the key and with one of seven constants, chosen
            // cyclically by i % 7.
            chars[i] = (char) (chars[i] ^ (key ^ (i % 7 == 0 ? 17
                    : (i % 7 == 1 ? 124
                            : (i % 7 == 2 ? 99
                                    : (i % 7 == 3 ? 36
                                            : (i % 7 == 4 ? 54
                                                    : (i % 7 == 5 ? 81
                                                            : 115))))))));
        }
        // Interning returns the canonical instance of the decoded string.
        return new String(chars).intern();
    }
}
