package unnamed;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JOptionPane;

import solsavo.ResizableFlexWidthIcon;
import solsavo.tool.ToolState;

/**
 * A project: a folder with a project file whose name ends with
 * {@link #getSuffix()}. The project file is {@link Properties} text that
 * holds the project's settings, its locations (numbered files and folders),
 * its list of files (some of them marked as tests) and the data that tools
 * keep for the project. Paths inside the project folder are stored relative
 * to it.
 * <p>
 * The projects that are open are registered with {@link #register(Component)}
 * and listed by {@link #getAll()}; {@link #unregister()} closes a project.
 * The {@link FileListListener}s hear of opened and closed projects and of
 * files added to a project.
 */
public class Project {

    private static final String SUFFIX = ".prj";
    private static final String CLASS_SUFFIX = ".class";
    private static final String JAR_SUFFIX = ".jar";

    /** The location of the folder of the sources. */
    private static final int SOURCE_DIR = 95;
    /** The location of the folder that the compiled classes go to. */
    private static final int CLASS_DIR = 99;

    /** {@link #getSourceFiles(int)}: the files that are not tests. */
    private static final int SOURCES = 1;
    /** {@link #getSourceFiles(int)}: the test files. */
    private static final int TESTS = 2;

    private static final String FILE_KEY = "file.";
    private static final String TEST_KEY = "test.";
    private static final String LOCATION_KEY = "location.";
    private static final String SETTING_KEY = "setting.";
    private static final String TOOL_KEY = "tool.";
    private static final String OPTION_KEY = "option.";
    private static final String GRID_KEY = "grid.";
    private static final String MAIN_KEY = "main";

    /** The open projects, in the order they were opened. */
    private static final List<Project> openProjects = new CopyOnWriteArrayList<>();

    private static final List<FileListListener> listeners = new CopyOnWriteArrayList<>();

    /** The window that shows this project, or {@code null}. */
    public Window window;

    /** The project file, canonical. */
    private File file;

    /** The parent of messages about this project, or {@code null}. */
    private Component owner;

    /** Everything of the project file except the files. */
    private final Properties values = new Properties();

    /** The files of the project; the value tells whether a file is a test. */
    private final Map<File, Boolean> files = new LinkedHashMap<>();

    private final Map<String, ToolState> toolStates = new HashMap<>();

    private DefaultCharsets settings;

    /** When the project file was last read or written. */
    private long stamp;

    private Project(File file) {
        this.file = file;
    }

    /** The suffix of project files. */
    public static String getSuffix() {
        return SUFFIX;
    }

