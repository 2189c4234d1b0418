/*
 * Holds one class file's modification time, class name and flag bits; all fields are final.
 */
package unnamed;

class ClassCacheEntry {
	final static private int FLAG_CLASS = 1;
	final static private int FLAG_MAIN = 2;

	final long lastModified;
	final String className;
	final int flags;

	ClassCacheEntry(long lastModified, String className, int flags) {
		this.lastModified = lastModified;
		this.className = className;
		this.flags = flags;
	}
}
