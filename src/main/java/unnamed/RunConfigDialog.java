package unnamed;

import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * RunConfigDialog lets the user choose a target path, enter an argument
 * string and set two options, and then starts a launch through the owning
 * project. Missing or invalid paths are reported with an alert.
 */
public class RunConfigDialog extends SolsaVoDialog {

    private final PathChooserField fileField;
    private final JTextField argsField;
    private final JCheckBox appendOption;
    private final JCheckBox quietOption;
    private final Project presenter;
    private final HighlightableTarget context;
    private File workingDir;

    /**
     * Constructs the dialog with the path field, argument input and option
     * check boxes.
     *
     * @param uiContext the parent window that owns this dialog
     * @param sourceFile the file from which the path field's base directory
     * is derived
     * @param presenter the project that performs the launches
     * @param component the target passed on to each launch
     */
    public RunConfigDialog(Window uiContext, File sourceFile, Project presenter, HighlightableTarget component) {
        super(uiContext);
        this.presenter = presenter;
        context = component;
        File baseDir = FileUtils.parentOrSelf(sourceFile);
        FormPanel formPanel = new FormPanel();
        formPanel.addLabel(labels[14], 1563);
        fileField = new PathChooserField(labels[13], 1, true);
        formPanel.add(fileField, 2102);
        fileField.setBaseDir(baseDir);
        JButton defaultButton = new JButton(labels[0]);
        defaultButton.setToolTipText(labels[5]);
        formPanel.add(defaultButton, 9);
        defaultButton.addActionListener(
                event -> applyDefaultName()
        );
        appendOption = new JCheckBox(labels[15], true);
        formPanel.add(appendOption, 32785);
        quietOption = new JCheckBox(labels[7], false);
        formPanel.add(quietOption, 32785);
        String argsTitle = labels[16];
        formPanel.addLabel(argsTitle, 1563);
        argsField = new HistoryTextField(argsTitle);
        formPanel.add(argsField, 2103);
        formPanel.addGap(97);
        Container dialogBase = getContentPane();
        dialogBase.add(formPanel);
        formPanel.addButton(
                labels[2],
                labels[9],
                515,
                event -> {
                    String command = event.getActionCommand();
                    if (command.equals(labels[1])) {
                        execute();
                        presenter.refresh();
                    } else if (command.equals(labels[6])) {
                        setVisible(false);
                    }
                }
        );
        formPanel.finishLayout();
        pack();
    }

    /**
     * Returns a serialized string representation of the current dialog
     * settings, including file path, arguments, and the two options.
     *
     * @return a string containing all dialog settings in a serialized format
     */
    public String serialize() {
        return StringUtil.join(new String[] {
                ("" + StringUtil.escape((CharSequence) fileField.getPath())),
                ("" + StringUtil.escape((CharSequence) argsField.getText())),
                ("" + (appendOption.isSelected() ? "" : "")),
                ("" + (quietOption.isSelected() ? "" : ""))
        });
    }

    /**
     * Returns the file object corresponding to the currently displayed path.
     *
     * @return the file object specified in the file field
     */
    public File getFile() {
        return fileField.getPathObject();
    }

    /**
     * Loads dialog settings from a serialized string, restoring file path,
     * arguments, and the two options.
     *
     * @param config the serialized configuration string to load
     */
    public void loadSettings(String config) {
        applyDefaultName();
        argsField.setText("");
        if (config == null) {
            return;
        }
        String[] encodedValues = StringUtil.split(config, 0, config.length());
        for (String value : encodedValues) {
            if (value.length() < 2) {
                continue;
            }
            char key = value.charAt(0);
            String content = value.substring(1);
            if (key != 'a' && key != 'b') {
                if (key == 'c') {
                    appendOption.setSelected(content.charAt(0) != '0');
                } else if (key == 'd') {
                    quietOption.setSelected(content.charAt(0) != '0');
                }
            } else {
                String unescaped = StringUtil.unescape(content, 0, content.length());
                if (key == 'a') {
                    fileField.setPath(unescaped);
                    if (!fileField.getPathObject().exists()) {
                        applyDefaultName();
                    }
                } else {
                    argsField.setText(unescaped);
                }
            }
        }
        String pathText = fileField.getFieldText();
        if (pathText == null || pathText.trim().isEmpty()) {
            applyDefaultName();
        }
    }

