package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The settings of the main window ({@link AppContext#settings}): the file history, the recent
 * files, the look of the program and the layout of the window. They are kept between runs in
 * the user's preferences, next to those of {@link DefaultCharsets}.
 */
final class AppSettings {

    /** The most recent files that are kept. */
    static final int RECENT_LIMIT = 10;

    /** Whether a second start of the program may ask this one to exit. */
    boolean exitOnRequest = true;

    /** The names of the files loaded, newest first. */
    final FileHistory fileHistory;

    /** The names of the files opened, newest first. */
    final FileHistory recentFiles;

    /** The project files of the projects open at the end of the last run. */
    final FileHistory openProjects;

    /** The class of the look and feel, or {@code null} for the default one. */
    String lookAndFeel;

    /** The factor of the size of the fonts. */
    float fontScale = 1f;

    /** The bounds of the main window, or {@code null} if they were not kept. */
    Rectangle bounds;

    /** Whether the main window was maximized. */
    boolean maximized;

    /** The divider between the project side and the document area, or -1. */
    int windowDivider = -1;

    /** The divider between the project tree and the file browser, or -1. */
    int projectDivider = -1;

    /** The divider between the document area and the panes below it, or -1. */
    int outputDivider = -1;

    /** The file of the selected row of the project tree, or {@code null}. */
    String selectedPath;

    /** The folder the file browser showed, or {@code null}. */
    String browserDirectory;

    /** The bookmarks of the file browser, as {@link FileChooserPanel#getPathText()} gives them, or {@code null}. */
    String bookmarks;

    /** Whether no settings were kept yet: the program runs for the first time. */
    final boolean firstRun;
    /** The prefix of the mirror updates come from, or {@code null}; see {@link AppContext#getMirrorPrefix()}. */
    String mirrorPrefix;

    private final Preferences node;

    AppSettings() {
        this(Preferences.userNodeForPackage(AppSettings.class).node("main"));
    }

    AppSettings(Preferences node) {
        this.node = node;
        firstRun = node.get("fontScale", null) == null;
        exitOnRequest = node.getBoolean("exitOnRequest", exitOnRequest);
        lookAndFeel = node.get("lookAndFeel", null);
        fontScale = node.getFloat("fontScale", fontScale);
        String b = node.get("bounds", null);
        if (b != null) {
            String[] parts = b.split(",");
            if (parts.length == 4) {
                try {
                    bounds = new Rectangle(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                            Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
                } catch (NumberFormatException e) {
                    bounds = null;
                }
            }
        }
        maximized = node.getBoolean("maximized", false);
        windowDivider = node.getInt("windowDivider", -1);
        projectDivider = node.getInt("projectDivider", -1);
        outputDivider = node.getInt("outputDivider", -1);
        selectedPath = node.get("selectedPath", null);
        browserDirectory = node.get("browserDirectory", null);
        bookmarks = node.get("bookmarks", null);
        mirrorPrefix = node.get("mirrorPrefix", null);
        UpdateChecker.loadState(node.get("updateCheck", ""));
        fileHistory = new FileHistory(node.node("fileHistory"));
        recentFiles = new FileHistory(node.node("recentFiles"));
        openProjects = new FileHistory(node.node("openProjects"));
    }

    /** Keeps the settings for the next run. */
    void save() {
        node.putBoolean("exitOnRequest", exitOnRequest);
        put("lookAndFeel", lookAndFeel);
        node.putFloat("fontScale", fontScale);
        put("bounds", bounds == null ? null
                : bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
        node.putBoolean("maximized", maximized);
        node.putInt("windowDivider", windowDivider);
        node.putInt("projectDivider", projectDivider);
        node.putInt("outputDivider", outputDivider);
        put("selectedPath", selectedPath);
        put("browserDirectory", browserDirectory);
        // A value longer than the store takes is not kept
        put("bookmarks", bookmarks != null && bookmarks.length() > Preferences.MAX_VALUE_LENGTH ? null : bookmarks);
        node.put("updateCheck", UpdateChecker.describeState());
        fileHistory.store();
        recentFiles.store();
        openProjects.store();
        try {
            node.flush();
        } catch (BackingStoreException e) {
            Logger.warn(ExceptionMessages.messageOf(e));
        }
    }

    private void put(String key, String value) {
        if (value == null) {
            node.remove(key);
        } else {
            node.put(key, value);
        }
    }

    /**
     * A list of file names, newest first, without repeats, kept between runs.
     */
    static final class FileHistory {
        private final Preferences node;
        private final List<String> names = new ArrayList<>();
        private boolean enabled;

        FileHistory(Preferences node) {
            this.node = node;
            enabled = node.getBoolean("enabled", true);
            int count = node.getInt("count", 0);
            for (int i = 0; i < count; i++) {
                String name = node.get("name." + i, null);
                if (name != null) {
                    names.add(name);
                }
            }
        }

        /** Whether names are added to the history. */
        boolean isEnabled() {
            return enabled;
        }

        /** Adds a name in front and keeps at most {@link AppSettings#RECENT_LIMIT} names. */
        void add(String name) {
            add(name, RECENT_LIMIT);
        }

        /** Adds a name in front and keeps at most {@code limit} names. */
        synchronized void add(String name, int limit) {
            if (name == null) {
                return;
            }
            names.remove(name);
            names.add(0, name);
            while (names.size() > limit) {
                names.remove(names.size() - 1);
            }
            store();
        }

        /** Removes every name. */
        synchronized void clear() {
            names.clear();
            store();
        }

        /** The names, newest first. */
        synchronized List<String> getNames() {
            return new ArrayList<>(names);
        }

        synchronized void store() {
            int old = node.getInt("count", 0);
            for (int i = names.size(); i < old; i++) {
                node.remove("name." + i);
            }
            for (int i = 0; i < names.size(); i++) {
                node.put("name." + i, names.get(i));
            }
            node.putInt("count", names.size());
            node.putBoolean("enabled", enabled);
        }
    }
}
