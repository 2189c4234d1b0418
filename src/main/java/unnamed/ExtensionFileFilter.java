/*
 * Swing file chooser filter that shows directories and files whose names end with one fixed
 * extension, using the given description as its display text.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public
class ExtensionFileFilter extends FileFilter {
    /**
     * Extension with leading dot.
     */
    private final String extension;
    private final String description;

    public ExtensionFileFilter(String extension, String description) {
        // Adds the dot when missing, so "txt" and ".txt" both store ".txt".
        this.extension = extension.startsWith(".") ? extension : "." + extension;
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || StringUtil2.endsWith(file.getName(), extension);
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Return extension, including the leading dot.
     */
    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
