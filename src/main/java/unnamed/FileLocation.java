package unnamed;

/**
 * A place in a file: the file name and a line counted from 1.
 */
public class FileLocation {
    private final String file;
    private final int line;

    public FileLocation(String file, int line) {
        this.file = file;
        this.line = line;
    }

    public String getFile() {
        return file;
    }

    public int getLine() {
        return line;
    }
}
