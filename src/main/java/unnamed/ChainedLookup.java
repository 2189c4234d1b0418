package unnamed;

import java.util.ArrayList;
import java.util.Collection;

class ChainedLookup extends Lookup
{
    final EvaluationContext outer;
    final Collection<Lookup> candidates = new ArrayList();

    ChainedLookup(EvaluationContext dt)
    {
        outer = dt;
        super();
    }

    public LookupResult resolve()
        throws ExpressionException, EvaluationException
    {
        LookupResult result = null;
        for (Lookup chained : candidates)
        {
            if (chained instanceof Evaluator)
            {
                result = ((Evaluator)chained).getValue();
                continue;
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
