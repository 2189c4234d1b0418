/*
 * Accepts every debug context without looking at it, and gives a fixed label, built once when the
 * class loads, as its text form.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A DebugFilter that accepts every context.
 */
class ContextFilter implements DebugFilter {

	final DebugSession2 debugSession;
	/**
	 * Built once from toScrambledChars and decodeWord, so toString returns the same interned
	 * string on every call.
	 */
	private static final String label = decodeWord(127, toScrambledChars(""));

	
	ContextFilter(DebugSession2 debugSession) {
		this.debugSession = debugSession;
	}

	
	@Override
	public boolean accept(DebugContext obj) {
		return true;
	}

	
	@Override
	public String toString() {
		return label;
	}


	private static char[] toScrambledChars(String s) {
		char[] c = s.toCharArray();
		// Only a one-character input gets this extra XOR with 123 before decodeWord; longer inputs
		// pass through unchanged.
		if (c.length == 1) c[0] ^= 123;
		return c;
	}

	private static String decodeWord(int k, char[] chars) {
		for (int h=chars.length, j=0; h > j; j++) 
			chars[j] ^= k ^ ((j%7)==0 ? 3 : (j%7)==1 ? 85 : (j%7)==2 ? 81 : (j%7)==3 ? 37 
			: (j%7)== 4 ? 37 : (j%7)==5 ? 112 : 123);
		return new String(chars).intern();
	}
}
