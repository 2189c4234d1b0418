/*
 * A debugger variable node for one JDI value, shown under a field name or an optional label.
 * getType takes an explicit declared type and otherwise the value's own type. getTypeName renders
 * the runtime type from the base class and falls back to the value's text when no type name is
 * found. createDisplay replaces the base display's type name with the label or field name. pin and
 * unpin set a flag that refresh passes into the base state.
 */
package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

public class FieldValueNode extends TypeKey implements DebugValue {
	private final String fieldName;
	private final String label;
	private final boolean wrapLabel;
	private boolean pinned;
	final DebugSession debugSession;
	
	
	// explicit type; when null the type of the value is used
	Type declaredType;
	
	

	FieldValueNode(DebugSession debugSession, Value b, Type declaredType, String fieldName, String label, boolean wrapLabel) {
		super(debugSession);
		this.debugSession = debugSession;
		this.value = b;
		this.declaredType  = declaredType;
		this.fieldName     = fieldName;
		this.label         = label;
		this.wrapLabel     = wrapLabel;
		// hasLabel only records whether a label was given. createDisplay and toString read the
		// label text itself.
		this.hasLabel = label != null;
	} 
	
	
	@Override
	public void collect(List<TypeParamBinding> localBindings, List<String> names, String base) {
	}
	
	
	@Override
	public ValueDescriptor createDisplay(boolean gc, boolean generateType, boolean toplevel, Applicability applic) {
		ValueDescriptor display = super.createDisplay(gc, generateType, toplevel, applic);
		// With label "x" and wrapLabel true, the type name becomes "(x)". With no label, the field
		// name is shown instead.
		display.setTypeName(this.label == null ? this.fieldName : (this.wrapLabel ? '(' + this.label + ')' : this.label));
		return display;
	}
	
	
	@Override
	public void refresh() {
		// Only the pinned flag and the base's current display state and context carry over. Every
		// other argument is fixed as not applicable, false or null.
		super.updateState(Applicability.NOT_APPLICABLE, false, false, this.pinned, null, null, null, null, null, false, null, this.displayState, this.displayContext);
	}
	
	
	@Override
	public void unpin() {
		this.pinned = false;
	}
	
	
	@Override
	public Type getType() {
		// A declared type wins. Otherwise the value's own type is used, and the result is null
		// when both are null.
		return this.declaredType != null ? this.declaredType : (this.value == null ? null : TypeNames.typeOf(this.value));
	}
	
	
	@Override
	public String getLabel() {
		return null;
	}
	
	
	@Override
	public String getTypeName(List<TypeParamBinding> localBindings, List<TypeParamBinding> specializations, ReferenceType enclosingType) {
		StringBuilder buff = new StringBuilder();
		
		Type type = getRuntimeType();
		String sig = type != null ? TypeNames.typeName(type) : null;
		// Falls back to the value's text, so a value whose type is unknown still shows something.
		if (sig == null && this.value != null) {
			sig = TypeNames.valueText(this.value); // use string value if type is not known
		}
		
		String sourceGenericType = getSource();
		if (sourceGenericType != null) {
			StringBuilder parsedGenericType = new StringBuilder();
			// getSource in this class returns null, so this branch runs only if a subclass
			// supplies a source.
			SignatureFormatter.appendType(sourceGenericType, 0, sourceGenericType.length(), null, parsedGenericType, null, false, localBindings, 1);
			buff.append(parsedGenericType);
		}
		else if (sig != null) {
			buff.append(sig);
		}
		return buff.toString();
	}
	
	
	@Override
	public String getSource() {
		return null;
	}


	/** The name and the value, as the variables tree shows them. */
	@Override
	public String toString() {
		return (this.label == null ? this.fieldName : this.label) + " = " + (this.value == null ? "null" : TypeNames.valueText(this.value));
	}


	public void pin() {
		this.pinned = true;
	}
}
