package unnamed;

/**
 * A folder or an archive that classes are loaded from.
 */
public interface ClassSource {

    /**
     * Gives the path of the folder or archive.
     * @param index which path, 0 for the first.
     * @return the path.
     */
    String getPath(int index);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
