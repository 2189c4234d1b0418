/*
 * Builds context popup menus for entries of a variable tree and routes the chosen actions back to
 * the tree, the settings and the system clipboard. createPopupMenu collects items in a list, with
 * null marking a separator, chosen from the variable's value and watch flags, the viewer settings
 * and a shared suppressed switch. It wraps them in an ActionMenu2 whose target is a MenuContext.
 * One shared dispatcher climbs from a clicked item to that ActionMenu2, takes its MenuContext and
 * hands it to dispatchAction, which matches the action command against the labels table. The
 * static initializer builds labels and dispatcher once.
 */
package unnamed;

import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

public final class ValueMenus
{
	/**
	 * Global switch read while a menu is being built: when true, watch items are nested in a
	 * sub-item instead of listed inline, the view item moves, and an extra item appears while
	 * running.
	 */
	private static boolean suppressed;

	/**
	 * A single listener shared by every menu built here; it finds the owning ActionMenu2 at click
	 * time, so no item needs its own reference to the context.
	 */
	private static final ActionListener dispatcher;

	/**
	 * Table of 49 labels, indexed by fixed numbers both for item text and for matching action
	 * commands in dispatchAction.
	 */
	private static final String[] labels;

	private ValueMenus()
	{
	}

	/**
	 * Passing stopped as true skips the value-specific block. variable may be null: only the
	 * standard and viewer items then appear, and the item with labels[19] is disabled.
	 */
	public static JPopupMenu createPopupMenu(ViewerSettings settings, HandlerRegistry viewer, TreePath path, VariableInfo variable, boolean stopped, Scope scope, Component component)
	{
		Collection<Object> items = new ArrayList<Object>();

		EnumSet<ValueFlag> flags = null;
		EnumSet<WatchFlag> watchFlags = null;
		boolean viewable;
		boolean creatable;
		boolean changeable;
		boolean watchable;
		if (variable != null)
		{
			flags = variable.getFlags();
			watchFlags = variable.getWatchFlags();
		}
		// A null watchFlags, meaning there is no variable, counts as viewable, so the viewer items
		// still appear while running.
		viewable = settings.isRunning() && (watchFlags == null || watchFlags.contains(WatchFlag.IS_WORKBENCH));
		boolean hasMainItem = false;
		// Only the first of VALUE_VIEW and TYPE_VIEW that matches is used; a TYPE_VIEW entry gets
		// only the value items.
		if (!stopped && variable != null && flags.contains(ValueFlag.VALUE_VIEW))
		{
			addArrayItems(items, flags);
			if (!suppressed)
				addWatchItems(items, flags, watchFlags);
			creatable = settings.isCreatable();
			changeable = settings.isChangeable();
			addValueItems(items, flags, suppressed, settings.isRunning(), changeable, creatable);
			addCategoryItems(items, flags);
			// When suppressed, the watch items skipped above are gathered into an ActionMenu built
			// with labels[46] and the shared dispatcher; otherwise a separator takes its place.
			if (suppressed && flags.contains(ValueFlag.CATEGORY_WATCHABLE))
			{
				Collection<Object> childItems = new ArrayList<Object>();
				addWatchItems(childItems, flags, watchFlags);
				items.add(new ActionMenu(0xFFFF,
						labels[46],
						(char) 0,
						null,
						false,
						childItems.toArray(),
						dispatcher));
			}
			else
				items.add(null);
			addNamedItems(items, flags);
			hasMainItem = true;
		}
		else if (!stopped && variable != null && flags.contains(ValueFlag.TYPE_VIEW))
		{
			creatable = settings.isCreatable();
			changeable = settings.isChangeable();
			addValueItems(items, flags, suppressed, settings.isRunning(), changeable, creatable);
			hasMainItem = true;
		}
		if (hasMainItem)
			items.add(null);
		boolean hasContents = false;
		watchable = settings.isCreatable();
		if (watchable)
		{
			addStandardItems(items);
			hasContents = true;
		}
		// A separator is added only when standard items were added and at least one running-only
		// item follows; viewable already implies running.
		if (hasContents && settings.isRunning() && (viewable || suppressed))
			items.add(null);
		if (viewable)
		{
			ActionMenuItem item;
			item = new ActionMenuItem(labels[19]);
			items.add(item);
			if (variable == null)
				item.setEnabled(false);
			if (!suppressed)
				items.add(new ActionMenuItem(labels[41]));
		}
		if (settings.isRunning() && suppressed)
			items.add(new ActionMenuItem(labels[24]));

		// The context rides on the popup as its target, so the shared dispatcher can recover it
		// from any item.
		MenuContext context = new MenuContext(settings, viewer, path, variable, scope, component);
		ActionMenu2<MenuContext> popup = new ActionMenu2<>(items.toArray(), dispatcher);
		popup.setTarget(context);

		return popup;
	}

