package solsavo.tool;

/**
 * Information about the location of the document being edited.
 */
public interface LocData {
}
