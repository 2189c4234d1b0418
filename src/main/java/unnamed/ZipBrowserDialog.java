/*
 * Shows a dialog for browsing a zip archive: the user opens an archive, sees its entries in a
 * sortable table, and extracts all or only the selected entries into a chosen directory. Opening
 * runs from a toolbar or menu action through a lazily built file chooser (with a charset
 * selector), then openSelectedFile, openZipFile and loadZip, which swaps the archive into the
 * table model. Extraction runs through a directory chooser into extractEntries and ZipExtractor,
 * and the result message goes to the status label. loadZip is the single place that releases the
 * previous archive and the pending file and enables or disables the archive actions; hiding the
 * dialog calls it with nulls. Every displayed text and action command is read by index from
 * stringTable, which the first static initializer fills.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

import solsavo.tool.SolsaVoDialog;

public class ZipBrowserDialog extends SolsaVoDialog {
    /**
     * Read by fixed index throughout the class, including command strings matched against action
     * events, so each index must keep the meaning its callers expect.
     */
    private static final String[] stringTable;

    // Decodes the string table; must run before the static fields below use it.
    static {
        // Holds 51 slots, indices 0 to 50 as used below; a slot keeps the empty string until a
        // decoded chunk is stored, and a 52nd chunk would throw ArrayIndexOutOfBoundsException.
        String[] strings = new String[51];
        java.util.Arrays.fill(strings, "");
        int i = 0;
        String stringPart = "";
        int length = stringPart.length();
        // end is the length of the next chunk and off sits just before it; after each chunk, the
        // char at the new off gives the length of the following chunk.
        char end = 7;
        int off = -1;
        outer:
        while (true) {
            int next = 98;
            // Math.min clamps the last chunk to the end of the source, so a length char that
            // overshoots yields a shorter chunk instead of throwing.
            String substring = stringPart.substring(++off, Math.min(off + end, stringPart.length()));
            int substringIndex = -1;
            while (true) {
                String decodedString = xorDecode(next, toCharArrayXored(substring));
                // substringIndex -1 marks the first source, decoded with key 98; case 0 handles
                // the second source, decoded with key 100, and ends the loop by publishing the
                // array.
                switch (substringIndex) {
                    case 0:
                        strings[i++] = decodedString;
                        if ((off += end) < length) {
                            end = stringPart.charAt(off);
                            break;
                        }
                        stringTable = strings;
                        break outer;
                    default:
                        strings[i++] = decodedString;
                        if ((off += end) < length) {
                            end = stringPart.charAt(off);
                            // Restarting outer resets next to 98 and substringIndex to -1, so
                            // every chunk of the first source keeps the first key.
                            continue outer;
                        }

                        // The first source is used up: switch to the second one, whose first chunk
                        // is 6 chars long, and fall through to the key-100 pass.
                        stringPart = (""); length = stringPart.length(); end = 6; off = -1;
                        break;
                }
                next = 100;
                substring = stringPart.substring(++off, Math.min(off + end, stringPart.length()));
                substringIndex = 0;
            }
        }
    }

    static final NumberFormat numberFormat = NumberFormat.getNumberInstance();

    static {
        // Grouping makes sizes display with separators, for example 1234567 as 1,234,567 in an
        // English locale.
        numberFormat.setGroupingUsed(true);
    }

    /**
     * Captured once when the class loads, not when the dialog opens.
     */
    static final Date startDate = new Date();
    static final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    private static final FileFilter zipFileFilter =
            new PatternFileFilter(ZipBrowserDialog.stringTable[21], ZipBrowserDialog.stringTable[18]);
    private static final FileFilter extensionFilter =
            new ExtensionFileFilter(ZipBrowserDialog.stringTable[15], ZipBrowserDialog.stringTable[34]);
    private static final FileFilter alternateExtensionFilter =
            new ExtensionFileFilter(ZipBrowserDialog.stringTable[36], ZipBrowserDialog.stringTable[9]);
    final JTable table;
    private final ActionMenuItem menuItem;
    private final LabelledButton extractButton;
    /**
     * The archive currently shown; showExtractDialog uses its parent as the starting directory,
     * and loadZip resets it to null when loading fails.
     */
    private File currentFile;
    ZipFile zipFile;
    /**
     * Cleaned up and reset to null by the next loadZip call, including the one made when the
     * dialog is hidden.
     */
    File pendingFile;
    private final JLabel statusLabel;
    /**
     * Set to 0 for an empty message and to the current time otherwise.
     */
    long statusTime;
    /**
     * Both choosers are created on first use and then reused, so their listeners and filters are
     * registered only once.
     */
    private EncodingDialog extractChooser;
    private EncodingDialog openChooser;
    SortOrder sortOrder = SortOrder.SORT_ORIGINAL;
    private JComboBox<String> charsetCombo;

    /**
     * Builds the entry table, scroll pane, toolbar, status line and File and Sort menus; the
     * archive actions start disabled until loadZip succeeds.
     */
    public ZipBrowserDialog(Window window) {
        super(window, stringTable[37]);
        table = new EntryTable(new ZipEntryTableModel(this, new EntrySorter(this)));
        table.setShowGrid(false);
        table.addMouseMotionListener(new EntryMouseMotionListener(this));
        // Selection is gathered when the drag starts; row index i is used directly as an index
        // into getEntries, so it relies on table rows being in the model's entry order.
        new EntryDragHandler(this, table, () -> {
            ZipEntry[] entries = ((ZipEntryTableModel) table.getModel()).getEntries();
            List<ZipEntry> selected = new ArrayList<>();
            for (int i = 0; i < entries.length; i++) {
                if (table.isRowSelected(i)) selected.add(entries[i]);
            }

            return selected;
        });

        JScrollPane scrollPane = new EntryScrollPane(this, table);
        scrollPane.addMouseListener(new ScrollPaneMouseListener(this));

        getContentPane().setLayout(new BorderLayout());
        final JPanel buttonPanel = new JPanel(false);
        buttonPanel.setLayout(new BorderLayout());
        getContentPane().add(buttonPanel, this.stringTable[46]);
        buttonPanel.add(scrollPane, this.stringTable[49]);
        TogglePair groupedButtons = ActionFactory.createTogglePair();
        extractButton = new LabelledButton(
                stringTable[22],
                stringTable[11],
                IconFactory.getIcon(ActionSpec.EXTRACT));
        // One listener serves both the toolbar buttons and the File menu: close must match
        // exactly, while open and extract match by prefix.
        ActionListener actionListener = e -> {
            String command = e.getActionCommand();
            if (command.equals(stringTable[25])) {
                setVisible(false);
            } else if (command.startsWith(stringTable[19])) {
                showOpenDialog();
            } else if (command.startsWith(stringTable[0])) {
                showExtractDialog();
            }
        };
        groupedButtons.addButtons(new AbstractButton[]{
                new LabelledButton(
                        stringTable[24],
                        stringTable[48],
                        IconFactory.getIcon(ActionSpec.OPEN)),
                extractButton,}, actionListener);
        // Enabled only by loadZip once an archive is loaded, which keeps showExtractDialog from
        // running with a null currentFile.
        extractButton.setEnabled(false);
        buttonPanel.add(groupedButtons, this.stringTable[33]);
        // A single space keeps the label at text height while no message is shown.
        statusLabel = new JLabel(" ");
        getContentPane().add(statusLabel, this.stringTable[26]);
        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);
        menuItem = new ActionMenuItem(stringTable[39]);

        // The null in the items array sits between the extract item and the last item.
        menuBar
                .add(new ActionMenu(
                        65535,
                        stringTable[29],
                        'F',
                        null,
                        false,
                        new Object[]{
                                stringTable[31],
                                menuItem,
                                null,
                                stringTable[43]},
                        actionListener));
        menuItem.setEnabled(false);
        ButtonGroup sortGroup = new ButtonGroup();
        // An action command that names no SortOrder falls back to SORT_ORIGINAL instead of
        // failing.
        menuBar
                .add(new ActionMenu(
                        65535,
                        stringTable[5],
                        'S',
                        null,
                        false,
                        SortOrder.class,
                        sortOrder,
                        sortGroup,
                        e -> setSortOrder(
                                EnumUtils.findByID(SortOrder.class, e.getActionCommand(),
                                        SortOrder.SORT_ORIGINAL))));
    }

    /**
     * A null charset uses ZipFile's default constructor. If the archive cannot be opened, an alert
     * is shown over the open chooser and the previous archive stays loaded, because loadZip is
     * never reached. On success the title shows the file name; if loadZip fails, a fallback title
     * is set and false is returned.
     */
    public boolean openZipFile(File file, Charset charset, Component parent) {
        ZipFile zipFile;
        try {
            if (charset != null) {
                zipFile = new ZipFile(file, charset);
            } else {
                zipFile = new ZipFile(file);
            }
        } catch (IOException e) {
            String errMsg = FileUtils.openError(e, file, stringTable[23]);
            MessageDialog.showAlert(openChooser, errMsg);

            return false;
        }

        if (loadZip(file, zipFile, parent, charset)) {
            String fileName = FileUtils.fileNameFor(
                    null,
                    file,
                    "", null);
            setTitle(stringTable[35] + fileName);

            return true;
        }

        setTitle(stringTable[41]);

        return false;
    }

    @Override
    public void setVisible(boolean aFlag) {
        if (aFlag) {
            if (!isVisible()) {
                pack();
                Dimension screenSize = getToolkit().getScreenSize();
                // Grows the packed size to at least half the screen when either side is smaller.
                // For example, on a 1920x1080 screen a packed 600x700 becomes max(600,960) by
                // max(700,540), which is 960x700, and the first column's preferred width becomes
                // 480.
                if ((screenSize.width / 2 > getWidth()) || (screenSize.height / 2 > getHeight())) {
                    int newWidth = Math.max(getWidth(), screenSize.width / 2);
                    int newHeight = Math.max(getHeight(), screenSize.height / 2);
                    setSize(newWidth, newHeight);
                    table.getColumn(table.getColumnName(0)).setPreferredWidth(newWidth / 2);
                }

            }
            // Centring happens on every show, not just the first, while packing and resizing
            // happen only when the dialog was hidden.
            setLocationRelativeTo(getOwner());
            super.setVisible(true);
        } else {
            // Hiding closes the archive and cleans up the pending file through loadZip with all
            // nulls; the return value is not needed here.
            loadZip(null, null, null, null);
            super.setVisible(false);
        }
    }

    /**
     * The first combo item is a default choice, followed by every name from
     * Charset.availableCharsets, which come in sorted order because that method returns a sorted
     * map.
     */
    private void addCharsetSelector(FormPanel panel) {
        String charsetString = stringTable[50];
        int anchor = 34329;
        panel.addLabel(charsetString, anchor);
        anchor = 33817;
        charsetCombo = new FlaggedComboBox<>(charsetString);
        panel.add(charsetCombo, anchor);
        charsetCombo.addItem(stringTable[28]);
        for (String charsetName : Charset.availableCharsets().keySet()) {
            charsetCombo.addItem(charsetName);
        }
    }

    private void showExtractDialog() {
        File currentDir;
        File parentDir = currentFile.getParentFile();
        // getParentFile returns null for a bare file name, so a directory from LineHeightCache is
        // used instead.
        if (parentDir == null) {
            currentDir = LineHeightCache.getFile();
        } else {
            currentDir = parentDir;
        }
        if (extractChooser == null) {
            extractChooser = new EncodingDialog(
                    DialogType.CHOOSE,
                    this,
                    List.of(
                            stringTable[32],
                            stringTable[6]),
                    this.stringTable[3], stringTable[10],
                    EnumSet.of(EncodingOption.NO_LANGUAGE_FILTERS),
                    EnumSet.noneOf(ChooserFlag.class),
                    (currentDir));
            extractChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            extractChooser.setDialogTitle(stringTable[16]);
            extractChooser.setApproveButtonText(stringTable[22]);
            extractChooser.setApproveButtonMnemonic('E');
            extractChooser.setApproveButtonToolTipText(stringTable[7]);
            extractChooser.prepare();
            extractChooser.getDialog().setModal(true);
            // A null message from extractEntries leaves the chooser open; a non-null message
            // closes it and shows the message in the status line.
            extractChooser.addActionListener(e -> {
                if (e.getActionCommand().equals(stringTable[47])) {
                    File selectedFile = extractChooser.getSelectedFile();
                    if (selectedFile == null) {
                        return;
                    }
                    String message = extractEntries(
                            selectedFile,
                            extractChooser.getSelectedOption().equals(stringTable[45]));
                    if (message != null) {
                        extractChooser.setDialogVisible(false);
                        setStatus(message);
                        LogWriter.flush();
                    }
                }
            });
        }
        // Reset on every opening: with no rows selected, the option at index 3 is preselected and
        // the option group is disabled, so only a full extraction can be chosen.
        extractChooser.setCurrentDirectory(currentDir);
        extractChooser.selectOption(table.getSelectedRowCount() == 0 ? this.stringTable[3] : this.stringTable[45]);
        extractChooser.setGroupEnabled(table.getSelectedRowCount() != 0);
        extractChooser.setDialogVisible(true);
    }

    /**
     * Returns the message from ZipExtractor.extract. With doSelection false every entry is passed;
     * with it true only selected rows are passed, so for 5 entries with rows 1 and 3 selected,
     * entries[1] and entries[3] are extracted.
     */
    private String extractEntries(File file, boolean doSelection) {
        ZipEntry[] entries = ((ZipEntryTableModel) table.getModel()).getEntries();
        Collection<ZipEntry> selected = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            if (!doSelection || table.isRowSelected(i)) selected.add(entries[i]);
        }

        return ZipExtractor.extract(zipFile, file, selected, true, this, false);
    }

    /**
     * Returns without action if nothing is chosen. An unsupported charset name shows an alert and
     * keeps the chooser open, and the chooser closes only when openZipFile succeeds.
     */
    private void openSelectedFile() {
        File selection = openChooser.getSelectedFile();
        if (selection == null) return;
        File file = FileUtils.normalize(selection);
        Charset charset = null;
        String charsetString = ComponentUtil.getSelectedText(charsetCombo);
        // Matching this entry leaves charset null, so openZipFile uses ZipFile's default encoding.
        if (!charsetString.equals(stringTable[13])) {
            try {
                charset = Charset.forName(charsetString);
            } catch (IllegalCharsetNameException e) {
                MessageDialog.showAlert(
                        openChooser,
                        stringTable[38] + charsetString + stringTable[20]);
            } catch (UnsupportedCharsetException e) {
                MessageDialog.showAlert(
                        openChooser,
                        stringTable[30] + charsetString + stringTable[2]);
                return;
            }
        }
        if (openZipFile(file, charset, openChooser)) openChooser.setDialogVisible(false);
    }

    /**
     * statusTime records when a non-empty message was set, and 0 marks an empty status line.
     */
    private void setStatus(String newMsg) {
        statusTime = newMsg.isEmpty() ? 0 : System.currentTimeMillis();
        statusLabel.setText(" " + newMsg);
    }

    private void showOpenDialog() {
        if (openChooser == null) {
            openChooser = new EncodingDialog(
                    DialogType.OPEN,
                    this,
                    null, null, null,
                    EnumSet.of(EncodingOption.NO_LANGUAGE_FILTERS),
                    EnumSet.noneOf(ChooserFlag.class),
                    LineHeightCache.getFile());
            // All three filters are offered and zipFileFilter is preselected; this runs only once
            // because the chooser is cached.
            openChooser.addChoosableFileFilter(zipFileFilter);
            openChooser.addChoosableFileFilter(alternateExtensionFilter);
            openChooser.addChoosableFileFilter(extensionFilter);
            openChooser.setFileFilter(zipFileFilter);
            // The charset row must be added before prepare, so it is part of the chooser panel
            // that openSelectedFile later reads.
            addCharsetSelector(openChooser.getPanel());
            openChooser.prepare();
            openChooser.addActionListener(e -> {
                if (e.getActionCommand().equals(stringTable[1])) {
                    openSelectedFile();
                }
            });
        }
        openChooser.setDialogVisible(true);
    }

    /**
     * Sorting must come before fireTableDataChanged; in the other order the table would repaint
     * the old row order until the next change.
     */
    private void setSortOrder(SortOrder newSortOrder) {
        sortOrder = newSortOrder;
        ((ZipEntryTableModel) table.getModel()).sortEntries();
        ((AbstractTableModel) table.getModel()).fireTableDataChanged();
    }

    /**
     * Only a single-character string gets the extra XOR with 0x1C; longer strings are returned
     * unchanged before xorDecode runs.
     */
    private static char[] toCharArrayXored(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x1C;

        return chars;
    }

    /**
     * Each char is XORed with key XOR a constant chosen by i % 7, so positions 0, 7, 14 and so on
     * share one constant. The array is changed in place, and the result is interned so that equal
     * texts share one instance.
     */
    private static String xorDecode(int key, char[] input) {
        for (int i = 0; i < input.length; i++)
            input[i] = (char) (input[i] ^ (key ^ switch (i % 7) {
                case 0 -> 0x13;
                case 1 -> 0x34;
                case 2 -> 0x07;
                case 3 -> 0x20;
                case 4 -> 0x6A;
                case 5 -> 0x15;
                default -> 0x1C;
            }));

        return new String(input).intern();
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    /**
     * Releases the previous archive before the new one is recorded, so two archives are never held
     * at once. If the model rejects the new archive, the fields and both archive actions are
     * reset, so the dialog never shows enabled actions without a loaded archive.
     */
    private boolean loadZip(File newFile, ZipFile newZipFile, Component parent,
                            Charset charset) {
        if (zipFile != null) {
            FileUtils.closeSilently(zipFile);
        }
        // Runs before the new fields are set, and pendingFile is set to null afterwards so the
        // same file is not cleaned up again on a later call.
        if (pendingFile != null) {
            FileUtils.deleteRecursively(pendingFile, stringTable[44]);
            FileUtils.deleteOrWarn(pendingFile, stringTable[42]);
            pendingFile = null;
        }
        currentFile = newFile;
        zipFile = newZipFile;
        menuItem.setEnabled(zipFile != null);
        extractButton.setEnabled(zipFile != null);
        ZipEntryTableModel model = ((ZipEntryTableModel) table.getModel());
        // The model gets the parent component and charset for its own loading, and its result
        // alone decides whether the new state is kept.
        if (model.load(zipFile, parent, charset)) {
            return true;
        }
        currentFile = null;
        zipFile = null;
        menuItem.setEnabled(false);
        extractButton.setEnabled(false);

        return false;
    }

    private static String describeDecodeError(IllegalArgumentException e, Charset charset) {
        String msg = stringTable[12];
        if (!(e.getCause() instanceof MalformedInputException)) {
            return null;
        }
        if (charset == null || charset.equals(StandardCharsets.UTF_8)) {
            if (charset != null) {
                String csName = charset.name();
                msg += stringTable[4] + csName + stringTable[40];
            } else {
                msg += stringTable[14];
            }
        } else {
            String csName = charset.name();
            msg += stringTable[8] + csName + stringTable[17];
        }

        return msg + stringTable[27];
    }
}
