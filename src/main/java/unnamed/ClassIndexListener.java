package unnamed;

/**
 * Receives the classes that {@link ClassScanner} finds.
 */
public interface ClassIndexListener {

    /**
     * A class file was found.
     * @param fileName the name of the class file, e.g. <code>Name.class</code>.
     * @param packageName the package of the class, <code>null</code> for the default package.
     * @param path the folder or archive it was found in.
     * @param loader the loader that loads the class.
     */
    void classFound(String fileName, String packageName, String path, ClassLoader loader);

    /**
     * Reports a problem, one line per entry.
     * @param messages the lines.
     */
    void reportMessages(String[] messages);
}
