package unnamed;

import java.util.Collection;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;

/**
 * The debug context of the command-driven (non-JDI) engine, whose values are
 * ClassLocation records and whose types are ObjectType: the value nodes
 * (ViewerNode and its kinds), ObjectValue and ObjectType read the program
 * through it.
 */
public interface DebugSession3 extends DebugContext {
    /**
     * Evaluates the expression; the resulting location is stored in location[0].
     * The four middle arguments are optional (null) context the engine may use.
     */
    void evaluateExpression(String expression, Object contextObject, Object names, Object contextClass,
            Object contextType, boolean noException, ClassLocation[] location) throws ViewerException;

    /** The members of the value, from index first on; count -1 for all. */
    List<ClassLocation> getDescriptors(ClassLocation value, int first, int count);

    List<ClassLocation> getGlobalDescriptors();

    List<ClassLocation> getStaticDescriptors();

    List<ClassLocation> getFieldDescriptors();

    /** The value the context stops in (the receiver), or null. */
    ClassLocation getContextValue();

    /** The elements of the array value from index start to end. */
    List<ClassLocation> getElements(ClassLocation array, int start, int end);

    int getLength(ClassLocation array);

    boolean isArray(ClassLocation value);

    /** The value as text, cut to maxLength characters when maxLength is above 0. */
    String formatValue(TypeLocation value, int maxLength);

    /** Tells the engine that a source location it owns changed. */
    void locationUpdated();

    /** The type and the types related to it (supertypes) the engine knows. */
    Collection<ObjectType> getRelatedTypes(ObjectType type);
}
