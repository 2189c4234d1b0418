/*
 * Holds the arguments of one host callback so that it can run later. execute passes all seven
 * stored values to host.runDeferred. equals and hashCode compare calls by their captured values.
 */
package unnamed;

import java.awt.Component;

class DeferredComponentCall implements Action2 {
	private final String label;
	private final Object value;
	private final Component component;
	private final int kind;
	private final int line;
	private final int column;
	private final Object extra;
	final CallbackHost host;
	
	
	DeferredComponentCall(CallbackHost host, String label, Object value, Component c, int kind, int line, int column, Object extra) {
		this.host   = host;
		this.label  = label;
		this.value  = value;
		this.component = c;
		this.kind   = kind;
		this.line   = line;
		this.column = column;
		this.extra = extra;
	}

	
	@Override
	public boolean execute() {
		// Returns true whatever runDeferred did, unless the call throws.
		host.runDeferred(this.label, this.value, this.component, this.kind, this.line, this.column, this.extra);
		return true;
	}
	
	
	// equal when label, value, component and the three ints match;
	// extra is not compared
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DeferredComponentCall)) return false;
		DeferredComponentCall other = (DeferredComponentCall)o;
		return EqualityUtil.pairsEqual(new Object[]{this.label, other.label, this.value, other.value, this.component, other.component}) 
				&& this.kind == other.kind && this.line == other.line && this.column == other.column;
	}
	
	
	@Override
	public int hashCode() {
		return EqualityUtil.hash((this.kind << 8) + (this.line * 31 + this.column), new Object[]{this.label, this.value, this.component, this.extra});
	}
}
