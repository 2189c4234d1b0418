/*
 * Receives message lines to print, one whole array per call.
 */
package unnamed;

public interface OutputSink {
	void print(String[] lines);
}
