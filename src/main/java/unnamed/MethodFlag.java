package unnamed;

/**
 * What a method of a {@link MethodModel} is.
 */
public enum MethodFlag {
    ABSTRACT,
    CAN_INVOKE_NONVIRTUAL,
    CONSTRUCTOR,
    ENTRY_POINT,
    STATIC,
    SYNTHETIC,
    VARARGS
}
