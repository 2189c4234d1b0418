/*
 * Builds two texts for a member, both in the constructor. The display text is the owner, an
 * optional signature, and the suffix from JdiValues.relativeTypeName. The plain text is the plain
 * owner plus the signature only. In terse mode, an owner that ends with a table suffix has its
 * last two characters swapped for another suffix. The suffix table is filled when the class loads,
 * from two packed strings decoded with different keys.
 */
package unnamed;

import com.sun.jdi.Type;

/** 
 * Display text for a member, together with a plain variant.
 */
class MemberLabel implements ChildNode {
	final String owner;
	final String name;
	private String displayText;
	private String plainText;
	private static final String[] suffixes;

	static {
		final String[] parts = new String[4];
		int c = 0;
		String s = "";
		// The first chunk has length 2 (3 in the second loop). Each later length is the character
		// just after the previous chunk, and the loop stops once the index reaches the end.
		for (int i = 0, l = s.length(), n = 2; ; n = s.charAt(i++)) {
			parts[c++] = decodeWord(15, toScrambledChars(s.substring(i, Math.min(i + n, s.length()))));
			if ((i += n) >= l) break;
		}
		s = "";
		for (int i = 0, l = s.length(), n = 3; ; n = s.charAt(i++)) {
			parts[c++] = decodeWord(127, toScrambledChars(s.substring(i, Math.min(i + n, s.length()))));
			if ((i += n) >= l) break;
		}
		suffixes = parts;
	}
	

	MemberLabel(String owner, String plainOwner, String name, String signature, Type type, boolean terse) {
		this.owner = owner;
		this.name = name;
		
		String own2 = terse
				&& this.owner.endsWith(suffixes[3]) ? (this.owner.substring(0, this.owner.length() - 2) 
						+ suffixes[2]) : this.owner;	
		this.displayText = own2;
		
		// relativeTypeName gets the unmodified owner, not the terse form built above.
		String rel = JdiValues.relativeTypeName(this.owner, this.name, true);
		// With a signature, a space and the signature come before the relative part. Without one,
		// only the relative part is appended.
		this.displayText += signature != null ? (' ' + signature + rel) : rel;
		
		
		String own = terse
				&& plainOwner.endsWith(suffixes[0]) ? (plainOwner.substring(0, plainOwner.length() - 2) 
						+ suffixes[1]) : plainOwner;
		this.plainText = own;
		if (signature != null)
			this.plainText += ' ' + signature;
	}
	
	
	@Override
	public String getText() {
		return this.displayText;
	}
	
	
	@Override
	public String getName() {
		return this.name;
	}
	
	
	public String getPlainText() {
		return this.plainText;
	}
	
	
	@Override
	public String toString() {
		return this.displayText;
	}
	

	private static char[] toScrambledChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) c[0] ^= 0x3b;
		return c;
	}

	private static String decodeWord(int k, char[] chars) {
		for (int h=chars.length, j=0; h > j; j++) 
			chars[j] ^= k ^ ((j%7)==0 ? 5 : (j%7)==1 ? 18 : (j%7)==2 ? 84 : (j%7)==3 ? 65 
			: (j%7)== 4 ? 24 : (j%7)==5 ? 24 : 59);
		return new String(chars).intern();
	}
}