	/**
	 * Only affects menus built after the call, since createPopupMenu reads the flag while it
	 * assembles items.
	 */
	public static void setSuppressed(boolean suppressed)
	{
		ValueMenus.suppressed = suppressed;
	}

	/**
	 * Does nothing unless CATEGORY_ARRAY or CATEGORY_ARBITRARY_SIZE is set, and ends with a
	 * separator. The arbitrary-size item uses label 48 when both flags are set and 39 otherwise.
	 * The two array items are enabled only with SCROLL_ARRAY.
	 */
	private static void addArrayItems(Collection<Object> items, EnumSet<ValueFlag> flags)
	{
		Component item;
		boolean hasCategory;
		boolean scrollable;

		hasCategory = flags.contains(ValueFlag.CATEGORY_ARRAY);
		boolean arbitrary = flags.contains(ValueFlag.CATEGORY_ARBITRARY_SIZE);
		if (!hasCategory && !arbitrary)
			return;
		if (arbitrary)
			items.add(new ActionMenuItem(labels[hasCategory ? 48 : 39]));
		if (hasCategory)
		{
			scrollable = flags.contains(ValueFlag.SCROLL_ARRAY);
			item = new ActionMenuItem(labels[25]);
			items.add(item);
			item.setEnabled(scrollable);
			item = new ActionMenuItem(labels[2]);
			items.add(item);
			item.setEnabled(scrollable);
		}
		items.add(null);
	}

	/**
	 * Always adds two items, disabled unless NAMED and VALUE_STRING are set, respectively.
	 */
	private static void addNamedItems(Collection<Object> items, EnumSet<ValueFlag> flags)
	{
		Component item;
		boolean hasNamed;

		hasNamed = flags.contains(ValueFlag.NAMED);
		item = new ActionMenuItem(labels[26]);
		items.add(item);
		if (!hasNamed)
			item.setEnabled(false);
		hasNamed = flags.contains(ValueFlag.VALUE_STRING);
		item = new ActionMenuItem(labels[7]);
		items.add(item);
		if (!hasNamed)
			item.setEnabled(false);
	}

	/**
	 * The view item exists only while running with VALUE_VIEW. When suppressed and creatable it is
	 * not placed first but between the invoke and create items. Example: with suppressed,
	 * creatable, running and CATEGORY_CREATE_INVOKE set, the order is invoke, view, create,
	 * separator, create-array.
	 */
	private static void addValueItems(Collection<Object> items, EnumSet<ValueFlag> flags, boolean suppressed, boolean running, boolean changeable, boolean creatable)
	{
		Component item;
		ActionMenuItem viewItem = null;
		boolean createInvoke;

		if (running && flags.contains(ValueFlag.VALUE_VIEW))
		{
			viewItem = new ActionMenuItem(labels[40]);
			if (!suppressed || !creatable)
				items.add(viewItem);
		}
		if (creatable)
		{
			createInvoke = flags.contains(ValueFlag.CATEGORY_CREATE_INVOKE);
			if (createInvoke)
			{
				createInvoke = flags.contains(ValueFlag.INVOKE);
				item = new ActionMenuItem(labels[17]);
				items.add(item);
				if (createInvoke == false)
					item.setEnabled(false);
				if (suppressed && viewItem != null)
					items.add(viewItem);
				createInvoke = flags.contains(ValueFlag.CREATE);
				item = new ActionMenuItem(labels[18]);
				items.add(item);
				if (createInvoke == false)
					item.setEnabled(false);
				if (suppressed)
					items.add(null);
			}
			// When creatable, the create-array item is always added and is disabled without
			// CREATE_ARRAY.
			createInvoke = flags.contains(ValueFlag.CREATE_ARRAY);
			item = new ActionMenuItem(labels[28]);
			items.add(item);
			if (createInvoke == false)
				item.setEnabled(false);
		}
		// The change item is added only when both the setting and CHANGE_VALUE allow it; it never
		// appears disabled.
		if (changeable && flags.contains(ValueFlag.CHANGE_VALUE))
			items.add(new ActionMenuItem(labels[3]));
	}

