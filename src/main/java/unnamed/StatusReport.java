/*
 * Holds counts and texts per severity plus two timestamps. hasIssues includes notes and
 * hasErrorsOrWarnings does not, while both report true whenever isExpired holds. The info count
 * affects neither.
 */
package unnamed;

class StatusReport {
	
	int errorCount;
	String errorText;
	
	int warningCount;
	String warningText;
	
	int noteCount;
	String noteText;
	int infoCount;
	String infoText;
	
	long expiresAt;
	
	long checkedAt;
	
	final boolean hasIssues() {
		return isExpired() || errorCount > 0 || warningCount > 0 || noteCount > 0;
	}
	
	final boolean hasErrorsOrWarnings() {
		return isExpired() || errorCount > 0 || warningCount > 0;
	}
	
	// Both times are set and the check happened before expiresAt.
	private boolean isExpired() {
		// A zero in either timestamp counts as unset, so the check returns false.
		return expiresAt != 0 && checkedAt != 0 && checkedAt < expiresAt;
	}
}
