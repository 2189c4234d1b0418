/*
 * Immutable pair of a name and a StreamKind payload, stamped at construction.
 */
package unnamed;

/**
 * A named payload together with its creation time.
 */
public class TimedEntry2 {
	
	private final String name;
	private final StreamKind payload;
	private final long createdAt;
	
	public TimedEntry2(final String refname, final StreamKind obj) {
		this.name = refname;
		this.payload = obj;
		// Wall-clock milliseconds from System.currentTimeMillis(), so the value follows any system
		// clock change.
		this.createdAt = System.currentTimeMillis();
	}
	
	public String getName() {
		return this.name;
	}
	
	public StreamKind getPayload() {
		return this.payload;
	}
	
	public long getCreatedAt() {
		return this.createdAt;
	}
}