	private static void addStandardItems(Collection<Object> items)
	{
		items.add(new ActionMenuItem(labels[23], labels[23]));
		items.add(new ActionMenuItem(labels[12], labels[12]));
		items.add(new ActionMenuItem(labels[22], labels[22]));
	}

	/**
	 * Handles the labels[0] command by using the two-argument applyEdit, unlike the labels[38]
	 * command, which also passes the path.
	 */
	private static void commitEdit(MenuContext context)
	{
		context.settings.applyEdit(context.viewer, context.variable);
	}

	/**
	 * The first item is disabled without NAMED; the second is always enabled.
	 */
	private static void addCategoryItems(Collection<Object> items, EnumSet<ValueFlag> flags)
	{
		Component item;
		boolean hasNamed;

		hasNamed = flags.contains(ValueFlag.NAMED);
		item = new ActionMenuItem(labels[33]);
		items.add(item);
		if (!hasNamed)
			item.setEnabled(false);
		item = new ActionMenuItem(labels[31]);
		items.add(item);
	}

	/**
	 * Works only for CATEGORY_WATCHABLE entries. It adds four toggle items, each checked from its
	 * watch flag and enabled from its value flag, then a separator. watchFlags must be non-null
	 * here, since it is read without a check.
	 */
	private static void addWatchItems(Collection<Object> items, Collection<ValueFlag> valueFlags, EnumSet<WatchFlag> watchFlags)
	{
		Component item;
		boolean hasModification;

		if (!valueFlags.contains(ValueFlag.CATEGORY_WATCHABLE))
			return;
		hasModification = valueFlags.contains(ValueFlag.WATCH_MODIFICATION);
		item = new WatchMenuItem(labels[27], watchFlags.contains(WatchFlag.MODIFICATION_WATCHED));
		items.add(item);
		if (!hasModification)
			item.setEnabled(false);
		hasModification = valueFlags.contains(ValueFlag.WATCH_ACCESS);
		item = new WatchMenuItem(labels[29], watchFlags.contains(WatchFlag.ACCESS_WATCHED));
		items.add(item);
		if (!hasModification)
			item.setEnabled(false);
		hasModification = valueFlags.contains(ValueFlag.WATCH_ALL_MODIFICATION);
		item = new WatchMenuItem(labels[21], watchFlags.contains(WatchFlag.MODIFICATION_WATCHED_ALL));
		items.add(item);
		if (!hasModification)
			item.setEnabled(false);
		hasModification = valueFlags.contains(ValueFlag.WATCH_ALL_ACCESS);
		item = new WatchMenuItem(labels[8], watchFlags.contains(WatchFlag.ACCESS_WATCHED_ALL));
		items.add(item);
		if (!hasModification)
			item.setEnabled(false);
		items.add(null);
	}

	/**
	 * Passes count - 1 to TreeUtil.findRow and ignores a negative result. It expands the path if
	 * needed, clamps the row to count - 1, then stores it and refreshes. Example: with a count of
	 * 10 and a result of 12 the index becomes 9; with a count of 0 any non-negative result is
	 * clamped to -1.
	 */
	private static void selectNextRow(MenuContext context)
	{
		int rowCount = context.variable.getCount();
		int newRow = TreeUtil.findRow(context.viewer, rowCount-1);
		if (newRow < 0)
			return;
		if (!context.viewer.isExpanded(context.path))
			context.viewer.expandPath(context.path);
		if (newRow >= rowCount)
			newRow = rowCount-1;
		context.variable.setIndex(newRow);
		context.viewer.refreshPath(context.path);
	}

