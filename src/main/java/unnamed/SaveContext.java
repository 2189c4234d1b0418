package unnamed;

/**
 * Holds the parameters needed to complete a file save once a file has been chosen.
 */
final class SaveContext {
	
	final ActionHost host;
	final DefaultCharsets document;
	final String label;
	final SaveOptions options;
	
	SaveContext(ActionHost host, DefaultCharsets document, String label, SaveOptions options) {
		this.host = host;
		this.document = document;
		this.label = label;
		this.options = options;
	}
}
