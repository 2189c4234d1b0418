/*
 * Pairs a scope with its lookup entry; both are final.
 */
package unnamed;

import solsavo.viewer.jgrdi.Scope;

class ScopePair
{
	final Scope scope;
	final ExcludingLookup entry;

	ScopePair(Scope scope, ExcludingLookup entry)
	{
		this.scope = scope;
		this.entry = entry;
	}
}