	/**
	 * Runs the first branch whose label matches, in this fixed order; an unmatched command is
	 * ignored. Only the refresh branch checks settings for null.
	 */
	private static void dispatchAction(ActionEvent event, MenuContext context)
	{
		String command;

		command = event.getActionCommand();
		if (command.equals(labels[44]))
			context.viewer.startEditingAtPath(context.path);
		else if (command.equals(labels[13]))
			selectNextRow(context);
		else if (command.equals(labels[16]))
		{
			context.variable.setExpanded(false);
			stopEditing(context);
		}
		else if (command.equals(labels[45]))
		{
			context.variable.setExpanded(true);
			stopEditing(context);
		}
		else if (command.equals(labels[0]))
			commitEdit(context);
		else if (command.startsWith(labels[6]))
		{
			boolean hasValue;
			boolean weak;
			boolean selected;
			hasValue = command.startsWith(labels[32]);
			weak = command.endsWith(labels[43]);
			// The event source must be an AbstractButton, or this cast fails.
			selected = ((AbstractButton) event.getSource()).isSelected();
			context.settings.applyFlags(context.variable, selected, hasValue, weak);
		}
		else if (command.equals(labels[14]))
		{
			StringSelection clipboardData = null;
			String string;

			// If getPathText returns null, nothing is copied; otherwise the same StringSelection
			// is passed twice to setContentsSafely.
			string = HandlerRegistry.getPathText(context.path);
			if (string != null)
			{
				clipboardData = new StringSelection(string);
				ClipboardUtils.setContentsSafely(context.component.getToolkit().getSystemClipboard(), clipboardData, clipboardData, true, context.viewer);
			}
		}
		else if (command.equals(labels[1]))
		{
			StringSelection clipboardData;
			String info;

			// Works like the path copy above but uses the variable's string value, and also skips
			// null.
			info = context.variable.getStringValue();
			if (info != null)
			{
				clipboardData = new StringSelection(info);
				ClipboardUtils.setContentsSafely(context.component.getToolkit().getSystemClipboard(), clipboardData, clipboardData, true, context.viewer);
			}
		}
		else if (command.equals(labels[5]))
			context.settings.showDetails(context.variable);
		else if (command.equals(labels[42]) || command.equals(labels[37])) // refresh
		{
			if (context.settings == null)
				return;
			context.settings.refresh();
		}
		else if (command.equals(labels[38]))
			context.settings.applyEdit(context.path, context.variable, context.viewer);
		else if (command.equals(labels[35]))
			context.settings.addWatchExpression(context.viewer, context.variable, HandlerRegistry.getPathText(context.path));
		else if (command.equals(labels[20]))
			context.settings.removeWatchExpression(context.viewer, context.variable, HandlerRegistry.getPathText(context.path));
		else if (command.equals(labels[15]))
			context.settings.editExpression(context.viewer, context.variable, HandlerRegistry.getPathText(context.path));
		else if (command.equals(labels[30]))
		{
			// Opens a ParentPanel given only the settings and the owner frame.
			ParentPanel frame = new ParentPanel(context.settings, null, null, null, null, null, null, null, null, context.settings.getOwnerFrame());
			frame.applyMode(true);
		}
		else if (command.equals(labels[36]))
		{
			String expression;

			// Opens the same kind of panel, seeded with the path text as expression and with the
			// context scope.
			expression = HandlerRegistry.getPathText(context.path);
			ParentPanel frame = new ParentPanel(context.settings, null, null, null, expression, null, context.scope, null, null, context.settings.getOwnerFrame());
			frame.applyMode(true);
		}
		else if (command.equals(labels[34]))
			context.settings.showMessage(labels[11], labels[18], context.component);
		else if (command.equals(labels[4]))
			context.settings.showMessage(labels[9], labels[28], context.component);
		else if (command.equals(labels[10]))
			context.settings.showMessage(labels[47], labels[17], context.component);
	}

	/**
	 * Refreshes first so the tree reflects the expanded flag just set on the variable, then ends
	 * any edit in progress.
	 */
	private static void stopEditing(MenuContext context)
	{
		context.viewer.refreshPath(context.path);
		context.viewer.stopEditing();
	}

