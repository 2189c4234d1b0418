/*
 * While active, listens to AWT events across the whole application and, whenever a component gains
 * focus, writes a description of it into a text area in a dialog. The text covers the component's
 * accessible name, description and text, a button's text and action command, and its parents up to
 * three levels. setActive registers and removes the listener and shows or hides the dialog. The
 * dialog is built on first activation and reused after that. All label text comes from a table
 * that the static initializer fills when the class loads.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleText;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import solsavo.tool.SolsaVoDialog;

/**
 * Debugging dialog that shows accessibility and hierarchy details of the
 * component that gains focus.
 */
public class ComponentInspector {

	/**
	 * Filled once by the static initializer; createDialog and describeEvent index into it by
	 * position.
	 */
	private static final String[] labels;

	private final Component owner;
	/**
	 * One listener instance is kept, so removeAWTEventListener gets the same object that was
	 * added.
	 */
	private final AWTEventListener eventListener =  this::describeEvent;

	private boolean visible;
	private JTextArea logArea;
	private JDialog dialog;

	public ComponentInspector(Component owner) {
		this.owner = owner;
	}

	public void setActive(boolean active) {
		// Returning when the state is unchanged keeps the listener from being registered twice. It
		// also guarantees that dialog exists whenever the hide branch runs, because the first real
		// call can only be an activation.
		if (visible == active)
			return;

		visible = active;
		if (visible) {
			// Mouse events are requested as well, but describeEvent ignores every event except
			// FOCUS_GAINED.
			ComponentUtil.addAWTEventListener(eventListener,
					AWTEvent.FOCUS_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK);

			if (dialog == null) {
				dialog = createDialog();
				dialog.pack();
				dialog.setLocationRelativeTo(owner);
			}
			dialog.setVisible(true);

		} else {
			ComponentUtil.removeAWTEventListener(eventListener);
			dialog.setVisible(false);
		}
	}

	private JDialog createDialog() {
		JDialog dialog = SolsaVoDialog.createDialog(owner);

		dialog.setTitle(labels[8]);

		Container root = dialog.getContentPane();
		root.setLayout(new BorderLayout());
		// logArea is assigned here, and describeEvent writes to it.
		logArea = new SizedTextArea(6, 40, labels[2]);
		root.add(logArea, labels[14]);

		return dialog;
	}

	private void describeEvent(AWTEvent event) {
		if (event.getID() != FocusEvent.FOCUS_GAINED) {
			return;
		}
		Component source = ((ComponentEvent)event).getComponent();
		StringBuilder msg = new StringBuilder();

		msg.append(labels[11]);
		msg.append(source);

		AccessibleContext context = source.getAccessibleContext();
		if (context != null) {
			msg.append(labels[12]);
			msg.append(context.getAccessibleName());

			msg.append(labels[0]);
			msg.append(context.getAccessibleDescription());

			if (context.getAccessibleText() == null) {
				msg.append(labels[13]);
			} else {
				msg.append(labels[5]);
				// Takes the word at index 1 and the sentence at index 0 of the component's
				// accessible text.
				msg.append(context.getAccessibleText().getAtIndex(AccessibleText.WORD, 1));
				msg.append(labels[4]);
				msg.append(context.getAccessibleText().getAtIndex(AccessibleText.SENTENCE, 0));
			}

			if (source instanceof AbstractButton) {
				msg.append(labels[9]);
				msg.append(((AbstractButton)source).getText());
				msg.append(labels[3]);
				msg.append(((AbstractButton)source).getActionCommand());
			}
		}

		Component parent = source.getParent();
		// The label for each level of the parent chain is appended even when that level is null;
		// only the component itself is left out.
		msg.append(labels[7]);
		if (parent == null) {
			// nothing else to append
		} else {
			msg.append(parent);
			if (parent.getAccessibleContext() != null) {
				msg.append(labels[6]);
				msg.append(parent.getAccessibleContext().getAccessibleName());
			}

			Component grandparent = parent.getParent();
			msg.append(labels[10]);
			if (grandparent == null) {
				// nothing else to append
			} else {
				msg.append(grandparent);

				Container grandgrandparent = grandparent.getParent();
				msg.append(labels[1]);

				if (grandgrandparent == null) {
					// nothing else to append
				} else {
					msg.append(grandgrandparent);
				}
			}
		}

		// The text area's contents are replaced, not added to, so it shows only the latest focused
		// component.
		logArea.setText(msg.toString());
	}

	// Decodes the obfuscated label table.
	static {
		// Fills the label slots one at a time. Each chunk's length is read from the character that
		// comes before it, and chunks are decoded with key 79, or 103 in the second pass.
		String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\u0019';
		int pos = -1;
		outer:
		while (true) {
			int key = 79;
			pos++;
			String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
			int phase = -1;
			while (true) {
				String value = decode(key, toMaskedChars(chunk));
				switch (phase) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = packed.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						length = "".length();
						chunkLength = '\u0013';
						pos = -1;
						break;
				}
				key = 103;
				pos++;
				chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
				phase = 0;
			}
		}
		labels = decoded;
	}

	// Prepares an obfuscated string constant for decoding.
	private static char[] toMaskedChars(String text) {
		char[] c = text.toCharArray();
		if (c.length == 1)
			c[0] ^= 103;
		return c;
	}

	// Decodes an obfuscated string constant.
	private static String decode(int key, char[] chars) {
		int p = chars.length;
		char[] k = chars;
		for (int i = 0; i < p; ++i)
			k[i] ^= key ^ switch (i % 7) {
				case 0 -> 38;case 1 -> 78;case 2 -> 81;case 3 -> 52;case 4 -> 121;case 5 -> 110;default -> 103;
			};
		return new String(k).intern();
	}
}
