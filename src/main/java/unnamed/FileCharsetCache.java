package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files open in the editors, each with the charset it is read and
 * written in.
 */
public final class FileCharsetCache {

    private static final Map<File, FileCharsetCache> openFiles = new HashMap<>();

    private static final List<Component> editors = new ArrayList<>();

    private final File file;

    private Charset charset;

    private FileCharsetCache(File file, Charset charset) {
        this.file = file;
        this.charset = charset;
    }

    /**
     * Records an editor component, so that it is known while the program runs.
     */
    public static synchronized void register(Component editor) {
        if (editor != null && !editors.contains(editor)) {
            editors.add(editor);
        }
    }

    /**
     * Gives the entry of an open file.
     * @return the entry, or <code>null</code> if the file is not open.
     */
    public static synchronized FileCharsetCache forFile(File file) {
        if (file == null) {
            return null;
        }
        return openFiles.get(file.getAbsoluteFile());
    }

    /**
     * Opens a file in the main window.
     * @param path the file.
     * @param line the line to show, counted from 1, or -1.
     * @param flags how to open it.
     * @param context the main window.
     * @param time when the request was made, 0 for now.
     * @param column the column to show, counted from 1, or -1.
     */
    public static void openInEditor(String path, int line, EnumSet<EditorFlag> flags, AppContext context,
            long time, int column) {
        File file = new File(path).getAbsoluteFile();
        synchronized (FileCharsetCache.class) {
            openFiles.computeIfAbsent(file, f -> new FileCharsetCache(f, context == null ? DefaultCharsets.getDefaultCharset()
                    : context.getCharset()));
        }
        if (context == null) {
            return;
        }
        context.openFile(file.getPath(), line, column < 1 ? '\0' : (char) column);
        if (flags != null && flags.contains(EditorFlag.FLASH_IF_UP)) {
            AppContext.toFront(context);
        }
    }

    /**
     * Writes the file again in the charset it was read in, after its text was
     * checked for the charset it declares.
     */
    public void save() {
        if (!file.isFile()) {
            return;
        }
        LineBuffer text = FileUtils.readText(file, charset);
        if (text == null || text.getChars() == null) {
            return;
        }
        FileUtils.writeText(file, charset, false, new String(text.getChars(), 0, text.getLength()));
    }

    public Charset getCharset() {
        return charset;
    }
}
