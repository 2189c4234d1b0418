/*
 * Shows a Swing dialog that lists SortableItem entries, lets the user filter, group and sort them,
 * enter argument values for the selected one, and run it through a CommandLookup. The constructor
 * calls buildUi, which creates the controls and ends with refreshList. Each list selection calls
 * showDetails, which rebuilds the argument inputs and fills them from history through
 * loadArgumentValues. Running calls confirmAndApply, which either hands the call to
 * AppContext.runDeferred or calls provider.invoke with resultCallback, which later lands in
 * onResult. showDetails sets argumentInputs, argumentComboBoxes and sourceUri, and
 * confirmAndApply, loadArgumentValues and updateButtons read them; the static sort index and
 * hideDeprecated carry over between dialogs.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

public class SignatureChooserDialog {
	private static final Comparator<SortableItem> byPrimaryKey;
	private static final Comparator<SortableItem> byOwner;
	private static final Comparator<SortableItem> byEntryName;
	private static final Comparator<SortableItem> byDefault;
	/**
	 * Index of the sort option chosen last; it is static so the next dialog opens with the same
	 * sort, and -1 means no choice yet, so defaultSort is used.
	 */
	private static int selectedSortIndex;
	private static final NamedComparator defaultSort;
	private static final NamedComparator[] sortOptions;
	/**
	 * Static, so it outlives each dialog; showDetails copies it into quietCheck whenever that box
	 * is shown.
	 */
	private static boolean hideDeprecated;
	/**
	 * Shared callback that shows a non-null error text as an alert over the application context
	 * and ignores null.
	 */
	static final NameConsumer errorHandler;
	JDialog dialog;
	JComboBox<NamedValue2> typeCombo;
	private JCheckBox hideUnused;
	private JCheckBox hideAbstract;
	private JCheckBox hideSynthetic;
	private JComboBox<NamedValue2> scopeCombo;
	private JComboBox<NamedComparator> sortCombo;
	private JComboBox<VisibilityKey> groupCombo;
	private javax.swing.DefaultListModel<SortableItem> listModel;
	private JList<SortableItem> itemList;
	/**
	 * Kept in the caller's list object; buildUi sorts it in place, so the caller sees the new
	 * order.
	 */
	private final List<? extends SortableItem> items;
	private JButton applyButton;
	private JButton runButton;
	private FormPanel detailPanel;
	private JTextField argumentField;
	private JCheckBox suppressCheck;
	private JCheckBox bindCheck;
	private JCheckBox quietCheck;
	private PasteComboBox[] argumentInputs;
	private List<UndoComboBox<String>> argumentComboBoxes;
	private ToggleIconButton pinButton;
	private final CommandLookup provider;
	private final Object target;
	private final String name;
	private final String title;
	private final MemberKind kind;
	private URI sourceUri;
	/**
	 * True only while showDetails validates the resized detail panel.
	 */
	boolean updatingDetails;
	/**
	 * Set while provider.invoke is in progress so updateButtons keeps the run button disabled
	 * until onResult clears it.
	 */
	private boolean running;
	/**
	 * Bound to this instance so each dialog's invoke result reaches its own onResult.
	 */
	private final NameConsumer resultCallback = this::onResult;
	private final ActionListener eventListener = e -> {
		String command = e.getActionCommand();
		// The tests run in order and the first match wins, so a source whose command equals
		// strings[45] only records its state and does not refresh the list, even if it is a check
		// box.
		if (command.equals(strings[45])) {
			hideDeprecated = ((AbstractButton) e.getSource()).isSelected();
		} else if (e.getSource() instanceof JCheckBox) {
			refreshList();
		} else if (e.getSource() instanceof JComboBox) {
			// A group combo change can switch to or from SHOW_ALL, so the check boxes are enabled
			// or disabled before the list is rebuilt.
			updateFilterStates();
			refreshList();
		} else if (command.equals(strings[19]) || command.equals(strings[23])) {
			confirmAndApply();
		} else if (command.equals(strings[17])) {
			dialog.dispose();
		} else if (command.equals(strings[3]) && sourceUri != null) {
			// Only acts when the current selection produced a URI in showDetails.
			FileOpener.open(sourceUri.toString(), dialog);
		}
	};
	private static final String[] strings;

	public SignatureChooserDialog(Component parent, List<? extends SortableItem> items, MemberKind kind,
			CommandLookup provider, Object target, String name, String title, NamedValue2[] scopeItems,
			int selectedScope, NamedValue2[] typeItems, int selectedType, DebugPanel2 debugPanel) {
		this.kind = kind;
		this.items = items;
		this.provider = provider;
		this.target = target;
		this.name = name;
		this.title = title;
		// The dialog is built, packed and positioned before it is shown, so pack sees the full
		// layout made by buildUi.
		this.dialog = SolsaVoDialog.createDialog(parent);
		this.buildUi(scopeItems, selectedScope, typeItems, selectedType, debugPanel);
		this.dialog.pack();
		this.dialog.setLocationRelativeTo(parent);
		this.dialog.setVisible(true);
	}

	/**
	 * Returns null when the item has no doc reference or an empty owner name. Owners with either
	 * prefix get a URL made from the doc base URL, the owner name with dots turned into slashes
	 * (for example "a.b.C" becomes "a/b/C"), a suffix and the encoded anchor. Other owners are
	 * looked up as source in the current project, or in the default project if none is open.
	 */
	private static URI toUri(SortableItem item) {
		String ownerType = item.getDocReference();
		if (ownerType == null) {
			return null;
		} else {
			String ownerFqn = item.getOwnerName();
			if (ownerFqn.isEmpty()) {
				return null;
			} else if (ownerFqn.startsWith(strings[54])
					|| ownerFqn.startsWith(strings[38])) {
				String hostUrl = AppContext.getInstance().getDocBaseUrl();
				String requestParam = UrlSupport.encodeAnchor(ownerType, hostUrl);
				String ownerPath = ownerFqn.replace('.', '/');
				String fullUrl = hostUrl + "" + ownerPath + strings[14]
						+ requestParam;

				try {
					return new URI(fullUrl);
				} catch (URISyntaxException e) {
					return null;
				}
			} else {
				Project project = AppContext.getInstance().getCurrentProject();
				if (project == null) {
					project = AppController.getDefaultProject();
				}
				return AppContext.findSourceUri(project, true, ownerFqn, ownerType);
			}
		}
	}

	/**
	 * The guard lets refreshList be called safely before buildUi has created the list.
	 */
	private void refreshList() {
		if (this.itemList == null) {
			return;
		}
		String selectedOwnerFilter = null;
		// With no group combo, as for constructors, the default grouping applies and no owner
		// filter is set.
		FieldVisibility visibility = FieldVisibility.SHOW_DEFAULT;
		boolean declaredMatchedType = false;
		if (this.groupCombo != null) {
			VisibilityKey groupSelection = ComponentUtil.getSelectedItem(this.groupCombo);
			if (groupSelection != null) {
				visibility = groupSelection.option;
				if (visibility == FieldVisibility.SHOW_DECLARED_IN) {
					declaredMatchedType = groupSelection.declaredMatch;
				}
				selectedOwnerFilter = groupSelection.label;
			}
		}
		NamedValue2 selectedType = ComponentUtil.getSelectedItem(this.typeCombo);
		// The type mask is the value every isVisibleAt test below uses.
		int typeMask = selectedType.getValue();
		// Clearing the model also clears the selection, which is why showDetails(null) runs at the
		// end.
		this.listModel.removeAllElements();
		Set<SortableItem> unique = new HashSet<>();
		// Both maps exist only in SHOW_DEFAULT mode; null elsewhere switches off deduplication and
		// the later replacement pass.
		Map<String, SortableItem> declaredByName = visibility == FieldVisibility.SHOW_DEFAULT ? new HashMap<>() : null;
		Map<String, SortableItem> chosenByName = visibility == FieldVisibility.SHOW_DEFAULT ? new HashMap<>() : null;
		boolean preferVisibleOverride = visibility != FieldVisibility.SHOW_ALL && this.hideUnused != null
				&& !this.hideUnused.isSelected();

		for (SortableItem item : this.items) {
			// Outside SHOW_ALL, items that fail the scope test are dropped while hideAbstract is
			// cleared, and synthetic items are dropped unless hideSynthetic exists and is
			// selected.
			if ((visibility != FieldVisibility.SHOW_ALL && this.hideAbstract != null && !this.hideAbstract.isSelected()
					&& this.isHiddenByScope(item))
					|| (visibility != FieldVisibility.SHOW_ALL && (this.hideSynthetic == null
							|| !this.hideSynthetic.isSelected()) && item.isSynthetic())) {
				continue;
			}

			// Items with this owner are always recorded by signature key, so the later pass can
			// use them even when they are skipped here.
			if (item.getOwnerName().equals(strings[31])) {
				if (declaredByName != null) {
					declaredByName.put(item.getSignatureKey(), item);
				}
				if (visibility != FieldVisibility.SHOW_ALL && !declaredMatchedType && this.hideUnused != null
						&& !this.hideUnused.isSelected()) {
					continue;
				}
			}

			// SHOW_VISIBLE keeps only items visible at the mask, and SHOW_DECLARED_IN keeps only
			// items whose owner matches the chosen label.
			if ((visibility != FieldVisibility.SHOW_VISIBLE || item.isVisibleAt(typeMask))
					&& (visibility != FieldVisibility.SHOW_DECLARED_IN
							|| selectedOwnerFilter == null || item.getOwnerName().equals(selectedOwnerFilter))) {
				// Keeps one item per signature key; a later item replaces the earlier one only if
				// it is visible at the mask and the earlier one is not. For example, with key k
				// first seen invisible and then seen visible, the visible item is kept and the
				// other is removed from the set.
				if (visibility == FieldVisibility.SHOW_DEFAULT) {
					String name = item.getSignatureKey();
					SortableItem existing = chosenByName.get(name);
					if (existing != null) {
						if (!item.isVisibleAt(typeMask) || existing.isVisibleAt(typeMask)) {
							continue;
						}
						unique.remove(existing);
					}
					chosenByName.put(name, item);
				}

				unique.add(item);
			}
		}

		// Brings back the items skipped above as replacements: an item not visible at the mask is
		// swapped for the recorded one with the same key when that one is visible. This runs only
		// in SHOW_DEFAULT, the only mode with declaredByName.
		if (preferVisibleOverride && !declaredMatchedType && declaredByName != null) {
			// Iterates over a copy because removing from and adding to the set it walks would
			// throw ConcurrentModificationException.
			for (SortableItem item : new HashSet<>(unique)) {
				if (!item.isVisibleAt(typeMask)) {
					SortableItem declaredItem = declaredByName.get(item.getSignatureKey());
					if (declaredItem != null && declaredItem.isVisibleAt(typeMask)) {
						unique.remove(item);
						unique.add(declaredItem);
					}
				}
			}
		}

		// A HashSet has no order, so the list is always sorted, using byDefault when there is no
		// sort combo or the chosen option has no comparator.
		List<SortableItem> sorted = new ArrayList<>(unique);
		boolean defaultOrder = true;
		if (this.sortCombo != null) {
			NamedComparator selectedSort = ComponentUtil.getSelectedItem(this.sortCombo);
			if (selectedSort.comparator != null) {
				defaultOrder = false;
				sorted.sort(selectedSort.comparator);
			}
		}
		if (defaultOrder) {
			sorted.sort(byDefault);
		}

		// Sizing the model first and then setting each slot fills it in one pass.
		this.listModel.setSize(sorted.size());

		for (int i = 0; i < sorted.size(); ++i) {
			this.listModel.set(i, sorted.get(i));
		}

		this.showDetails(null);
	}

	/**
	 * Refreshes the history entries of the selected item's inputs without rebuilding the detail
	 * panel.
	 */
	final void activateSelected() {
		SortableItem selected = this.itemList.getSelectedValue();
		if (selected != null) {
			this.loadArgumentValues(selected);
		}
	}

	private void buildUi(NamedValue2[] scopeItems, int selectedScope, NamedValue2[] typeItems, int selectedType,
			DebugPanel2 debugPanel) {
		// The same callbacks object is registered with the debug panel and passed to the close
		// listener, which receives the panel as well.
		ToolWindowCallbacks debugCallbacks = new ToolWindowCallbacks(this);
		debugPanel.addStateListener(debugCallbacks);
		this.dialog.addWindowListener(new DialogCloseListener(this, debugPanel, debugCallbacks));
		// Requires SortableItem to be Comparable; sorting first gives the owner list built later a
		// stable order.
		Collections.sort(this.items);
		boolean reusedItems = false;

		// Any synthetic item means constructor dialogs need the hideSynthetic check box.
		for (SortableItem item : this.items) {
			if (item.isSynthetic()) {
				reusedItems = true;
				break;
			}
		}

		// 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window disposes of the dialog.
		this.dialog.setDefaultCloseOperation(2);
		this.dialog
				.setTitle((this.kind == MemberKind.CONSTRUCTOR ? strings[9] : strings[43]) + this.title);
		Container content = this.dialog.getContentPane();
		FormPanel panel = new FormPanel();
		FormPanel header = new FormPanel();
		this.pinButton = new ToggleIconButton(strings[12],
				strings[39], IconFactory.getIcon(ActionSpec.PIN),
				IconFactory.getIcon(ActionSpec.PIN_OFF), strings[53],
				false);
		this.pinButton.setMargin(new Insets(0, 0, 0, 0));
		header.add(this.pinButton, 33280);
		JTextField titleField = new HistoryTextField(strings[18]);
		titleField.setEditable(false);
		titleField.setText(this.title);
		header.add(titleField, 523);
		panel.add(header, 1411);
		header.finishLayout();
		// The type combo is always created because refreshList reads its mask, but it is only
		// placed in the layout for non-constructor kinds.
		this.typeCombo = new UndoComboBox<>(strings[28]);
		this.typeCombo.setEditable(false);
		this.typeCombo.addActionListener(e -> {
			// Only action events with this command rebuild the list.
			if (!e.getActionCommand().equals(strings[20])) {
				return;
			}
			this.refreshList();
		});

		for (NamedValue2 typeItem : typeItems) {
			this.typeCombo.addItem(typeItem);
		}

		this.typeCombo.setSelectedIndex(selectedType);
		if (this.kind != MemberKind.CONSTRUCTOR) {
			FormPanel typePanel = new FormPanel();
			typePanel.add(new PlainLabel(strings[58]), 33024);
			typePanel.add(this.typeCombo, 11);
			panel.add(typePanel, 1411);
		}

		if (this.kind != MemberKind.CONSTRUCTOR) {
			// bindCheck and suppressCheck exist only for non-constructor kinds; confirmAndApply
			// and showDetails test kind or null before using them.
			this.bindCheck = new JCheckBox(strings[32]);
			this.bindCheck.setSelected(false);
			this.suppressCheck = new JCheckBox(strings[50]);
		}
		this.quietCheck = new JCheckBox(strings[7]);
		this.quietCheck.addActionListener(this.eventListener);
		if (this.kind != MemberKind.CONSTRUCTOR) {
			FormPanel optionsPanel = new FormPanel();
			optionsPanel.addLabel(strings[26], 0);
			this.scopeCombo = new SizeLimitedComboBox<>(strings[21]);

			for (NamedValue2 scopeItem : scopeItems) {
				this.scopeCombo.addItem(scopeItem);
			}

			this.scopeCombo.setSelectedIndex(selectedScope);
			this.scopeCombo.addItemListener(e -> {
				// 1 is ItemEvent.SELECTED, so deselection events, which come in pairs with
				// selections, do not rebuild the list twice.
				if (e.getStateChange() != 1) {
					return;
				}

				this.refreshList();
			});
			optionsPanel.add(this.scopeCombo, 154);
			optionsPanel.finishLayout();
			panel.add(optionsPanel, 1411);
		}

		FormPanel optionsLabelsPanel = null;
		// The row is needed for non-constructor kinds (group combo) or for constructors with
		// synthetic items (hideSynthetic), so optionsLabelsPanel is non-null in both branches
		// below.
		boolean showOptionsRow = reusedItems || this.kind != MemberKind.CONSTRUCTOR;
		if (showOptionsRow) {
			optionsLabelsPanel = new FormPanel();
			optionsLabelsPanel.addLabel(strings[48], 0);
		}

		if (this.kind != MemberKind.CONSTRUCTOR) {
			this.groupCombo = new SizeLimitedComboBox<>(strings[40]);
			optionsLabelsPanel.add(this.groupCombo, 11);
		} else if (reusedItems) {
			this.hideSynthetic = new JCheckBox(strings[4]);
			this.hideSynthetic.addActionListener(this.eventListener);
			optionsLabelsPanel.add(this.hideSynthetic, 32777);
		}

		if (showOptionsRow) {
			optionsLabelsPanel.finishLayout();
			panel.add(optionsLabelsPanel, 1411);
		}

		if (this.kind != MemberKind.CONSTRUCTOR) {
			FormPanel sortPanel = new FormPanel();
			this.hideUnused = new JCheckBox(strings[49]);
			this.hideUnused.addActionListener(this.eventListener);
			sortPanel.add(this.hideUnused, 256);
			this.hideAbstract = new JCheckBox(strings[56]);
			// Starts selected, so refreshList does not apply the scope test until the user clears
			// it.
			this.hideAbstract.setSelected(true);
			this.hideAbstract.addActionListener(this.eventListener);
			sortPanel.add(this.hideAbstract, 0);
			sortPanel.addLabel(strings[27], 0);
			this.sortCombo = new SizeLimitedComboBox<>(strings[6]);

			for (NamedComparator sortOption : sortOptions) {
				this.sortCombo.addItem(sortOption);
			}

			// A stored index from an earlier dialog wins; otherwise defaultSort is selected.
			if (selectedSortIndex >= 0) {
				this.sortCombo.setSelectedIndex(selectedSortIndex);
			} else {
				this.sortCombo.setSelectedItem(defaultSort);
			}

			this.sortCombo.addItemListener(e -> {
				if (e.getStateChange() != 1) {
					return;
				}

				// Saved in the static field before refreshing so the next dialog reuses this
				// choice.
				selectedSortIndex = this.sortCombo.getSelectedIndex();
				this.refreshList();
			});
			sortPanel.add(this.sortCombo, 154);
			sortPanel.finishLayout();
			panel.add(sortPanel, 1411);
		}

		if (this.kind == MemberKind.CONSTRUCTOR) {
			String entity = strings[29];
			panel.addLabel(entity + strings[47], 1027);
			this.argumentField = new HistoryTextField(entity);
			// rememberArgument with null fetches the value stored for this name.
			this.argumentField.setText(this.provider.rememberArgument(this.name, null));
			panel.add(this.argumentField, 3);
		}

		this.listModel = new DefaultListModel<>();
		this.itemList = new LabeledList<>(this.listModel, strings[37]);
		// 0 is ListSelectionModel.SINGLE_SELECTION; confirmAndApply and showDetails work with one
		// selected item.
		this.itemList.setSelectionMode(0);
		this.itemList.addListSelectionListener(e -> {
			// Waits until the selection settles so the detail panel is rebuilt once per change.
			if (e.getValueIsAdjusting()) {
				return;
			}

			SortableItem item = this.itemList.getSelectedValue();
			if (item == null) {
				this.showDetails(null);
			} else {
				this.showDetails(item);
			}
		});
		this.itemList.setCellRenderer(new ItemCellRenderer(this));
		panel.add(new ScrollWrapper(this.itemList), 1055);
		this.detailPanel = new FormPanel();
		panel.add(this.detailPanel, 387);
		content.add(panel);
		String runDefault = this.kind == MemberKind.CONSTRUCTOR ? strings[34]
				: strings[16];
		DialogButton db = panel.addButton(runDefault + strings[30], runDefault,
				515, this.eventListener);
		// Both buttons come from the button bar built in the line above; updateButtons enables
		// them by selection, running state and sourceUri.
		this.applyButton = db.getButton(strings[57]);
		this.runButton = db.getButton(runDefault);
		if (this.kind != MemberKind.CONSTRUCTOR) {
			// Keeps the first item seen for each owner, so each owner appears once in the group
			// combo.
			Collection<String> declaredTypes = new HashSet<>();
			List<SortableItem> selectedDeclaredItems = new ArrayList<>();

			for (SortableItem item : this.items) {
				String declaredType = item.getOwnerName();
				if (!declaredTypes.contains(declaredType)) {
					declaredTypes.add(declaredType);
					selectedDeclaredItems.add(item);
				}
			}

			selectedDeclaredItems.sort(byDefault);
			// The three fixed options come first, so the group combo's default selection is
			// SHOW_DEFAULT, followed by one SHOW_DECLARED_IN entry per owner.
			this.groupCombo.addItem(new VisibilityKey(null, FieldVisibility.SHOW_DEFAULT));
			this.groupCombo.addItem(new VisibilityKey(null, FieldVisibility.SHOW_ALL));
			this.groupCombo.addItem(new VisibilityKey(null, FieldVisibility.SHOW_VISIBLE));

			for (SortableItem selectedDeclaredItem : selectedDeclaredItems) {
				String typeName = selectedDeclaredItem.getOwnerName();
				this.groupCombo.addItem(new VisibilityKey(typeName, FieldVisibility.SHOW_DECLARED_IN));
			}

			// The listener is added after the items so the selection made while filling the combo
			// does not fire it.
			this.groupCombo.addActionListener(this.eventListener);
		}

		// Sets the check box states for the initial grouping before the first list build.
		this.updateFilterStates();
		this.refreshList();
		// A constructor dialog with a single entry selects it at once, which shows its details.
		if (this.kind == MemberKind.CONSTRUCTOR && this.listModel.getSize() == 1) {
			this.itemList.setSelectedIndex(0);
		}
	}

	private void confirmAndApply() {
		SortableItem item = this.itemList.getSelectedValue();
		// argumentInputs is non-null only after showDetails has built inputs for a selected item.
		if (item != null && this.argumentInputs != null) {
			String argumentValue = null;
			if (this.argumentField != null) {
				argumentValue = this.argumentField.getText();
			}

			String[] objectArguments = null;
			if (this.argumentComboBoxes != null) {
				objectArguments = new String[this.argumentComboBoxes.size()];
				boolean allEmpty = true;

				for (int i = 0; i < this.argumentComboBoxes.size(); ++i) {
					UndoComboBox<String> comboBox = this.argumentComboBoxes.get(i);
					String valueText = comboBox.getString();
					if (valueText == null) {
						valueText = "";
					}

					if (!valueText.isEmpty()) {
						allEmpty = false;
					}

					objectArguments[i] = valueText;
				}

				// If every object argument is blank, null is passed instead of an array of empty
				// strings.
				if (allEmpty) {
					objectArguments = null;
				}
			}

			// Empty inputs are passed as empty strings, so the array always has one entry per
			// parameter input.
			String[] primitiveArguments = new String[this.argumentInputs.length];

			for (int i = 0; i < this.argumentInputs.length; ++i) {
				PasteComboBox inputBox = this.argumentInputs[i];
				String valueText = inputBox.getString();
				if (valueText == null) {
					valueText = "";
				}

				primitiveArguments[i] = valueText;
			}

			boolean suppress = this.suppressCheck != null && this.suppressCheck.isSelected();
			// For constructors bindCheck is null, so the kind test must come first to avoid
			// reading it.
			boolean bindValue = this.kind != MemberKind.CONSTRUCTOR && this.bindCheck.isSelected();
			// The choice dialog appears only if the item and provider allow deferring, the quiet
			// box is cleared, a project view exists and the mode is not NONE.
			if (item.canRunDeferred() && this.provider.canDefer() && !this.quietCheck.isSelected()
					&& AppContext.getProjectView() != null
					&& AppContext.getInstance().getMode() != ActionMode.NONE) {
				boolean workbenchMode = AppContext.getInstance().getMode() == ActionMode.WORKBENCH;
				String itemType = workbenchMode ? strings[42] : strings[13];
				String warningMessage = strings[52] + itemType + strings[25];
				String objectChoice = workbenchMode ? strings[44]
						: strings[10];
				String thisChoice = workbenchMode ? strings[36]
						: strings[24];
				String noneChoice = workbenchMode ? strings[5]
						: strings[0];
				int selectedChoice = MessageDialog.showChoice(this.dialog, warningMessage, objectChoice,
						thisChoice + strings[55], noneChoice).getIndex();
				// Index 2 or 65535 cancels without running; index 0 runs deferred; any other index
				// falls through to the direct invoke below.
				if (selectedChoice == 2 || selectedChoice == 65535) {
					return;
				}
				if (selectedChoice == 0) {
					// The display state is captured before prepareRun and restored after the
					// deferred call is queued; a blocked run returns early with an alert.
					DisplayState displayState = DisplayOptions.captureState();
					AppController.getInstance().prepareRun();
					if (AppController.getInstance().isRunBlocked()) {
						String fieldLabel = workbenchMode ? strings[51]
								: strings[2];
						MessageDialog.showAlert(
								this.dialog,
								strings[41] + fieldLabel);
						return;
					}

					AppContext.getInstance()
							.runDeferred(new DeferredCall(item.getOwnerName(), primitiveArguments, bindValue, this.dialog));
					DisplayOptions.restoreState(this.dialog, displayState, false);
					return;
				}
			}

			// Disables the run button before invoking so it cannot be pressed twice; onResult
			// enables it again.
			this.running = true;
			this.updateButtons();
			this.provider.invoke(item, objectArguments, primitiveArguments,
					this.target, suppress, bindValue, argumentValue,
					this.title, this.resultCallback, this.dialog);
		}
	}

	/**
	 * Null means success: a pinned dialog stays open and stores the argument text for next time,
	 * and an unpinned one is disposed. Any other text is shown as an alert and leaves the dialog
	 * open.
	 */
	private void onResult(String errorText) {
		this.running = false;
		this.updateButtons();
		if (errorText == null) {
			if (this.pinButton.isOn()) {
				if (this.argumentField != null) {
					this.argumentField.setText(this.provider.rememberArgument(this.name, this.argumentField.getText()));
				}
			} else {
				this.dialog.dispose();
			}
		} else {
			MessageDialog.showAlert(this.dialog, errorText);
		}

	}

	/**
	 * Without a scope combo, as for constructors, nothing is hidden by scope.
	 */
	final boolean isHiddenByScope(SortableItem item) {
		if (this.scopeCombo == null) {
			return false;
		} else {
			NamedValue2 selectedScope = ComponentUtil.getSelectedItem(this.scopeCombo);
			return !item.isInScope(selectedScope.getValue());
		}
	}

	/**
	 * Rebuilds the detail panel for the item, or clears it for null, and sets argumentInputs,
	 * argumentComboBoxes and sourceUri to match. The dialog height changes by the difference in
	 * panel height; for example, if the panel was 40 high and now prefers 100, the dialog grows by
	 * 60.
	 */
	private void showDetails(SortableItem item) {
		// Nothing to clear, so only the button states are refreshed.
		if (item == null && this.detailPanel.getComponentCount() == 0) {
			this.updateButtons();
			return;
		}
		int oldHeight = this.detailPanel.getHeight();
		this.detailPanel.removeAll();
		boolean hasArguments = false;
		if (item != null) {
			this.detailPanel.addLabel(item.getEntryName() + strings[1] + item.getOwnerName(),
					1027);
			int argumentCount = item.getTypeParameterCount();
			String explainValue;
			if (argumentCount > 0) {
				this.detailPanel.addLabel(strings[35],
						515);
				hasArguments = true;
				// One editable combo per type parameter, in index order; loadArgumentValues relies
				// on that order.
				this.argumentComboBoxes = new ArrayList<>();

				for (int i = 0; i < argumentCount; ++i) {
					explainValue = item.getTypeParameter(i).getName();
					this.detailPanel.addLabel(explainValue, 3075);
					UndoComboBox<String> comboBox = new UndoComboBox<>(explainValue);
					this.argumentComboBoxes.add(comboBox);
					comboBox.setEditable(true);
					this.detailPanel.add(comboBox, 2051);
				}
			} else {
				this.argumentComboBoxes = null;
			}

			if (this.kind != MemberKind.CONSTRUCTOR) {
				String returnType = item.getReturnTypeName();
				this.detailPanel.addLabel(strings[11] + returnType,
						3 | (hasArguments ? 0 : 512));
			}

			int fieldCount = item.getParameterCount();
			if (fieldCount > 0) {
				this.detailPanel.addLabel(strings[46],
						3 | (hasArguments ? 0 : 512));
			}

			// One input per parameter, always built before loadArgumentValues reads them by index.
			this.argumentInputs = new PasteComboBox[fieldCount];

			for (int i = 0; i < fieldCount; ++i) {
				explainValue = item.getParameter(i).getName();
				this.detailPanel.addLabel(explainValue, 3075);
				this.argumentInputs[i] = new PasteComboBox(false, explainValue);
				this.argumentInputs[i].setEditable(true);
				this.detailPanel.add(this.argumentInputs[i], 2051);
			}

			this.loadArgumentValues(item);
			this.sourceUri = toUri(item);
		} else {
			this.sourceUri = null;
			this.argumentInputs = null;
		}

		if (item != null && this.kind != MemberKind.CONSTRUCTOR) {
			this.detailPanel.add(this.bindCheck, 1025);
		}

		if (this.suppressCheck != null) {
			// Cleared on every selection, so suppress never carries over from one item to the
			// next.
			this.suppressCheck.setSelected(false);
			if (item != null && item.supportsSuppress()) {
				this.detailPanel.add(this.suppressCheck, 1025);
			}
		}

		if (item != null && item.canRunDeferred() && AppContext.getInstance().getMode() != ActionMode.NONE) {
			this.detailPanel.add(this.quietCheck, 1025);
			this.quietCheck.setSelected(hideDeprecated);
		}

		this.updateButtons();
		this.updatingDetails = true;
		// Uses the preferred height because the new panel has not been laid out yet.
		int newHeight = this.detailPanel.getPreferredSize().height;
		if (oldHeight != newHeight) {
			this.dialog.setSize(this.dialog.getWidth(),
					this.dialog.getHeight() + newHeight - oldHeight);
			// A height change needs the whole dialog revalidated; otherwise revalidating the panel
			// is enough.
			this.dialog.validate();
		} else {
			this.detailPanel.validate();
		}

		this.updatingDetails = false;
	}

	private void updateButtons() {
		// Reads the selection directly, so it is correct after both list changes and runs.
		Object selectedValue = this.itemList.getSelectedValue();
		this.runButton.setEnabled(!this.running && selectedValue != null);
		this.applyButton.setEnabled(this.sourceUri != null);
	}

	private void updateFilterStates() {
		if (this.groupCombo != null) {
			VisibilityKey selectedValue = ComponentUtil.getSelectedItem(this.groupCombo);
			// SHOW_ALL ignores every check box filter in refreshList, so all three are disabled;
			// in other modes hideUnused is disabled when the selected key has declaredMatch set.
			if (selectedValue.option == FieldVisibility.SHOW_ALL) {
				this.hideUnused.setEnabled(false);
				this.hideAbstract.setEnabled(false);
				if (this.hideSynthetic != null) {
					this.hideSynthetic.setEnabled(false);
				}
			} else {
				this.hideUnused.setEnabled(!selectedValue.declaredMatch);
				this.hideAbstract.setEnabled(true);
				if (this.hideSynthetic != null) {
					this.hideSynthetic.setEnabled(true);
				}
			}

		}
	}

	/**
	 * Expects argumentInputs and argumentComboBoxes to have been built by showDetails for this
	 * same item. Each input is refilled from its history while its current text is kept.
	 */
	private void loadArgumentValues(SortableItem item) {
		int fieldCount = item.getParameterCount();

		int i;
		String current;
		for (i = 0; i < fieldCount; ++i) {
			List<String> values = this.provider.getParameterHistory(item, i);
			current = this.argumentInputs[i].getString();
			this.argumentInputs[i].removeAllItems();

			for (String value : values) {
				this.argumentInputs[i].addItem(value);
			}

			this.argumentInputs[i].setSelectedItem(current);
		}

		int argumentCount = item.getTypeParameterCount();
		if (argumentCount > 0) {
			// Type-parameter history is looked up by the owner name, not by the item.
			String methodName = item.getOwnerName();

			for (i = 0; i < argumentCount; ++i) {
				List<String> values = this.provider.getTypeParameterHistory(methodName, i);
				UndoComboBox<String> comboBox = this.argumentComboBoxes.get(i);
				current = comboBox.getString();
				comboBox.removeAllItems();

				for (String value : values) {
					comboBox.addItem(value);
				}

				comboBox.setSelectedItem(current);
			}
		}

	}

	// Decodes the string table, then sets up the sort options.
	static {
		// Slots are filled with empty strings first so no entry in the table is ever null.
		String[] decoded = new String[59];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 23;
		int offset = -1;
		int key = 33;
		boolean secondPart = false;

		while (true) {
			++offset;
			// Each chunk is decoded with the current key, and the character after a chunk gives
			// the next chunk's length; a second pass with its own key and starting length follows
			// before the loop stops.
			String chunk = packed.substring(offset, Math.min(offset + chunkLength, packed.length()));
			decoded[count++] = xorString(key, toXorChars(chunk));
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = 8;
			offset = -1;
			key = 9;
		}

		strings = decoded;

		// Each comparator falls back to the items' natural order on a tie, so distinct items only
		// compare as equal when compareTo says they are.
		byPrimaryKey = (first, second) -> {
			int cmp = StringUtil2.compare(first.getPrimaryKey(), second.getPrimaryKey());

			if (cmp != 0) {
				return cmp;
			}

			cmp = StringUtil2.compare(first.getSecondaryKey(), second.getSecondaryKey());

			if (cmp != 0) {
				return cmp;
			}

			return first.compareTo(second);
		};
		byOwner = (first, second) -> {
			int cmp = first.compareByOwner(second);

			if (cmp != 0) {
				return cmp;
			}

			return first.compareTo(second);
		};
		// Ties on entry name are broken by the items' natural order, since the items themselves
		// are used as the second key.
		byEntryName = Comparator.comparing(SortableItem::getEntryName).thenComparing((item) -> {
			return item;
		});
		byDefault = (first, second) -> {
			int cmp = first.compareByDefault(second);

			if (cmp != 0) {
				return cmp;
			}

			return first.compareTo(second);
		};
		selectedSortIndex = -1;
		defaultSort = new NamedComparator(strings[22], byDefault);
		// defaultSort is at index 0, and selectedSortIndex refers to positions in this array.
		sortOptions = new NamedComparator[] {defaultSort, new NamedComparator(strings[15], byOwner),
				new NamedComparator(strings[33], byEntryName),
				new NamedComparator(strings[8], byPrimaryKey)};
		errorHandler = (errorText) -> {
			if (errorText != null) {
				MessageDialog.showAlert(AppContext.getInstance(), errorText);
			}
		};
	}

	/**
	 * Changes the given array in place, XORing each char with key XOR a mask chosen by index
	 * modulo 7, and returns the interned result.
	 */
	private static String xorString(int key, char[] chars) {
		int length = chars.length;
		int index = 0;

		while (true) {
			if (length <= index) {
				return (new String(chars)).intern();
			}

			char c = chars[index];
			int mask;
			switch (index % 7) {
			case 0:
				mask = 43;
				break;
			case 1:
				mask = 98;
				break;
			case 2:
				mask = 125;
				break;
			case 3:
				mask = 109;
				break;
			case 4:
				mask = 49;
				break;
			case 5:
				mask = 70;
				break;
			default:
				mask = 21;
			}

			chars[index] = (char) (c ^ (key ^ mask));
			++index;
		}
	}

	/**
	 * A one-char chunk gets an extra XOR with 21 before xorString runs.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 21;
		}
		return chars;
	}


}
