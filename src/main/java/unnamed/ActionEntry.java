package unnamed;

/**
 * Describes an action: its owner, name, tooltip, group, key binding and
 * handler.
 */
public class ActionEntry {

	private final ActionOwner owner;
	private final String name;
	private final String tooltip;
	private final String group;
	private final KeyBinding keyBinding;
	private final ActionHandler action;

	/**
	 * Create an entry for the given information with a null group and no key
	 * binding.
	 */
	public ActionEntry(ActionOwner owner, String name, String tooltip, ActionHandler action) {
		this(owner, name, tooltip, null, null, action);
	}

	/**
	 * Create an entry for the given information.  Group and key binding may be
	 * null.
	 */
	public ActionEntry(ActionOwner owner, String name, String tooltip, String group,
			KeyBinding keyBinding, ActionHandler action) {
		this.owner = owner;
		this.name = name;
		this.tooltip = tooltip;
		this.group = group;
		this.keyBinding = keyBinding;
		this.action = action;
	}

	public ActionOwner getOwner() {
		return owner;
	}

	public String getName() {
		return name;
	}

	public String getTooltip() {
		return tooltip;
	}

	public String getGroup() {
		return group;
	}

	public KeyBinding getKeyBinding() {
		return keyBinding;
	}

	public ActionHandler getAction() {
		return action;
	}
}
