/*
 * Keeps a printer name, taken from a PrintService or parsed from escaped tag and value lines.
 * serialize writes it back as escaped text, and applyPrintService selects the matching service on
 * a PrinterJob. The tag strings come from configKeys, which is filled once at class load.
 */
package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

class PrinterSetting {

	String printerName;
	/**
	 * Two tag strings. Each chunk is decoded with xorDecode using initial state 4.
	 */
	private static final String[] configKeys;
	// Decodes the string table.
	static {
		String encrypted_keys = "";
		String[] arr = new String[2];
		int index = 0;
		char cur_jump_size = 7;
		int cur_pos = -1;
		final int data_len = encrypted_keys.length();
		// The first chunk is 7 characters long. Each later length is the character right after the
		// previous chunk, and the loop ends once the position reaches the end of the data.
		while(true) {
			cur_pos++;
			String cur = encrypted_keys.substring(cur_pos, Math.min(cur_pos + cur_jump_size, encrypted_keys.length()));
			arr[index++] = xorDecode(4, toXorChars(cur));
			if ((cur_pos += cur_jump_size) >= data_len) {
				break;
			}
			cur_jump_size = encrypted_keys.charAt(cur_pos);
		}
		configKeys = arr;
	}

	PrinterSetting(PrintService s) {
		printerName = s.getName();
	}
	
	/** Reads a string serialized by {@link #serialize}. */
	PrinterSetting(String serializedSetting) {
		// Syntax: list of lines with "tag" then "value"
		serializedSetting = StringUtil.unescape(serializedSetting, 0, serializedSetting.length());
		// After unescaping, the text is split on newlines. A line that equals configKeys[0] makes
		// the line after it the printer name.
		String[] tagsAndValues = serializedSetting.split("\n");
		// The loop stops one short of the end so that i + 1 stays in range. A later matching tag
		// overwrites an earlier name, and with no match printerName stays null.
		for(int i = 0; i < tagsAndValues.length - 1; ++i) {
			String tag = tagsAndValues[i];
			String value = tagsAndValues[i + 1];
			if(tag.equals(configKeys[0])) {
				printerName = value;
			}
		}
	}
	
	/** Returns a serialization of this printerSetting. */
	public String serialize() {
		StringBuilder ser =  new StringBuilder();
		// A null name gives an empty body before escaping.
		if (printerName != null) {
			ser.append(configKeys[1]);
			ser.append(printerName);
			ser.append('\n');
		}
		return StringUtil.escape(ser.toString(), true);
	}
	
	/** Sets the current printService of this job from this printerSetting. */
	public void applyPrintService(PrinterJob printJob) {
		// A null name leaves the job's current service as it is.
		if (printerName != null) {
			// Find the PrinterService that corresponds to this name.
			for(PrintService pservice : PrinterJob.lookupPrintServices()) {
				// The first service whose name matches is used. The loop stops there whether
				// setPrintService succeeds or throws; a PrinterException is swallowed and leaves
				// the job's previous service in place.
				if(printerName.equals(pservice.getName())) {
					try {
						printJob.setPrintService(pservice);
						break;
					} catch (PrinterException pEx) {
						break;
					}
				}
			}
		}
	}
	
	/**
	 * A one-character chunk gets an extra XOR with 120.
	 */
	private static char[] toXorChars(String s) {
		char[] ca = s.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 120;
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
			case 0: key = 117; break;
			case 5: key = 102; break;
			case 2: key = 81; break;
			case 3: key = 36; break;
			case 1: key = 34; break;
			case 4: key = 109; break;
			default: key = 120;
			}
			int mix_key = key;
			mix_key ^= initstate;
			ca[i] ^= mix_key;
		}
		return (new String(ca)).intern();
	}
}
