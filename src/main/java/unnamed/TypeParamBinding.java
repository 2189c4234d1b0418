/*
 * Holds a type variable's name, the type it maps to and an optional bound; the signature formatter
 * matches bindings by name and substitutes the mapped value.
 */
package unnamed;

public class TypeParamBinding implements ChildNode {
	
	public TypeParamBinding(String name, String mappedType, String boundName) {
		this.name = name;
		value = mappedType;
		this.boundName = boundName;
	}
	
	@Override
	public String getText() {
		// The bound follows after one space, and is left out entirely when empty.
		return name + (boundName.isEmpty() ? "" : " " + boundName);
	}
	
	public String getName() {
		return name;
	}
	
	public String getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return name + ":" + value;
	}
	
	private final String name;
	private final String value;
	private final String boundName;
}
