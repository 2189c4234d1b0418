package unnamed;

/**
 * A constant that has a label, the text it is shown and looked up by
 * ({@link EnumUtils#findByLabel}).
 */
public interface LabeledEnum {
    String getLabel();
}
