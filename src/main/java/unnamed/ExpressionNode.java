package unnamed;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.Type;

/**
 * A watch: an expression that is evaluated again each time the node is
 * prepared.
 */
class ExpressionNode extends ViewerNode {
    /** The source text of the expression. */
	private final String expression;
	/** The type of the most recently computed value. */
	private ObjectType cachedType;
	/** A flag set once the expression has been successfully computed. */
	private boolean resolved;
	private final boolean enabled = true;
	final DebugSession2 session;

	ExpressionNode(final DebugSession2 session2,
			final String source) {

		super(session2, null);

        this.session = session2;

		this.expression = source;

	}
	
	@Override
	public DisplayNode createPresentation(final DebugSession3 dataSource,
			final boolean hidden, final boolean restricted, final boolean high,
			final Applicability marker) {

		final DisplayNode result = super.createPresentation(dataSource, hidden,
				restricted, high, marker);

        result.setText("(" + this.expression + ")");

		if (!this.resolved) {
			result.addFlag(FieldFlag.IS_ERROR);
		}

		return result;
	}
	
	@Override
	public void prepare(final DebugSession3 dataSource) {
		try {
			final ClassLocation[] location = new ClassLocation[1];

			long oldId = 0;
			if (this.value != null) {
				oldId = this.value.getSequence();
			}

			try {
				dataSource.evaluateExpression(this.expression, null, null, null, null,
						false, location);
			} catch (final ViewerException v) {
				// a failed evaluation keeps the previous value
			}

			boolean changed = false;
			if (location[0] != null) {

				changed = (this.value != null)
						&& (oldId != location[0].getSequence());

				this.value = location[0];

				this.cachedType = this.value.getType();

				this.resolved = true;

			}

			update(dataSource, Applicability.NOT_APPLICABLE,
					false, false, changed, null, null, false, null);
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

    /**
	 * Return the type of the most recently computed value.
	 * 
	 * @return the type of this expression's value.
	 */
	@Override
	public Type getType() {
		return this.cachedType;
	}
	
	@Override
	public Key getDecoration() {
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
