package unnamed;

/**
 * Receives the value that a search in the debug session chose.
 */
public interface Filter {
    void resultsChosen(ArrayValue value);
}
