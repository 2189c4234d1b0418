package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * The files open in the editors, each with the charset it is read and
 * written in.
 */
public final class FileCharsetCache {

    private static final Map<File, FileCharsetCache> openFiles = new HashMap<>();

    private final File file;

    private Charset charset;

    private FileCharsetCache(File file, Charset charset) {
        this.file = file;
        this.charset = charset;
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

    /** Whether a file is open in an editor window. */
    public static boolean isLoaded() {
        return !DisplayOptions.openWindows().isEmpty();
    }

    /**
     * Checks that the editor windows hold no changes that are not saved.
     * @param ask whether the user is asked to go on when one does.
     * @return whether to go on.
     */
    public static boolean checkLoaded(boolean ask) {
        for (DisplayOptions window : DisplayOptions.openWindows()) {
            if (window.isModified()) {
                return ask && confirm(window.file.getPath());
            }
        }
        return true;
    }

    /**
     * Checks that the class files of the file of the active window (or of the file selected in
     * the project tree) are not older than it.
     * @param label what is out of date, for the question.
     * @return whether to go on: up to date, or the user chose to.
     */
    public static boolean isUpToDate(String label, Project project) {
        AppContext app = AppContext.getInstance();
        File source = app == null ? null : app.getSelectedFile();
        if (source == null || project == null) {
            return true;
        }
        List<File> classFiles = new ArrayList<>();
        Project.collectClassFiles(source, false, false, classFiles, null, project);
        return isUpToDate(null, label, false, classFiles, List.of(source), project, false, false, false, false);
    }

    /**
     * Checks that target files are up to date with their sources: each is there and not older
     * than any source. When one is not, the user is asked whether to go on.
     * @param command the command that makes the targets, named in the question, or null.
     * @param label what the targets are, for the question.
     * @param quiet whether to go on without asking: then an old target stops.
     * @param targets the files made from the sources.
     * @param sources the sources, or null.
     * @param project the project whose files are sources too, with {@code projectSources}.
     * @param missingOk whether a target that is not there is no reason to stop.
     * @param tests whether the project's test files are sources too.
     * @param projectSources whether the project's files are sources.
     * @param strict whether a target must be newer than the sources, not of the same time.
     * @return whether to go on.
     */
    public static boolean isUpToDate(String command, String label, boolean quiet, Collection<? extends File> targets,
            Collection<? extends File> sources, Project project, boolean missingOk, boolean tests,
            boolean projectSources, boolean strict) {
        List<File> all = new ArrayList<>();
        if (sources != null) {
            all.addAll(sources);
        }
        if (projectSources && project != null) {
            all.addAll(project.getSourceFiles(tests ? 3 : 1));
        }
        long newest = 0;
        for (File source : all) {
            newest = Math.max(newest, source.lastModified());
        }
        for (File target : targets == null ? List.<File>of() : targets) {
            long time = target.lastModified();
            boolean old = time == 0 ? !missingOk : strict ? time <= newest : time < newest;
            if (old) {
                return !quiet && confirm((command == null ? "" : command + ": ") + label + " " + target.getPath());
            }
        }
        return true;
    }

    /**
     * Whether one of the files is dated in the future.
     * @param label what the files are, in the message.
     * @param parent where the user is told which file it is, or null to tell nothing.
     */
    public static boolean hasFutureDates(Collection<? extends File> files, String label, Component parent) {
        long now = System.currentTimeMillis();
        for (File file : files == null ? List.<File>of() : files) {
            if (file.lastModified() > now) {
                if (parent != null) {
                    MessageDialog.showAlert(parent, label + " " + file.getPath());
                }
                return true;
            }
        }
        return false;
    }

    private static boolean confirm(String message) {
        return JOptionPane.showConfirmDialog(AppContext.getActiveParent(), message, null,
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }
}
