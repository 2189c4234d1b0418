package unnamed;

import java.util.HashSet;

class ResourceNameSet extends HashSet<String> {
	private static final String[] names;

	static {
		// unpacks the encoded string table chunk by chunk
		String[] strings = new String[19];
		int index = 0;
		String str = "";
		int len = str.length();
		char chunkSize = '\b';
		int i = -1;
		outer:
		while (true) {
			int key = 26;
			i++;
			String chunk = str.substring(i, Math.min(i + chunkSize, str.length()));
			int typ = -1;
			while (true) {
				String decoded = decodeString(key, toCharBuffer(chunk));
				switch (typ) {
				case 0:
					strings[index++] = decoded;
					if ((i += chunkSize) < len) {
						chunkSize = str.charAt(i);
						break;
					}
					names = strings;
					break outer;
				default:
					strings[index++] = decoded;
					if ((i += chunkSize) < len) {
						chunkSize = str.charAt(i);
						continue outer;
					}
					str = "";
					len = str.length();
					chunkSize = '\u0004';
					i = -1;
					break;
				}
				key = 21;
				i++;
				chunk = str.substring(i, Math.min(i + chunkSize, str.length()));
				typ = 0;
			}
		}
	}
	
	ResourceNameSet() {
		add(names[16]);
		add(names[17]);
		add(names[10]);
		add(names[3]);
		add(names[1]);
		add(names[11]);
		add(names[6]);
		add(names[15]);
		add(names[8]);
		add(names[18]);
		add(names[9]);
		add(names[5]);
		add(names[14]);
		add(names[13]);
		add(names[0]);
		add(names[7]);
		add(names[4]);
		add(names[12]);
		add(names[2]);
	}

	private static char[] toCharBuffer(final String in) {
		char[] cs = in.toCharArray();
		if (cs.length == 1) {
			int a = 9;
			int p = 107;
			char k = (char) (a ^ p);
			cs[0] = (char) (cs[0] ^ k);
		}
		
		return cs;
	}

	private static String decodeString(final int keyAdd, final char[] input) {
		for (int i = 0, len = input.length; i < len; ++i) {
			int value = 98;
			switch (i % 7) {
			case 0:
				value = 64;
				break;
			case 1:
				value = 98;
				break;
			case 2:
				value = 15;
				break;
			case 3:
				value = 40;
				break;
			case 4:
				value = 36;
				break;
			case 5:
				value = 48;
				break;
			default:
				value = 98;
			}
			value = ((value) ^ (keyAdd));
			input[i] = (char) (input[i] ^ value);
		}
		return (new String(input)).intern();
	}
}
