/*
 * Contract for a readable and writable string value with a display label.
 */
package unnamed;

public interface ValueHolder3 {
    String getValue();

    String getLabel();

    void setValue(String value);
}
