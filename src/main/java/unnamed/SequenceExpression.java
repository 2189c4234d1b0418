/*
 * Runs statements in order, optionally inside a fresh interpreter scope, and returns the first
 * non-null result. The interruption flag is checked before each statement.
 */
package unnamed;

import java.util.List;

public class SequenceExpression extends Evaluation
{
	private final List<? extends Evaluation> expressions;
	private final boolean scoped;
	final EvaluationContext interpreter;

	public SequenceExpression(
		final EvaluationContext interpreter,
		final List<? extends Evaluation> expressions,
		final boolean scoped)
	{
		this.interpreter = interpreter;
		this.expressions = expressions;
		this.scoped = scoped;
	}

	@Override
	public StatementResult evaluate() throws EvaluationException
	{
		if (scoped)
		{
			interpreter.enterScope();
		}
		try
		{
			// A null list is treated as empty and yields null.
			if (expressions != null)
			{
				for (final Evaluation expression : expressions)
				{
					// Checked before each statement, so an interruption requested during a long
					// statement takes effect at the next one.
					if (interpreter.interruptFlag.get())
					{
						throw new EvaluationException(interpreter, message);
					}
					final StatementResult value = expression.evaluate();
					if (value != null)
					{
						return value;
					}
				}
			}
			return null;
		}
		finally
		{
			// In finally, so the scope opened above is closed on an early return or an exception,
			// keeping enterScope and exitScope calls paired.
			if (scoped)
			{
				interpreter.exitScope();
			}
		}
	}

	private static final String message = decode(61, toChars(""));

	private static char[] toChars(final String text)
	{
		final char[] chars = text.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x24;
		}
		return chars;
	}

	private static String decode(final int key, final char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 7)
			{
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 4;
					break;
				case 5:
					mask = 42;
					break;
				default:
					mask = 36;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
