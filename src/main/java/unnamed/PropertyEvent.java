/*
 * Event from any source describing one named property: its string value and whether it is editable
 * and visible. Values are kept as given, and nothing checks name or value for null.
 */
package unnamed;

import java.util.EventObject;

public class PropertyEvent extends EventObject {
    private final String name;
    private final String value;

    private final boolean editable;
    private final boolean visible;

    /**
     * Order is name, value, then editable, visible; each pair shares a type, so swaps compile.
     */
    public PropertyEvent(Object source,
            String name,
            String value,
            boolean editable,
            boolean visible) {
        super(source);
        this.name = name;
        this.value = value;
        this.editable = editable;
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean getEditable() {
        return editable;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
