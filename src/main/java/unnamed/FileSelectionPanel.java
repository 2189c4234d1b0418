package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import solsavo.tool.SolsaVoDialog;

public class FileSelectionPanel extends FormPanel {

    private static final String[] buttonLabels;

    private final RecentComboBox fileCombo;
    private final RecentComboBox textField;
    private final JComboBox<Encoding> encodingCombo;
    private final JCheckBox flagCheckBox;
    private final JComboBox<DebugAction> actionCombo;
    private final JComboBox<ViewMode2> modeCombo;

    private JDialog dialog;
    private JLabel titleLabel;
    private JButton primaryButton;

    private FileChangeListener listener;

    public FileSelectionPanel(Frame frame, String initialValue, FileChangeListener listener) {

        if (frame == null)
            titleLabel = (JLabel) add(new TitledLabel(strings[15]), 33283);

        addLabel(strings[15], 33793);
        fileCombo = new PathComboBox(this, true, strings[3]);
        add(new ComboBoxPanel(fileCombo), 11);

        addLabel(strings[16], 33793);
        textField = new RecentComboBox(true, strings[16]);
        add(new ComboBoxPanel(textField), 11);
        addEditorKeyListener(fileCombo);
        addEditorKeyListener(textField);

        flagCheckBox = addCheckBox(strings[22], 33793, true);

        String encodingQueue = strings[14];
        addLabel(strings[20], 33024);
        encodingCombo = new FlaggedComboBox<>(encodingQueue);
        for (Encoding enc : Encoding.values())
            encodingCombo.addItem(enc);
        add(encodingCombo, 26);
        FileSelectionPanel dialog1 = this;
        encodingCombo.addActionListener(actionEvent -> dialog1.updateOkButton());
        addGap(33);

        addLabel(strings[23], 33024);
        modeCombo = new FlaggedComboBox<>(strings[11]);
        for (ViewMode2 mode : ViewMode2.values())
            modeCombo.addItem(mode);
        add(modeCombo, 26);
        addGap(33);

        addLabel(strings[4], 33024);
        actionCombo = new FlaggedComboBox<>(strings[8]);
        actionCombo.addItem(DebugAction.UNFOLD);
        actionCombo.addItem(DebugAction.STOP);
        actionCombo.addItem(DebugAction.SKIP);
        add(actionCombo, 26);
        addGap(33);

        for (int i = 0; i < buttonLabels.length; ++i) {
            String label = buttonLabels[i];
            JButton btn = addButton(label, 19 | (i < buttonLabels.length - 1 ? 1024 : 0),
                    buttonListener);
            btn.setDefaultCapable(false);
            btn.setMargin(new Insets(0, 0, 0, 0));
            if (label.equals(strings[0])) {
                primaryButton = btn;
            }
        }

        JButton closeButton = addButton(strings[9], 19, buttonListener);
        closeButton.setDefaultCapable(false);
        closeButton.setMargin(new Insets(0, 0, 0, 0));

        if (frame != null) {
            JButton hideBtn = addButton(strings[7], 17, buttonListener);
            hideBtn.setMargin(new Insets(0, 0, 0, 0));
        }
        if (frame != null) {
            dialog = new SolsaVoDialog(frame);
            dialog.getContentPane().add(this);
            dialog.pack();
        } else {
            JPanel fillPanel = new JPanel(false);
            add(fillPanel, 71);
            PanelRegistry.register(this);
        }
        finishLayout();

        setFilePath(initialValue);
        setListener(listener);
    }

    public void updateState() {
        if (listener != null) {
            encodingCombo.setEnabled(!listener.isEncodingFixed());
            updateOkButton();
        }
    }

    public void dispose() {
        if (dialog != null)
            dialog.dispose();
    }

    public boolean isFlagSelected() {
        return flagCheckBox.isSelected();
    }

    public DebugAction getAction() {
        return ComponentUtil.getSelectedItem(actionCombo);
    }

    public String getTextValue() {
        return textField.getText();
    }

    public String getFilePath() {
        return fileCombo.getText();
    }

    public Encoding getEncoding() {
        if (!encodingCombo.isEnabled())
            return Encoding.PLAIN_TEXT;
        return ComponentUtil.getSelectedItem(encodingCombo);
    }

    public ViewMode2 getMode() {
        return ComponentUtil.getSelectedItem(modeCombo);
    }

