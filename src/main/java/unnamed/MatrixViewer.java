package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

/**
 * Window showing a matrix of per-series values over site ranges, with a zoom slider,
 * a sync option and a scroll bar.
 */
public class MatrixViewer extends BaseWindow implements ActionListener {

    private static final String[] STRINGS = new String[64];

    static {
        java.util.Arrays.fill(STRINGS, "");
        int idx = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\r';
        int cursor = -1;
        outer:
        while (true) {
            int seed = 11;
            cursor++;
            String segment = packed.substring(cursor, Math.min(cursor + chunk, packed.length()));
            int phase = -1;
            while (true) {
                String decoded = unscramble(seed, toKeyChars(segment));
                switch (phase) {
                case 0:
                    STRINGS[idx++] = decoded;
                    if ((cursor += chunk) < length) {
                        chunk = packed.charAt(cursor);
                        break;
                    }
                    break outer;
                default:
                    STRINGS[idx++] = decoded;
                    if ((cursor += chunk) < length) {
                        chunk = packed.charAt(cursor);
                        continue outer;
                    }
                    packed = "";
                    length = "".length();
                    chunk = '\u0006';
                    cursor = -1;
                    break;
                }
                seed = 86;
                cursor++;
                segment = packed.substring(cursor, Math.min(cursor + chunk, packed.length()));
                phase = 0;
            }
        }
    }

    static final DecimalFormat decimalFormat = new DecimalFormat();  

    static {
        decimalFormat.setMaximumFractionDigits(1);  
        decimalFormat.setDecimalSeparatorAlwaysShown(false);
    }

    private static final FileFilter fileFilter = new ExtensionFileFilter(STRINGS[12], STRINGS[11]);

    final JSlider slider;
    final JScrollBar scrollBar;
    private final JCheckBox syncCheckBox;
    JLabel statusLabel;
    JLabel valueLabel;
    private final JLabel sliderLabel;
    MatrixCanvas canvas;
    private final FormPanel toolbar;
    private final JPanel buttonPanel;
    private final ActionItem dockButton;
    private final ActionItem undockButton;
    private ResizableCheckMenuItem alwaysOnTopItem;
    // Data
    MatrixData data;
    double[][] matrix;
    final String title;
    final String description;
    List<? extends SeriesColumn> columns;
    boolean[] selectedColumns;
    int selectedCount = 1;
    DisplayOptions controller;
    private boolean locked;
    private ActionMenuItem clearAction;
    int highlightStart = -1;
    int highlightEnd = -1;
    int highlightAnchor = -1;
    int hoverRow = -1;
    boolean[] rowVisible;
    private int[] firstRowAt;
    private int[] lastRowAt;
    int viewStart = -2;
    int viewEnd;
    private int viewAnchor;
    boolean linked;
    boolean showRowLabels = true;
    boolean showColumnLabels = true;
    boolean showMarkers = true;
    boolean verticalLayout;
    // File info
    private String fileName;
    private String filePath;

