package solsavo.tool;

/**
 * Listener for the output of an executing process.
 */
public interface OutputListener {

    /**
     * Handles a line of output from a background process.
     * @param line a single line of text.
     */
    void processLine(String line);
}
