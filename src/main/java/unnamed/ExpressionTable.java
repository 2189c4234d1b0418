/*
 * Bundles a list of cached expressions with a list of evaluations; both are stored as given, so
 * the caller's later changes show through.
 */
package unnamed;

import java.util.List;

public class ExpressionTable
{
	final List<CachedExpression> expressionList;
	final List<Evaluation> expressionAlternatives;

	public ExpressionTable(final List<CachedExpression> expressionList, final List<Evaluation> expressionAlternatives)
	{
		this.expressionList = expressionList;
		this.expressionAlternatives = expressionAlternatives;
	}
}
