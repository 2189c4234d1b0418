/*
 * Resolves a lookup by trying each chained candidate in insertion order and returning the first
 * non-null result. Evaluator candidates supply getValue, and every other candidate is cast to
 * ExcludingLookup and asked to resolve.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

class ChainedLookup extends DelegatingNodeInfo
{
    final EvaluationContext outer;
    final Collection<DelegatingNodeInfo> candidates = new ArrayList();

    ChainedLookup(EvaluationContext dt)
    {
        outer = dt;
        super();
    }

    public LookupResult resolve()
        throws EvaluationException
    {
        LookupResult result = null;
        // Returns null when candidates is empty or every candidate yields null. A candidate that
        // is neither an Evaluator nor an ExcludingLookup fails with ClassCastException.
        for (DelegatingNodeInfo chained : candidates)
        {
            if (chained instanceof Evaluator)
            {
                result = ((Evaluator)chained).getValue();
            }
            else
            {
                result = ((ExcludingLookup)chained).resolve();
            }
            if (result != null)
            {
                break;
            }
        }
        return result;
    }
}