    /** Whether a file is a project file: an existing file with the project suffix. */
    public static boolean isProjectFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        String name = file.getName();
        return name.length() > SUFFIX.length() && name.endsWith(SUFFIX);
    }

    /**
     * The project of a project file: the open one if it is open, else the
     * project read from the file.
     * @return the project, or {@code null} if the file is not a project file
     *         or cannot be read.
     */
    public static Project load(File file) {
        if (!isProjectFile(file)) {
            return null;
        }
        Project open = findProject(file);
        if (open != null) {
            return open;
        }
        Project project = new Project(canonical(file));
        try {
            project.read();
        } catch (IOException e) {
            Logger.warn(file.getPath() + ": " + ExceptionMessages.messageOf(e));
            return null;
        }
        return project;
    }

    /** The open projects. */
    public static List<Project> getAll() {
        return List.copyOf(openProjects);
    }

    /** The open project whose project file this is, or {@code null}. */
    public static Project findProject(File projectFile) {
        File canonical = canonical(projectFile);
        for (Project project : openProjects) {
            if (project.file.equals(canonical)) {
                return project;
            }
        }
        return null;
    }

    /** The open projects that hold a file. */
    public static List<Project> findProjects(File file) {
        List<Project> result = new ArrayList<>();
        for (Project project : openProjects) {
            if (project.containsFile(file)) {
                result.add(project);
            }
        }
        return result;
    }

    /** The open project whose settings these are, or {@code null}. */
    public static Project findFor(DefaultCharsets store) {
        for (Project project : openProjects) {
            if (project.settings != null && project.settings == store) {
                return project;
            }
        }
        return null;
    }

    /** Whether the file of a project was changed on disk since the project read or wrote it. */
    public static boolean isResetNeeded(Project project) {
        return project.file.lastModified() != project.stamp;
    }

    /** Whether a file is marked as a test in a project. */
    public static boolean isTestFile(File file, Project project) {
        return project != null && Boolean.TRUE.equals(project.files.get(canonical(file)));
    }

    public static void addFileListListener(FileListListener listener) {
        listeners.add(listener);
    }

    /**
     * Collects the class files compiled from a source file: the class of the
     * same name and its nested classes ({@code Name$...}), in the folder of
     * the source and in the class folder of the project. For a folder, its
     * class files.
     * @param source a source file or a folder.
     * @param subfolders for a folder, whether to look into its sub-folders too.
     * @param anyClass whether to take every class file of the folders looked
     *        into, not only those of {@code source}.
     * @param found receives the class files.
     * @param selection if not {@code null}, receives {@code source} and the
     *        class files found for it.
     * @param project the project whose class folder to look into, or {@code null}.
     */
    public static void collectClassFiles(File source, boolean subfolders, boolean anyClass,
            Collection<? super File> found, FileSelection selection, Project project) {
        List<File> classFiles = new ArrayList<>();
        if (source.isDirectory()) {
            addClassFiles(source, null, subfolders, classFiles);
        } else {
            String name = source.getName();
            int dot = name.lastIndexOf('.');
            String base = anyClass ? null : (dot > 0 ? name.substring(0, dot) : name);
            File dir = source.getAbsoluteFile().getParentFile();
            if (dir != null) {
                addClassFiles(dir, base, false, classFiles);
            }
            File classDir = project == null ? null : project.findFile(CLASS_DIR);
            if (classDir != null && classDir.isDirectory() && !classDir.equals(dir)) {
                addClassFiles(classDir, base, true, classFiles);
            }
        }
        found.addAll(classFiles);
        if (selection != null) {
            selection.file = source;
            selection.files = classFiles.toArray(new File[0]);
        }
    }

    /** Adds the class files of a folder, only those of class {@code base} if it is not {@code null}. */
    private static void addClassFiles(File dir, String base, boolean subfolders, List<File> classFiles) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (subfolders) {
                    addClassFiles(child, base, true, classFiles);
                }
                continue;
            }
            String name = child.getName();
            if (!name.endsWith(CLASS_SUFFIX)) {
                continue;
            }
            String className = name.substring(0, name.length() - CLASS_SUFFIX.length());
            if (base == null || className.equals(base) || className.startsWith(base + "$")) {
                classFiles.add(child);
            }
        }
    }

    /**
     * Writes a new project file that holds the given locations; the folder of the file is made
     * if it does not exist.
     * @param parent the parent of the error message, or {@code null}.
     * @param overwrite whether an existing file may be replaced.
     * @param locations the text of each location (a path, relative to the project folder or
     *        absolute) under the number of the location.
     * @return whether the file was written.
     */
    public static boolean writeFiles(File projectFile, Component parent, boolean overwrite, List<Option2> locations) {
        Project project = new Project(canonical(projectFile));
        try {
            if (!overwrite && project.file.exists()) {
                throw new FileAlreadyExistsException(project.file.getPath());
            }
            Files.createDirectories(project.file.getParentFile().toPath());
        } catch (IOException e) {
            project.report(parent, e);
            return false;
        }
        for (Option2 location : locations) {
            project.values.setProperty(LOCATION_KEY + location.getKey(), location.getLabel());
        }
        return project.saveAs(project.file, parent);
    }

    /** The project file. */
    public File getFile() {
        return file;
    }

    /** The name of the project: the name of its file without the suffix. */
    public String getName() {
        String name = file.getName();
        return name.substring(0, name.length() - SUFFIX.length());
    }

    /**
     * Opens the project: it becomes one of the open projects, and the
     * listeners are told.
     * @param owner the parent of messages about the project, or {@code null}.
     */
    public void register(Component owner) {
        this.owner = owner;
        if (openProjects.contains(this)) {
            return;
        }
        openProjects.add(this);
        fire(listener -> listener.itemsLoaded(event(List.of(file))));
        if (openProjects.size() == 1) {
            fire(listener -> listener.enabledChanged(event(List.of())));
        }
    }

    /**
     * Closes the project: it is no longer one of the open projects, and the
     * listeners are told. Its settings are written to the project file.
     */
    public void unregister() {
        if (!openProjects.remove(this)) {
            return;
        }
        if (settings != null) {
            store();
        }
        fire(listener -> listener.itemsRemoved(event(List.of(file))));
        if (openProjects.isEmpty()) {
            fire(listener -> listener.enabledChanged(event(List.of())));
        }
    }

    /** The settings of the project, which default to those of the program. */
    public DefaultCharsets getSettings() {
        if (settings == null) {
            settings = new DefaultCharsets(DefaultCharsets.PROJECT);
            for (int i = 0; i < DefaultCharsets.OPTION_COUNT; i++) {
                String text = values.getProperty(OPTION_KEY + i);
                if (text != null) {
                    settings.values[i] = DefaultCharsets.decode(text, settings.values[i]);
                    settings.selected[i] = false;
                }
            }
            for (int page = 0; page < DefaultCharsets.pageCount; page++) {
                for (int j = 0; j < DefaultCharsets.GRID_SIZE; j++) {
                    String text = values.getProperty(GRID_KEY + page + "." + j);
                    if (text != null) {
                        settings.gridValues[page][j] = DefaultCharsets.decode(text, settings.gridValues[page][j]);
                        settings.gridSelected[page][j] = false;
                    }
                }
            }
        }
        return settings;
    }

    /** A setting of the project kept under a name, or {@code null}. */
    public String getSavedName(String key) {
        return values.getProperty(SETTING_KEY + key);
    }

    /** Keeps a setting under a name, and writes the project file. */
    public void setSetting(String key, String value) {
        values.setProperty(SETTING_KEY + key, value);
        store();
    }

    /**
     * A location of the project: the file or folder kept under a number, or
     * the project folder if there is none.
     */
    public File getLocation(int key) {
        File location = location(key);
        return location != null ? location : file.getParentFile();
    }

    /** The existing file or folder kept under a number, or {@code null}. */
    public File findFile(int key) {
        File location = location(key);
        return location != null && location.exists() ? location : null;
    }

    private File location(int key) {
        String path = values.getProperty(LOCATION_KEY + key);
        return path == null || path.isEmpty() ? null : resolve(path);
    }

    /** The file that runs the project, or {@code null}. */
    public File getMainFile() {
        String path = values.getProperty(MAIN_KEY);
        return path == null || path.isEmpty() ? null : resolve(path);
    }

    /**
     * Runs a file of the project with arguments: a jar, a class file or a Java source, as
     * {@link DisplayOptions#javaCommand} starts it; its output goes to the console.
     * @param file the file to run
     * @param args the program's arguments; double quotes group words
     * @param parent the component to tell errors on
     * @param target not used: a plain run has no lines to mark
     * @param quiet whether to leave the console where it is instead of bringing it up
     * @param workingDir the folder to run in, or null for the file's folder
     */
    public void launch(File file, String args, Component parent, HighlightableTarget target, boolean quiet,
            File workingDir) {
        StringBuilder command = new StringBuilder();
        for (String word : DisplayOptions.javaCommand(file.getPath(), null, args, null)) {
            command.append('"').append(word).append("\" ");
        }
        File dir = workingDir != null ? workingDir : file.getAbsoluteFile().getParentFile();
        DisplayOptions.start(command.toString(), 0, quiet ? EnumSet.noneOf(LaunchFlag.class)
                : EnumSet.of(LaunchFlag.POPUP_FRAME), parent, 0, 0, 0, 0, null,
                dir == null ? null : dir.getPath(), 0, 0, 0, null, 0);
    }

    /** The language the project is run in: 3, where the runner looks for the main classes among the class files. */
    public int getDefaultLevel() {
        return 3;
    }

    public boolean containsFile(File file) {
        return files.containsKey(canonical(file));
    }

    /**
     * The files of the project of some kinds.
     * @param kinds 1 for the files that are not tests, 2 for the tests, 3 for both.
     */
    public Set<File> getSourceFiles(int kinds) {
        Set<File> result = new LinkedHashSet<>();
        for (Map.Entry<File, Boolean> entry : files.entrySet()) {
            if ((kinds & (entry.getValue() ? TESTS : SOURCES)) != 0) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /** The class files compiled from the files of the project, then the jar files of the project. */
    public List<File> getClassAndJarFiles() {
        Set<File> classFiles = new LinkedHashSet<>();
        List<File> jars = new ArrayList<>();
        for (File f : files.keySet()) {
            if (f.getName().endsWith(JAR_SUFFIX)) {
                jars.add(f);
            } else {
                collectClassFiles(f, true, false, classFiles, null, this);
            }
        }
        List<File> result = new ArrayList<>(classFiles);
        result.addAll(jars);
        return result;
    }

    /**
     * Adds a file to the project and writes the project file.
     * @param test whether the file is a test.
     * @param notify whether to tell the listeners if the file is new to the project.
     */
    public void addFile(File f, boolean test, boolean notify) {
        File canonical = canonical(f);
        boolean added = files.put(canonical, test) == null;
        store();
        if (notify && added) {
            fire(listener -> listener.itemsAdded(event(List.of(canonical))));
        }
    }

    /** Adds files to the project, writes the project file and tells the listeners of the new ones. */
    public void addFiles(List<? extends File> newFiles) {
        List<File> added = new ArrayList<>();
        for (File f : newFiles) {
            File canonical = canonical(f);
            if (!files.containsKey(canonical)) {
                files.put(canonical, false);
                added.add(canonical);
            }
        }
        store();
        if (!added.isEmpty()) {
            fire(listener -> listener.itemsAdded(event(added)));
        }
    }

    /** Takes files out of the project, writes the project file and tells the listeners of the removed ones. */
    public void removeFiles(List<? extends File> oldFiles) {
        List<File> removed = new ArrayList<>();
        for (File f : oldFiles) {
            File canonical = canonical(f);
            if (files.remove(canonical) != null) {
                removed.add(canonical);
            }
        }
        store();
        if (!removed.isEmpty()) {
            fire(listener -> listener.itemsRemoved(event(removed)));
        }
    }

    /** Drops the files that no longer exist and tells the listeners that the list changed. */
    public void refresh() {
        if (files.keySet().removeIf(f -> !f.exists())) {
            store();
        }
        fire(FileListListener::listChanged);
    }

    /**
     * Reads the project file again and tells the listeners that the list
     * changed. The flags select nothing yet: every caller passes {@code false}.
     */
    public void reset(boolean keepFiles, boolean keepSettings, boolean keepTools, boolean quiet) {
        try {
            read();
        } catch (IOException e) {
            report(owner, e);
        }
        fire(FileListListener::listChanged);
    }

    /**
     * Sets a new project up: makes the folder of its sources (location 95) and the folder of
     * its compiled classes if they do not exist. The other flags select nothing yet.
     * @param sourceFolder whether to make the folder of the sources.
     * @param classFolder whether to make the folder of the compiled classes.
     */
    public void configure(boolean sourceFolder, boolean classFolder, boolean other, boolean quiet) {
        if (sourceFolder) {
            getLocation(SOURCE_DIR).mkdirs();
        }
        if (classFolder) {
            getLocation(CLASS_DIR).mkdirs();
        }
    }

    /**
     * The data a tool keeps in the project: what it stored in this run, or
     * else, from the project file, a state whose {@link ToolState#toData(File)}
     * gives the stored text.
     * @return the data, or {@code null} if the tool stored none.
     */
    public ToolState getToolData(String toolName, File sessionFile) {
        ToolState state = toolStates.get(toolName);
        if (state == null) {
            String text = values.getProperty(TOOL_KEY + toolName);
            if (text != null) {
                state = new StoredState(text);
                toolStates.put(toolName, state);
            }
        }
        return state;
    }

    /** Keeps the data of a tool ({@code null} to drop it) and writes the project file. */
    public void setToolData(String toolName, File sessionFile, ToolState data) {
        if (data == null) {
            toolStates.remove(toolName);
            values.remove(TOOL_KEY + toolName);
        } else {
            toolStates.put(toolName, data);
            values.setProperty(TOOL_KEY + toolName, data.toData(sessionFile));
        }
        store();
    }

    /**
     * The icon that a tool shows beside a file of the project in the project tree, or
     * {@code null}. The tools' interface gives them no way to mark a file, so there is none.
     */
    public ResizableFlexWidthIcon getToolIcon(String toolId, RelativePath path) {
        return null;
    }

    /** Writes the project file. */
    public boolean save() {
        return saveAs(file, owner);
    }

    /** Writes the project file if it still exists: a deleted project stays deleted. */
    private void store() {
        if (file.exists()) {
            save();
        }
    }

    /**
     * Writes the project to a file, which becomes its project file.
     * @param parent the parent of the error message, or {@code null}.
     * @return whether it was written.
     */
    public boolean saveAs(File newFile, Component parent) {
        File target = canonical(newFile);
        File dir = target.getParentFile();
        Properties props = new Properties();
        props.putAll(values);
        if (settings != null) {
            props.keySet().removeIf(key -> ((String) key).startsWith(OPTION_KEY) || ((String) key).startsWith(GRID_KEY));
            for (int i = 0; i < DefaultCharsets.OPTION_COUNT; i++) {
                if (!settings.selected[i] && settings.values[i] != null) {
                    props.setProperty(OPTION_KEY + i, DefaultCharsets.encode(settings.values[i]));
                }
            }
            for (int page = 0; page < DefaultCharsets.pageCount; page++) {
                for (int j = 0; j < DefaultCharsets.GRID_SIZE; j++) {
                    if (!settings.gridSelected[page][j] && settings.gridValues[page][j] != null) {
                        props.setProperty(GRID_KEY + page + "." + j, DefaultCharsets.encode(settings.gridValues[page][j]));
                    }
                }
            }
        }
        int sources = 0;
        int tests = 0;
        for (Map.Entry<File, Boolean> entry : files.entrySet()) {
            String key = entry.getValue() ? TEST_KEY + tests++ : FILE_KEY + sources++;
            props.setProperty(key, relative(dir, entry.getKey()));
        }
        try (Writer out = Files.newBufferedWriter(target.toPath(), StandardCharsets.UTF_8)) {
            props.store(out, null);
        } catch (IOException e) {
            report(parent, e);
            return false;
        }
        file = target;
        stamp = target.lastModified();
        return true;
    }

    private void read() throws IOException {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            props.load(in);
        }
        stamp = file.lastModified();
        values.clear();
        files.clear();
        toolStates.clear();
        settings = null;
        for (String key : props.stringPropertyNames()) {
            if (!key.startsWith(FILE_KEY) && !key.startsWith(TEST_KEY)) {
                values.setProperty(key, props.getProperty(key));
            }
        }
        readFiles(props, FILE_KEY, false);
        readFiles(props, TEST_KEY, true);
    }

    private void readFiles(Properties props, String prefix, boolean test) {
        for (int i = 0; ; i++) {
            String path = props.getProperty(prefix + i);
            if (path == null) {
                return;
            }
            files.put(resolve(path), test);
        }
    }

    private File resolve(String path) {
        File f = new File(path);
        return canonical(f.isAbsolute() ? f : new File(file.getParentFile(), path));
    }

    private static String relative(File dir, File f) {
        if (dir != null && f.toPath().startsWith(dir.toPath())) {
            return dir.toPath().relativize(f.toPath()).toString();
        }
        return f.getPath();
    }

    private static File canonical(File f) {
        try {
            return f.getCanonicalFile();
        } catch (IOException e) {
            return f.getAbsoluteFile();
        }
    }

    private void report(Component parent, IOException e) {
        String message = file.getPath() + ": " + ExceptionMessages.messageOf(e);
        if (parent != null && !GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(parent, message, null, JOptionPane.ERROR_MESSAGE);
        } else {
            Logger.warn(message);
        }
    }

    private static FileListEvent event(List<File> changed) {
        List<String> names = new ArrayList<>();
        for (File f : changed) {
            names.add(f.getPath());
        }
        return new FileListEvent(names, !openProjects.isEmpty());
    }

    private static void fire(Consumer<FileListListener> call) {
        for (FileListListener listener : listeners) {
            call.accept(listener);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Project && ((Project) obj).file.equals(file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }

    /** The data of a tool as read from the project file. */
    private static final class StoredState implements ToolState {
        private String data;

        StoredState(String data) {
            this.data = data;
        }

        @Override
        public boolean initFromData(String data, File sessionFile) {
            this.data = data;
            return true;
        }

        @Override
        public String toData(File sessionFile) {
            return data;
        }
    }
}