    private final ActionListener seriesToggleListener = ev -> {
        final String comm = ev.getActionCommand();
        JCheckBoxMenuItem item = (JCheckBoxMenuItem)ev.getSource();
        boolean selected = item.getState();
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getName().equals(comm)) {
                selectedColumns[i] = selected;
                break;
            }
        }
        hoverRow = -1;
        statusLabel.setText(" ");
        valueLabel.setText(" ");
        computeMax();
        canvas.repaint();
    };

    double maxValue;
    int scrollPosition;
    int visibleCount;
    int zoomLevel = 5;
    boolean matrixChanged;
    boolean normalized;

    public MatrixViewer(MatrixData data, boolean locked, String title, String description, List<? extends SeriesColumn> columns,
                        DisplayOptions controller, String filePath, boolean[] visibleRows) {
        super(null, null, (locked ? 1 : 0), ComponentType.CPG, 1, -1);

        // Store data
        this.data = data;
        this.title = title;
        this.description = description;
        this.columns = columns;
        this.controller = controller;
        this.locked = locked;

        // Data info
        updateTitle(filePath);
        selectedColumns = new boolean[this.columns.size()];
        selectedColumns[this.columns.size() - 1] = true;
        setMatrix(this.data.values, true);
        computeIndices();
        if (visibleRows != null) {
            updateRowVisibility(visibleRows);
        }

        // Get content pane
        Container contentPane = getContentComponent();
        contentPane.setLayout(new BorderLayout());

        // Build main toolbar
        toolbar = new FormPanel();
        contentPane.add(toolbar, STRINGS[13]);
        statusLabel = new JLabel(" ");
        valueLabel = new JLabel(" ");

        // Create button panel
        this.buttonPanel = new JPanel(false);
        this.buttonPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        dockButton = ActionFactory.createEnterEscapeItem(statusLabel);
        dockButton.addActionListener(this);
        dockButton.setSelected(frame == null);
        if (!isDesktopMode()) {
            ComponentUtil.setEnabled(dockButton, false);
        }
        this.buttonPanel.add(dockButton);
        undockButton = ActionFactory.createAlwaysOnTopItem(statusLabel);
        undockButton.setVisible(frame != null);
        undockButton.addActionListener(this);
        this.buttonPanel.add(undockButton);
        this.buttonPanel.add(statusLabel);

        contentPane.add(this.buttonPanel, STRINGS[55]);
        refreshVisibility();

        // Zoom slider
        sliderLabel = new JLabel(STRINGS[35]);

        slider = new JSlider();
        slider.getAccessibleContext().setAccessibleName(STRINGS[28]);
        slider.addChangeListener((ce -> {
            zoomLevel = slider.getValue();
            if (linked) {
                scrollPosition = viewAnchor;
            }
            canvas.repaint();
        }));

        // Sync checkbox
        syncCheckBox = new JCheckBox(STRINGS[29], false);
        syncCheckBox.setEnabled(!locked);
        syncCheckBox.addActionListener((ev -> {
            linked = syncCheckBox.isSelected();
            if (linked && scrollPosition != viewAnchor) {
                scrollPosition = viewAnchor;
                canvas.repaint();
            }
        }));

        // Scroll bar
        scrollBar = new JScrollBar(SwingConstants.HORIZONTAL);
        scrollBar.addAdjustmentListener((ev -> {
            if (scrollPosition == ev.getValue()) {
                return;
            }
            scrollPosition = ev.getValue();
            if (linked && this.controller != null) {
                this.controller.editorPane.showPoint(this.data.startSite[scrollPosition], 0);
                updateRange(this.controller.getViewStart(), this.controller.getViewEnd());
            }
            canvas.repaint();
        }));

        // Add canvas
        canvas = new MatrixCanvas(this);

        // Layout components
        layoutComponents();

        // Create menu bar
        setMenus(buildMenus());
        initComponents();
        resizeWindow();

        // Display window
        layoutContent();
        attach();

    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        final String command = ev.getActionCommand();
        final boolean selected = (ev.getSource() instanceof AbstractButton)
                && ((AbstractButton)ev.getSource()).isSelected();
        if (command.equals(STRINGS[1])) {
            close();
        } else if (command.equals(STRINGS[41])) {
            showSaveDialog();
        } else if (command.startsWith(STRINGS[26])) {
            if (controller != null) {
                controller.detach();
            }
        } else if (command.equals(STRINGS[0])) {
            onClosing();
        } else if (command.equals(STRINGS[23])) {
            if (selected == verticalLayout) {
                return;
            } 
            verticalLayout = selected;
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            layoutComponents();
            hoverRow = -1;
            statusLabel.setText(" ");
            valueLabel.setText(" ");
            canvas.setPreferredSize(new Dimension(height, width));
            toolbar.validate();
            setSize(1, 1);
            pack();
            canvas.setPreferredSize(null);
        } else if (command.equals(STRINGS[10])) {
            showMarkers = ((JCheckBoxMenuItem)ev.getSource()).getState();
            canvas.repaint();
        } else if (command.equals(STRINGS[56])) {
            showColumnLabels = ((JCheckBoxMenuItem)ev.getSource()).getState();
            canvas.repaint();
        } else if (command.equals(STRINGS[27])) {
            showRowLabels = ((JCheckBoxMenuItem)ev.getSource()).getState();
            canvas.repaint();
        } else if (command.equals(STRINGS[14])) {
            if (frame == null || frame.isAlwaysOnTop() == selected) {
                return;
            }
            frame.applyAat(selected);
            if (undockButton.isSelected() != selected) {
                undockButton.setSelected(selected);
            }
            if (alwaysOnTopItem.isSelected() != selected) {
                alwaysOnTopItem.setSelected(selected);
            }
        } else if (command.equals(STRINGS[42])) {
            if (internalFrame != null) {
                show();
            }
        } else if (command.equals(STRINGS[6])) {
            if (internalFrame == null) {
                hide();
            }
        } else {
            AppContext.getInstance().actionPerformed(ev);
        }
    }

    public void clearController() {
        if (controller == null) {
            return;
        }
        controller = null; 
        clearAction.setEnabled(false);
        updateTitle(null);
        rowVisible = null;
        firstRowAt = null;
        lastRowAt = null;
        canvas.repaint();
    }

    public void hide() {
        if (internalFrame != null) {
            return;
        }
        if (saveDialog != null) {
            saveDialog.getDialog().dispose();
            saveDialog = null;
        }
        if (undockButton != null) {
            undockButton.setVisible(false);
        }
        if (alwaysOnTopItem != null) {
            ComponentUtil.setEnabled(alwaysOnTopItem, false);
        }
        if (dockButton != null) {
            dockButton.setSelected(true);
        }
        swap();
    }

    public void show() {
        if (frame != null) {
            return;
        }
        if (undockButton != null) {
            undockButton.setVisible(true);
        }
        if (alwaysOnTopItem != null) {
            ComponentUtil.setEnabled(alwaysOnTopItem, true);
        }
        swap();
        if (undockButton != null) {
            undockButton.setSelected(frame.isAlwaysOnTop());
        }
        if (alwaysOnTopItem != null) {
            alwaysOnTopItem.setSelected(frame.isAlwaysOnTop());
        }
        if (dockButton != null) {
            dockButton.setSelected(false);
        }
    }

    public String getFileName() { return fileName; }

    public void highlightCells(int strandId, int minSiteId, int maxSiteId, int pcr) {
        if (locked) {
            return;
        }
        // No selection
        if (strandId == -1) {
            if (highlightStart == -1) { return; }
            highlightStart = -1;
            canvas.repaint();
            return;
        }
        int length = firstRowAt.length;
        int strandRow = firstRowAt[strandId >= length ? length - 1 : strandId];
        int maxRow = lastRowAt[maxSiteId >= length ? length - 1 : maxSiteId];
        while (strandRow < matrix.length && (data.endSite[strandRow] < strandId
                || data.endSite[strandRow] == strandId && data.endOffset[strandRow] < minSiteId)) {
            ++strandRow;
        }
        if (strandRow == matrix.length) {
            --strandRow;
        }
        while (maxRow >= 0 && (data.startSite[maxRow] > maxSiteId
                || data.startSite[maxRow] == maxSiteId && data.startOffset[maxRow] > pcr)) {
            --maxRow;
        }
        if (maxRow == -1) {
            ++maxRow;
        }
        if (strandRow > maxRow) {
            if (highlightStart == -1) {
                return;
            }
            highlightStart = -1;
            canvas.repaint();
            return;
        }
        // Update highlight
        if (highlightAnchor == -1 || strandRow != highlightStart || maxRow != highlightEnd) {
            highlightAnchor = strandRow;
            highlightStart = strandRow;
            highlightEnd = maxRow;
            // Scroll into view
            int scrollTo = scrollPosition;
            if (highlightEnd > scrollTo + visibleCount - 1) {
                scrollTo = highlightEnd - visibleCount + 1;
            }
            if (highlightStart < scrollTo) {
                scrollTo = highlightStart;
            }
            if (scrollTo != scrollPosition) {
                scrollBar.setValue(scrollTo);
            } else {
                canvas.repaint();
            }
        }
    }

    public void loadFile(String path) {
        updateTitle(path);
    }

    public void setSelectedSeries(final boolean[] selectedFlag) {
        if (locked) {
            return;
        }
        updateRowVisibility(selectedFlag);
        canvas.repaint();
    }

    public void setLocked(final boolean isLocked) {
        if (locked == isLocked) {
            return;
        }
        locked = isLocked;
        updateTitle(null);
        if (locked) {
            linked = false;
            syncCheckBox.setEnabled(false);
            viewStart = -2;
        } else {
            linked = syncCheckBox.isSelected();
            syncCheckBox.setEnabled(true);
            refreshView();
        }
        canvas.repaint();
    }

    public void updateViewport(int viewStart, int viewEnd) {
        if (locked) {
            return;
        }
        int oldStart = this.viewStart;
        int oldEnd = this.viewEnd;
        updateRange(viewStart, viewEnd);
        if (oldStart != this.viewStart || oldEnd != this.viewEnd) {
            if (linked && this.viewStart >= 0) {
                scrollPosition = this.viewStart;
            }
            canvas.repaint();
        }
    }

    public void setData(final MatrixData data, final boolean[] visibleRows) {
        boolean oldLocked = locked;
        if (locked) {
            locked = false;
        }
        this.data = data;
        setMatrix(this.data.values, false);
        computeIndices();
        if (visibleRows != null) {
            updateRowVisibility(visibleRows);
        }
        highlightAnchor = -1;
        highlightStart = -1;
        highlightEnd = -1;
        hoverRow = -1;
        statusLabel.setText(" ");
        valueLabel.setText(" ");
        canvas.repaint();
        if (oldLocked) {
            updateTitle(null);
        }
    }

    public void setWindowActive(boolean wa)  {
        setMenuChecked(wa);
        if (wa) {
            onActivate(); 
        } else {
            deactivate();
        }
    }

    public void handleToggle(boolean currentlyOn) {
        close();
    }

    @Override
    public void refreshVisibility() {
        buttonPanel.setVisible(isShown());
    }

    // Builds the lookup tables from site index to first and last matrix row
    private void computeIndices() {
        int maxCpG = data.endSite[matrix.length - 1];
        firstRowAt = new int[maxCpG + 1];
        lastRowAt = new int[maxCpG + 1];
        // First row
        int row = 0;
        for (int i = 0; i <= maxCpG; ++i) {
            while (row < matrix.length && data.endSite[row] < i) {
                ++row;
            }
            firstRowAt[i] = row;
        }
        // Last row
        row = matrix.length - 1;
        for (int i = maxCpG; i >= 0; --i) {
            while (row >= 0 && data.startSite[row] > i) {
                --row;
            }
            lastRowAt[i] = row;
        }
        refreshView();
    }

    private String buildExportText() {
        StringBuilder builder = new StringBuilder();

        // Header
        builder.append(STRINGS[53]);
        for (SeriesColumn column : columns) {
            builder.append(" ");
            builder.append(column.getName());
        }
        builder.append("\n");

        builder.append(STRINGS[43]);
        for (SeriesColumn column : columns) {
            builder.append(" ");
            builder.append(column.getScale());
        }
        builder.append("\n");

        // Matrix
        for (int row = 0; row < matrix.length; row++) {
            builder.append(row + 1);
            builder.append(" ");
            builder.append(data.startPosition[row] + 1);
            builder.append(" ");
            builder.append(data.endPosition[row] + 1);
            for (int col = 0; col < matrix[0].length; col++) {
                builder.append(" ");
                builder.append(matrix[row][col]);
            }
            builder.append("\n");
        }

        return builder.toString();
    }

    private String buildTitle() {
        String fn = fileName;
        return STRINGS[54] + fn + "";
    }

    private void refreshView() {
        if (controller == null) {
            viewStart = -2;
            return;
        }

        updateRange(controller.getViewStart(), controller.getViewEnd());
        if (linked) {
            scrollPosition = viewAnchor;
        }
    }

    final void applySelection() {
        if (controller == null || locked) {
            return;
        }
        controller.editorPane.showRange(data.startSite[highlightStart], data.endSite[highlightEnd],
                data.startOffset[highlightStart], data.endOffset[highlightEnd]);
    }

    private void layoutComponents() {
        toolbar.setVisible(false);
        toolbar.removeAll();
        scrollBar.setOrientation((verticalLayout ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL));
        if(verticalLayout) {
            toolbar.add(sliderLabel, 34049);
            toolbar.add(slider, 1035);
            toolbar.add(syncCheckBox, 33793);
            toolbar.add(canvas, 1438);
            toolbar.add(scrollBar, 1413);
        } else {
            toolbar.add(sliderLabel, 1280);
            toolbar.add(slider, 1034);
            toolbar.add(syncCheckBox, 1025);
            toolbar.add(canvas, 1439);
            toolbar.add(scrollBar, 1419);
        }
        toolbar.setVisible(true);
    }

    private List<JMenu> buildMenus() {
        List menus = new ArrayList<>();
        // File
        clearAction = new ActionMenuItem(65535, STRINGS[49], 'D', null, 0, 0, null);
        ActionMenu fileMenu = buildFileMenu();
        menuItems[0].removeActionListener(this);
        menus.add(fileMenu);
        // Filter
        menus.add(new ActionMenu(1, STRINGS[3], 'E', null, false,
                new Object[]{STRINGS[45]}, this));
        menus.add(AppContext.createWindowMenu());
        // View
        boolean isOnTop = (frame != null && frame.isAlwaysOnTop());
        alwaysOnTopItem = new ResizableCheckMenuItem(STRINGS[17],'w',isOnTop);
        ComponentUtil.setEnabled(alwaysOnTopItem,frame != null);
        
        menus.add(new ActionMenu(65535, STRINGS[31], 'V', null, false,
                new Object[]{
                new ResizableCheckMenuItem(STRINGS[51], false),
                null,
                new ResizableCheckMenuItem(STRINGS[46], true),
                new ResizableCheckMenuItem(STRINGS[44], true),
                new ResizableCheckMenuItem(STRINGS[33], true),
                new MenuSeparator(1),
                new MenuItem(STRINGS[48]),
                new MenuItem(STRINGS[25]),
                new MenuItem(STRINGS[16]),
                new MenuItem(STRINGS[47]),
                new MenuItem(STRINGS[22]),
                new MenuItem(STRINGS[63]),
                alwaysOnTopItem}, this));
        // Series
        ActionMenu seriesMenu = new ActionMenu(65535, STRINGS[59], 'D', null, false);
        for (int i = 0; i < columns.size(); i++) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(columns.get(i).getName(), selectedColumns[i]);
            seriesMenu.addItem(item, seriesToggleListener);
        }
        menus.add(seriesMenu);
        menus.add(new MenuItem(STRINGS[15]));
        menus.add(new MenuItem(STRINGS[5]));
        menus.add(new MenuItem(STRINGS[57]));
        menus.add(new MenuItem(STRINGS[4]));
        menus.add(new MenuItem(STRINGS[60]));
        menus.add(new MenuItem(STRINGS[21]));
        return menus;
    }

    private ActionMenu buildFileMenu() {
        ActionMenu loadMenu = new ActionMenu(1, STRINGS[50], 'l', null, false,
                AppContext.getRecentItems(), this);
        ActionMenu fileMenu = new ActionMenu(65535, STRINGS[39], 'F', null, false,
                new Object[]{
                new MenuItem(STRINGS[9]),
                new ActionMenuItem(1, STRINGS[36]),
                new ActionMenuItem(1, STRINGS[18]),
                new ActionMenuItem(65535, STRINGS[37], '\0', null, 87, ComponentUtil.MENU_SHORTCUT_MASK, null),
                loadMenu,
                null,
                new ActionMenuItem(65535, STRINGS[61], 'S', null, 83, ComponentUtil.MENU_SHORTCUT_MASK, null),
                new ActionMenuItem(1, STRINGS[2]),
                new MenuSeparator(1),
                new MenuItem(STRINGS[19]),
                new MenuItem(STRINGS[7]),
                null,
                clearAction,
                menuItems[0],
                STRINGS[30],
                new ActionMenuItem(1, STRINGS[52], '\0', null, 81, ComponentUtil.MENU_SHORTCUT_MASK, null)
                }, this);
        return fileMenu;
    }

    private void computeMax() {
        selectedCount = 0;
        for (boolean b : selectedColumns) {
            if (b) {
                ++selectedCount;
            }
        }
        if (selectedCount < 1) {
            selectedCount = 1;
        }
        double oldMax = 0;
        for (double[] row : matrix) {
            for (int i = 0; i < row.length; ++i) {
                if (selectedColumns[i]) {
                    double upper = row[i];
                    if (selectedCount > 1)  {
                        upper *= columns.get(i).getScale();
                    }
                    if (upper > oldMax) {
                        oldMax = upper;
                    }
                }
            }
        }
        if (oldMax == 0) {
            oldMax = 1;
        }
        maxValue = oldMax;
    }

    private EncodingDialog saveDialog;

    private void showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new EncodingDialog(DialogType.SAVE,
                    getFrame(), STRINGS[58], null, null, null,
                    EnumSet.of(EncodingOption.CHARSET_CHOICE), EnumSet.noneOf(ChooserFlag.class),
                    filePath == null ? null : new File(filePath));
            saveDialog.addChoosableFileFilter(fileFilter);
            saveDialog.prepare();
            saveDialog.setFileFilter(fileFilter);
            saveDialog.getDialog().pack();
            saveDialog.getDialog().setLocationRelativeTo(getFrame());
            saveDialog.addActionListener((ActionEvent e) -> {
                if (e.getActionCommand().equals(STRINGS[40])) {
                    File path = saveDialog.getSelectedFile();
                    if (path == null) {
                        return;
                    }
                    if (!ProjectFileGuard.confirmAccess(saveDialog, path)) {
                        return;
                    }
                    BusyCursor.pushWaitCursor();
                    if (saveFile(path, saveDialog.resolveCharset((Charset) null),
                            saveDialog.isBomSelected(), saveDialog.getDialog())) {
                        saveDialog.setDialogVisible(false);
                    }
                    BusyCursor.popWaitCursor();
                }
            });
        }
        if (filePath != null) {
            saveDialog.setCurrentDirectory(new File(filePath));
            int extIdx = fileName.lastIndexOf('.');
            if (extIdx >= 0) {
                String name = fileName.substring(0, extIdx) + STRINGS[34];
                saveDialog.setSelectedFile(new File(filePath, name));
            }
        }
        saveDialog.setDialogTitle(STRINGS[32] + fileName + STRINGS[8]);
        saveDialog.setDialogVisible(true);
    }

    private boolean saveFile(File path, Charset charset, boolean useBom, Component parent) {

        if (path.exists() && !MessageDialog.confirmFileAction(parent, path)) {
            return false;
        }

        // Save file
        String error = FileUtils.writeText(path, charset, useBom, buildExportText());
        if (error != null) {
            MessageDialog.showAlert(parent, error);
            return false;
        }

        return true;
    }

    // Marks each row visible if any site in its range is visible
    private void updateRowVisibility(final boolean[] visible) {
        if (locked) {
            return;
        }
        if (rowVisible == null || rowVisible.length < matrix.length) {
            rowVisible = new boolean[matrix.length];
        }
        for (int i = 0; i < matrix.length; ++i) {
            int from = data.startSite[i];
            int to = data.endSite[i];
            int j = from;
            while (j <= to && !visible[j]) {
                j++;
            }
            rowVisible[i] = (j <= to);
        }
    }

    final void updateRange(int from, int to) {
        viewStart = (from >= firstRowAt.length ? matrix.length : firstRowAt[from]);
        viewEnd = lastRowAt[to >= firstRowAt.length ? firstRowAt.length - 1 : to];
        viewAnchor = viewStart;
        if (viewAnchor < 0) {
            viewAnchor = 0;
        }
        if (viewAnchor >= matrix.length) {
            viewAnchor = matrix.length - 1;
        }
    }

    private void updateTitle(String file) {
        String newTitle = STRINGS[62];
        // File name
        if (controller != null && file != null) {
            File f = new File(file);
            fileName = f.getName();
            filePath = FileUtils.parentPath(f);
        }
        String label = "";
        if (controller == null) { label = STRINGS[20]; }
        else if (locked) { label += STRINGS[24]; }
        newTitle += fileName + label;
        // Full path
        if (filePath != null) {
            newTitle += STRINGS[38] + filePath;
        }
        // Apply
        setTitle(newTitle);
        menuItems[0].setText(buildTitle());
    }

    private void setMatrix(double[][] m, boolean normalized) {
        matrix = m;
        matrixChanged = true;
        computeMax();
        this.normalized = normalized;
    }

    @Override
    public void onClosing() {
        close();
    }

    protected void close() {
        if (internalFrame != null && isPinned()) {
            return;
        }
        if (controller != null) {
            controller.detach();
        }
        if (saveDialog != null) {
            saveDialog.getDialog().dispose();
            saveDialog = null;
        }
        transferFocusUpCycle();
        deactivate();
        dispose();
        ComponentUtil.removeWindow(openWindows, this);
    }

    protected JComponent getValueLabel() {
        return valueLabel;
    }

    public void resizeWindow() {
        final Dimension d = AppContext.getInstance().getSize();
        setSize((d.width * 3) / 4, (d.height * 2) / 3);
    }

    // String table decoding
    private static char[] toKeyChars(String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x39;
        }
        return chars;
    }

    private static String unscramble(final int seed, final char[] keys) {
        final int len = keys.length;
        char[] buf = keys;
        int state = seed;
        int i = 0;
        while (len > i) {
            int stride = i % 7;
            int maskValue = 0x39;
            switch (stride) {
            case 0:
                maskValue = 0x51;
                break;
            case 1:
                maskValue = 0x1C;
                break;
            case 2:
                maskValue = 0x7F;
                break;
            case 3:
                maskValue = 0x2B;
                break;
            case 4:
                maskValue = 0x62;
                break;
            case 5:
                maskValue = 0x6E;
                break;
            default:
                break;
            }
            int mask = maskValue;
            buf[i] = (char) (buf[i] ^ (state ^ mask));
            i++;
        }
        return new String(buf).intern();
    }

}
