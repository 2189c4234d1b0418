package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The settings of the program: the table of options with their values,
 * the default charset, and the listeners told when the settings change.
 * <p>
 * Each option has an index into {@link #options}; each page of grid
 * options (one page for each kind of file) has the same {@link #gridOptions}.
 * For every option the store keeps the user's own value and whether the
 * default is used instead ({@code selected}). The program-wide store
 * ({@link #getInstance()}) keeps its values between runs in the user's
 * preferences.
 */
public class DefaultCharsets implements LexOptions {

    /** The kind of the program-wide store. */
    static final int GLOBAL = 0;
    /** The kind of a store that shows every option. */
    static final int FULL = 1;
    /** The kind of a store that shows the extended options. */
    static final int EXTENDED = 2;
    /** The kind of the store of one project. */
    static final int PROJECT = 3;

    /** The number of pages of grid options, one for each kind of file. */
    public static final int pageCount = 12;

    static final int OPTION_COUNT = 107;
    static final int GRID_SIZE = 64;

    private static final int PAPER_WIDTH = 24;
    private static final int PAPER_HEIGHT = 25;
    private static final int FONT_SIZE = 88;
    private static final int FONT_NAME = 89;
    private static final int CHARSET = 90;

    /** The options; the value of each is its default. */
    public static final OptionEntry[] options = createOptions();

    /** The grid options of every page; the value of each is its default. */
    public static final OptionEntry[] gridOptions = createGridOptions();

    /** The items of the list editor. */
    public static String[] listItems = new String[0];

    /** The names of the fonts, once {@link #loadComboItems()} has run. */
    public static String[] comboItems;

    private static DefaultCharsets instance;

    final int kind;
    int depth;
    boolean useAlternateTitle;

    /** The user's own values of the options. */
    final Object[] values = new Object[OPTION_COUNT];
    /** Whether an option uses its default instead of the user's value. */
    final boolean[] selected = new boolean[OPTION_COUNT];
    /** The user's own values of the grid options, by page. */
    final Object[][] gridValues = new Object[pageCount][GRID_SIZE];
    /** Whether a grid option uses its default, by page. */
    final boolean[][] gridSelected = new boolean[pageCount][GRID_SIZE];

    /** The defaults this store inherits, or {@code null} for those of the tables. */
    State savedState;

    /** Told when the options dialog of this store is hidden, or {@code null}. */
    DialogListener dialogListener;

    /** The charsets this store offers. */
    final List<Charset> charsets = new ArrayList<>();

    private final int[] revisions = new int[OPTION_COUNT];
    private final Object[] savedValues = new Object[OPTION_COUNT];
    private final List<StatusListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Creates a store with every option at its default.
     * @param kind {@link #GLOBAL}, {@link #FULL}, {@link #EXTENDED},
     *        {@link #PROJECT}, or another number for a store of its own.
     */
    public DefaultCharsets(int kind) {
        this.kind = kind;
        for (int i = 0; i < OPTION_COUNT; i++) {
            values[i] = options[i].value;
            selected[i] = true;
        }
        for (int page = 0; page < pageCount; page++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                gridValues[page][j] = gridOptions[j].value;
                gridSelected[page][j] = true;
            }
        }
        if (kind == PROJECT) {
            savedState = getInstance().currentState();
        }
        for (int i = 0; i < OPTION_COUNT; i++) {
            savedValues[i] = getValue(i);
        }
    }

    /** The program-wide store, read from the user's preferences the first time. */
    public static synchronized DefaultCharsets getInstance() {
        if (instance == null) {
            instance = new DefaultCharsets(GLOBAL);
            instance.load();
        }
        return instance;
    }

    /** The charset for files that do not name their own: the chosen one, or the platform's. */
    public static Charset getDefaultCharset() {
        String name = getInstance().getString(CHARSET);
        if (name != null && !name.isEmpty()) {
            try {
                if (Charset.isSupported(name)) {
                    return Charset.forName(name);
                }
            } catch (IllegalCharsetNameException e) {
                // not a charset name: use the platform's
            }
        }
        return Charset.defaultCharset();
    }

    /** Reads the names of the installed fonts into {@link #comboItems}. */
    public static synchronized void loadComboItems() {
        if (comboItems == null) {
            comboItems = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        }
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /** Adds a charset to those this store offers. */
    public void add(Charset charset) {
        charsets.add(charset);
    }

    public void addListener(StatusListener listener) {
        listeners.add(listener);
    }

    /** Lets go of the listeners; the store is no longer used. */
    public void release() {
        listeners.clear();
    }

    public boolean isProjectMode() {
        return kind == PROJECT;
    }

    public boolean isFullMode() {
        return kind == FULL;
    }

    public boolean isExtendedMode() {
        return kind == EXTENDED;
    }

    /** How often the value of an option has changed since the store was made. */
    public int getRevision(int index) {
        return revisions[index];
    }

    /** The value of an option in use: the default or the user's own. */
    public Object getValue(int index) {
        if (!selected[index]) {
            return values[index];
        }
        return savedState != null ? savedState.valueState[index] : options[index].value;
    }

    /** Sets the user's own value of a grid option on a page. */
    public void setValue(int page, int index, Object value) {
        gridValues[page][index] = value;
        gridSelected[page][index] = false;
    }

    /** Whether a yes/no option is on. */
    public boolean hasFlag(int index) {
        return Boolean.TRUE.equals(getValue(index));
    }

    /** Lexers read the yes/no options as their flags. */
    @Override
    public boolean isEnabled(int flag) {
        return hasFlag(flag);
    }

    /** The value of an option as text, or {@code null} if it has none. */
    public String getString(int index) {
        Object value = getValue(index);
        return value == null ? null : value.toString();
    }

    /** Tells the listeners that a part of the settings is no longer valid. */
    public void reportInvalid(int what) {
        for (StatusListener listener : listeners) {
            listener.onMessage(what, null, null);
        }
    }

    /**
     * Takes the values set in {@link #values} and the other tables into use:
     * counts the changed options, keeps the program-wide values for the
     * next run and tells the listeners.
     * @param reason the part of the settings that was changed, given to the listeners.
     */
    public void saveSettings(int reason) {
        for (StatusListener listener : listeners) {
            listener.onStart();
        }
        for (int i = 0; i < OPTION_COUNT; i++) {
            Object value = getValue(i);
            if (!Objects.equals(value, savedValues[i])) {
                savedValues[i] = value;
                revisions[i]++;
            }
        }
        if (this == instance) {
            store();
        }
        for (StatusListener listener : listeners) {
            listener.onMessage(reason, null, null);
            listener.onStop();
        }
    }

    /** The values in use now, as defaults for another store. */
    State currentState() {
        State state = new State();
        for (int i = 0; i < OPTION_COUNT; i++) {
            state.valueState[i] = getValue(i);
        }
        for (int page = 0; page < pageCount; page++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                state.gridValueState[page][j] = gridSelected[page][j]
                        ? (savedState != null ? savedState.gridValueState[page][j] : gridOptions[j].value)
                        : gridValues[page][j];
            }
        }
        return state;
    }

    private static Preferences preferences() {
        return Preferences.userNodeForPackage(DefaultCharsets.class);
    }

    private void load() {
        Preferences prefs = preferences();
        for (int i = 0; i < OPTION_COUNT; i++) {
            values[i] = decode(prefs.get("option." + i, null), values[i]);
            selected[i] = prefs.getBoolean("default." + i, selected[i]);
            savedValues[i] = getValue(i);
        }
        for (int page = 0; page < pageCount; page++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                String key = page + "." + j;
                gridValues[page][j] = decode(prefs.get("grid." + key, null), gridValues[page][j]);
                gridSelected[page][j] = prefs.getBoolean("gridDefault." + key, gridSelected[page][j]);
            }
        }
    }

    private void store() {
        Preferences prefs = preferences();
        for (int i = 0; i < OPTION_COUNT; i++) {
            put(prefs, "option." + i, values[i]);
            prefs.putBoolean("default." + i, selected[i]);
        }
        for (int page = 0; page < pageCount; page++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                String key = page + "." + j;
                put(prefs, "grid." + key, gridValues[page][j]);
                prefs.putBoolean("gridDefault." + key, gridSelected[page][j]);
            }
        }
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            Logger.warn(ExceptionMessages.messageOf(e));
        }
    }

    private static void put(Preferences prefs, String key, Object value) {
        if (value == null) {
            prefs.remove(key);
        } else {
            prefs.put(key, encode(value));
        }
    }

    /** A value as text: a letter for its type, then the value. */
    static String encode(Object value) {
        if (value instanceof Boolean) {
            return "b" + value;
        }
        if (value instanceof Integer) {
            return "i" + value;
        }
        if (value instanceof Double) {
            return "d" + value;
        }
        if (value instanceof Color) {
            return "c" + ((Color) value).getRGB();
        }
        return "s" + value;
    }

    static Object decode(String text, Object fallback) {
        if (text == null || text.isEmpty()) {
            return fallback;
        }
        String rest = text.substring(1);
        try {
            switch (text.charAt(0)) {
                case 'b':
                    return Boolean.valueOf(rest);
                case 'i':
                    return Integer.valueOf(rest);
                case 'd':
                    return Double.valueOf(rest);
                case 'c':
                    return new Color(Integer.parseInt(rest), true);
                default:
                    return rest;
            }
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static OptionEntry[] createOptions() {
        OptionEntry[] table = new OptionEntry[OPTION_COUNT];
        for (int i = 0; i < table.length; i++) {
            table[i] = new StringOption("", "", "", ' ', 0, 0);
        }
        table[PAPER_WIDTH] = new DoubleOption("", "", 8.5, ' ', 0, 0);
        table[PAPER_HEIGHT] = new DoubleOption("", "", 11.0, ' ', 0, 0);
        table[54] = new TypedOption('b', "", "", ' ', 0, 0, Boolean.FALSE);
        table[FONT_SIZE] = new TypedOption('i', "", "", ' ', 0, 0, Integer.valueOf(12));
        table[FONT_SIZE].type = 1;
        table[FONT_NAME] = new StringOption("", "", Font.MONOSPACED, ' ', 0, 0);
        table[FONT_NAME].type = 4;
        table[CHARSET].type = 12;
        table[94] = new TypedOption('b', "", "", ' ', 0, 0, Boolean.FALSE);
        table[94].type = 9;
        return table;
    }

    private static OptionEntry[] createGridOptions() {
        OptionEntry[] table = new OptionEntry[GRID_SIZE];
        for (int i = 0; i < table.length; i++) {
            table[i] = new StringOption("", "", "", ' ', 0, 0);
            table[i].type = 5;
        }
        return table;
    }

    /** Default values that a store inherits from another one. */
    static final class State {
        final Object[] valueState = new Object[OPTION_COUNT];
        final Object[][] gridValueState = new Object[pageCount][GRID_SIZE];
    }

    /** Told when the options dialog of a store is shown or hidden. */
    interface DialogListener {
        void onVisibilityChanged(boolean visible);
    }
}