    public void focusFileField() {
        String clipboardText = ClipboardUtils.getClipboardText(getToolkit());
        if (clipboardText != null) {
            fileCombo.setSelectedItem(clipboardText);
        }
        fileCombo.getEditor().getEditorComponent().requestFocusInWindow();
        ((JTextComponent) fileCombo.getEditor().getEditorComponent()).selectAll();
    }

    public void hideDialog() {
        dialog.setVisible(false);
    }

    public void showDialog() {
        dialog.setVisible(true);
        focusFileField();
    }

    public void showDialogRelativeTo(Component component) {
        dialog.setLocationRelativeTo(component);
        dialog.setVisible(true);
        focusFileField();
    }

    public void onPathChanged(FileChangeListener listener1, String path) {
        if (listener1 != listener)
            return;
        setFilePath(path);
    }

    public void setFilePath(String path) {
        String title = FileSelectionPanel.strings[12];
        if (path != null) {
            File file = new File(path);
            String parentPath = FileUtils.parentPath(file);
            String fileName = file.getName();
            String parentSuffix = parentPath == null ? "" : FileSelectionPanel.strings[19] + parentPath;
            title = FileSelectionPanel.strings[21] + fileName + parentSuffix;
        }
        if (dialog != null) {
            dialog.setTitle(title);
        } else if (titleLabel != null) {
            titleLabel.setText(title);
        }
    }

    public void setListener(FileChangeListener listener1) {
        this.listener = listener1;
        updateState();
    }

    final ActionListener buttonListener = event -> {
        String command = event.getActionCommand();
        if (command.equals(FileSelectionPanel.strings[10])) {
            dialog.setVisible(false);
            return;
        }
        if (listener != null)
            listener.commandPerformed(this, command);
        refreshFields();
    };

    private void addEditorKeyListener(JComboBox<?> combo) {
        combo.getEditor().getEditorComponent().addKeyListener(new EnterKeyListener(this));
    }

    private void updateOkButton() {
        Encoding selectedEncoding = ComponentUtil.getSelectedItem(encodingCombo);
        primaryButton.setEnabled(!encodingCombo.isEnabled() || selectedEncoding == Encoding.PLAIN_TEXT);
    }

    private void refreshFields() {
        fileCombo.commitText();
        textField.commitText();
    }

    public Component asComponent() {
        return this;
    }

    private static final String[] strings;

    // decodes the string table, stored in two length-prefixed parts with different keys
    static {
        String[] tmp = new String[24];
        int index = 0;
        String join = "";
        int len = join.length();

        String tmp1;
        char c = '\r';
        int i = -1;
        while (true) {
            tmp1 = join.substring(++i, Math.min(i + c, join.length()));
            tmp[index++] = mixChars(110, toCharBuffer(tmp1));
            if ((i += c) >= len)
                break;
            c = join.charAt(i);
        }

        join = "";
        len = join.length();
        c = '\u000e';
        i = -1;
        while (true) {
            tmp1 = join.substring(++i, Math.min(i + c, join.length()));
            tmp[index++] = mixChars(46, toCharBuffer(tmp1));
            if ((i += c) >= len)
                break;
            c = join.charAt(i);
        }
        strings = tmp;

        String[] labels = new String[8];
        labels[0] = strings[15];
        labels[1] = strings[6];
        labels[2] = strings[2];
        labels[3] = strings[18];
        labels[4] = strings[13];
        labels[5] = strings[17];
        labels[6] = strings[5];
        labels[7] = strings[1];
        java.util.Arrays.setAll(labels, k -> labels[k] == null ? "" : labels[k]);
        buttonLabels = labels;
    }

    private static char[] toCharBuffer(String tmp) {
        char[] cA = tmp.toCharArray();
        if (cA.length == 1) {
            cA[0] = (char) (cA[0] ^ 'A');
        }
        return cA;
    }

    private static String mixChars(int c, char[] cA) {
        int len = cA.length;
        int i = 0;
        for (; i < len; ++i) {
            cA[i] = (char) (cA[i] ^ (c ^ (i % 7 == 0 ? 110 : i % 7 == 1 ? 43 : i % 7 == 2 ? 2 : i % 7 == 3 ? 64 : i % 7 == 4 ? 86 : i % 7 == 5 ? 81 : 65)));
        }
        return new String(cA).intern();
    }
}
