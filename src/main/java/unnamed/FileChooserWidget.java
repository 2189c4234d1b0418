package unnamed;

import java.awt.BorderLayout;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * An option editor for the path of a file or a folder: a text field and a button that chooses
 * the path in a file chooser over the options dialog.
 */
class FileChooserWidget extends JPanel implements ComboSelection {
    private final HistoryTextField field;
    private final JButton browseButton = new JButton("...");

    FileChooserWidget(OptionsDialogBase dialog, String label, boolean directories, String title) {
        super(new BorderLayout());
        field = new HistoryTextField(20, label);
        add(field);
        add(browseButton, BorderLayout.EAST);
        browseButton.addActionListener(e -> {
            ExtensionFileChooser chooser = new ExtensionFileChooser(DialogType.CHOOSE, dialog, null,
                    EnumSet.noneOf(ChooserFlag.class), LineHeightCache.getFile());
            chooser.setDialogTitle(title);
            chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
            if (chooser.showDialog(dialog, null) == JFileChooser.APPROVE_OPTION) {
                field.setText(chooser.getSelectedFile().getPath());
            }
        });
    }

    @Override
    public Object getValue() {
        return field.getText();
    }

    @Override
    public void setValue(Object value) {
        field.setText(String.valueOf(value));
    }

    @Override
    public void setEditable(boolean editable) {
        field.setEditable(editable);
        browseButton.setEnabled(editable);
    }
}
