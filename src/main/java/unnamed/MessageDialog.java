/*
 * Shows modal Swing dialogs for errors, information, yes/no or three-way questions and one-line
 * text input, and turns the button pressed into a DialogResult, a boolean or a SaveChoice. Each
 * static helper builds a title with withAppPrefix and picks button labels and an icon type. Every
 * helper ends in showTypedDialogAt or showInputDialogAt, which call createDialog, pack, position,
 * show modally, read getResult and dispose. The button listener wired in buildLayout records
 * selectedIndex and selectedText and hides the window, which lets the blocked setVisible(true)
 * call return. The static defaultOwner is a shared fallback parent for when no window is active.
 */
package unnamed;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

/**
 * Modal dialog for displaying messages and obtaining simple user input.
 */
public class MessageDialog extends SolsaVoDialog {
	/**
	 * Index kept when no button was pressed before the dialog stopped showing; getResult then
	 * reports no input text, and callers map it to cancel or false.
	 */
	public static final int NO_RESULT = 0xFFFF;
	/**
	 * Shared by every dialog: findActiveWindow falls back to it when the focus manager reports no
	 * active window.
	 */
	private static Window defaultOwner;
	private DialogButton buttonBar;
	private TextLabel messageLabel;
	private JCheckBox dontShowAgainBox;
	private JTextField inputField;
	/**
	 * When set, the input is checked before the confirm button may close the dialog; a non-null
	 * translate result is shown as an error and the dialog stays open.
	 */
	private StringTranslator validator;
	/**
	 * Position of the pressed button among buttonBar's children, found by identity in the button
	 * listener.
	 */
	private int selectedIndex = NO_RESULT;
	/**
	 * Label of the pressed button; it holds a table entry until a button is pressed.
	 */
	private String selectedText = messages[23];
	private static final String[] messages;
	// Decodes the string table.
	static {
		String[] ___messages = new String[24];
		int ___messageIndex = 0;
		String ___lengthString = "";
		int ___lengthStringLength = "".length();
		char ___lengthCharValue = 6;
		int ___lengthCharsPosition = -1;
		// Each pass reads pieces from a length string: the first piece's length is the starting
		// length value, and each later length is the char just after the previous piece. Every
		// piece is XOR-decoded with the pass's key and stored in order. The default phase runs the
		// first pass; when its string is used up, the inner loop switches key and string, and
		// phase 0 publishes the table after the second pass.
		decode: while (true) {
			int ___key = 18;
			String ___part = ___lengthString.substring(++___lengthCharsPosition,
					Math.min(___lengthCharsPosition + ___lengthCharValue, ___lengthString.length()));
			int ___phase = -1;
			while (true) {
				String ___decoded = xorDecode(___key, toXorChars(___part));
				switch (___phase) {
				case 0:
					___messages[___messageIndex++] = ___decoded;
					if ((___lengthCharsPosition += ___lengthCharValue) < ___lengthStringLength) {
						___lengthCharValue = ___lengthString.charAt(___lengthCharsPosition);
						break;
					}
					messages = ___messages;
					break decode;
				default:
					___messages[___messageIndex++] = ___decoded;
					if ((___lengthCharsPosition += ___lengthCharValue) < ___lengthStringLength) {
						___lengthCharValue = ___lengthString.charAt(___lengthCharsPosition);
						continue decode;
					}
					___lengthString = "";
					___lengthStringLength = "".length();
					___lengthCharValue = 7;
					___lengthCharsPosition = -1;
					break;
				}
				___key = 103;
				___part = ___lengthString.substring(++___lengthCharsPosition,
						Math.min(___lengthCharsPosition + ___lengthCharValue, ___lengthString.length()));
				___phase = 0;
			}
		}
	}
	/**
	 * With no owner the dialog is set always on top, so it cannot end up behind other windows.
	 */
	public MessageDialog(Window owner, String messageText,
			String option1Text, String option2Text, MessageType iconType,
			GraphicsConfiguration configuration, EnumSet<DialogOption> options) {
		super(owner, EnumSet.of(Flags.DOUBLE_PACK));
		buildLayout(messageText, option1Text, option2Text, iconType, options);
		if (owner == null)
			setAlwaysOnTop(true);
	}
	/**
	 * Returns baseTitle unchanged when AppInfo has no application name; otherwise it joins name, a
	 * table separator and baseTitle.
	 */
	public static String withAppPrefix(String baseTitle) {
		String appName = AppInfo.getAppName();
		if (appName == null)
			return baseTitle;
		else
			return appName + messages[2] + baseTitle;
	}
	/**
	 * True for any index but 0, so closing without a button (NO_RESULT) also counts as true.
	 */
	public static boolean confirmAction(Component component,
			String subject, String details) {
		return showOptionDialog(component, subject,
				withAppPrefix(messages[11]), details + messages[6],
				messages[4]).getIndex() != 0;
	}
	public static boolean confirmWithOptions(Component component,
			String subject, String message, String option1, String option2,
			boolean require2Click) {
		// Both labels are joined into the first argument, and the second argument is option2 or
		// option1 depending on require2Click.
		int index = showOptionDialog(component, subject,
				withAppPrefix(message), option1 + "" + option2, require2Click ? option2
						: option1).getIndex();
		// Index 0 gives true and index 1 gives false; any other index, such as NO_RESULT, gives
		// true only when require2Click is false.
		return index == 0 || (index != 1 && !require2Click);
	}
	/**
	 * True only for index 0; closing without a button gives NO_RESULT and so false.
	 */
	public static boolean confirmProceed(Component component, String details) {
		return showOptionDialog(component, details,
				withAppPrefix(messages[14]), messages[12],
				messages[4]).getIndex() == 0;
	}
	public static void showErrorAtBounds(Component location,
			Rectangle screenBounds, String message) {
		showErrorDialog(location, screenBounds,
				withAppPrefix(messages[15]), message);
	}
	public static void showErrorDialog(Component location, Rectangle screenBounds, String title, String message) {
		// Once location is filled in, showTypedDialogAt uses screenBounds only if there was
		// neither an active window nor a defaultOwner.
		if (location == null) {
			location = findActiveWindow();
		}
		showTypedDialogAt(location, message, title,
				messages[20], messages[3],
				MessageType.ERROR, screenBounds, EnumSet
						.noneOf(DialogOption.class));
	}
	public static void showAlert(Component component, String message) {
		showErrorDialog(component, null, withAppPrefix(messages[13]), message);
	}
	/**
	 * Can return null when no window is active and setDefaultOwner was never given a window.
	 */
	public static Window findActiveWindow() {
		KeyboardFocusManager manager = KeyboardFocusManager
				.getCurrentKeyboardFocusManager();
		Window window = manager.getActiveWindow();
		if (window == null) {
			window = defaultOwner;
		}
		return window;
	}
	public static void showInformation(Component component, String message) {
		showInformationDialog(component, withAppPrefix(messages[22]),
				message);
	}
	public static void showInformationDialog(Component location, String title, String message) {
		if (location == null) {
			location = findActiveWindow();
		}
		showTypedDialog(location, message, title,
				messages[3], messages[3],
				MessageType.INFORMATION, EnumSet
						.noneOf(DialogOption.class));
	}
	public static SaveChoice askSaveChoice(Component component,
			String heading, String details) {
		int index = showOptionDialog(component, heading,
				withAppPrefix(messages[19]),
				details + messages[9],
				messages[4]).getIndex();
		// Index 0 maps to SAVE, 1 to DISCARD, and 2 or NO_RESULT to CANCEL; any other index falls
		// through to SAVE.
		if (index == 2 || index == NO_RESULT)
			return SaveChoice.CANCEL;
		else if (index == 1)
			return SaveChoice.DISCARD;
		else
			return SaveChoice.SAVE;
	}
	public static boolean confirmFileAction(Component component,
			File targetFile) {
		String filePath = targetFile.getPath();
		StringBuilder details = new StringBuilder(
				messages[10] + filePath
						+ messages[1]);
		// When the name of the file from backupFile equals the target's name, the backup note is
		// left out of the details.
		String backupName = FileUtils.backupFile(targetFile).getName();
		if (!backupName.equals(targetFile.getName())) {
			details.append(messages[18]);
			details.append(backupName);
			details.append("");
		}
		details.append("");
		return confirmMessage(component, details.toString());
	}
	/**
	 * True only when the first button (index 0) is pressed.
	 */
	public static boolean confirmMessage(Component component, String message) {
		return showOptionDialog(component, message,
				withAppPrefix(messages[16]), messages[8],
				messages[0]).getIndex() == 0;
	}
	public static void setDefaultOwner(Window window) {
		defaultOwner = window;
	}
	public static DialogResult showInputDialog(Component component,
			String message, String heading, String defaultText,
			EnumSet<DialogOption> options, StringTranslator validator) {
		return showInputDialogAt(component, message, heading,
				defaultText, null, options, validator);
	}
	public static DialogResult showInputDialogAt(Component component,
			String message, String title, String defaultText,
			Rectangle screenBounds, EnumSet<DialogOption> options,
			StringTranslator validator) {
		// Changes the caller's set in place; buildLayout needs this flag to create inputField,
		// which the lines below use.
		options.add(DialogOption.WANTS_INPUT);
		MessageDialog dialog = createDialog(component, title, message,
				messages[21],
				messages[3], MessageType.QUESTION,
				component == null && screenBounds != null ? ComponentUtil
						.configurationAt(screenBounds) : null, options);
		// Assigned after construction; this works because the button listener reads the field when
		// a button is clicked.
		if (validator != null)
			dialog.validator = validator;
		dialog.pack();
		dialog.inputField.requestFocusInWindow();
		if (defaultText != null)
			dialog.inputField.setText(defaultText);
		if (component == null && screenBounds != null)
			dialog.setLocationRelativeTo(screenBounds);
		else
			dialog.setLocationRelativeTo(component);
		dialog.setVisible(true);
		DialogResult result = dialog.getResult();
		dialog.dispose();
		// Only the first button counts as accepting; any other button and NO_RESULT give null.
		if (result.getIndex() != 0)
			return null;
		else
			return result;
	}
	public static String askText(Component component, String question,
			String heading, StringTranslator validator) {
		// Returns null when the dialog was cancelled, otherwise the typed text.
		DialogResult result = showInputDialog(component, question, heading,
				null, EnumSet.noneOf(DialogOption.class), validator);
		if (result == null)
			return null;
		else
			return result.inputText;
	}
	/** Asks with three buttons; the result's index is the button pressed (2 for the third). */
	public static DialogResult showChoice(Component location, String message, String option1, String option2,
			String option3) {
		return showOptionDialog(location, message, withAppPrefix(""), option1 + DialogButton.SEPARATOR + option2
				+ DialogButton.SEPARATOR + option3, option1);
	}
	public static DialogResult showOptionDialog(Component location, String message, String heading, String option1, String option2) {
		return showTypedDialog(location, message, heading, option1,
				option2, MessageType.QUESTION, EnumSet
						.noneOf(DialogOption.class));
	}
	public static DialogResult showTypedDialog(Component component,
			String message, String heading, String option1, String option2,
			MessageType messageType, EnumSet<DialogOption> options) {
		return showTypedDialogAt(component, message, heading, option1,
				option2, messageType, (Rectangle) null, options);
	}
	/**
	 * createDialog makes the dialog modal, so setVisible(true) blocks until the button listener
	 * hides it; the result is read before dispose.
	 */
	public static DialogResult showTypedDialogAt(
			Component component, String message, String heading,
			String option1, String option2, MessageType messageType,
			Rectangle screenBounds, EnumSet<DialogOption> options) {
		MessageDialog dialog = createDialog(component, heading, message,
				option1, option2, messageType,
				component == null && screenBounds != null ? ComponentUtil
						.configurationAt(screenBounds) : null, options);
		dialog.pack();
		if (component == null && screenBounds != null)
			dialog.setLocationRelativeTo(screenBounds);
		else
			dialog.setLocationRelativeTo(component);
		dialog.setVisible(true);
		DialogResult result = dialog.getResult();
		dialog.dispose();
		return result;
	}
	/**
	 * Like showInformation, but with its own table title and with the owner looked up when
	 * location is null.
	 */
	public static void showNotice(Component location, String message) {
		if (location == null) {
			location = findActiveWindow();
		}
		showTypedDialog(location, message,
				withAppPrefix(messages[5]),
				messages[3], messages[3],
				MessageType.INFORMATION, EnumSet
						.noneOf(DialogOption.class));
	}
	private static MessageDialog createDialog(Component component,
			String title, String message, String option1Text,
			String option2Text, MessageType iconType,
			GraphicsConfiguration configuration, EnumSet<DialogOption> options) {
		Window window;
		// A non-window component is replaced by its window ancestor; a null component gives a null
		// owner, which the constructor answers with always-on-top.
		if (component == null || component instanceof Window)
			window = (Window) component;
		else
			window = SwingUtilities.getWindowAncestor(component);
		MessageDialog dialog = new MessageDialog(window, message,
				option1Text, option2Text, iconType, configuration, options);
		dialog.setModal(true);
		dialog.setTitle(title);
		return dialog;
	}
	/**
	 * Input text is reported only when a button was pressed; with NO_RESULT it is null.
	 */
	public DialogResult getResult() {
		return new DialogResult(selectedIndex, selectedText,
				isDontShowAgainChecked(), selectedIndex == NO_RESULT ? null
						: getInputText());
	}
	private boolean isDontShowAgainChecked() {
		return dontShowAgainBox != null && dontShowAgainBox.isSelected();
	}
	private String getInputText() {
		if (inputField == null)
			return null;
		else
			return inputField.getText();
	}
	private void buildLayout(String message, String option1, String option2,
			MessageType iconType, EnumSet<DialogOption> options) {
		FormPanel form = new FormPanel();
		getContentPane().add(form);
		boolean wantsInput = options.contains(DialogOption.WANTS_INPUT);
		Icon icon = iconType.getIcon();
		if (icon != null) {
			// With an input row, the icon spans two rows so the label and field sit beside it; the
			// span is reset to one afterwards.
			if (wantsInput)
				form.setRowSpan(2);
			form.add(new JLabel(icon), 4608);
			if (wantsInput)
				form.setRowSpan(1);
		}
		messageLabel = new TextLabel(message);
		form.add(messageLabel, 1567);
		if (wantsInput) {
			inputField = new HistoryTextField(20, message);
			form.placeAt(inputField, 11, 1, 1);
		}
		if (options.contains(DialogOption.ADD_DONT_SHOW_AGAIN_CHECK)) {
			dontShowAgainBox = new JCheckBox(messages[7]);
			form.add(dontShowAgainBox, 537);
		}
		buttonBar = form.addButton(option1, option2, 515,
				event -> {
					JButton button = (JButton) event.getSource();
					for (int i = 0; i < buttonBar.getComponentCount(); ++i) {
						if (buttonBar.getComponent(i) == button) {
							selectedIndex = i;
							selectedText = button.getText();
							if (validator != null
									&& selectedText.equals(messages[3])) {
								String inputText = getInputText();
								String error = validator.translate(inputText);
								if (error != null) {
									showInformation(this, error);
									return;
								}
							}
							// Hiding ends the modal setVisible(true) call in showTypedDialogAt or
							// showInputDialogAt.
							setVisible(false);
							return;
						}
					}
				});
		form.finishLayout();
		// Copies the message text to the system clipboard.
		ActionListener listener = event -> {
			StringSelection data = new StringSelection(messageLabel.getText());
			Clipboard clipboard = getToolkit().getSystemClipboard();
			ClipboardUtils.setContentsSafely(clipboard, data, data, true,
					this);
		};
		// Bound with WHEN_IN_FOCUSED_WINDOW, so the menu shortcut with C copies whichever child
		// has focus.
		KeyBindingAction.bindKey(getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW),
				KeyEvent.VK_C, ComponentUtil.MENU_SHORTCUT_MASK, getRootPane()
						.getActionMap(), messages[17], listener);
		validate();
	}
	/**
	 * A one-char string gets an extra XOR before xorDecode; longer strings pass through unchanged.
	 */
	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x33;
		return chars;
	}
	/**
	 * XORs each char in place with the key and one of seven constants, chosen by position mod 7,
	 * then interns the result.
	 */
	private static String xorDecode(int initialPosition, char[] chars) {
		for (int position = 0; position < chars.length; ++position) {
			char originalValue = chars[position];
			char maskedValue;
			switch (position % 7) {
			case 0:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x31);
				break;
			case 1:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x67);
				break;
			case 2:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x44);
				break;
			case 3:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x0a);
				break;
			case 4:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x09);
				break;
			case 5:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x38);
				break;
			default:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x33);
				break;
			}
			chars[position] = maskedValue;
		}
		return new String(chars).intern();
	}
}
