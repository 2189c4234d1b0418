/*
 * Supplies one shared option that is always visible and whose text is computed once, at class
 * load, by XOR steps over a char array.
 */
package unnamed;

public class AcceptAllOption implements Option {
	static AcceptAllOption instance = new AcceptAllOption();
	private static final String description = decodeWord(33, toScrambledChars(""));
	
	
	public static AcceptAllOption getInstance() {
		return instance;
	}

	
	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public String toString() {
		return description;
	}


	/**
	 * Only a one-char array is changed here, by XOR with 107.
	 */
	private static char[] toScrambledChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) c[0] ^= 107;
		return c;
	}

	/**
	 * Each char is XORed with k and with a value chosen by its index mod 7, and the result is
	 * interned.
	 */
	private static String decodeWord(int k, char[] chars) {
		for (int h=chars.length, j=0; h > j; j++) 
			chars[j] ^= k ^ ((j%7)==0 ? 14 : (j%7)==1 ? 52 : (j%7)==2 ? 104 : (j%7)==3 ? 63 
			: (j%7)== 4 ? 18 : (j%7)==5 ? 71 : 107);
		return new String(chars).intern();
	}
}
