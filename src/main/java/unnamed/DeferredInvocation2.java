/*
 * Captures a method name, target, owner component, position, flags and an argument at
 * construction. When execute runs, it hands them unchanged to the session's performInvocation, so
 * the call is built now and run later.
 */
package unnamed;

import java.awt.Component;

/**
 * An action that passes its stored arguments on to the debug session when
 * executed.
 */
class DeferredInvocation2 implements Action2 {
	final DebugSession2 session;
	private final String methodName;
	private final Object target;
	private final Component owner;
	private final int left;
	private final int top;
	private final int flags;
	private final Object argument;

	DeferredInvocation2(final DebugSession2 session2, final String methodName,
			final Object target, final Component owner, final int left,
			final int top, final int flags, final Object argument) {
		this.session = session2;
		this.methodName = methodName;
		this.target = target;
		this.owner = owner;
		this.left = left;
		this.top = top;
		this.flags = flags;
		this.argument = argument;
	}

	/**
	 * Returns true whenever performInvocation returns normally; an exception from it propagates
	 * instead.
	 */
	@Override
	public boolean execute() {
		this.session.performInvocation(this.methodName, this.target, this.owner, this.left,
				this.top, this.flags, this.argument);
		return true;
	}
}
