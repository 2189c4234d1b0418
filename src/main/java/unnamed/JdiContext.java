package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * The debug context whose values are raw variable records (VariableInfo):
 * JdiValue reads array elements through it and SourceItem flushes it.
 */
public interface JdiContext extends DebugContext {
    /** The element at index of the array value. */
    VariableInfo getElement(VariableInfo array, int index);

    /** The elements of the array value from index start, length of them. */
    List<VariableInfo> getElements(VariableInfo array, int start, int length);

    int getLength(VariableInfo array);

    /** Drops what the context cached about the program's values. */
    void flush();

    /** The variable the context stops in (the receiver), or null. */
    VariableInfo getVariable();

    /** The first of the context's two variable lists, as a WildcardBoundNode shows them. */
    List<VariableInfo> getUpperBounds();

    /** The second of the context's two variable lists. */
    List<VariableInfo> getLowerBounds();
}
