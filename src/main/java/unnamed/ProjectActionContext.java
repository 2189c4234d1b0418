/*
 * Holds the state one tool action needs: active file, project file lists, project, dialog parent,
 * tab size and charset. It answers the tool's queries from that state and hands builds, date
 * checks and command runs to FileCharsetCache, DisplayOptions and AppController. When no project
 * is present, most answers fall back on the active file. The two class-file lists are computed on
 * first request and cached, so later changes are not seen by the same instance. User-facing texts
 * are five messages decoded at class load from two packed strings under different keys.
 */
package unnamed;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import solsavo.FileData;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.DateTestType;
import solsavo.tool.DirType;
import solsavo.tool.ExecType;
import solsavo.tool.Highlightable;
import solsavo.tool.LocData;
import solsavo.tool.OutputListener;
import solsavo.tool.PostExecAction;

/**
 * An implementation of the {@link ActionContext} interface.
 */
public class ProjectActionContext implements ActionContext, Conditions, ProjectContext {

    private static final String[] messages;

    static {
        // Fills the five slots in two passes: first the first packed string under key 105, then
        // the second under key 126. Within each pass, every chunk after the first takes its length
        // from the character just before it.
        final String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '.';
        int pos = -1;
        int key = 105;
        boolean secondPart = false;
        while (true) {
            pos++;
            decoded[count++] = decode(key, prepare(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
            // While the current packed string still has chunks, this reads the next length and
            // loops. When it runs out, the code either stops, if the second pass is done, or
            // switches to the second string.
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the remaining strings are packed separately under another key
            packed = "";
            length = "".length();
            chunkLength = '\t';
            pos = -1;
            key = 126;
            secondPart = true;
        }
        messages = decoded;
    }

    private final FileData activeFile;
    private final List<FileData> projectFiles;
    private final List<FileData> projectTestFiles;
    /**
     * Null means not yet computed; getActiveClassFiles fills it once.
     */
    private List<File> activeClassFiles;
    /**
     * Null means not yet computed; getProjectClassAndJarFiles fills it once.
     */
    private List<File> projectClassAndJarFiles;
    private final Project project;
    private final int tabSize;
    private final Charset charset;
    private final Frame dialogParent;

    public ProjectActionContext(final FileData activeFile, final List<? extends FileData> projectFiles,
            final List<? extends FileData> projectTestFiles, final Project config, final Frame dialogParent,
            final int tabSize, final Charset charset) {
        this.activeFile = activeFile;
        // A null list stays null. Otherwise Collections.unmodifiableList returns a read-only view,
        // so changes the caller later makes to its own list still show through.
        this.projectFiles = projectFiles == null ? null : Collections.unmodifiableList(projectFiles);
        this.projectTestFiles = projectTestFiles == null ? null : Collections.unmodifiableList(projectTestFiles);
        this.project = config;
        this.dialogParent = dialogParent;
        this.tabSize = tabSize;
        this.charset = charset;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean checkDates(final DateTestType typeChecks, final String commandFile,
        final Collection<? extends File> outputFiles, final Collection<? extends File> ignoreFiles) {
        // typeChecks becomes two booleans: the first is true only for SOURCES and the second only
        // for STRICT, so any other value passes both as false.
        return FileCharsetCache.isUpToDate(null, "", false, outputFiles, ignoreFiles, project, false, false, typeChecks == DateTestType.SOURCES,
            typeChecks == DateTestType.STRICT);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean checkDates(final String fileName) {
        return FileCharsetCache.isUpToDate(fileName, project);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean checkFutureDates(final String commandFile, final Collection<? extends File> inputFiles, final String classDir) {
        // Returns the negation of hasFutureDates, so true means that check found nothing.
        return !FileCharsetCache.hasFutureDates(inputFiles, classDir, null);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean compileProject(final PostExecAction postExec, final String postExecId) {
        // With no project there is nothing to build, and success is reported.
        if (project == null) {
            return true;
        }
        // If the cache is loaded but fails its check, the user sees messages[1] and compilation is
        // refused.
        if (FileCharsetCache.isLoaded() && !FileCharsetCache.checkLoaded(false)) {
            MessageDialog.showAlert(dialogParent, messages[1]);
            return false;
        }
        // Adapts PostExecAction to the listener type and passes this context along, so the action
        // can query it once the build finishes.
        final PostExecListener listener = data -> postExec.execute(this, data);
        return DisplayOptions.prepare(3, project, null, postExecId, dialogParent, listener);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void executeCommand(final String command, final ExecType execType, final String workingDirectory,
            final String activeFileFormat, final String filesFormat, final String classesFormat, final Highlightable hl,
            final PostExecAction postExec, final OutputListener listener, final String postExecId, final DateTestType checkDates,
            final Collection<? extends File> outputFiles, final Collection<? extends File> ignoreFiles) {
        // A null postExec gives a null listener instead of a lambda that would fail with a
        // NullPointerException when run.
        final PostExecListener pel = postExec == null ? null : (data -> postExec.execute(this, data));
        String active = null;
        final FileData activeFileData = getActiveFile();
        if (activeFileData != null) {
            active = activeFileData.getFile().getAbsolutePath();
        }
        // hl is cast to HighlightableTarget, so a non-null Highlightable of another type fails
        // here with a ClassCastException.
        AppController.run(command, execType, workingDirectory, filesFormat, classesFormat, active, activeFileFormat, (HighlightableTarget) hl, null, project,
            pel, listener, postExecId, checkDates, outputFiles, ignoreFiles);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List<File> getActiveClassFiles() {
        // Once computed, the list is returned on every later call, even if it is empty.
        if (activeClassFiles != null) {
            return activeClassFiles;
        }
        List<File> cfs = new ArrayList<>();
        if (activeFile != null) {
            Project.collectClassFiles(activeFile.getFile(), false, false, cfs, null, getConfig());
        }
        activeClassFiles = Collections.unmodifiableList(cfs);
        return activeClassFiles;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public FileData getActiveFile() {
        return activeFile;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Charset getCharset() {
        return charset;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Frame getDialogParent() {
        return dialogParent;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public LocData getLocationData() {
        return new SourceLocation2(project);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Project getConfig() {
        return project;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List<File> getProjectClassAndJarFiles() {
        // Cached after the first call. With no project, an empty read-only list is stored, so
        // callers get an empty list instead of null.
        if (projectClassAndJarFiles != null) {
            return projectClassAndJarFiles;
        }
        final Project cfg = getConfig();
        if (cfg != null) {
            projectClassAndJarFiles = Collections.unmodifiableList(cfg.getClassAndJarFiles());
        }
        if (projectClassAndJarFiles == null) {
            projectClassAndJarFiles = Collections.unmodifiableList(new ArrayList<>());
        }
        return projectClassAndJarFiles;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public File getProjectDir(final DirType type, final boolean fromActiveForm) {
        // Each DirType maps to a numeric code for the project. An enum value without a case raises
        // InternalError with messages[0].
        if (project != null) {
            final int dirType;
            switch (type) {
                case WORK:
                    dirType = 95;
                    break;
                case APPLICATION:
                    dirType = 96;
                    break;
                case APPLICATION_IO:
                    dirType = 97;
                    break;
                case MAKE_WORK:
                    dirType = 98;
                    break;
                case BUILD:
                    dirType = 99;
                    break;
                case SOURCE:
                    dirType = 100;
                    break;
                case SOURCE_FOLDER:
                    dirType = 101;
                    break;
                case JUNIT:
                    dirType = 102;
                    break;
                default:
                    throw new InternalError(messages[0]);
            }
            // fromActiveForm chooses findFile over getLocation. A null result falls through to the
            // active-file fallbacks below, but only when fromActiveForm is true.
            final File dir = fromActiveForm ? (project.findFile(dirType)) : (project.getLocation(dirType));
            if (dir != null) {
                return dir;
            }
        }
        // Without fromActiveForm there is no fallback to the active file.
        if (!fromActiveForm) {
            return null;
        }
        if (activeFile == null) {
            return null;
        }
        // For files in the language named by messages[4], the source root is computed from the
        // file and charset. If the file is in another language, or no source root is found, the
        // file's parent directory is returned.
        if (activeFile.hasLanguage(messages[4])) {
            String sr = SourceFileUtils.getSourceRoot(activeFile.getFile(), charset);
            if (sr != null) {
                return new File(sr);
            }
        }
        return activeFile.getFile().getParentFile();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List<FileData> getProjectFiles() {
        return projectFiles;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List<FileData> getProjectTestFiles() {
        return projectTestFiles;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getTabSize() {
        return tabSize;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public String getTitle() {
        // The project name takes precedence over the active file name. Each case gets its own
        // prefix, messages[3] or messages[2], and the title is empty when neither is present.
        if (project != null) {
            final String name = project.getName();
            return messages[3] + name;
        }
        if (activeFile != null) {
            final String name = activeFile.getFile().getName();
            return messages[2] + name;
        }
        return "";
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean isInProject() {
        return project != null;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean prepareExec(final ExecType execType, final String filePath) {
        return AppController.prepare(execType, filePath);
    }

    /**
     * Only one-character chunks get this extra XOR, using the index-6 mask value; chunks of other
     * lengths are returned as they are.
     */
    private static char[] prepare(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x47;
        }
        return chars;
    }

    /**
     * Reverses the XOR obfuscation of an embedded string.
     */
    private static String decode(final int key, final char[] chars) {
        // Each character is XORed with key ^ mask, where mask is chosen by index mod 7, so the two
        // keys give different results for the same input. The array is overwritten and the result
        // interned.
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 121;
                    break;
                case 5:
                    mask = 107;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
