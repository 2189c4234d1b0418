package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

public class EncodingDialog extends ExtensionFileChooser {
    private ButtonGroup choiceGroup;
    private JRadioButton binaryRadio;
    private JRadioButton textRadio;
    private JComboBox<CharsetOption> charsetBox;
    private JCheckBox bomCheckBox;
    private JComboBox<String> languageBox;

    private static final String[] labels;

    static {
        // Decodes the label table from two encoded segments, each a run of length-prefixed chunks.
        String[] arr = new String[8];
        java.util.Arrays.fill(arr, "");
        int n = 0;

        String data = "";
        int dataLen = data.length();
        char termChar = '\u0006';
        int pos = -1;

        outer:
        while (true) {
            int encKey = 91;
            pos++;
            String chunk = data.substring(pos, Math.min(pos + termChar, data.length()));
            int stage = -1;
            while (true) {
                String decoded = decryptString(encKey, toKeyChars(chunk));
                switch (stage) {
                    case 0:
                        arr[n++] = decoded;
                        if ((pos += termChar) < dataLen) {
                            termChar = data.charAt(pos);
                            break;
                        }
                        labels = arr;
                        break outer;
                    default:
                        arr[n++] = decoded;
                        if ((pos += termChar) < dataLen) {
                            termChar = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLen = data.length();
                        termChar = '\u0007';
                        pos = -1;
                        break;
                }
                encKey = 7;
                pos++;
                chunk = data.substring(pos, Math.min(pos + termChar, data.length()));
                stage = 0;
            }
        }
    }

    public EncodingDialog(DialogType mode, Component parent, String title,
                          List<String> options, String selectedOption,
                          String chooserTitle, EnumSet<EncodingOption> features,
                          EnumSet<ChooserFlag> chooserFlags, File selectedFile) {
        super(mode, parent, title, chooserFlags, selectedFile);
        FormPanel panel = getPanel();
        boolean showBinaryText = features.contains(EncodingOption.BIN_TEXT_CHOICE);
        boolean showCharset = features.contains(EncodingOption.CHARSET_CHOICE);
        boolean showLanguage = features.contains(EncodingOption.LANGUAGE_CHOICE);

        if (options != null) {
            panel.addLabel(chooserTitle, 34329);

            choiceGroup = new ButtonGroup();

            for(int i = 0; i < options.size(); ++i) {
                String option = options.get(i);
                boolean selected = option.equals(selectedOption);
                JRadioButton radioButton = new JRadioButton(option, selected);
                radioButton.setMargin(new Insets(0, 0, 0, 0));
                radioButton.setActionCommand(option);
                choiceGroup.add(radioButton);
                panel.add(radioButton,
                        (i + 1 >= options.size() && (showLanguage || showCharset)) ? 32793 : 33817);
            }
        }

        if (showBinaryText) {
            var strings = labels;
            panel.addLabel(strings[0], 33817);
            ButtonGroup group = new ButtonGroup();
            binaryRadio = new JRadioButton(strings[2], true);
            ActionListener listener = (e) -> {
                if (charsetBox != null) {
                    charsetBox.setEnabled(binaryRadio.isSelected());
                    updateBomState();
                }

            };
            binaryRadio.setMargin(new Insets(0, 0, 0, 0));
            group.add(binaryRadio);
            FormPanel subPanel = new FormPanel();
            subPanel.add(binaryRadio, 34840 | ((showCharset || showLanguage) ? 1024 : 0));
            textRadio = new JRadioButton(labels[7], false);
            textRadio.setMargin(new Insets(0, 0, 0, 0));
            group.add(textRadio);
            subPanel.add(textRadio, (showCharset || showLanguage) ? 33817 : 32793);
            binaryRadio.addActionListener(listener);
            textRadio.addActionListener(listener);
            panel.add(subPanel, 33817);
        }

        if (showCharset) {
            String secondLabel = labels[6];
            panel.addLabel(secondLabel, 33817);
            charsetBox = new FlaggedComboBox<>(secondLabel);
            panel.add(charsetBox,
                    32793 | ((!showLanguage || mode == DialogType.SAVE) ? 1024 : 0));
            populateCharsets(charsetBox);
            if (mode == DialogType.SAVE) {
                bomCheckBox = new JCheckBox(labels[1]);
                panel.add(bomCheckBox, (showLanguage ? 0 : 1024) | 32793);
            }

            if (bomCheckBox != null) {
                charsetBox.addItemListener((event) -> {
                    if (event.getStateChange() != 1) {
                        return;
                    }

                    updateBomState();
                });
            }

            updateBomState();
        }

        if (showLanguage) {
            String label = labels[5];
            panel.addLabel(label, 33817);
            languageBox = new FlaggedComboBox<>(label);
            int filterCount = FileTypeTable.getCount();
            languageBox.setMaximumRowCount(filterCount + 1);
            panel.add(languageBox, 33817);
            languageBox.addItem(labels[3]);

            for(int i = 0; i < filterCount; ++i) {
                languageBox.addItem(FileTypeTable.getTypeName(i));
            }
        }

        if (!features.contains(EncodingOption.NO_LANGUAGE_FILTERS)) {
            boolean wideFilters = features.contains(EncodingOption.WIDE_FILTERS);
            this.addChoosableFileFilter(FileTypeFilter.ofType(-2));
            int filterCount = FileTypeTable.getCount();

            for(int i = 0; i < filterCount; ++i) {
                if (i != 10) {
                    this.addChoosableFileFilter(wideFilters ? FileTypeFilter.ofTypeWithExtension(i) : FileTypeFilter.ofType(i));
                }
            }
        }

        setFileFilter(getAcceptAllFileFilter());
    }

    public EncodingDialog(DialogType mode, Component parent, List<String> options,
                          String selectedOption, String chooserTitle, EnumSet<EncodingOption> features,
                          EnumSet<ChooserFlag> chooserFlags, File selectedFile) {
        this(mode, parent, labels[4], options, selectedOption, chooserTitle, features, chooserFlags, selectedFile);
    }

    private static void populateCharsets(JComboBox<? super CharsetOption> combo) {

        for (var item : CharsetHelper.getCharsetOptions()) {
            combo.addItem(item);
        }

    }

    @Override
    public SaveOptions getSelectedFormat() {
        Charset charset = getSelectedCharset();
        return charset == null ? null : new SaveOptions(charset.name(), isBomSelected());
    }

    public boolean isBomSelected() {
        return bomCheckBox != null && bomCheckBox.isSelected();
    }

    public Charset resolveCharset(Charset charset) {
        if (charsetBox == null) {
            return charset != null ? charset : DefaultCharsets.getDefaultCharset();
        }
        return ComponentUtil.getSelectedItem(charsetBox).orDefault(charset);
    }

    public int getLanguageIndex() {
        return languageBox == null ? -1 : languageBox.getSelectedIndex() - 1;
    }

    public Charset getSelectedCharset() {
        return charsetBox == null ? null : ComponentUtil.getSelectedItem(charsetBox).getCharset();
    }

    public String getSelectedOption() {
        return choiceGroup.getSelection().getActionCommand();
    }

    public boolean isBinaryTextSelected() {
        return binaryRadio.isSelected();
    }

    public void setCharsetAndBom(Charset charset, boolean bom) {
        charsetBox.setSelectedItem(new CharsetOption(charset));
        if (bomCheckBox != null) {
            bomCheckBox.setSelected(bom);
        }

    }

    public void setFilterIndex(int index) {
        this.setFileFilter(index >= 0 && index != 10 && index < FileTypeTable.getCount() ? FileTypeFilter.ofType(index) : this.getAcceptAllFileFilter());
    }

    public void setGroupEnabled(boolean enabled) {
        ComponentUtil.setEnabled(choiceGroup, enabled);
    }

    public void selectOption(String option) {
        ComponentUtil.select(choiceGroup, option);
    }

    public void setBinaryTextSelected(boolean binary) {
        if (binary) {
            binaryRadio.setSelected(true);
        } else {
            textRadio.setSelected(true);
        }

    }

    private void updateBomState() {
        if (bomCheckBox == null) {
            return;
        }

        if (!charsetBox.isEnabled()) {
            bomCheckBox.setEnabled(false);
        } else {
            Charset charset = ComponentUtil.getSelectedItem(charsetBox).orDefault(null);
            bomCheckBox.setEnabled(CharsetHelper.getBom(charset) != null);
        }
    }

    public void setSelectedFileName(String fileName) {
        this.setSelectedFile(new File(this.getCurrentDirectory(), fileName));
    }

    private static char[] toKeyChars(String input) {
        char[] arr = input.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 92;
        }

        return arr;
    }

    private static String decryptString(int key, char[] arr) {
        int len = arr.length;

        for(int i = 0; len > i; ++i) {
            char ch = arr[i];
            char decKey;
            switch (i % 7) {
                case 0:
                    decKey = '-';
                    break;
                case 1:
                    decKey = '`';
                    break;
                case 2:
                    decKey = 'E';
                    break;
                case 3:
                    decKey = '~';
                    break;
                case 4:
                    decKey = '#';
                    break;
                case 5:
                    decKey = 'N';
                    break;
                default:
                    decKey = '\\';
            }

            arr[i] = (char)(ch ^ (key ^ decKey));
        }

        return (new String(arr)).intern();
    }
}
