/*
 * Shows read-only text in a scrollable, non-resizable dialog with one button that disposes it.
 * Sizing keeps the whole window, frame included, within the usable screen area. showTextDialog
 * finds the owner window of any component, builds the dialog and shows it near that component.
 * Fitting runs once before the first pack, with room for the vertical scroll bar, and again on
 * each resize, followed by keepOnScreen.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class TextDialog extends SolsaVoDialog {
	private static final String[] strings;
	// Decodes the string table.
	static {
		String[] ___strings = new String[3];
		int ___stringIndex = 0;
		String ___lengthString = "";
		final int ___lengthStringLength = ___lengthString.length();
		int ___lengthCharsPosition = -1;
		char ___lengthCharValue = 5;
		// Single pass: each piece's length is the char after the previous piece, and each piece is
		// XOR-decoded with one fixed key.
		while (true) {
			___strings[___stringIndex++] = xorDecode(80, toXorChars(___lengthString
					.substring(++___lengthCharsPosition, Math.min(___lengthCharsPosition + ___lengthCharValue, ___lengthString.length()))));
			___lengthCharsPosition += ___lengthCharValue;
			if (___lengthCharsPosition >= ___lengthStringLength)
				break;
			___lengthCharValue = ___lengthString.charAt(___lengthCharsPosition);
		}
		strings = ___strings;
	}
	public TextDialog(Window owner, String title, String text) {
		super(owner);
		buildLayout(title, text);
	}
	public static void showTextDialog(Component component, String title, String text) {
		Window window;
		// getWindowAncestor gives null for a component outside any window, which leaves the dialog
		// without an owner.
		if (component instanceof Window)
			window = (Window) component;
		else
			window = SwingUtilities.getWindowAncestor(component);
		TextDialog dialog = new TextDialog(window, title, text);
		dialog.setLocationRelativeTo(component);
		dialog.setVisible(true);
	}
	private void buildLayout(String title, String text) {
		setTitle(title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Container contentPane = getContentPane();
		FormPanel form = new FormPanel();
		contentPane.add(form);
		JTextArea textArea = new SizedTextArea(text, strings[2]);
		textArea.setEditable(false);
		// Colours are copied from the content pane so the text area matches the dialog around it.
		textArea.setBackground(contentPane.getBackground());
		textArea.setForeground(contentPane.getForeground());
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setBorder(null);
		form.add(scrollPane, 583);
		form.addButton(strings[0], strings[1], 515, event -> dispose());
		form.finishLayout();
		// sized before the one pack: a window resized again soon after its first size may get the first back
		addNotify();
		// Adds the vertical scroll bar's width to the wanted width, so a bar that appears later
		// does not narrow the text, but never beyond the screen.
		fitScreen(scrollPane, scrollPane.getVerticalScrollBar().getPreferredSize().width);
		pack();
		setResizable(false);
		// the window manager's frame may be known only once the window is shown: fitted and placed again then
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent event) {
				// Passes zero because the scroll bar room was already added before the first pack.
				fitScreen(scrollPane, 0);
				keepOnScreen(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
			}
		});
	}
	/** Caps the scroll pane, and packs the window if it is shown, so that the window, frame included, fits the screen. */
	private void fitScreen(JScrollPane scrollPane, int scrollBarWidth) {
		Dimension whole = getPreferredSize();
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// Acts only when the preferred size exceeds the screen. For example, with screen 1000x700,
		// whole 800x900, pane 700x850 and bar 15, the new width is min(715, 900) = 715 and the new
		// height is min(850, 650) = 650.
		if (whole.height > screen.height || whole.width > screen.width) {
			Dimension size = scrollPane.getPreferredSize();
			scrollPane.setPreferredSize(new Dimension(Math.min(size.width + scrollBarWidth,
					size.width + screen.width - whole.width), Math.min(size.height, size.height + screen.height - whole.height)));
			// Before the window is shown, the caller's own pack applies the new size; once shown,
			// it must be invalidated and packed here.
			if (isShowing()) {
				scrollPane.invalidate();
				pack();
			}
		}
	}
	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		// A one-char string gets an extra XOR before xorDecode.
		if (chars.length == 1)
			chars[0] ^= 0x75;
		return chars;
	}
	/**
	 * XORs each char in place with the key and a constant chosen by position mod 7, then interns
	 * the result.
	 */
	private static String xorDecode(int initialPosition, char[] chars) {
		for (int position = 0; position < chars.length; ++position) {
			char originalValue = chars[position];
			char maskedValue;
			switch (position % 7) {
			case 0:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x06);
				break;
			case 1:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x61);
				break;
			case 2:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x78);
				break;
			case 3:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x40);
				break;
			case 4:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x1e);
				break;
			case 5:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x6c);
				break;
			default:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x75);
				break;
			}
			chars[position] = maskedValue;
		}
		return new String(chars).intern();
	}
}
