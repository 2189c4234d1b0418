package unnamed;

import java.awt.Container;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ItemListener;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import solsavo.tool.SolsaVoDialog;

class PrintSetupDialog extends OptionsDialogBase {
    private final ValueComboBox fontChooser;
    private final JTabbedPane tabs;
    private final JComponent previewScroll;
    private JComponent optionsPanel;
    final DefaultCharsets charsets;
    private static final String[] labels;
    private final PreviewLabel[] previewLabels = new PreviewLabel[4];
    private boolean updatingFonts;

    PrintSetupDialog(final DefaultCharsets cs, JFrame parent) {
        super(cs, parent, EnumSet.noneOf(SolsaVoDialog.Flags.class));
        this.charsets = cs;
        FormPanel pnlDialog = new FormPanel();
        FormPanel pnlCheck = new FormPanel();
        pnlCheck.add(new CheckBoxEditor(true), 33536);
        pnlCheck.addLabel(labels[18], 33280);
        pnlCheck.add(new CheckBoxEditor(false), 33536);
        pnlCheck.addLabel(labels[13], 33291);
        pnlDialog.add(pnlCheck, 34201);
        pnlDialog.addLabel(labels[6], 32784);
        this.fontChooser = new ValueComboBox(DefaultCharsets.fontChoices, labels[15]);
        pnlDialog.add(this.fontChooser, 32921);
        this.tabs = new JTabbedPane();
        this.tabs.addTab(labels[4], generalPrintPanel());
        this.previewScroll = new JScrollPane(buildCSDPrintPanel());
        this.previewScroll.setBorder(null);
        if (cs.isFullMode() || cs.isExtendedMode()) {
            this.tabs.addTab(labels[0], this.previewScroll);
        } else if (cs.useAlternateTitle) {
            this.tabs.addTab(labels[5], this.previewScroll);
        } else {
            this.tabs.addTab(labels[9], this.previewScroll);
        }
        if (cs.isFullMode() || cs.isExtendedMode()) {
            this.optionsPanel = buildOptionsPanel();
            this.tabs.addTab(labels[3], this.optionsPanel);
        }
        pnlDialog.add(this.tabs, 1127);
        Container contentPane = getContentPane();
        String[] strArr = labels;
        contentPane.add(pnlDialog, strArr[14]);
        pnlDialog.addButton(strArr[2], labels[10], 515, this);
        pnlDialog.finishLayout();
        validate();
    }

    public JPanel buildCSDPrintPanel() {
        char c;
        FormPanel pnl = new FormPanel();
        addRowRange(pnl, 12, 19, true, null);
        addRowRange(pnl, 28, 33, false, this.fontChooser);
        addRows(pnl, new int[]{33, 42}, false, this.fontChooser);
        addRows(pnl, new int[]{34}, false, this.fontChooser);
        FormPanel preview = new FormPanel();
        for (int i = 88; i < 90; i++) {
            if (i == 89) {
                c = 1024;
            } else {
                c = 0;
            }
            int add = 0 | c;
            preview.addLabel(DefaultCharsets.options[i].key, add | 16384);
            addComboBox(i);
            preview.add(components[i].getEditor(), add | 16778);
            preview.add(components[i], add | 129);
        }
        FormPanel pnlFont = new FormPanel();
        pnlFont.addLabel(labels[7], 1536);
        for (int i2 = 0; i2 < 4; i2++) {
            this.previewLabels[i2] = (PreviewLabel) pnlFont.add(new PreviewLabel(buttonCommands[i2], buttonCommands[i2]), (i2 == 3 ? 1 : 0) | 8 | 2 | 0x400 | 0x80 | 0x200);
        }
        pnlFont.finishLayout();
        preview.add(pnlFont, 387);
        ItemListener listener = e -> {
            if ((e.getSource() instanceof JCheckBox) || e.getStateChange() == 1) {
                updateFonts();
            }
        };
        ((ItemSelectable) components[89].getEditor()).addItemListener(listener);
        preview.finishLayout();
        pnl.add(preview, 1923);
        pnl.add(new JPanel(false), 1439);
        pnl.finishLayout();
        return pnl;
    }

    public JPanel generalPrintPanel() {
        FormPanel pnl = new FormPanel();
        JMenuBar menu = new JMenuBar();
        int i = 0;
        int i2 = 0;
        menu.setBorder(ColorScheme3.getInstance().getMenuBarBorder());
        menu.add(new ActionMenu(65535, labels[1], 'S', null, false, new JMenuItem[]{new ActionMenuItem(65535, labels[11], 'L', null, i2, i, null), new ActionMenuItem(65535, labels[17], 'A', null, i2, i, null)}, e -> {
            components[24].setSelected(false);
            components[25].setSelected(false);
            if (e.getActionCommand().equals(labels[12])) {
                components[24].setValue(8.5d);
                components[25].setValue(11.0d);
                return;
            }
            components[24].setValue(8.2677165d);
            components[25].setValue(11.69291336d);
        }));
        menu.setMinimumSize(menu.getPreferredSize());
        pnl.add(menu, 33289);
        addRowRange(pnl, 24, 28, false, this.fontChooser);
        pnl.add(new JPanel(false), 1055);
        pnl.finishLayout();
        return pnl;
    }

    @Override
    public void onOk() {
        FileOpener.open(labels[16], this);
    }

    @Override
    public void loadAll(boolean first) {
        this.updatingFonts = true;
        super.loadAll(first);
        this.updatingFonts = false;
        updateFonts();
    }

    @Override
    public void applySettings() {
        this.charsets.saveSettings(2);
    }

    public void selectMainTab() {
        this.tabs.setSelectedComponent(this.previewScroll);
    }

    public void selectOptionsTab() {
        this.tabs.setSelectedComponent(this.optionsPanel);
    }

    public void updateFonts() {
        if (this.updatingFonts || components[89] == null) {
            return;
        }
        String fontName = (String) ((ComboSelection) components[89].getEditor()).getSelectedValue();
        for (int i = 0; i < 4; i++) {
            this.previewLabels[i].setFont(new Font(fontName, ((i & 1) != 0 ? 1 : 0) | ((i & 2) != 0 ? 2 : 0), this.previewLabels[i].getFont().getSize()));
            this.previewLabels[i].repaint();
        }
        this.previewScroll.revalidate();
    }

    public JPanel buildOptionsPanel() {
        FormPanel pnl = new FormPanel();
        addRows(pnl, new int[]{35, 36, 22}, true, this.fontChooser);
        pnl.addLabel(labels[19], 33801);
        addRowRange(pnl, 37, 39, false, this.fontChooser);
        pnl.addLabel(labels[8], 33801);
        addRowRange(pnl, 86, 88, false, this.fontChooser);
        pnl.add(new JPanel(false), 1439);
        pnl.finishLayout();
        return pnl;
    }

    @Override
    public void refreshValues() {
        super.refreshValues();
        updateFonts();
    }

    // Decodes the packed string table into labels.
    static {
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000e';
        int pos = -1;
        outer:
        while (true) {
            int seed = 52;
            pos++;
            String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            int stage = -1;
            while (true) {
                String value = decodeString3(seed, toKeyChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        labels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0013';
                        pos = -1;
                        break;
                }
                seed = 24;
                pos++;
                chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    private static String decodeString3(int seed, char[] chars) {
        for (int idx = 0; idx < chars.length; idx++) {
            int key;
            switch (idx % 7) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 101;
                    break;
                case 4:
                    key = 73;
                    break;
                case 5:
                    key = 99;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
