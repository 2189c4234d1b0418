/*
 * Looks up an Accessible member by name on a reference type, given the evaluation context.
 */
package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ReferenceType;

interface Resolver<T extends Accessible> {

    public T resolve(ReferenceType t, String name, EvaluationContext context);
}
