/*
 * Handles a file chooser action. For the matching command it takes the selected file, checks
 * access through ProjectFileGuard, saves it with the stored SaveContext under a wait cursor, and
 * hides the chooser only when the save succeeds.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class ApproveSaveListener implements ActionListener {
	
	private final SaveContext context;
	
	ApproveSaveListener(SaveContext context) {
		this.context = context;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals(ACTION_COMMAND)) {
			final ExtensionFileChooser fc = (ExtensionFileChooser)e.getSource();
			final File f = fc.getSelectedFile();

			// With no selection nothing is saved and the chooser stays open.
			if(f == null)
				return;
							
			if(!ProjectFileGuard.confirmAccess(fc, f)) {
				return;
			}
				
			BusyCursor.pushWaitCursor();
				
			// The context fields and the true flag go to FileSaver unchanged. A failed save leaves
			// the chooser visible so another file can be picked.
			if(FileSaver.save(this.context.options, f, fc.getSelectedFormat(), true, this.context.document, this.context.host, this.context.label)) {
				fc.setDialogVisible(false);
			}

			BusyCursor.popWaitCursor();
		}
	}
	
	/**
	 * Built once at class load by xorDecode with initial state 89.
	 */
	private static final String ACTION_COMMAND = xorDecode(89, toXorChars(""));
	
	private static char[] toXorChars(String s) {
		char[] ca = s.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 89;
		}
		return ca;
	}
	
	/**
	 * Masks each character with the key for its index modulo 7, XORed with initstate, then interns
	 * the result.
	 */
	private static String xorDecode(int initstate, char[] ca) {
		for (int i = 0, n = ca.length; i < n; ++i) {
			int mod_result = i % 7;
			int key;
			switch (mod_result) {
			case 0: key = 101; break;
			case 5: key = 19; break;
			case 2: key = 77; break;
			case 3: key = 105; break;
			case 1: key = 111; break;
			case 4: key = 89; break;
			default: key = 89;
			}
			int mix_key = key;
			mix_key ^= initstate;
			ca[i] ^= mix_key;
		}
		return (new String(ca)).intern();
	}
}
