/*
 * A ViewerNode whose createLabel ignores both arguments and returns an empty WrappedText in place
 * of the base label built from decoration and value.
 */
package unnamed;

/**
 * A node whose label is always empty.
 */
final class EmptyValueNode extends ViewerNode {
    final DebugSession2 session;

    EmptyValueNode(final DebugSession2 session, final ViewerNode parent) {
		super(session, parent);

        this.session = session;
    }

	@Override
    public WrappedText createLabel(final DebugSession3 dataSource, final ObjectType desc) {
		return new WrappedText("");
	}
}
