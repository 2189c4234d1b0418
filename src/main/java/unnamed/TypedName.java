package unnamed;

/**
 * A name paired with a type.
 */
class TypedName {
	/** The type of the name. */
	public SuspendReason type;
	/** The name. */
	public String name;

	/** A constructor for a typed name without a name. */
	public TypedName(final SuspendReason type) {
		this(type, null);
	}

	/** A constructor for a typed name. */
	public TypedName(final SuspendReason type, final String name) {
		this.type = type;
		this.name = name;
	}
}
