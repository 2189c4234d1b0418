/*
 * One static initializer builds a table of 39 decoded strings and, from it, the name and the
 * groups of TestAndIndex entries, each pairing a string or null with an int. It also fills two
 * weight arrays of 100 doubles that IndexedWeightNode reads by index, and unset slots stay 0.0.
 * All fields are public, static and non-final, so any code in the package can replace them after
 * class initialization.
 */
package solsavo.viewer.presentation;

/**
 * Static tables of tests with their indexes, and the primary and
 * secondary weights read by {@link IndexedWeightNode}.
 */
class TestTables {
	/**
	 * Taken from the last decoded entry.
	 */
	public static String name;
	
	public static TestAndIndex[] nullTests;

	public static TestAndIndex[] firstTests;

	public static TestAndIndex[] secondTests;

	public static TestAndIndex[] thirdTests;

	public static TestAndIndex[] fourthTests;
					
	public static TestAndIndex[] fifthTests;
					
	public static TestAndIndex[] sixthTests;

	public static TestAndIndex[] seventhTests;
					
	public static TestAndIndex[] eighthTests;

	public static double[] primaryWeights;
	public static double[] secondaryWeights;

	static {
		String[] strings2_ = new String[39];
		int index2_ = 0;
		String string2 = "";
		int length2_ = "".length();
		char d2_ = (char) 5;
		int i_ = -1;

		// Segments are length-prefixed as in the other string tables: the first has a fixed
		// length, then the char after each segment sets the next length.
		outer: while (true) {
			int x2_ = 8;
			i_++;
			String s_ = string2.substring(i_, Math.min(i_ + d2_, string2.length()));
			int stage_ = -1;
			while (true) {
				String decoded_ = decodeString(x2_, toKeyChars(s_));
				switch (stage_) {
				case 0:
					strings2_[index2_++] = decoded_;
					if ((i_ += d2_) < length2_) {
						d2_ = string2.charAt(i_);
						break;
					}
					name = strings2_[38];
					// The cast on null selects the String constructor overload.
					nullTests = new TestAndIndex[] { new TestAndIndex((String) null, 0),
							new TestAndIndex(strings2_[17], 1), new TestAndIndex(strings2_[20], 2),
							new TestAndIndex(strings2_[26], 3), new TestAndIndex(strings2_[10], 4) };
					// Many entries across groups share index 28, and entries 32 and 5 recur at the
					// end of several groups.
					firstTests = new TestAndIndex[] { new TestAndIndex(strings2_[25], 5),
							new TestAndIndex(strings2_[22], 6), new TestAndIndex(strings2_[1], 7),
							new TestAndIndex(strings2_[31], 8), new TestAndIndex(strings2_[19], 9),
							new TestAndIndex(strings2_[29], 10), new TestAndIndex(strings2_[7], 28),
							new TestAndIndex(strings2_[27], 28), new TestAndIndex(strings2_[4], 28),
							new TestAndIndex(strings2_[3], 28), new TestAndIndex(strings2_[23], 28),
							new TestAndIndex(strings2_[12], 28) };
					secondTests = new TestAndIndex[] { new TestAndIndex(strings2_[18], 11),
							new TestAndIndex(strings2_[33], 12), new TestAndIndex(strings2_[21], 13) };
					thirdTests = new TestAndIndex[] { new TestAndIndex(strings2_[35], 14) };
					fourthTests = new TestAndIndex[] { new TestAndIndex(strings2_[9], 15),
							new TestAndIndex("", TestType.EQ, 16), new TestAndIndex(strings2_[32], 28),
							new TestAndIndex(strings2_[5], 28) };
					fifthTests = new TestAndIndex[] { new TestAndIndex(strings2_[0], 17),
							new TestAndIndex("", TestType.EQ, 18), new TestAndIndex(strings2_[32], 28),
							new TestAndIndex(strings2_[5], 28) };
					// This is the only entry using Integer.MAX_VALUE, which is far beyond the
					// length of either weight array.
					sixthTests = new TestAndIndex[] { new TestAndIndex(strings2_[30], Integer.MAX_VALUE) };
					seventhTests = new TestAndIndex[] { new TestAndIndex(strings2_[24], 19),
							new TestAndIndex(strings2_[15], 20), new TestAndIndex(strings2_[14], 21),
							new TestAndIndex(strings2_[37], 22), new TestAndIndex(strings2_[11], 23),
							new TestAndIndex(strings2_[32], 28), new TestAndIndex(strings2_[36], 28),
							new TestAndIndex(strings2_[8], 28), new TestAndIndex(strings2_[13], 28),
							new TestAndIndex(strings2_[28], 28), new TestAndIndex(strings2_[5], 28) };
					eighthTests = new TestAndIndex[] { new TestAndIndex(strings2_[34], 24),
							new TestAndIndex(strings2_[16], 25), new TestAndIndex(strings2_[2], 26),
							new TestAndIndex(strings2_[6], 27), new TestAndIndex(strings2_[32], 28),
							new TestAndIndex(strings2_[5], 28) };
					// Only indexes 0 to 5 get nonzero primary weights; the other 94 default to
					// 0.0, so an IndexedWeightNode reading a primary weight there yields zero.
					primaryWeights = new double[100];
					primaryWeights[0] = 0.1;
					primaryWeights[1] = 0.5;
					primaryWeights[2] = 0.5;
					primaryWeights[3] = 0.5;
					primaryWeights[4] = 0.5;
					primaryWeights[5] = 0.5;
					// Secondary weights are set for 0 to 28, the same range as the ints used in
					// every test group except sixthTests.
					secondaryWeights = new double[100];
					secondaryWeights[0] = 0.25;
					secondaryWeights[1] = 0.25;
					secondaryWeights[2] = 0.25;
					secondaryWeights[3] = 0.2;
					secondaryWeights[4] = 0.2;
					secondaryWeights[5] = 0.5;
					secondaryWeights[6] = 0.5;
					secondaryWeights[7] = 0.5;
					secondaryWeights[8] = 0.5;
					secondaryWeights[9] = 0.5;
					secondaryWeights[10] = 0.5;
					secondaryWeights[11] = 0.5;
					secondaryWeights[12] = 0.5;
					secondaryWeights[13] = 0.5;
					secondaryWeights[14] = 0.5;
					secondaryWeights[15] = 0.5;
					secondaryWeights[16] = 0.5;
					secondaryWeights[17] = 0.5;
					secondaryWeights[18] = 0.5;
					secondaryWeights[19] = 0.5;
					secondaryWeights[20] = 0.5;
					secondaryWeights[21] = 0.5;
					secondaryWeights[22] = 0.5;
					secondaryWeights[23] = 0.5;
					secondaryWeights[24] = 0.5;
					secondaryWeights[25] = 0.5;
					secondaryWeights[26] = 0.5;
					secondaryWeights[27] = 0.5;
					// Index 28 gets a large negative weight that swamps the 0.5 entries, e.g. 0.5
					// + (-1000.0) = -999.5 in an AddNode.
					secondaryWeights[28] = -1000.0;
					break outer;
				default:
					strings2_[index2_++] = decoded_;
					if ((i_ += d2_) < length2_) {
						d2_ = string2.charAt(i_);
						continue outer;
					}
					// Switch to the second encoded part
					string2 = "";
					length2_ = "".length();
					d2_ = (char) 7;
					i_ = -1;
					break;
				}
				// The second part uses key 99 and a first segment length of 7, and stage 0 builds
				// all the tables once it is exhausted.
				x2_ = 99;
				i_++;
				s_ = string2.substring(i_, Math.min(i_ + d2_, string2.length()));
				stage_ = 0;
			}
		}
	}
	
	/**
	 * Only a one-character key is altered, by XOR with this class's constant.
	 */
	private static char[] toKeyChars(String key){
		char[] keyChars = key.toCharArray();  
		
		if( keyChars.length == 1 ) keyChars[0] = (char)(keyChars[0] ^ 0x3c);  
		    
		return keyChars;
	}
	
	
	/**
	 * Decodes in place with the given key and this class's seven-entry position table, then
	 * interns the result.
	 */
	private static String decodeString( int chars, char[] keys ){
		char[] toDecode = keys;
		int len = toDecode.length;
		int $key = chars;
		for( int i=0; len > i; i++ ){
			toDecode[i] ^= $key ^ $key2(i);
		}
		return (new String(toDecode)).intern();
	}
	
	private static int $key2(int x){
		switch( x % 7 ){
		case 0	: return 76;
		case 1	: return 7;
		case 2	: return 20; 
		case 3	: return 112;
		case 4	: return 119;
		case 5	: return 85;
		default	: return 60;
		}
	}
}
