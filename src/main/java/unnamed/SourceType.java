package unnamed;

/**
 * What the value of a named entry is: a folder of the file system or a URI.
 */
public enum SourceType {
    DIRECTORY,
    URI
}
