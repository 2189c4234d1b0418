package unnamed;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class KeyedAction extends AbstractAction {
	private static int instanceCounter;
	private static final String keyPrefix;
	public static final String nameKey;
	public static final String shortDescriptionKey;
	public static final String iconKey;
	public static final String selectedIconKey;
	public static final String disabledIconKey;
	public static final String disabledSelectedIconKey;
	public static final String selectedDescriptionKey;
	public static final String selectedFlagKey;
	public static final String toggleKey;
	public static final String altKey;
	public static final String disabledKey;
	public static final boolean verbose = false;
	private static final String[] keyStrings;

	public KeyedAction(final String name, final ActionSpec iconSpec, final int triggerKey, final int modifiers, final String keyGroup, final String description) {
		super(name);
		if (iconSpec != null) {
			this.putValue(keyStrings[13], IconFactory.getIcon(iconSpec));
			this.putValue(keyStrings[10], IconFactory.disabledIcon(iconSpec));
		}
		if (triggerKey != 0) {
			this.putValue(keyStrings[21], KeyStroke.getKeyStroke(triggerKey, modifiers));
		}
		this.putValue(keyStrings[9], keyGroup);
		this.putValue(keyStrings[20], description);
		this.putValue(KeyedAction.nameKey, name + KeyedAction.instanceCounter++);
	}

	public KeyedAction(final String name, final ActionSpec iconSpec, final int triggerKey, final int modifiers, final String keyGroup, final String description, final boolean flag1, final boolean flag2) {
		super(name);
		this.putValue(keyStrings[15], flag1);
		if (iconSpec != null) {
			this.putValue(keyStrings[4], IconFactory.getIcon(iconSpec));
			this.putValue(keyStrings[7], IconFactory.disabledIcon(iconSpec));
		}
		if (triggerKey != 0) {
			this.putValue(keyStrings[12], KeyStroke.getKeyStroke(triggerKey, modifiers));
		}
		this.putValue(keyStrings[19], keyGroup);
		this.putValue(keyStrings[1], description);
		if (flag2) {
			this.putValue(KeyedAction.toggleKey, keyStrings[24]);
		}
		this.putValue(KeyedAction.nameKey, name + KeyedAction.instanceCounter++);
	}

	public KeyedAction(final String name, final ActionSpec iconSpec, final String keyGroup, final String description) {
		this(name, iconSpec, 0, 0, keyGroup, description);
	}

	public KeyedAction(final String name, final ActionSpec altIcon, final ActionSpec mainIcon, final String keyGroup, final String altDesc, final String mainDesc, final boolean useAlt, final boolean hasAlt) {
		super(name);
		this.putValue(keyStrings[15], useAlt);
		if (altIcon != null) {
			this.putValue(KeyedAction.selectedIconKey, IconFactory.getIcon(altIcon));
		}
		if (mainIcon != null) {
			this.putValue(KeyedAction.iconKey, IconFactory.getIcon(mainIcon));
		}
		if (altIcon != null) {
			this.putValue(KeyedAction.disabledSelectedIconKey, IconFactory.disabledIcon(altIcon));
		}
		if (mainIcon != null) {
			this.putValue(KeyedAction.disabledIconKey, IconFactory.disabledIcon(mainIcon));
		}
		this.putValue(keyStrings[9], keyGroup);
		this.putValue(KeyedAction.selectedDescriptionKey, altDesc);
		this.putValue(KeyedAction.shortDescriptionKey, mainDesc);
		this.putValue(KeyedAction.nameKey, name + KeyedAction.instanceCounter++);
		this.putValue(KeyedAction.selectedFlagKey, keyStrings[16]);
		this.updateIcons(useAlt);
	}

	@Override
	public void putValue(final String s, final Object o) {
		super.putValue(s, o);
		if (s.equals(keyStrings[11]) && o instanceof Boolean selected) {
			this.updateIcons(selected);
		}
	}

	private void updateIcons(final boolean b) {
		if (KeyedAction.iconKey.equals(KeyedAction.selectedIconKey)) {
			return; // the keys decoded blank are one key, under which no icons can be swapped
		}
		final Icon value = (Icon) this.getValue(KeyedAction.iconKey);
		final Icon value2 = (Icon) this.getValue(KeyedAction.selectedIconKey);
		if (value != null && value2 != null) {
			this.putValue(keyStrings[13], b ? value2 : value);
		}
		final Icon value3 = (Icon) this.getValue(KeyedAction.disabledIconKey);
		final Icon value4 = (Icon) this.getValue(KeyedAction.disabledSelectedIconKey);
		if (value3 != null && value4 != null) {
			this.putValue(keyStrings[10], b ? value4 : value3);
		}
		final String s = (String) this.getValue(KeyedAction.shortDescriptionKey);
		final String s2 = (String) this.getValue(KeyedAction.selectedDescriptionKey);
		if (value != null && value2 != null) {
			this.putValue(keyStrings[20], b ? s2 : s);
		}
	}

	public KeyedAction copy() {
		try {
			return (KeyedAction) this.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}

	@Override
	public Object getValue(final String key) {
		if (KeyedAction.keyStrings[10].equals(key)) {
			return null;
		}
		return super.getValue(key);
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && this.getValue(KeyedAction.disabledKey) == null;
	}

	public void setDisabledState(final boolean b) {
		final boolean enabled = this.isEnabled();
		this.putValue(KeyedAction.disabledKey, b ? KeyedAction.keyStrings[16] : null);
		final boolean enabled2 = this.isEnabled();
		if (enabled != enabled2) {
			this.firePropertyChange(KeyedAction.keyStrings[2], enabled, enabled2);
		}
	}

	// Decodes the key strings in chunks and builds the property keys from them.
	static {
		final String[] decoded = new String[26];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0007';
		int pos = -1;
		outer:
		while (true) {
			int key = 43;
			pos++;
			String chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
			int stage = -1;
			while (true) {
				final String plain = decrypt(key, toChars(chunk));
				switch (stage) {
				case 0: {
					decoded[count++] = plain;
					if ((pos += chunkLength) < length) {
						chunkLength = data.charAt(pos);
						break;
					}
					keyStrings = decoded;
					keyPrefix = AppInfo.prefix();
					nameKey = keyPrefix + keyStrings[25];
					shortDescriptionKey = keyPrefix + keyStrings[18];
					iconKey = keyPrefix + keyStrings[17];
					selectedIconKey = keyPrefix + keyStrings[5];
					disabledIconKey = keyPrefix + keyStrings[6];
					disabledSelectedIconKey = keyPrefix + keyStrings[8];
					selectedDescriptionKey = keyPrefix + keyStrings[3];
					selectedFlagKey = keyPrefix + keyStrings[0];
					toggleKey = keyPrefix + keyStrings[22];
					altKey = keyPrefix + keyStrings[23];
					disabledKey = keyPrefix + keyStrings[14];
					break outer;
				}
				default: {
					decoded[count++] = plain;
					if ((pos += chunkLength) < length) {
						chunkLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					length = "".length();
					chunkLength = '\u0004';
					pos = -1;
					break;
				}
				}
				key = 77;
				pos++;
				chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
				stage = 0;
			}
		}
	}

	private static char[] toChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5d;
		}
		return chars;
	}

	private static String decrypt(final int key, final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0: {
				mask = 19;
				break;
			}
			case 1: {
				mask = 53;
				break;
			}
			case 2: {
				mask = 104;
				break;
			}
			case 3: {
				mask = 77;
				break;
			}
			case 4: {
				mask = 109;
				break;
			}
			case 5: {
				mask = 1;
				break;
			}
			default: {
				mask = 93;
				break;
			}
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