	/**
	 * Returns a new array from toCharArray, which decodeString then changes in place.
	 */
	private static char[] prepareKey(String key)
	{
		char[] cArray = key.toCharArray();
		// a single character is additionally masked
		if (cArray.length == 1)
        {
			cArray[0] ^= 0x55;
        }
        
		return cArray;
	}
	
	/**
	 * XORs each char with a constant chosen by its position modulo 7, combined with numero, and
	 * returns the interned string. Example: position 8 gives 8 % 7 = 1, so that char is XORed with
	 * 41 ^ numero.
	 */
	private static String decodeString(int numero_1, char[] cArray)
	{
		int length = cArray.length;
		// An alias, not a copy, so the caller's array is modified.
		char[] cArrayClone = cArray;
		int numero = numero_1;
		for (int i = 0; length > i; ++i)
		{
			switch (i % 7)
			{
				case 0:
				{
					cArrayClone[i] ^= 127 ^ numero;
					break;
				}
				case 1:
				{
					cArrayClone[i] ^= 41 ^ numero;
					break;
				}
				case 2:
				{
					cArrayClone[i] ^= 53 ^ numero;
					break;
				}
				case 3:
				{
					cArrayClone[i] ^= 37 ^ numero;
					break;
				}
				case 4:
				{
					cArrayClone[i] ^= 24 ^ numero;
					break;
				}
				case 5:
				{
					cArrayClone[i] ^= 80 ^ numero;
					break;
				}
				default:
				{
					cArrayClone[i] ^= 85 ^ numero;
					break;
				}
			}
		}
		return new String(cArrayClone).intern();
	}

	// Decodes the menu labels and builds the shared action listener.
	static
	{
		// The two encoded strings together must hold at most 49 segments, or storing the next one
		// overflows this array.
		String[] decoded = new String[49];
		int count = 0;
		String encodedString = "";
		int length = encodedString.length();
		// Holds the length of the next segment. After each segment, the char just past it gives
		// the length of the following one.
		char shiftCharacter = '\u0010';
		int index = -1;
		outer:
		while (true)
		{
			int key = 46;
			++index;
			// Skips the length char, then takes a segment, trimmed at the end of the text.
			String substring = encodedString.substring(index, Math.min(index + shiftCharacter, encodedString.length()));
			int stage = -1;
			while (true)
			{
				// Segments from the first string use key 46, and those from the second use key
				// 110, set below.
				String decodedString = decodeString(key, prepareKey(substring));
				switch (stage)
				{
					case 0:
					{
						decoded[count++] = decodedString;
						if ((index += shiftCharacter) < length)
						{
							shiftCharacter = encodedString.charAt(index);
							break;
						}
						// Both static finals are assigned here, only after the last segment of the
						// second string.
						labels = decoded;
						dispatcher = new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent event)
							{
								Object source;
								JPopupMenu menu;

								source = event.getSource();
								if (!(source instanceof JMenuItem))
									return;
								source = ((Component)source).getParent();
								if (!(source instanceof JPopupMenu))
									return;
								menu = (JPopupMenu) source;
								// Climbs through each popup's invoker's parent, so items in nested
								// menus still reach the root ActionMenu2. If the chain leaves
								// popup menus, the click is ignored.
								while (!(menu instanceof ActionMenu2))
								{
									source = menu.getInvoker().getParent();
									if (!(source instanceof JPopupMenu))
									{
										menu = null;
										break;
									}
									menu = (JPopupMenu) source;
								}
								if (menu == null)
									return;
								dispatchAction(event, (MenuContext)((ActionMenu2<?>) menu).getTarget());
							}
						};
						break outer;
					}
					default:
					{
						decoded[count++] = decodedString;
						if ((index += shiftCharacter) < length)
						{
							shiftCharacter = encodedString.charAt(index);
							continue outer;
						}
						// The first string is used up, so its state is reset to read the second
						// string, which starts with length 20 and key 110.
						encodedString = "";
						length = "".length();
						shiftCharacter = '\u0014';
						index = -1;
						break;
					}
				}
				key = 110;
				++index;
				substring = encodedString.substring(index, Math.min(index + shiftCharacter, encodedString.length()));
				// Stage 0 sends the segments that follow through the branch that finishes
				// initialization.
				stage = 0;
			}
		}
	}
}
