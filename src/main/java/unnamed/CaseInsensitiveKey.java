/*
 * Wraps a string so equality ignores case, with a hash built from lower-cased chars so equal keys
 * hash alike; the hash is computed on first use and cached.
 */
package unnamed;

// Case-insensitive string wrapper for comparison while preserving original text
class CaseInsensitiveKey {
	private final String text;
	private boolean computed = false;
	private int hash;

	CaseInsensitiveKey(String s) {
		text = s;
	}

	@Override
	public boolean equals(Object o2) {
		return o2 instanceof CaseInsensitiveKey
				&& text.equalsIgnoreCase(((CaseInsensitiveKey)o2).text);
	}

	@Override
	public int hashCode() {
		if (!computed) {
			computed = true;
			for (int i = 0; i < text.length(); i ++) {
				hash = hash * 31 + Character.toLowerCase(text.charAt(i));
			}
		}
		return hash;
	}

}
