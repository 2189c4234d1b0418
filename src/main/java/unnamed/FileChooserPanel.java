/*
 * A Swing panel that shows the contents of one directory of a FileSystemView2 model and lets the
 * user browse it with a toolbar, a root and path combobox, a filter combobox, a sort combobox and
 * a bookmarks popup. Navigation from the toolbar, bookmark items, the path box, back and forward
 * history, setPath and the fallback search runs through changeDirectory. That method lists,
 * filters and sorts the files, swaps them into listModel, restores selection and scroll, updates
 * the path box and records history. The flags updatingItems, updatingMenu and updatingPath
 * suppress pathBox item events while the panel changes that box itself. Registered
 * FileTransferListener objects hear about directory changes, picked files and context-menu
 * requests, and UI texts come from a string table that a static initializer builds once.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * A convenience {@link File} chooser panel.
 */
public class FileChooserPanel<T> extends FormPanel implements WeightedComponent {
    /**
     * Shared by every panel and set through setStartDirectory; the constructor tries it first and
     * falls back to defaultDirectory when it is null or cannot be listed.
     */
    private static File startDirectory;
    /**
     * Caps the history list: appending past this many entries drops the oldest. getPathString also
     * reuses it as the depth limit when walking up a physical path.
     */
    private static final int MAX_HISTORY = 20;
    /**
     * Built in the static initializer from the system property whose name is strings[3];
     * reloadRoots labels the root equal to it with strings[25] plus its absolute path.
     */
    private static final File homeDirectory;
    /**
     * Collects diagnostic text during startup, namely the start directory attempt and the default
     * directory found, and is appended to the InternalError messages that the file-event callbacks
     * throw when no directory is current.
     */
    private String log = "";
    /**
     * File system abstraction layer.
     */
    FileSystemView2<T> model;
    /**
     * The directory whose contents are currently shown.
     */
    private File currentDirectory;
    /**
     * The model of the list which shows the {@link #currentDirectory} contents.
     * The contents are represented by {@link FileEntry} elements.
     */
    final DefaultListModel<FileEntry> listModel;
    /**
     * The list displayed by the file chooser.
     */
    final JList<FileEntry> fileList;
    /**
     * Combobox of root folders.
     */
    private final JComboBox<FileItem> pathBox;
    /**
     * The bookmarks menu.
     */
    private final JPopupMenu bookmarksMenu;
    /**
     * A 1x1 rectangle at the origin; scrollRectToVisible on it brings the list back to its
     * top-left corner when a different directory is shown.
     */
    private static final Rectangle scrollTarget = new Rectangle(0, 0, 1, 1);
    /**
     * The "Go to parent folder" button.
     */
    private final JButton upButton;
    /**
     * The "Back" button.
     */
    private final JButton backButton;
    /**
     * The "Forward" button.
     */
    private final JButton forwardButton;
    /**
     * The roots displayed in {@link #pathBox}.
     * The {@link #pathBox} selection index matches
     * the index of the root folder in this list.
     */
    private List<File> rootFiles;
    /**
     * The filter used when showing the current directory in the list.
     */
    private FileFilter currentFilter;
    /**
     * Notified in registration order through forEach; an ArrayList keeps duplicates, so a listener
     * added twice is called twice, and remove drops one occurrence.
     */
    private final Collection<FileTransferListener> listeners = new ArrayList<>();
    /**
     * Combobox of filters. This container both stores
     * the list of filters and reports the selected filter.
     */
    private final JComboBox<FileFilter> filterBox;
    /**
     * Assigned only after the constructor's first changeDirectory calls, so it is still null
     * during them; changeDirectory checks it for null before touching the scroll bars.
     */
    private final JScrollPane scrollPane;
    /**
     * Raised around pathBox.setSelectedItem in changeDirectory, so the item event this fires is
     * not taken as a user edit that would start another changeDirectory.
     */
    private boolean updatingPath;
    /**
     * The mutable file filter which is used when
     * the user enters an arbitrary pattern in combobox.
     */
    private final PatternFileFilter typedFilter = new PatternFileFilter("");
    /**
     * Holds the bookmark entries and the path text; its change listener, registered at the end of
     * the constructor, rebuilds the bookmarks menu.
     */
    private EntryManager toolbarModel;
    /**
     * Visited directories.
     */
    private final List<File> history = new ArrayList<>();
    /**
     * The number of history entries up to and including the current directory.
     */
    private int historyIndex;
    /**
     * False by default, and changeDirectory drops hidden files from the listing unless it is set.
     */
    private boolean showHidden;
    /**
     * Set while {@link #pathBox} is refilled; its events are ignored meanwhile.
     */
    private boolean updatingItems;
    /**
     * Set while the bookmarks menu is rebuilt; {@link #pathBox} events are ignored meanwhile.
     */
    private boolean updatingMenu;
    /**
     * Action event handler used by menu items and toolbar buttons.
     */
    private final ActionListener actionHandler = event -> {
        // Bookmark menu items carry a directory path as their action command, so a menu item whose
        // command does not start with strings[27] navigates straight to that path and records
        // history. Every other command is compared against entries of the string table.
        String actionCommand = event.getActionCommand();
        if (event.getSource() instanceof JMenuItem && !actionCommand.startsWith(strings[27])) {
            changeDirectory(new File(actionCommand), true, false, false, true);
        } else if (actionCommand.equals(strings[5])) {
            if (currentDirectory == null) {
                return;
            }
            // The parent comes from the model rather than File.getParentFile, so virtual folders
            // can have parents; at a top-level folder the model gives null and nothing happens.
            File parent = model.getParentDirectory(currentDirectory);
            if (parent != null) {
                // generalize is true, so if the parent cannot be listed and a directory is
                // current, changeDirectory re-lists the current directory instead of searching for
                // another one.
                changeDirectory(parent, false, false, true, true);
            }
        } else if (actionCommand.equals(strings[1])) {
            // The model is refreshed before re-listing, so reloadCurrent reads fresh data rather
            // than cached contents.
            model.refresh();
            reloadCurrent();
        } else if (actionCommand.equals(strings[30])) {
            createFolder();
        } else if (actionCommand.equals(strings[2])) {
            goBack();
        } else if (actionCommand.equals(strings[35])) {
            goForward();
        } else if (actionCommand.equals(strings[53])) {
            toolbarModel.editEntries(this);
        } else if (actionCommand.equals(strings[23])) {
            if (currentDirectory == null) {
                return;
            }
            // The bookmark gets the directory name as its label and the absolute path as its
            // command; that path is what a menu item later hands back to changeDirectory through
            // this handler.
            toolbarModel.addEntry(this, currentDirectory.getName(), currentDirectory.getAbsolutePath());
        }
    };
    /**
     * Holds the current sort column; changeDirectory prepares each entry for that column, sorts
     * with this comparator, then clears the entries' caches.
     */
    private final SortComparator sorter = new SortComparator(this);
    /**
     * The file marked as selected. Stored by {@link #setSelectedFile}
     * also while the panel is not showing.
     */
    File pendingSelection;
    /**
     * Table of 57 UI texts and command names indexed throughout the class; it is assigned once, at
     * the end of the static initializer.
     */
    private static final String[] strings;