    /**
     * Sets the file field's base directory to the one derived from the
     * given file.
     *
     * @param file the file from which the base directory is derived
     */
    public void setFile(File file) {
        fileField.setBaseDir(FileUtils.parentOrSelf(file));
    }

    /**
     * Shows or hides the dialog, positioning it relative to its owner when
     * made visible.
     *
     * @param lineContext true to show the dialog, false to hide
     */
    public void setVisible(boolean lineContext) {
        if (lineContext) {
            if (!isVisible()) {
                pack();
            }
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(lineContext);
    }

    /**
     * Launches the chosen file with the entered arguments and options.
     * Shows an alert when the path is empty or, without a base directory,
     * not absolute.
     */
    private void execute() {
        String fullArgs = argsField.getText();
        if (appendOption.isSelected()) {
            fullArgs += labels[11];
        }
        if (fileField.getBaseDir() == null) {
            String pathText = fileField.getFieldText();
            if (pathText == null || pathText.trim().isEmpty()) {
                MessageDialog.showAlert(this, labels[8]);
                return;
            }
            File file = new File(pathText);
            if (!file.isAbsolute()) {
                MessageDialog.showAlert(this, labels[10]);
                return;
            }
            presenter.launch(file, fullArgs, this, context, quietOption.isSelected(), workingDir);
        } else {
            String pathText = fileField.getFieldText();
            if (pathText == null || pathText.trim().isEmpty()) {
                MessageDialog.showAlert(this, labels[12]);
                return;
            }
            presenter.launch(fileField.getPathObject(), fullArgs, this, context, quietOption.isSelected(), workingDir);
        }
    }

    /**
     * Fills the file field with a default: a file the project already
     * provides, or a name derived from the project's source file.
     */
    private void applyDefaultName() {
        File existingFile = presenter.findFile(98);
        if (existingFile != null) {
            fileField.setFilePath(existingFile.getAbsolutePath());
        } else {
            String sourceName = presenter.getFile().getName();
            String sourceExt = Project.getSuffix();
            String baseName;
            if (sourceName.endsWith(sourceExt)) {
                baseName = sourceName.substring(0, sourceName.length() - sourceExt.length()) + labels[4];
            } else {
                baseName = sourceName + labels[3];
            }
            fileField.setDisplayedText("" + File.separatorChar + baseName);
        }
    }

    /**
     * Sets the working directory passed to later launches.
     *
     * @param workingDir the working directory to use
     */
    public void setWorkingDir(File workingDir) {
        this.workingDir = workingDir;
    }

    private static final String[] labels;

    // Decodes the obfuscated label table; its two parts use different keys.
    static {
        String[] buffer = new String[17];
        int bufferIdx = 0;
        String data = "";
        int dataLen = data.length();
        char chunkLen = '\u0007';
        int startPos = -1;
        int xorKey = 50;
        while (true) {
            startPos++;
            String chunk = data.substring(startPos, Math.min(startPos + chunkLen, data.length()));
            char[] encoded = toXorChars(chunk);
            String decoded = decodeString(xorKey, encoded);
            buffer[bufferIdx++] = decoded;
            startPos += chunkLen;
            if (startPos < dataLen) {
                chunkLen = data.charAt(startPos);
            } else if (xorKey == 50) {
                data = "";
                dataLen = data.length();
                chunkLen = '\u0015';
                startPos = -1;
                xorKey = 6;
            } else {
                break;
            }
        }
        labels = buffer;
    }

    private static char[] toXorChars(String input) {
        char[] result = input.toCharArray();
        if (result.length == 1) {
            result[0] ^= 116;
        }
        return result;
    }

    private static String decodeString(int xorKey, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 16;
                    break;
                case 4:
                    mask = 43;
                    break;
                case 5:
                    mask = 62;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
        }
        return new String(chars).intern();
    }
}
