package unnamed;

/**
 * The package name read from a source file, with the modification time of the file it was read at.
 */
public class CachedText {
    public long lastModified;
    public String text;
}
