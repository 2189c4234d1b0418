/*
 * Holds a variable offered as an option: its name, JDI type, scope kind and visibility. equals and
 * hashCode both rely only on scope, name and type name. The Type object and the visible flag do
 * not affect identity.
 */
package unnamed;

import com.sun.jdi.Type;

import java.util.Objects;

public class VariableEntry implements Option {
	
	private final Kind scope;
	private final Type type;
	private final String name;
	private final String typeName;
	private final boolean visible;
	
	
	public VariableEntry(String name, Type type, Kind scope, boolean visible) {
		this.name     = name;
		this.type     = type;
		// The type name is computed once here, so equals and hashCode compare strings rather than
		// Type objects.
		this.typeName = TypeNames.typeName(this.type);
		this.scope    = scope;
		this.visible  = visible;
	}
	
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof VariableEntry)) return false;
		VariableEntry other = (VariableEntry)o;
		return this.scope == other.scope && EqualityUtil.pairsEqual(new Object[]{this.name, other.name, this.typeName, other.typeName});
	}
	
	
	@Override
	public int hashCode() {
		return Objects.hash(this.scope, this.name, this.typeName);
	}

	
	public Kind getScope() {
		return this.scope;
	}
	
	
	public Type getType() {
		return this.type;
	}
	
	
	@Override
	public boolean isVisible() {
		return this.visible;
	}
	 
	@Override
	public String toString() {
		return this.name;
	}
}
