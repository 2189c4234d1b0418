package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ParentPanel extends SubtitleDocument
{
	private static final String[] strings;
	static FormPanel statusPanel;
	private static JLabel pathLabel;
	private static JLabel messageLabel;
	private static JLabel progressLabel;
	boolean locked;
	WorkspaceWindow view;
	String title2;
	ActionItem comboBox;
	private ActionMenu helpMenu;
	private List<Action> openActions;
	private List<Action> recentActions;
	private final Collection<JComponent> toggleComponents;
	private ActionMenu pluginMenu;
	private ActionMenu bookmarkMenu;
	private JToolBar.Separator separator;
	private JPanel toolBarPanel;
	private int insertIndex;
	private List<FileEntry3> suggestedFiles;
	private List<FileEntry3> defaultFiles;
	private List<FileEntry3> currentFiles;
	private ToolbarButton browseButton;
	File sourceFile;
	File backupFile;
	private final ActionListener selectListener;
	private final ActionListener deselectListener;
	private final MenuEntriesListener menuListener;
	String pendingName;
	private final CommandValue commandHandler;

	public ParentPanel(final DebugNodeController registry, final int initialIndex, final int type, final String title, final String file, final int source, final int generation, final int disposition, final int toolbarToggle) {
		super(false, toolbarToggle);
		this.toggleComponents = new ArrayList<JComponent>();
		this.selectListener = event -> AppContext.runCommand(event.getActionCommand(), this.view.getPanel(), true);
		this.deselectListener = event -> AppContext.runCommand(event.getActionCommand(), this.view.getPanel(), false);
		this.menuListener = entries -> this.rebuildMenu(entries);
		this.commandHandler = new ValueDialogContext(this);
		this.view = new WorkspaceWindow(this, title, file, initialIndex, ComponentType.CANVAS, 1, disposition, generation);
		this.initLayout(registry, this.view.getPanel());
		this.view.setMenus(this.createMenus());
		this.buildLayout();
		this.view.refreshToolbar();
		this.view.initComponents();
		if (title == null && file == null) {
			this.view.attach();
			this.view.arrange();
		}
		else {
			this.view.setNames(title, file);
			this.view.pack();
		}
		if (source != 0) {
			this.view.setWindowState(source);
		}
		synchronized (SubtitleDocument.openDocuments) {
			SubtitleDocument.openDocuments.add(this);
		}
		this.view.getPanel().validate();
		this.setFile(null);
	}
	
	public ParentPanel(final DebugNodeController registry, final ArrayValue array, final Value file, final Type type, final String s3, final String s4, final Scope scope, final Document document, final Point location, final int toolbarToggle) {
		super(array != null || file != null || s3 != null, toolbarToggle);
		this.toggleComponents = new ArrayList<JComponent>();
		this.selectListener = event -> AppContext.runCommand(event.getActionCommand(), this.view.getPanel(), true);
		this.deselectListener = event -> AppContext.runCommand(event.getActionCommand(), this.view.getPanel(), false);
		this.menuListener = entries -> this.rebuildMenu(entries);
		this.commandHandler = new ValueDialogContext(this);
		this.view = new PinnedWorkspaceWindow(this, null, (location == null) ? null : (HexUtil.toHex(location.x, 6) + HexUtil.toHex(location.y, 6) + HexUtil.toHex(1, 6) + HexUtil.toHex(1, 6)), 1, (array == null && file == null && s3 == null) ? ComponentType.CANVAS : ComponentType.VIEWER, 1, -1, -1);
		if (location != null) {
			this.view.setLocation(location);
		}
		this.initLayout(registry, this.view.getPanel());
		if (!this.secondary) {
			this.view.setMenus(this.createMenus());
			this.buildLayout();
			this.view.refreshToolbar();
		}
		this.view.initComponents();
		if (array != null || file != null || s3 != null) {
			this.editor.addExpression(registry, array, file, type, s3, s4, scope, null, new Point(10, 30), document);
		}
		synchronized (SubtitleDocument.openDocuments) {
			SubtitleDocument.openDocuments.add(this);
		}
		this.view.getPanel().validate();
		this.setFile(null);
		if (BaseWindow.isDesktopMode()) {
			this.view.setDocked(true);
		}
		this.view.attach();
		if (location == null) {
			this.view.arrange();
		}
	}
	
	public static ParentPanel open(final DebugNodeController registry, final File file, final boolean b, final Component component, final List<FileEntry3> defaultFiles, final Project project, final File backupFile, int index) {
		ParentPanel parentPanel;
		parentPanel = (ParentPanel)SubtitleDocument.documentsByFile.get(FileUtils.backupFile(file));
		if (parentPanel != null) {
			parentPanel.view.setMaximized(false);
			parentPanel.view.release();
			if (project != null) {
				parentPanel.sourceFile = project.getFile();
			}
			parentPanel.backupFile = backupFile;
			return parentPanel;
		}
		final boolean exists = file.exists();
		Node load = null;
		if (exists || !b) {
			load = SubtitleDocument.loadXml(file, component);
			if (load == null) {
				return null;
			}
			if (index == -1 && load instanceof Document) {
				try {
					final Document document = (Document)load;
					final String[] strings = ParentPanel.strings;
					index = FileTypeTable.parseType(XmlHelper.getString(XmlHelper.getRootElement(document, strings[59]), strings[69]));
					if (!FileTypeTable.isKnown(index)) {
						final String absolutePath = file.getAbsolutePath();
						final String type = FileTypeTable.describeType(index);
						MessageDialog.showAlert(component, strings[22] + absolutePath + strings[63] + type + strings[8]);
						return null;
					}
				}
				catch (final ParseException e) {
					// an unreadable type entry leaves the type undecided
				}
			}
		}
		if (index == -1 && exists) {
			index = 3;
		}
		if (index == -1) {
			final int choose = IndexPicker.chooseIndex(component);
			if ((index = choose) == -1) {
				return null;
			}
		}
		parentPanel = new ParentPanel(registry, null, null, null, null, null, null, null, null, index);
		if (b && load == null) {
			parentPanel.setFile(file);
		}
		if (load != null && !parentPanel.loadDocument(load, file, component)) {
			parentPanel.onReady();
			return null;
		}
		parentPanel.view.arrange();
		if (defaultFiles != null && !defaultFiles.isEmpty()) {
			parentPanel.suggestedFiles = defaultFiles;
		}
		if (project != null) {
			parentPanel.sourceFile = project.getFile();
		}
		parentPanel.backupFile = backupFile;
		parentPanel.view.setPinned(true);
		return parentPanel;
	}
	
	public static ParentPanel create(final DebugNodeController registry, final File file, final Component component, int n, final String s, final String s2, final int source, final int n2, final int n3) {
		final Node load = SubtitleDocument.loadXml(file, component);
		if (load == null) {
			return null;
		}
		int n4 = -1;
		if (load instanceof Document) {
			try {
				final Document document = (Document)load;
				final String[] strings = ParentPanel.strings;
				n4 = FileTypeTable.parseType(XmlHelper.getString(XmlHelper.getRootElement(document, strings[33]), strings[46]));
				if (!FileTypeTable.isKnown(n4)) {
					final String absolutePath = file.getAbsolutePath();
					final String type = FileTypeTable.describeType(n4);
					MessageDialog.showAlert(component, strings[15] + absolutePath + strings[20] + type + strings[60]);
					return null;
				}
			}
			catch (final ParseException e) {
				// an unreadable type entry leaves the type undecided
			}
		}
		if (n4 == -1) {
			n4 = 3;
		}
		final int initialIndex = ((n & 0x4) != 0x0) ? 1 : 0;
		final ParentPanel parentPanel = new ParentPanel(registry, initialIndex, n, s, s2, source, n2, n3, n4);
		if ((n & 0x8) != 0x0) {
			parentPanel.view.setDocked(true);
		}
		if ((n & 0x1) != 0x0) {
			parentPanel.view.setMaximized(true);
		}
		if ((n & 0x2) != 0x0) {
			parentPanel.view.maximize();
		}
		parentPanel.view.setPinned(true);
		if (!parentPanel.loadDocument(load, file, component)) {
			parentPanel.onReady();
			return null;
		}
		return parentPanel;
	}
	
	public static void refreshWindows(final DebugNodeController settings) {
		final SubtitleDocument[] array;
		synchronized (SubtitleDocument.openDocuments) {
			array = SubtitleDocument.openDocuments.toArray(new SubtitleDocument[0]);
		}
		for (final SubtitleDocument subtitleDocument : array) {
			if (subtitleDocument instanceof ParentPanel) {
				if (settings != null && subtitleDocument.kind != settings.getKind()) {
					continue;
				}
				subtitleDocument.editor.setSettings(settings);
				if (settings != null) {
					final Project currentProject = AppContext.getInstance().getCurrentProject();
					final File projectFile = (currentProject == null) ? null : currentProject.getLocation(103);
					final File parentFile = (currentProject == null) ? null : currentProject.getFile().getParentFile();
					final String label = (currentProject == null) ? null : currentProject.getName();
					((ParentPanel)subtitleDocument).defaultFiles = FileEntryFactory.create(projectFile, parentFile, label, AppContext.getInstance().getCharset());
				}
				if (((ParentPanel)subtitleDocument).view.isReady()) {
					continue;
				}
				subtitleDocument.refreshDisplay();
			}
		}
	}
	
	static void initStatusBar() {
		final FormPanel statusPanel = new FormPanel();
		ParentPanel.statusPanel = statusPanel;
		UiRefresher.addComponent(statusPanel);
		ParentPanel.pathLabel = new ColoredLabel(" ", ColorChoice.BLUE, ColorChoice.GREEN, ColorPalette.getInstance());
		ParentPanel.pathLabel.setBorder(null);
		ParentPanel.pathLabel.setVisible(false);
		ParentPanel.messageLabel = new ColoredLabel(ParentPanel.strings[30], ColorChoice.BLUE, ColorChoice.GREEN, ColorPalette.getInstance());
		ParentPanel.messageLabel.setBorder(null);
		ParentPanel.messageLabel.setVisible(false);
		ParentPanel.progressLabel = new PlainLabel(" ");
		ParentPanel.progressLabel.setBorder(null);
		ParentPanel.progressLabel.setVisible(false);
		ParentPanel.statusPanel.add(ParentPanel.pathLabel, 1176);
		ParentPanel.statusPanel.add(ParentPanel.messageLabel, 1048);
		ParentPanel.statusPanel.add(ParentPanel.progressLabel, 1304);
		ParentPanel.statusPanel.finishLayout();
	}
	
	public static File getFile(final BaseWindow baseWindow) {
		return ((WorkspaceWindow)baseWindow).getOwner().file;
	}
	
	public void rebuildMenu(final Entry[] array) {
		for (int n = this.helpMenu.getMenuComponentCount(), i = this.insertIndex; i < n - 1; ++i) {
			this.helpMenu.remove(this.insertIndex);
		}
		for (int j = 0; j < array.length; ++j) {
			final JMenuItem menuItem = new ActionMenuItem(array[j].getLabel(), array[j].getCommand());
			menuItem.addActionListener(this.deselectListener);
			this.helpMenu.insert(menuItem, this.insertIndex + j);
		}
	}
	
	public void setChromeVisible(final boolean visible) {
		for (final JComponent component : this.toggleComponents) {
			if (component != null) {
				component.setVisible(visible);
			}
		}
		this.separator.setVisible(visible);
		this.toolbarAction.validate();
	}
	
	final void cleanup() {
		this.disposeChoosers();
		if (this.openActions != null) {
			AppContext.getInstance().getActionRegistry().removeActions(this.openActions);
		}
		if (this.recentActions != null) {
			AppContext.getInstance().getActionRegistry().removeActions(this.recentActions);
		}
		if (this.toolBarPanel != null) {
			AppContext.getInstance().getActionRegistry().removeComponent(this.toolBarPanel);
		}
		if (this.pluginMenu != null) {
			AppContext.getInstance().getActionRegistry().removeMenu(this.pluginMenu);
		}
		if (this.bookmarkMenu != null) {
			AppContext.getInstance().getActionRegistry().removeComponent(this.bookmarkMenu);
		}
		this.editor.dispose();
		synchronized (SubtitleDocument.openDocuments) {
			SubtitleDocument.openDocuments.remove(this);
		}
		if (this.canonicalFile != null) {
			SubtitleDocument.documentsByFile.remove(this.canonicalFile);
		}
		this.view.dispose();
		if (!this.secondary) {
			AppContext.getInstance().getActionRegistry().onHidden();
		}
		AppContext.getInstance().getMenuRegistry().removeMenuListener(this.menuListener);
		UiRefresher.removeComponent(ParentPanel.statusPanel);
	}
	
	public void updateStatus() {
		if (ParentPanel.statusPanel == null) {
			initStatusBar();
		}
		ParentPanel.progressLabel.setVisible(this.statusLabel.isVisible());
		ParentPanel.progressLabel.setText(this.statusLabel.getText());
		ParentPanel.pathLabel.setVisible(this.infoLabel.isVisible());
		ParentPanel.pathLabel.setText(this.infoLabel.getText());
		ParentPanel.messageLabel.setVisible(this.detailLabel.isVisible());
		ParentPanel.pathLabel.getParent().validate();
	}
	
	@Override
	protected ActionHandler getDisplaySettings() {
		return new SubViewerActions(this);
	}
	
	@Override
	protected JComponent createToolBar(final ActionListener actionListener) {
		final JComponent toolBar = super.createToolBar(actionListener);
		this.comboBox = ActionFactory.createEnterEscapeItem(this.infoLabel);
		if (!BaseWindow.isCompactMode()) {
			ComponentUtil.setEnabled(this.comboBox, false);
		}
		this.comboBox.addActionListener(this.actionHandler);
		toolBar.add(this.comboBox, 0);
		return toolBar;
	}
	
	private void buildLayout() {
		(this.toolbarAction = ActionFactory.createTogglePair()).setMinimumSize(new Dimension(0, 0));
		final String[] strings = ParentPanel.strings;
		this.browseButton = new DependentEnableButton(this, strings[10], strings[54], IconFactory.getIcon(ActionSpec.BROWSE_DIR), 0);
		this.toolbarAction.addButtons(this.createFileButtons(), this.actionHandler);
		this.toolbarAction.addButtons(new AbstractButton[] { this.browseButton }, this.actionHandler);
		this.openActions = AppContext.getInstance().getActionRegistry().buildActions(this.commandHandler);
		this.toolbarAction.addSeparator();
		for (final Action action : this.openActions) {
			this.toolbarAction.add(action);
		}
		this.toolbarAction.addSeparator();
		this.toolBarPanel = AppContext.getInstance().getActionRegistry().getToolbarPanel();
		this.toolbarAction.add(this.toolBarPanel);
		this.toolbarAction.add(this.separator = TogglePair.create());
		this.recentActions = AppContext.getInstance().getActionRegistry().buildMenuList(true, () -> this.displayLabel);
		this.toolbarAction.addActions(this.recentActions, this.toggleComponents);
		this.toolbarAction.setLayout(BaseWindow.getToolbarLayout());
		this.toolbarPanel.add(this.toolbarAction, BorderLayout.CENTER);
		this.setChromeVisible(true);
	}
	
	private String getDisplayName() {
		final String s = this.modified ? ParentPanel.strings[14] : "";
		return FileUtils.fileNameFor(this.title, this.file, s, null);
	}
	
	@Override
	protected boolean handleAction(final ActionEvent actionEvent) {
		final String actionCommand = actionEvent.getActionCommand();
		final String[] strings = ParentPanel.strings;
		if (!actionCommand.equals(strings[23]) && (!actionCommand.equals(strings[67]) || this.view.isOpen()) && super.handleAction(actionEvent)) {
			return true;
		}
		final boolean b = actionEvent.getSource() instanceof AbstractButton && ((AbstractButton)actionEvent.getSource()).isSelected();
		if (actionCommand.equals(ParentPanel.strings[11])) {
			if (this.file != null) {
				AppContext.getInstance().openFile(this.file);
			}
		}
		else if (actionCommand.equalsIgnoreCase(ParentPanel.strings[25])) {
			this.view.setAlwaysOnTop(b);
		}
		else if (actionCommand.equals(ParentPanel.strings[71])) {
			this.view.swap();
		}
		else if (actionCommand.equals(ParentPanel.strings[9])) {
			this.setChromeVisible(b);
		}
		else if (actionCommand.startsWith(ParentPanel.strings[19])) {
			new ParentPanel(this.editor.getSettings(), null, null, null, null, null, null, null, null, this.kind).view.setPinned(true);
		}
		else if (actionCommand.equals(ParentPanel.strings[50])) {
			this.view.restore();
		}
		else if (actionCommand.equals(ParentPanel.strings[7])) {
			this.view.minimize();
		}
		else if (!actionCommand.isEmpty()) {
			AppContext.getInstance().actionPerformed(actionEvent);
		}
		return true;
	}
	
	private List<JMenu> createMenus() {
		final List list = new ArrayList();
		final String[] strings = ParentPanel.strings;
		new ActionMenu(1, strings[3], 'o', null, false, AppContext.getMenuItems(), this.actionHandler);
		final ActionMenu fileMenu = new ActionMenu(65535, strings[12], 'F', null, false, new Object[] { new MenuItem(strings[56], 'w'), this.createMainMenuEntries(), new ActionMenuItem(1, strings[16], 'y', null, 0, 0, null), new MenuSeparator(1), new MenuItem(strings[39]), new MenuItem(strings[31]), null, this.view.getMenuItem(), strings[65], new ActionMenuItem(1, strings[45], 'x', null, 81, ComponentUtil.MENU_SHORTCUT_MASK, null) }, this.actionHandler);
		this.view.getMenuItem().removeActionListener(this.actionHandler);
		list.add(fileMenu);
		list.add(new ActionMenu(65535, strings[17], 'E', null, false, new Object[] { this.createMenuEntries(), new ActionMenuItem(1, strings[13]), AppContext.getRecentItems() }, this.actionHandler));
		final boolean alwaysOnTop = this.view.isAlwaysOnTop();
		this.alwaysOnTopMenuItem = new ResizableCheckMenuItem(strings[61], 'w', alwaysOnTop);
		ComponentUtil.setEnabled(this.alwaysOnTopMenuItem, this.view.isOpen());
		final ActionMenu viewMenu = this.createViewMenu();
		final ActionMenu formatMenu = this.createFormatMenu();
		this.initOptionCheckBoxes();
		list.add(new ActionMenu(65535, strings[51], 'V', null, false, new Object[] { new ResizableCheckMenuItem(strings[64], true), this.optionCheckBox, this.extraOptionMenuItem, viewMenu, formatMenu, new MenuSeparator(1), new MenuItem(strings[28]), new MenuItem(strings[57]), new MenuItem(strings[42]), new MenuItem(strings[21]), new MenuItem(strings[4]), new MenuItem(strings[72]), this.alwaysOnTopMenuItem }, this.actionHandler));
		list.add(this.pluginMenu = AppContext.getInstance().getActionRegistry().newDebugMenu(this.commandHandler));
		list.add(this.bookmarkMenu = AppContext.getInstance().getActionRegistry().buildMenuItem(() -> this.displayLabel));
		list.add(new MenuItem(strings[58]));
		list.add(new MenuItem(strings[70]));
		list.add(new MenuItem(strings[52]));
		list.add(new MenuItem(strings[27]));
		list.add(this.helpMenu = new ActionMenu(65535, strings[66], 'H', null, false, new Object[] { new ActionMenuItem(65535, strings[36], '\0', null, 112, 0, strings[37]), new ActionMenuItem(strings[43], strings[44]), new ActionMenuItem(strings[48], strings[73]), new ActionMenuItem(strings[18], strings[5]) }, this.selectListener));
		this.helpMenu.addItem(strings[40], this.actionHandler);
		this.helpMenu.addItem(strings[0], this.actionHandler);
		// entries from the menu registry are inserted before the last item
		this.insertIndex = this.helpMenu.getMenuComponentCount();
		this.helpMenu.addItem(strings[53], this.actionHandler);
		this.rebuildMenu(AppContext.getInstance().getMenuRegistry().getMenuEntries());
		AppContext.getInstance().getMenuRegistry().addMenuListener(this.menuListener);
		return list;
	}
	
	@Override
	public void refreshDisplay() {
		if (this.editor == null || this.locked) {
			return;
		}
		String s2 = "";
		final String label = this.editor.getLabel();
		if (label != null) {
			s2 = ParentPanel.strings[62] + label + "";
		}
		String name;
		String label2;
		if (this.secondary) {
			String prefix;
			if (this.pendingName == null) {
				final String[] strings = ParentPanel.strings;
				prefix = strings[47];
				name = strings[49];
				this.windowTitle = strings[1];
			}
			else {
				final String pendingName = this.pendingName;
				final String[] strings = ParentPanel.strings;
				prefix = strings[68] + pendingName;
				name = this.pendingName;
				this.windowTitle = strings[41] + name + "";
			}
			label2 = prefix + s2;
		}
		else {
			final String displayName = this.getDisplayName();
			final String[] strings = ParentPanel.strings;
			label2 = displayName + strings[38] + s2;
			final String s4 = this.modified ? strings[32] : "";
			name = ((this.file != null) ? this.file.getName() : this.title) + s4;
			this.windowTitle = ParentPanel.strings[34] + name + "";
		}
		this.title2 = name;
		this.view.setTitle(label2);
		AppContext.getInstance().updateWindow(this.windowTitle, this, this.view.getWindowBounds());
	}
	
	public static boolean isDocumentView(final BaseWindow baseWindow) {
		return baseWindow instanceof WorkspaceWindow;
	}
	
	@Override
	protected void setMessages(final String message, final String detail, final boolean busy) {
		super.setMessages(message, detail, busy);
		if (BaseWindow.getFocusedWindow() == this.view) {
			this.updateStatus();
		}
	}
	
	@Override
	public void applyMode(final boolean pinned) {
		this.view.setPinned(pinned);
	}
	
	@Override
	protected JFrame getParentFrame() {
		return this.view.getFrame();
	}
	
	@Override
	protected JFrame getWindowFrame() {
		final Container rootContainer = this.view.getRootContainer();
		return (rootContainer instanceof JFrame) ? ((JFrame)rootContainer) : null;
	}
	
	@Override
	protected void refreshView() {
		this.view.refresh();
	}
	
	@Override
	protected Dimension getSavedSize() {
		return this.view.getRootContainer().getSize();
	}
	
	@Override
	protected Dimension getMinimumSize2() {
		return this.view.getRootContainer().getMinimumSize();
	}
	
	@Override
	protected Dimension getPreferredSize() {
		return this.view.getPreferredSize();
	}
	
	@Override
	protected Dimension getLastSize() {
		return this.view.getLastSize();
	}
	
	@Override
	protected BaseFileChooser createOpenChooser(final JFrame jFrame, final File file) {
		return new ExtensionFileChooser(DialogType.OPEN, this.getParentFrame(), ParentPanel.strings[6], EnumSet.noneOf(ChooserFlag.class), file);
	}
	
	@Override
	protected BaseFileChooser createSaveAsChooser(final JFrame jFrame, final File file) {
		return new ExtensionFileChooser(DialogType.SAVE, jFrame, ParentPanel.strings[2], EnumSet.noneOf(ChooserFlag.class), file);
	}
	
	@Override
	protected BaseFileChooser createSaveChooser(final JFrame jFrame, final File file) {
		return new ExtensionFileChooser(DialogType.SAVE, jFrame, ParentPanel.strings[6], EnumSet.noneOf(ChooserFlag.class), file);
	}
	
	@Override
	protected boolean canSaveTo(final Component component, final File file) {
		return ProjectFileGuard.confirmAccess(this.saveAsChooser, file);
	}
	
	@Override
	protected File[] getChooserSelection() {
		final File[] array = new File[2];
		if (this.suggestedFiles != null) {
			this.currentFiles = this.suggestedFiles;
		}
		else if (this.editor.getSettings() != null) {
			final Project currentProject = AppContext.getInstance().getCurrentProject();
			final File file = (currentProject == null) ? null : currentProject.getLocation(103);
			final File parentFile = (currentProject == null) ? null : currentProject.getFile().getParentFile();
			final String label = (currentProject == null) ? null : currentProject.getName();
			this.currentFiles = FileEntryFactory.create(file, parentFile, label, AppContext.getInstance().getCharset());
		}
		else {
			this.currentFiles = this.defaultFiles;
		}
		if (this.currentFiles == null || this.currentFiles.isEmpty()) {
			if (this.file != null) {
				final File parentFile2 = this.file.getParentFile();
				if (parentFile2 != null) {
					array[0] = parentFile2;
				}
			}
			else {
				final File file2 = LineHeightCache.getFile();
				array[0] = file2;
				final String s = SuffixConstants.getBaseName();
				final StringBuilder sb = new StringBuilder();
				File candidate = new File(file2, sb.append(s).append(SuffixConstants.getPrimarySuffix()).toString());
				int n = 2;
				while (candidate.exists()) {
					final StringBuilder sb2 = new StringBuilder();
					candidate = new File(file2, sb2.append(s).append("").append(n).append(SuffixConstants.getPrimarySuffix()).toString());
					++n;
				}
				array[1] = candidate;
			}
		}
		else {
			final FileEntry3 fileEntry3 = this.currentFiles.get(0);
			array[0] = fileEntry3.getFile();
			array[1] = FileEntryFactory.toFile(fileEntry3);
		}
		return array;
	}
	
	@Override
	protected boolean canWriteTo(final File file, final Component component) {
		if (this.currentFiles != null && !this.currentFiles.isEmpty() && !FileEntryFactory.contains(this.currentFiles, file)) {
			final String s = (this.editor.getSettings() == null) ? ParentPanel.strings[55] : ParentPanel.strings[24];
			final String describe = FileEntryFactory.describe(this.currentFiles);
			final String[] strings = ParentPanel.strings;
			return !MessageDialog.confirmAction(component, strings[35] + s + strings[26] + describe + "", strings[29]);
		}
		return true;
	}
	
	@Override
	protected void afterFileChanged() {
		this.browseButton.setEnabled(true);
	}
	
	@Override
	protected String getDefaultFileName() {
		File projectFile = this.sourceFile;
		File file = null;
		if (projectFile == null && this.file != null) {
			file = DebugPanel2.findSourceFile(this.file);
			if (file != null && Project.isProjectFile(file)) {
				projectFile = file;
			}
		}
		if (projectFile != null) {
			final StringBuilder text = new StringBuilder();
			final Project project = Project.load(projectFile);
			if (project != null) {
				for (final File file2 : project.getSourceFiles(32)) {
					final String title = ClassReader.readTitle(file2);
					if (title.isEmpty()) {
						continue;
					}
					if (text.length() != 0) {
						text.append('\n');
					}
					text.append(title);
				}
				return text.toString();
			}
		}
		if (this.backupFile != null) {
			file = this.backupFile;
		}
		if (file == null) {
			return "";
		}
		return DisplayOptions.readContent(file, Project.load(file));
	}
	
	@Override
	protected File getDefaultDirectory(final boolean b) {
		final Project currentProject = AppContext.getInstance().getCurrentProject();
		if (currentProject != null) {
			final List<FileEntry3> create = FileEntryFactory.create(currentProject.getLocation(103), currentProject.getFile().getParentFile(), currentProject.getName(), null);
			if (!create.isEmpty()) {
				return create.get(0).getFile();
			}
		}
		return AppContext.getInstance().getDefaultFolder();
	}
	
	@Override
	protected Rectangle getDesktopBounds() {
		return this.view.getBounds();
	}
	
	@Override
	protected void setWindowSize(final int width, final int height) {
		this.view.setSize(width, height);
	}
	
	@Override
	public void applyDimensions(final Dimension dimension, final Dimension dimension2, final Dimension dimension3) {
		if (dimension2 != null) {
			final Dimension size = this.view.getComponent().getSize();
			dimension2.width = Math.min(dimension2.width, size.width);
			dimension2.height = Math.min(dimension2.height, size.height);
		}
		this.view.applySizes(dimension, dimension2, dimension3);
	}
	
	@Override
	protected void createToolBarButtons() {
		this.view.refreshVisibility();
	}
	
	@Override
	protected void setPinned(final boolean docked) {
		this.view.activate(docked);
	}
	
	@Override
	protected boolean isPinned() {
		return this.view.isPinned();
	}
	
	private static char[] toChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x44;
		}
		return chars;
	}
	
	private static String decode(final int key, final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 7) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 27;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 68;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	// decodes the string table from its length-prefixed encoded parts
	static {
		final String[] table = new String[74];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char partLength = '\u001e';
		int offset = -1;
		outer:
		while (true) {
			int key = 3;
			offset++;
			String part = encoded.substring(offset, Math.min(offset + partLength, encoded.length()));
			int stage = -1;
			while (true) {
				final String decoded = decode(key, toChars(part));
				switch (stage) {
					case 0:
						table[count++] = decoded;
						if ((offset += partLength) < length) {
							partLength = encoded.charAt(offset);
							break;
						}
						strings = table;
						break outer;
					default:
						table[count++] = decoded;
						if ((offset += partLength) < length) {
							partLength = encoded.charAt(offset);
							continue outer;
						}
						encoded = "";
						length = "".length();
						partLength = '\u0006';
						offset = -1;
						break;
				}
				key = 111;
				offset++;
				part = encoded.substring(offset, Math.min(offset + partLength, encoded.length()));
				stage = 0;
			}
		}
	}
}
