package solsavo.viewer.presentation;

class NamedFlag implements Comparable<NamedFlag> {

	/**
	 * Constructs a new {@link solsavo.viewer.presentation.NamedFlag}.
	 */
	NamedFlag(String key, boolean flag) {
		this.key = key;
		this.flag = flag;
	}

	@Override
	public int compareTo(NamedFlag o) {
		return key.compareTo(o.key);
	}

	/**
	 * Indicates whether some other object is "equal to" this one.
	 * 
	 * @return true if this object the same as the obj argument; false otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		if( !( obj instanceof NamedFlag ) ) return false;
		NamedFlag other = (NamedFlag) obj;
		return key.equals(other.key);
	}

	/**
	 * Returns a hash code value for the object.
	 * 
	 * @return a hash code value for this object.
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return key.hashCode();
	}
		
	// The flags name
	public final String key;
	
	// The related flag
	public final boolean flag;

}