    static {
        // The slots are pre-filled so any slot the decoding does not reach stays non-null. Two
        // encoded tables are read in turn, the first with key 101 and a first chunk of 17 chars,
        // the second with key 23 and a first chunk of 19. After each chunk, the char at the new
        // position gives the next chunk's length, and the pos++ at the top of each pass skips that
        // char. Each decoded chunk fills the next slot in order.
        String[] decoded = new String[57];
        java.util.Arrays.fill(decoded, "");
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = 17;
        int pos = -1;
        outer:
        while (true) {
            int key = 101;
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
            int state = -1;
            while (true) {
                // decodeStrings XORs every char with the table key combined with a
                // position-dependent mask; stringToChars applies an extra XOR first, but only to a
                // one-char chunk.
                String value = decodeStrings(key, stringToChars(chunk));
                switch (state) {
                    case 0:
                        // State 0 means the second table is being read; when it runs out, the
                        // table is published and the loop ends.
                        decoded[index++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        // strings and homeDirectory are static finals, so they are assigned here
                        // exactly once, after both tables are complete; homeDirectory must come
                        // second because it reads strings[3].
                        strings = decoded;
                        // The isEmpty check avoids System.getProperty with an empty key, which
                        // throws IllegalArgumentException.
                        homeDirectory = new File(strings[3].isEmpty() ? "" : System.getProperty(strings[3]));
                        break outer;
                    default:
                        decoded[index++] = value;
                        // Still in the first table: more chunks remain, so the outer loop restarts
                        // with key 101 for the next one.
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // Switch to the second table.
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = 19;
                        pos = -1;
                        break;
                }
                // From here on every chunk belongs to the second table and uses key 23; the inner
                // loop keeps reading without going back to the outer loop.
                key = 23;
                pos++;
                chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
                state = 0;
            }
        }
    }

    /**
     * Creates a file chooser panel over the given file system view.
     */
    @SuppressWarnings("unchecked")
    public FileChooserPanel(FileSystemView2<T> view) {
        super(0.5);
        // The model must be set before anything else, because the toolbar model, the filters, the
        // roots and the first listing all read from it.
        this.model = view;
        FileViewer viewer = model.getView();
        // The bookmark manager is built over the model's viewer and restricted to directory
        // entries.
        this.toolbarModel = new EntryManager(viewer, strings[36], strings[47], strings[50], 
                SourceType.DIRECTORY);

        // Filters
        filterBox = new FileFilterComboBox(this, strings[41]);
        add(filterBox, 1162);
        // Because the box is editable, typed text arrives as a String item rather than a
        // FileFilter, and the listener below sends it to selectFilterByName.
        filterBox.setEditable(true);
        List<FileFilter> filters = model.getFileFilters();
        // The model must supply at least one filter: get(0) throws on an empty list, and the first
        // filter is the one active at start.
        this.currentFilter = filters.get(0);
        filters.forEach(filter -> filterBox.addItem(filter));
        filterBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        filterBox.addItemListener(
                event -> {
                    // 1 is ItemEvent.SELECTED; deselection events are ignored, so one change of
                    // selection reloads only once.
                    if (event.getStateChange() != 1) {
                        return;
                    }
                    JComboBox<?> box = (JComboBox<?>) event.getSource();
                    Object selected = box.getSelectedItem();
                    // Comparing by toString means that reselecting the active filter, or typing
                    // its exact text, does not reload the list.
                    if (currentFilter.toString().equals(selected.toString())) {
                        return;
                    }
                    if (selected instanceof FileFilter) {
                        currentFilter = (FileFilter) selected;
                        reloadCurrent();
                    } else {
                        selectFilterByName((String) selected);
                    }
                });

        // Sort criteria
        JComboBox<SortColumn> sortBox = new FlaggedComboBox<>(strings[37]);
        // The three sort choices in display order; NAME comes first and so is the initial
        // selection.
        sortBox.addItem(SortColumn.NAME);
        sortBox.addItem(SortColumn.TYPE);
        sortBox.addItem(SortColumn.EXTENSION);
        sortBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        add(sortBox, 34187);
        sortBox.addItemListener(
                event -> {
                    if (event.getStateChange() != 1) {
                        return;
                    }
                    // Setting the column alone does not reorder anything; reloadCurrent re-lists
                    // and re-sorts the directory.
                    sorter.setSortColumn(sortBox.getItemAt(sortBox.getSelectedIndex()));
                    reloadCurrent();
                });

        // Toolbar and panel-wide menus
        TogglePair menuBar = ActionFactory.createTogglePair();
        menuBar.setFloatable(false);

        backButton = new ToolbarButton(strings[6], strings[6], 
                IconFactory.getIcon(ActionSpec.BACK));
        forwardButton = new ToolbarButton(strings[56], strings[56], 
                IconFactory.getIcon(ActionSpec.FORWARD));
        upButton = new ToolbarButton(strings[40], strings[49], 
                IconFactory.getIcon(ActionSpec.UP_FOLDER));
        JButton bookmarksButton = new ToolbarButton(strings[48], strings[55], 
                IconFactory.getIcon(ActionSpec.BOOKMARKS_MENU));

        // The order of this array is the order of the toolbar buttons, and addButtons wires all of
        // them to actionHandler.
        AbstractButton[] actions = new AbstractButton[]{
            backButton,
            forwardButton,
            upButton,
            new ToolbarButton(strings[34], strings[34],
                IconFactory.getIcon(ActionSpec.REFRESH)),
            new ToolbarButton(strings[4], strings[29],
                IconFactory.getIcon(ActionSpec.NEW_FOLDER)),
            bookmarksButton
        };
        menuBar.addButtons(actions, actionHandler);

        bookmarksMenu = new BookmarksPopup(strings[51], actionHandler);
        // Besides actionHandler, the bookmarks button opens the popup directly below itself: x is
        // 0 and y is the button's height.
        bookmarksButton.addActionListener(event -> {
            Component btn = (Component) event.getSource();
            Dimension dim = btn.getSize();
            bookmarksMenu.show(btn, 0, dim.height);
        });
        add(menuBar, 1419);

        // File roots
        pathBox = new FlaggedComboBox<>(strings[28]);
        // Editable, so a typed path leaves the selected index at -1, which the item listener
        // treats as a path to open.
        pathBox.setEditable(true);
        add(pathBox, 34187);

        // Current directory model
        listModel = new DefaultListModel<>();
        fileList = new LabeledList<>(listModel, strings[45]);
        fileList.addKeyListener(new TypeAheadHandler(this));
        fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fileList.setCellRenderer(new FileListRenderer(this));
        // Transfer selection.
        FileProvider provider = () -> fileList.getSelectedValuesList().stream().map(entry -> entry.file).collect(Collectors.toUnmodifiableList());
        new SelectionBinder(fileList, provider);

        // Path (the combobox above the file list)
        pathBox.putClientProperty(strings[8], Boolean.TRUE);
        pathBox.setRenderer(new FileListRenderer(this));
        pathBox.addItemListener(
                event -> {
                    // The guards run in order: refills of the menu or of the root items are
                    // ignored, deselection events are ignored, and echoes of changeDirectory
                    // setting the path text are ignored.
                    if (updatingMenu) {
                        return;
                    }
                    if (updatingItems) {
                        return;
                    }
                    if (event.getStateChange() != ItemEvent.SELECTED) {
                        return;
                    }
                    if (updatingPath) {
                        return;
                    }
                    // A non-negative index means one of the root items was picked; that index
                    // matches rootFiles because reloadRoots adds the items in the same order.
                    int pathRow = pathBox.getSelectedIndex();
                    if (pathRow >= 0) {
                        // A root is selected.
                        selectRoot(pathRow);
                        return;
                    }
                    // The user may have edited the path.
                    String path = ComponentUtil.getSelectedText(pathBox);
                    changeDirectory(new File(path),
                            true, false, false, true);
                });

        // Content: the start directory, or the default directory if it is unset or fails.
        reloadRoots();
        boolean failed = false;
        if (startDirectory != null) {
            File startDir = startDirectory;
            // historyBack is false, so a failed start directory just returns false without
            // searching parents, and the fallback below takes over.
            failed = !changeDirectory(startDir, false, false, false, true);
            log += strings[16] + startDir + strings[10] + failed + "\n";
        }
        if (startDirectory == null || failed) {
            // The default directory is opened with historyBack true, so if even it cannot be
            // listed, navigateToExisting looks for a parent or a root.
            changeDirectory(new File(defaultDirectory()), true, false, false, true);
        }
        log += strings[15];

        // File list items
        FileListMouseHandler mouseHandler = new FileListMouseHandler(this);
        fileList.addMouseListener(mouseHandler);
        KeyNavHandler keyHandler = new KeyNavHandler(this);
        fileList.addKeyListener(keyHandler);

        scrollPane = new JScrollPane(fileList);
        add(scrollPane, 1511);

        // Zero preferred and minimum sizes keep the scroll pane from forcing the panel's size;
        // computePreferredSize adds the real list height instead.
        scrollPane.setPreferredSize(new Dimension(0, 0));
        scrollPane.setMinimumSize(new Dimension(0, 0));
        finishLayout();
        // The menu is built once from the current entries, and the change listener keeps it in
        // step afterwards.
        rebuildBookmarks(toolbarModel.getEntries());
        toolbarModel.addChangeListener(entries -> rebuildBookmarks(entries));
    }

    void selectFilterByName(String pattern) {
        // Looks for a filter whose text equals the pattern exactly and switches to it, reloading
        // only if it is not already active.
        int count = filterBox.getItemCount();
        for (int i = 0; i < count; i++) {
            FileFilter filter = filterBox.getItemAt(i);
            if (filter.toString().equals(pattern)) {
                if (currentFilter == filter) {
                    return;
                }
                currentFilter = filter;
                reloadCurrent();
                return;
            }
        }
        // No named filter matched, so the text becomes the pattern of typedFilter; the list
        // reloads when switching to typedFilter or when setPatterns returns true.
        boolean reloaded = typedFilter.setPatterns(pattern);
        if (currentFilter != typedFilter || reloaded) {
            currentFilter = typedFilter;
            reloadCurrent();
        }
    }

    /**
     * Compares strings in natural order.
     * <ul>
     *   <li>A dot goes before any other character
     *   <li>Whitespace goes before other characters
     *   <li>Digits go before other characters
     *   <li>Digit groups are compared by numeric value, ignoring leading zeros
     *   <li>Other characters are compared case-insensitively
     * </ul>
     */
    public static int compareNatural(String left, String right) {
        // Walks both strings in step and returns at the first difference. Example: "file2" against
        // "file10" matches up to the digits, where the runs "2" and "10" have lengths 1 and 2,
        // giving -1, so file2 sorts first. A dot, then whitespace, then digits win over other
        // characters, so ".x" against "a" gives -1.
        int leftIndex = 0;
        int rightIndex = 0;
        while (leftIndex < left.length() && rightIndex < right.length()) {
            char leftChar = left.charAt(leftIndex);
            char rightChar = right.charAt(rightIndex);
            boolean leftDot = leftChar == '.';
            boolean rightDot = rightChar == '.';
            if (leftDot != rightDot) {
                return leftChar == '.' ? -1 : +1;
            }
            boolean leftWs = Character.isWhitespace(leftChar);
            boolean rightWs = Character.isWhitespace(rightChar);
            if (leftWs != rightWs) {
                return leftWs ? -1 : +1;
            }
            boolean leftDigit = Character.isDigit(leftChar);
            boolean rightDigit = Character.isDigit(rightChar);
            if (leftDigit || rightDigit) {
                if (Character.isDigit(leftChar) != Character.isDigit(rightChar)) {
                    return Character.isDigit(leftChar) ? -1 : +1;
                }
                // Both current chars are digits here. The scans start one past the current
                // position and find the end of each digit run.
                int leftDigitIndex = leftIndex + 1;
                while (leftDigitIndex < left.length() && Character.isDigit(left.charAt(leftDigitIndex))) {
                    leftDigitIndex++;
                }
                int rightDigitIndex = rightIndex + 1;
                while (rightDigitIndex < right.length() && Character.isDigit(right.charAt(rightDigitIndex))) {
                    rightDigitIndex++;
                }
                // Skip leading zeros.
                while (leftIndex < leftDigitIndex && Character.digit(left.charAt(leftIndex), 10) == 0) {
                    leftIndex++;
                }
                while (rightIndex < rightDigitIndex && Character.digit(right.charAt(rightIndex), 10) == 0) {
                    rightIndex++;
                }
                // With the zeros gone, a longer run is a larger number. Runs are compared by
                // length and then digit by digit, never parsed, so a run of any length cannot
                // overflow.
                if (leftDigitIndex - leftIndex != rightDigitIndex - rightIndex) {
                    return leftDigitIndex - leftIndex < rightDigitIndex - rightIndex ? -1 : +1;
                }
                while (leftIndex < leftDigitIndex) {
                    char current = left.charAt(leftIndex);
                    char rightCurrent = right.charAt(rightIndex);
                    leftIndex++;
                    rightIndex++;
                    // Character.digit lets different Unicode digit forms with the same value count
                    // as equal.
                    if (current == rightCurrent || Character.digit(current, 10) == Character.digit(rightCurrent, 10)) {
                        continue;
                    }
                    return Character.digit(current, 10) < Character.digit(rightCurrent, 10) ? -1 : +1;
                }
                // The indices already point past both runs, so the loop continues without the
                // usual increment.
                continue;
            }
            char leftLower = Character.toLowerCase(leftChar);
            char rightLower = Character.toLowerCase(rightChar);
            if (leftLower != rightLower) {
                // Letters are compared case-insensitively, so "Apple" against "banana" gives -1.
                return Character.toLowerCase(leftChar) < Character.toLowerCase(rightChar) ? -1 : +1;
            }
            leftIndex++;
            rightIndex++;
        }
        // The loop ends only when one string is used up, so equal remainders mean both are done.
        // String.compareTo then breaks ties in case or leading zeros: "a007" against "a7" is
        // negative because '0' is below '7'. Otherwise the string with less left sorts first, so
        // "ab" comes before "abc".
        int leftRemaining = left.length() - leftIndex;
        int rightRemaining = right.length() - rightIndex;
        if (leftRemaining == rightRemaining) {
            return left.compareTo(right);
        }
        return leftRemaining < rightRemaining ? -1 : +1;
    }

    public static void setStartDirectory(String startDirectory) {
        // Only stored; it affects panels constructed later, not ones already showing.
        FileChooserPanel.startDirectory = new File(startDirectory);
    }

    public void addListener(FileTransferListener listener) {
        this.listeners.add(listener);
    }

    public void goBack() {
        // historyIndex counts entries up to and including the current one, so going back needs at
        // least two. Example: with [A, B, C] and index 3, goBack sets index 2 and opens B; fixTab
        // is false, so history is not rewritten.
        if (historyIndex <= 1) {
            return;
        }
        historyIndex--;
        changeDirectory(history.get(historyIndex - 1), true, false, false, false);
    }

    public void navigateTo(File file) {
        // generalize is true and historyBack false, so an unlistable target makes changeDirectory
        // re-list the current directory instead of searching parents.
        changeDirectory(file, false, false, true, true);
    }

    public void goForward() {
        // Mirror of goBack: with [A, B, C] and index 2, goForward sets index 3 and opens C.
        if (historyIndex >= history.size()) {
            return;
        }
        historyIndex++;
        changeDirectory(history.get(historyIndex - 1), true, false, false, false);
    }

    public String getPathText() {
        return toolbarModel.getPath();
    }

    /** The bookmarked folders of the bookmarks menu. */
    EntryManager getBookmarks() {
        return toolbarModel;
    }

    public File getCurrentDirectory() {
        return this.currentDirectory;
    }

    public FileFilter getFileFilter() {
        return currentFilter;
    }

    public List<FileFilter> getFileFilters() {
        return model.getFileFilters();
    }

    @Override
    public double getMinimumWeight() {
        return 0.5;
    }

    @Override
    public Dimension getMinimumSize() {
        // Width 0 lets the panel shrink horizontally to nothing in the layout.
        Dimension min = super.getMinimumSize();
        min.width = 0;
        return min;
    }

    @Override
    public Dimension computePreferredSize() {
        // Adds the height of the whole list, taken as the last cell's y plus its height: ten
        // 20-pixel rows put the last at y 180, adding 200. The scroll pane insets and 2 pixels are
        // then added.
        Dimension size = getPreferredSize();
        int count = listModel.getSize();
        if (count > 0) {
            // Add the height taken by the list items, up to the bottom of the last one.
            Point start = fileList.indexToLocation(count - 1);
            size.height += start.y;
            Rectangle end = fileList.getCellBounds(count - 1, count - 1);
            size.height += end.height;
        }
        Insets insets = scrollPane.getInsets();
        size.height += insets.top + insets.bottom + 1 + 1;
        return size;
    }

    public String getPathString() {
        // Null before any directory is opened.
        if (currentDirectory == null) {
            return null;
        }
        // For a current directory whose runtime class name equals strings[22], the localized plain
        // path is used directly.
        if (!ReflectionUtils.classNameOf(currentDirectory).equals(FileChooserPanel.strings[22])) {
            boolean showPhysical = model.isPhysical(currentDirectory);
            File nextFile = currentDirectory;
            String nextPath = nextFile.getAbsolutePath();
            // If localize changes the absolute path, that localized form wins and the parent walk
            // below is skipped.
            String localPath = this.model.localize(nextPath);
            if (!nextPath.equals(localPath)) {
                return localPath;
            }
            List<String> names = new ArrayList<>();
            int level = 0;
            // The roots are held in a set so each step of the walk checks membership quickly.
            Collection<File> roots = new HashSet<>(this.model.getRoots());
            // Collects display names from the directory up to a model root or the last parent.
            // Example: /r/a/b under root /r collects [b, a, r], which is then reversed and joined
            // after the strings[44] prefix.
            while (nextFile != null) {
                names.add(this.model.getName(nextFile));
                if (roots.contains(nextFile)) {
                    break;
                }
                level++;
                // The depth limit, 20 for physical paths and 30 otherwise, also stops a cycle in
                // the model's parents; past it the raw path is returned.
                if (showPhysical ? level > MAX_HISTORY : level > 30) {
                    return currentDirectory.getPath();
                }
                File parentFile = this.model.getParentDirectory(nextFile);
                if (parentFile == null) {
                    break;
                }
                nextFile = parentFile;
            }
            Collections.reverse(names);
            String joined = StringUtil.join(names);
            return strings[44] + joined;
        }
        return this.model.localize(currentDirectory.getPath());
    }

    @Override
    public double getMaximumWeight() {
        return 1.0;
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    public boolean isShowHidden() {
        return showHidden;
    }

    public void refresh() {
        // The model is refreshed before re-listing, so the list reflects changes on disk.
        model.refresh();
        reloadCurrent();
    }

    public void fileRenamed(File oldFile, File newFile) {
        // No directory means construction never succeeded, so the error carries the startup log
        // and the root count for diagnosis.
        if (currentDirectory == null) {
            throw new InternalError(strings[33] + log + strings[38] + 
                    (rootFiles == null ? strings[52] : rootFiles.size()));
        }
        FileUtils.backupFile(oldFile);
        // Acts only when oldFile is the current directory. If newFile is missing from the list,
        // the directory is re-listed; otherwise its cell is repainted.
        if (!FileUtils.isSameFile(currentDirectory, oldFile)) {
            return;
        }
        int index = indexOfFile(newFile);
        if (index < 0) {
            refresh();
            return;
        }
        ensureVisible(index);
        fileList.repaint(fileList.getCellBounds(index, index));
    }

    public void fileDeleted(File file) {
        if (currentDirectory == null) {
            throw new InternalError(strings[54] + log);
        }
        File backup = FileUtils.backupFile(file);
        // The directory is re-listed when FileUtils.isUnderDirectory relates the current directory
        // and the deleted file, either directly or through their backupFile forms.
        if (FileUtils.isUnderDirectory(currentDirectory, file) || FileUtils.isUnderDirectory(FileUtils.backupFile(currentDirectory), backup)) {
            refresh();
        }
    }

    public void fileModified(File file) {
        if (currentDirectory == null) {
            throw new InternalError(strings[33] + log + strings[38] + 
                    (rootFiles == null ? strings[52] : rootFiles.size()));
        }
        // Only a change to the current directory itself causes a re-list.
        if (FileUtils.isSameFile(currentDirectory, file)) {
            refresh();
        }
    }

    public void fileMoved(File oldFile, File newFile) {
        if (currentDirectory == null) {
            throw new InternalError(strings[33] + log + strings[38] + 
                    (rootFiles == null ? strings[52] : rootFiles.size()));
        }
        // No re-list here: when oldFile is the current directory and newFile is already listed,
        // only its cell is repainted.
        if (!FileUtils.isSameFile(currentDirectory, oldFile)) {
            return;
        }
        int index = indexOfFile(newFile);
        if (index >= 0) {
            ensureVisible(index);
            fileList.repaint(fileList.getCellBounds(index, index));
        }
    }

    public void fileCreated(File oldFile, File newFile) {
        if (currentDirectory == null) {
            throw new InternalError(strings[33] + log + strings[21] + 
                    (rootFiles == null ? strings[32] : rootFiles.size()));
        }
        // The directory is re-listed only when newFile is not yet listed, so entries already shown
        // are not reloaded needlessly.
        if (!FileUtils.isSameFile(currentDirectory, oldFile)) {
            return;
        }
        int index = indexOfFile(newFile);
        if (index < 0) {
            refresh();
        }
    }

    public void removeListener(FileTransferListener listener) {
        this.listeners.remove(listener);
    }

    public void scrollToFile(File file) {
        // Does nothing for a file that is not in the current listing.
        int index = indexOfFile(file);
        if (index < 0) {
            return;
        }
        fileList.ensureIndexIsVisible(index);
    }

    public void setSelectedFile(File file) {
        // While hidden, the file is only stored; the comparisons and repaints below need visible
        // rows.
        if (!isShowing()) {
            this.pendingSelection = file;
            return;
        }
        // Nothing changes when both are null or the same file is set again.
        if (pendingSelection == null && file == null) {
            return;
        }
        if (pendingSelection != null && FileUtils.isSameFile(pendingSelection, file)) {
            return;
        }
        // Schedule a visual update.
        if (pendingSelection != null) {
            // Repaints the previously marked cell and then the newly marked one, so both redraw
            // with the new pendingSelection.
            int beforeIndex = indexOfFile(pendingSelection);
            if (beforeIndex >= 0) {
                ensureVisible(beforeIndex);
                fileList.repaint(fileList.getCellBounds(beforeIndex, beforeIndex));
            }
        }
        pendingSelection = file;
        // Schedule a visual update.
        if (pendingSelection != null) {
            int afterIndex = indexOfFile(pendingSelection);
            if (afterIndex >= 0) {
                ensureVisible(afterIndex);
                fileList.repaint(fileList.getCellBounds(afterIndex, afterIndex));
            }
        }
    }

    public void setPathText(String text) {
        toolbarModel.setPath(text);
    }

    public void addFilesByName(String[] fileNames) {
        // Builds alternating alias and full-path pairs. Each alias is the base name, made unique
        // by appending a counter from 2: three paths ending in x.txt give x.txt, x.txt2 and
        // x.txt3.
        String[] items = new String[fileNames.length * 2];
        Collection<String> aliases = new HashSet<>(fileNames.length);
        for (int i = 0; i < fileNames.length; i++) {
            String name = new File(fileNames[i]).getName();
            String nameCopy = name;
            // Make the name unique by appending a number.
            int progress = 2;
            while (aliases.contains(name)) {
                name = nameCopy + "" + progress++ + "";
            }
            items[i * 2] = name;
            items[i * 2 + 1] = fileNames[i];
            aliases.add(name);
        }
        // The joined pairs replace the path text held by the bookmark model.
        toolbarModel.setPath(StringUtil.join(items));
    }

    public void navigateToIfDifferent(File file) {
        // A different directory is opened and recorded in history; the same directory is only
        // refreshed.
        if (!FileUtils.isSameFileEquals(file, currentDirectory)) {
            changeDirectory(file, true, false, false, true);
        } else {
            refresh();
        }
    }

    public void setFileFilter(FileFilter filter) {
        // Selecting the item fires the filter box's item listener, which changes currentFilter and
        // reloads.
        filterBox.setSelectedItem(filter);
    }

    public void reloadRoots() {
        // Nothing is rebuilt when the model returns an equal list, which avoids needless item
        // events.
        List<File> matches = model.getNavigationRoots();
        if (matches.equals(rootFiles)) {
            return;
        }
        rootFiles = matches;
        // Raised while the items are removed and re-added, so the item listener ignores the
        // resulting events.
        updatingItems = true;
        if (pathBox.getItemCount() > 0) {
            pathBox.removeAllItems();
        }
        // Indent each root below its parent root.
        Deque<File> roots = new ArrayDeque<>();
        for (File root : rootFiles) {
            String name;
            if (FileUtils.isSameFile(root, homeDirectory)) {
                name = strings[25] + root.getAbsolutePath() + "";
            } else {
                name = model.getName(root);
            }
            File parent = ProjectUtil.parentOf(root);
            while (!roots.isEmpty() && (parent == null || !parent.equals(roots.peek()))) {
                roots.pop();
            }
            pathBox.addItem(new FileItem(root, name, roots.size()));
            roots.push(root);
        }
        updatingItems = false;
    }

    public void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
        reloadCurrent();
    }

    public void setPath(String path) {
        // A path with the strings[19] prefix is a list of display names. The first must name a
        // model root, or nothing happens.
        if (path.startsWith(strings[19])) {
            String[] roots = StringUtil.split(path, 4, path.length());
            File root = null;
            for (File realRoot : model.getRoots()) {
                if (model.getName(realRoot).equals(roots[0])) {
                    root = realRoot;
                    break;
                }
            }
            if (root == null) {
                return;
            }
            File directory = root;
            // Each following name is looked up among the children of the last step. A missing name
            // still extends the lookup path, but directory keeps the deepest name that was found,
            // so navigation stops there.
            for (int i = 1; i < roots.length; ++i) {
                List<File> rootChildren = new ArrayList<>();
                // collectFiles returns false when the listing fails, and then the walk stops at
                // the deepest directory found so far.
                if (!model.collectFiles(root, rootChildren)) {
                    break;
                }
                File child = null;
                for (File dir : rootChildren) {
                    if (model.getName(dir).equals(roots[i])) {
                        child = dir;
                        break;
                    }
                }
                if (child == null) {
                    root = new File(root, roots[i]);
                } else {
                    root = child;
                    directory = root;
                }
            }
            navigateToIfDifferent(directory);
            return;
        }
        String resolved;
        // The special text strings[13], or a path that delocalize cannot map, opens the default
        // directory.
        if (path.equals(strings[13])) {
            resolved = defaultDirectory();
        } else {
            resolved = model.delocalize(path);
            if (resolved == null) {
                resolved = defaultDirectory();
            }
        }
        File file = new File(resolved);
        // Go up to the nearest existing directory.
        for (int counter = 0; !file.exists() && counter++ < 100; ) {
            File parent = file.getParentFile();
            if (parent == null) {
                break;
            }
            file = parent;
        }
        navigateToIfDifferent(file);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The popup menu is not part of the component tree.
        if (bookmarksMenu != null) {
            SwingUtilities.updateComponentTreeUI(bookmarksMenu);
        }
    }

    /**
     * Searches and selects the first available parent.
     */
    private void navigateToExisting(File root) {
        // Falls back to the model parent, then the java.io parent. Each attempt uses historyBack
        // false and preferContent true, so a failed attempt neither recurses here nor re-lists.
        File parent = model.getParentDirectory(root);
        if (parent == null) {
            parent = root.getParentFile();
        }
        Collection<File> rootChain = new HashSet<>();
        // The set stops the walk on a cycle in the model's parents.
        while (parent != null && !rootChain.contains(parent)) {
            if (changeDirectory(parent, false, true, false, true)) {
                return;
            }
            rootChain.add(parent);
            parent = model.getParentDirectory(parent);
        }
        // The roots may have changed, so they are reloaded and the walk is tried once more from
        // the model parent.
        reloadRoots();
        parent = model.getParentDirectory(root);
        rootChain = new HashSet<>();
        while (parent != null && !rootChain.contains(parent)) {
            if (changeDirectory(parent, false, true, false, true)) {
                return;
            }
            rootChain.add(parent);
            parent = model.getParentDirectory(parent);
        }
        // Next come the current directory, the directory from the system property strings[20], and
        // then each root in order.
        if (currentDirectory != null && changeDirectory(currentDirectory, false, true, false, true)) {
            return;
        }
        if (changeDirectory(new File(strings[20].isEmpty() ? "" : System.getProperty(strings[20])), false, true, false, true)) {
            return;
        }
        for (File file : rootFiles) {
            if (changeDirectory(file, false, true, false, true)) {
                return;
            }
        }
        // With nothing listable, the list is emptied and Up disabled, while currentDirectory keeps
        // its old value.
        listModel.removeAllElements();
        upButton.setEnabled(false);
    }

    /**
     * Selects the root path.
     */
    private void selectRoot(int row) {
        // Ignored before any directory has been opened; index -1 falls back to the first root, and
        // the root already shown is not reopened.
        if (currentDirectory == null) {
            return;
        }
        int selectedRow = row;
        if (selectedRow == -1) {
            selectedRow = 0;
        }
        File root = rootFiles.get(selectedRow);
        if (FileUtils.isSameFileEquals(root, currentDirectory)) {
            return;
        }
        changeDirectory(root, true, false, false, true);
    }

    void notifySelection(Collection<FileEntry> selection) {
        // Hands the files behind the chosen entries to every listener's addFiles.
        List<File> selected = selection.stream().map(entry -> entry.file).collect(Collectors.toUnmodifiableList());
        listeners.forEach(listener -> listener.addFiles(selected));
    }

    void notifyFileSelected(File startFile, boolean canChangeDir) {
        File selectedFile = startFile;
        // On Windows, a file whose name ends with strings[24] is resolved as a shortcut; a
        // directory target is opened instead of being reported.
        if (canChangeDir && Platform.isWindows()) {
            if (StringUtil2.endsWith(selectedFile.getName(), strings[24])) {
                String path = FileNormalizer.resolveShortcut(selectedFile.getAbsolutePath());
                if (path != null) {
                    selectedFile = new File(path);
                    if (selectedFile.isDirectory()) {
                        // Move to the target directory.
                        changeDirectory(selectedFile, false, false, true, true);
                        return;
                    }
                }
            }
        }
        final File file = selectedFile;
        // Listeners get removeFile with the file, resolved if it was a shortcut. Clearing the
        // selection is queued, so it runs after the current event finishes.
        listeners.forEach(listener -> listener.removeFile(file));
        SwingUtilities.invokeLater(() -> fileList.clearSelection());
    }

    /*
     Returns the nearest root of the view at index 0 and the topmost
     parent of the path at index 1. Either may be null.
     */
    private File[] splitRootAndChild(File path) {
        // Slot 0 gets the nearest model root found through model parents, and slot 1 the topmost
        // java.io ancestor unless that is the same as the root. Example: /home/u/docs under root
        // /home/u gives [/home/u, /].
        File[] children = new File[2];
        File current = path;
        Collection<File> rootChain = new HashSet<>();
        while (current != null && !model.isRoot(current)) {
            if (rootChain.contains(current)) {
                break;
            }
            rootChain.add(current);
            current = model.getParentDirectory(current);
        }
        if (current != null && model.isRoot(current)) {
            children[0] = current;
        }
        current = path;
        rootChain = new HashSet<>();
        // Climbs with getParentFile, recording each parent so the walk stops if a parent repeats.
        while (!rootChain.contains(current)) {
            File parent = current.getParentFile();
            if (parent == null) {
                break;
            }
            rootChain.add(parent);
            current = parent;
        }
        if (current.getParentFile() != null || FileUtils.isSameFile(current, children[0])) {
            return children;
        }
        children[1] = current;
        return children;
    }

    private int indexOfFile(File who) {
        // A linear scan comparing each entry with the backupFile form of the argument; it returns
        // -1 when the file is absent.
        File backup = FileUtils.backupFile(who);
        for (int i = 0; i < listModel.getSize(); i++) {
            if (FileUtils.isSameFile(listModel.get(i).file, backup)) {
                return i;
            }
        }
        return -1;
    }

    private String defaultDirectory() {
        // Records the home directory found in the diagnostic log.
        File home = FileUtils.findExistingHome();
        this.log += strings[42] + home + "\n";
        return home.getAbsolutePath();
    }

    final List<FileEntry> getSelectedFiles() {
        return fileList.getSelectedValuesList();
    }

    private void createFolder() {
        // The validator returns error text, or null to accept. It rejects an empty name and any
        // name that fails to resolve against the current directory as a Path.
        DialogResult result = MessageDialog.showInputDialog(this,
                strings[39],
                strings[0], null,
                EnumSet.noneOf(DialogOption.class),
                name -> {
                    if (name.isEmpty()) {
                        return FileChooserPanel.strings[14];
                    }
                    Path fullPath;
                    try {
                        fullPath = currentDirectory.toPath();
                    } catch (InvalidPathException e) {
                        String message = ExceptionMessages.messageOf(e);
                        return FileChooserPanel.strings[46] + message + FileChooserPanel.strings[43];
                    }
                    try {
                        fullPath.resolve(name);
                    } catch (InvalidPathException ex) {
                        String message = ExceptionMessages.messageOf(ex);
                        return FileChooserPanel.strings[11] + message + "";
                    }
                    return null;
                });
        // A null result means the dialog was cancelled.
        if (result == null) {
            return;
        }
        String dirName = result.getText();
        if (dirName == null || dirName.isEmpty()) {
            return;
        }
        File directory = new File(currentDirectory, dirName);
        // An existing directory only gets a notice; mkdirs also creates missing intermediate
        // folders when the name has separators, and the list is refreshed only on success.
        if (directory.isDirectory()) {
            MessageDialog.showInformation(this, FileChooserPanel.strings[17] + dirName + FileChooserPanel.strings[9]);
        } else if (!directory.mkdirs()) {
            MessageDialog.showAlert(this, FileChooserPanel.strings[26] + dirName + FileChooserPanel.strings[18]);
        } else {
            refresh();
        }
    }

    private void showPopup(Collection<FileEntry> files, Component placementTarget, int x, int y) {
        // Passes the files behind the entries, the component and the click point to each
        // listener's showFileMenu.
        List<File> selectedFiles = files.stream().map(entry -> entry.file).collect(Collectors.toUnmodifiableList());
        listeners.forEach(listener -> listener.showFileMenu(selectedFiles, placementTarget, x, y));
    }

    void showContextMenu(int x, int y) {
        // Without listeners no menu can be shown; locationToIndex returns -1 only for an empty
        // list, otherwise the nearest cell.
        if (listeners.isEmpty()) {
            return;
        }
        int i = fileList.locationToIndex(new Point(x, y));
        if (i < 0) {
            return;
        }
        List<FileEntry> selected;
        // Right-clicking an unselected row uses that row alone, and its selection is queued to run
        // after this event.
        if (!fileList.isSelectedIndex(i)) {
            // The click is on an unselected item: use the single item only
            // and select it later.
            selected = new ArrayList<>();
            selected.add(listModel.getElementAt(i));
            final int index = i;
            SwingUtilities.invokeLater(() -> fileList.setSelectedIndex(index));
        } else {
            // The click is on a selected item: use the whole selection.
            selected = getSelectedFiles();
        }
        if (selected.isEmpty()) {
            return;
        }
        showPopup(selected, fileList, x, y);
    }

    private void reloadCurrent() {
        // Roots are reloaded first. historyBack is true, so a vanished directory leads to
        // navigateToExisting, and fixTab is false, so no history entry is added.
        reloadRoots();
        if (currentDirectory == null) {  // Initial state.
            return;
        }
        changeDirectory(currentDirectory, true, false, false, false);
    }

    private void rebuildBookmarks(Entry[] bookmarks) {
        // Raised so the path box ignores events while the menu is rebuilt.
        updatingMenu = true;
        // Remove the bookmark items, keeping the last two components.
        int count = bookmarksMenu.getComponentCount();
        for (int i = 0; i < count - 2; i++) {
            ((AbstractButton) bookmarksMenu.getComponent(0)).removeActionListener(actionHandler);
            bookmarksMenu.remove(0);
        }
        for (int i = 0; i < bookmarks.length; i++) {
            JMenuItem item = new ActionMenuItem(bookmarks[i].getLabel(), bookmarks[i].getCommand());
            item.addActionListener(actionHandler);
            // Inserting at index i keeps the new items in bookmark order, ahead of the fixed tail.
            bookmarksMenu.insert(item, i);
        }
        updatingMenu = false;
    }

    /**
     * Selects a directory and updates working file list model.
     * Returns true if successful, false otherwise.
     */
    private boolean changeDirectory(File newDirectory, boolean historyBack, boolean preferContent, boolean generalize, boolean fixTab) {
        // historyBack sends a failure to navigateToExisting. generalize re-lists the current
        // directory on failure unless preferContent is set. fixTab allows a history entry. The
        // result is false when the directory is missing or its listing fails.
        File directory = newDirectory;
        if (directory == null) {
            throw new RuntimeException(strings[31]);
        }
        // On Windows, a name ending with strings[7] is resolved as a shortcut and followed only if
        // it leads to a directory; trailing spaces are then trimmed.
        if (Platform.isWindows()) {
            if (StringUtil2.endsWith(directory.getName(), strings[7])) {
                String path = FileNormalizer.resolveShortcut(directory.getAbsolutePath());
                if (path != null) {
                    File resolved = new File(path);
                    if (resolved.isDirectory()) {
                        directory = resolved;
                    }
                }
            }
            directory = FileUtils.trimTrailingSpace(directory);
        }
        // Retain the current selection in case of same directory.
        List<FileEntry> selection = null;
        // Relisting the same directory keeps the selection, so it can be restored below.
        if (FileUtils.isSameFile(directory, currentDirectory)) {
            selection = fileList.getSelectedValuesList();
        }
        fileList.clearSelection();
        if (fileList.hasFocus()) {
            fileList.transferFocusUpCycle();
        }
        // Each of the two returns below pops this cursor again.
        BusyCursor.pushWaitCursor();
        List<File> files = new ArrayList<>();
        // A path that does not exist but is not physical counts as existing with no contents;
        // accessible set to true marks a failed listing.
        boolean exists = directory.exists();
        boolean accessible = false;
        if (exists) {
            if (!model.collectFiles(directory, files)) {
                accessible = true;
            }
        } else if (!model.isPhysical(directory)) {
            exists = true;
            files = Collections.emptyList();
        }
        if (!exists || accessible) {
            if (historyBack) {
                navigateToExisting(directory);
            } else if (!preferContent && generalize && currentDirectory != null) {
                reloadCurrent();
            }
            BusyCursor.popWaitCursor();
            return false;
        }
        ForbiddenDirGuard.warnIfUnlistable(directory, this);
        // Hidden files are dropped unless showHidden is set, then the current filter applies.
        List<FileEntry> fileBoxes = files.stream()
                .filter(file -> showHidden || !file.isHidden())
                .filter(file -> currentFilter.accept(file))
                .map(file -> new FileEntry(this, file))
                .collect(Collectors.toCollection(ArrayList::new));
        // Sort file entries.
        fileBoxes.forEach(box -> box.refresh(sorter.sortColumn));
        fileBoxes.sort(sorter);
        fileBoxes.forEach(FileEntry::clearCache);
        // Relisting the same path restores the scroll position; a new path scrolls to the top.
        boolean refresh = FileUtils.isSamePath(directory, currentDirectory);
        int verticalScroll = -1;
        int horizontalScroll = -1;
        int previousSize = listModel.getSize();
        // When the list shrinks, the scroll values are saved and reset to 0 before rows are
        // removed.
        if (this.scrollPane != null && fileBoxes.size() < previousSize) {
            // Remember the scroll position and scroll to top while the list shrinks.
            JScrollBar vertical = this.scrollPane.getVerticalScrollBar();
            if (vertical != null) {
                verticalScroll = vertical.getValue();
                vertical.setValue(0);
            }
            JScrollBar horizontal = this.scrollPane.getHorizontalScrollBar();
            if (horizontal != null) {
                horizontalScroll = horizontal.getValue();
                horizontal.setValue(0);
            }
        }
        // Grow first, set in place, shrink last, so the list is never emptied in between. Five old
        // and eight new rows: size 8, then set 0 to 7. Eight old and five new: set 0 to 4, then
        // size 5.
        if (fileBoxes.size() > previousSize) {
            listModel.setSize(fileBoxes.size());
        }
        // Replace the elements in place.
        for (int i = 0; i < fileBoxes.size(); i++) {
            listModel.set(i, fileBoxes.get(i));
        }
        if (fileBoxes.size() < previousSize) {
            listModel.setSize(fileBoxes.size());
        }
        // The selection is restored by file identity, and files no longer listed are dropped.
        // Selected a, b and c with only a and c left at rows 2 and 7 give [2, 7].
        if (selection != null && !selection.isEmpty()) {
            Map<File, Integer> filesMap = new HashMap<>();
            for (int i = 0; i < fileBoxes.size(); i++) {
                filesMap.put(fileBoxes.get(i).file, i);
            }
            int[] indices = new int[(int) selection.stream().filter(entry -> filesMap.containsKey(entry.file)).count()];
            int i = 0;
            for (FileEntry entry : selection) {
                if (filesMap.containsKey(entry.file)) {
                    indices[i++] = filesMap.get(entry.file);
                }
            }
            fileList.setSelectedIndices(indices);
        }
        // Up is enabled only when the model gives a parent.
        upButton.setEnabled(model.getParentDirectory(directory) != null);
        if (!refresh) {
            fileList.scrollRectToVisible(scrollTarget);
        } else if (this.scrollPane != null) {
            // Restore the remembered scroll position, within the new bounds.
            JScrollBar vertical = this.scrollPane.getVerticalScrollBar();
            if (vertical != null && verticalScroll >= 0) {
                // A restored value is clamped to maximum minus visible amount, because the shorter
                // list may not scroll as far.
                int maxVertical = vertical.getMaximum() - vertical.getVisibleAmount();
                if (verticalScroll > maxVertical) {
                    verticalScroll = maxVertical;
                }
                vertical.setValue(verticalScroll);
            }
            JScrollBar horizontal = this.scrollPane.getHorizontalScrollBar();
            if (horizontal != null && horizontalScroll >= 0) {
                int maxHorizontal = horizontal.getMaximum() - horizontal.getVisibleAmount();
                if (horizontalScroll > maxHorizontal) {
                    horizontalScroll = maxHorizontal;
                }
                horizontal.setValue(horizontalScroll);
            }
        }
        // Computed before currentDirectory is replaced, because it compares the new directory with
        // the old one.
        boolean shouldTrack = !FileUtils.isSameFileEquals(directory, currentDirectory);
        this.currentDirectory = directory;
        AccessibleContext context = fileList.getAccessibleContext();
        context.setAccessibleName(strings[12] + directory.getAbsolutePath());
        // The roots are reloaded when the directory lies under a root that is not listed yet.
        File[] rootAndChild = splitRootAndChild(currentDirectory);
        if ((rootAndChild[0] != null && !rootFiles.contains(rootAndChild[0]))
            || (rootAndChild[1] != null && !rootFiles.contains(rootAndChild[1]))) {
            // The directory is under a root that is not listed yet.
            reloadRoots();
        }
        String currentName;
        // A physical directory shows its absolute path, a virtual one its model name; the box text
        // uses the backup's name when the backup is not physical.
        if (model.isPhysical(currentDirectory)) {
            currentName = this.currentDirectory.getAbsolutePath();
        } else {
            currentName = model.getName(this.currentDirectory);
        }
        String name = currentName;
        File backup = FileUtils.backupFile(currentDirectory);
        if (!this.model.isPhysical(backup)) {
            name = this.model.getName(backup);
        }
        updatingPath = true;
        Object selectedItem = pathBox.getSelectedItem();
        // When the box already holds the root item for the requested directory, it is left alone,
        // so that root stays selected by index.
        if (!(selectedItem instanceof FileItem && ((FileItem) selectedItem).file.equals(newDirectory))) {
            pathBox.setSelectedItem(name);
        }
        pathBox.setToolTipText(currentName);
        updatingPath = false;
        if (shouldTrack && fixTab) {
            // Only a changed directory with fixTab is recorded. After going back, the next slot is
            // overwritten and forward entries dropped: [A, B, C] at index 1 opening D gives [A, D]
            // at index 2. Appending past MAX_HISTORY removes the oldest, so 20 entries stay 20.
            if (historyIndex <= 0 || !FileUtils.isSameFileEquals(history.get(historyIndex - 1), currentDirectory)) {
                if (historyIndex < history.size()) {
                    history.set(historyIndex, currentDirectory);
                    if (history.size() > historyIndex + 1) {
                        history.subList(historyIndex + 1, history.size()).clear();
                    }
                } else {
                    history.add(currentDirectory);
                    if (historyIndex >= MAX_HISTORY) {
                        history.remove(0);
                        historyIndex--;
                    }
                }
                historyIndex++;
            }
        }
        updateNavButtons();
        // Listeners hear about every change of directory, including back and forward steps that
        // leave history untouched.
        if (shouldTrack) {
            listeners.forEach(listener -> listener.addFile(currentDirectory));
        }
        BusyCursor.popWaitCursor();
        return true;
    }

    private void updateNavButtons() {
        // Back needs an earlier entry, and Forward needs entries after the current one.
        backButton.setEnabled(historyIndex > 1);
        forwardButton.setEnabled(historyIndex < history.size());
    }

    private void ensureVisible(int i) {
    }

    private static char[] stringToChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            // Only a one-char chunk gets this extra XOR before decoding.
            chars[0] ^= 0x2e;
        }
        return chars;
    }

    private static String decodeStrings(int key, char[] chars) {
        // The mask cycles through seven constants by position, i % 7, each combined with the key.
        // The result is interned, so equal texts share one instance.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
