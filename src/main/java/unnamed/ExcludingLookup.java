/*
 * Base for lookups that can drop named results. The three-argument constructor resolves each
 * NameReference in a collection to a qualified name against the context's scope and keeps the
 * names in a set. isExcluded and filter consult that set, and subclasses supply resolve.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Abstract base class for exclusion rule lookups.
 */
abstract class ExcludingLookup extends DelegatingNodeInfo
{
    final EvaluationContext outer;
    /**
     * Stays null when the collection is null or empty, which both query methods treat as excluding
     * nothing.
     */
    private Set<String> excluded;  // names excluded from the lookup

    ExcludingLookup(EvaluationContext dt)
    {
        outer = dt;
        super();
    }

    ExcludingLookup(EvaluationContext dt, Collection collection, TreeNode<?> stack)
    {
        outer = dt;
        super(stack);
        if (collection != null && !collection.isEmpty())
        {
            excluded = new HashSet();
            // Each element must be a NameReference, or the cast throws ClassCastException;
            // duplicate names collapse into one set entry.
            Iterator it = collection.iterator();
            do
            {
                if (!it.hasNext())
                {
                    break;
                }
                NameReference type = (NameReference) it.next();
                excluded.add(type.qualifiedName().resolve(outer.scope));
            } while (true);
        }
    }

    public abstract LookupResult resolve()
        throws EvaluationException;

    public boolean isExcluded(String name)
    {
        return excluded != null && excluded.contains(name);
    }

    /**
     * Returns null for a NamedValue whose name is excluded; any other result, null included,
     * passes through unchanged.
     */
    public LookupResult filter(LookupResult result)
    {
        if (result instanceof NamedValue)
        {
            if (excluded != null)
            {
                NamedValue name = (NamedValue) result;
                if (excluded.contains(name.getName()))
                {
                    result = null;
                }
            }
        }
        return result;
    }
}
