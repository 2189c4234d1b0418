package unnamed;

import javax.swing.Icon;
import javax.swing.UIManager;

// The kind of a MessageDialog, shown by the look and feel's option-pane icon.
enum MessageType {
	ERROR("OptionPane.errorIcon"),
	INFORMATION("OptionPane.informationIcon"),
	WARNING("OptionPane.warningIcon"),
	QUESTION("OptionPane.questionIcon");

	private final String iconKey;

	MessageType(String iconKey) {
		this.iconKey = iconKey;
	}

	Icon getIcon() {
		return UIManager.getIcon(iconKey);
	}
}
