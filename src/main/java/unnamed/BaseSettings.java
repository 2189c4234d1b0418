package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

/**
 * The description of one kind of file: its names, menu mnemonics, colour,
 * indent and flags, and the lexer that reads it. One subclass per kind; the
 * index passed to the constructor is its place in {@link FileTypeTable#types}.
 */
public abstract class BaseSettings {

    /** The place of the kind in {@link FileTypeTable#types}. */
    protected final int index;

    /** The short name. */
    protected String name;

    /** The title shown for files of this kind. */
    protected String title;

    /** A sentence describing the kind. */
    protected String description;

    /** More information, or <code>null</code>. */
    protected String info;

    protected int mnemonic;

    protected int altMnemonic;

    /** The indent of a new line, in columns. */
    protected int indent;

    /** The colour the kind is marked with. */
    protected Color color;

    /** Whether positions in these files can be marked. */
    protected boolean markable;

    /** Whether the kind can be chosen. */
    protected boolean enabled = true;

    /** Whether lines are numbered. */
    protected boolean numbered;

    /** Whether the files are kept between runs. */
    protected boolean persistent;

    /** Whether it is a main kind, offered first. */
    protected boolean primary;

    /** Whether the files are opened outside the program. */
    protected boolean external;

    /** Whether long lines are wrapped. */
    protected boolean wrapped;

    protected BaseSettings(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Color getColor() {
        return color;
    }

    public int getIndent() {
        return indent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Gives the shared lexer that highlights files of this kind.
     * @return the lexer, or <code>null</code> for plain text.
     */
    public LexerFacade getInstance() {
        return null;
    }

    /**
     * Gives a new lexer that reads files of this kind token by token.
     * @return the lexer, or <code>null</code> if the kind has none.
     */
    public LexerSource createState() {
        return null;
    }

    /** The title shown for a file of this kind under the options. */
    public String getTitle(DefaultCharsets options) {
        return title;
    }

    /**
     * Gives the short name of a text of this kind.
     * @param options the options.
     * @param text the text.
     * @param length the end of the text.
     * @param fallback the name to use when the text tells none.
     */
    protected String resolveShortName(DefaultCharsets options, char[] text, int length, String fallback) {
        return fallback;
    }

    /**
     * Gives the long name of a text of this kind.
     * @param options the options.
     * @param text the text.
     * @param length the end of the text.
     * @param charset the charset the text was read in.
     * @param fallback the name to use when the text tells none.
     */
    protected String resolveLongName(DefaultCharsets options, char[] text, int length, Charset charset,
            String fallback) {
        return fallback;
    }

    /** Tells whether the file at this path is the log file of this kind. */
    protected boolean isLogFile(String path) {
        return false;
    }

    /** The name shown for the kind in an editor window. */
    protected String getDisplayName(DisplayOptions options, boolean shortForm) {
        return shortForm ? name : title;
    }

    /** The kind used when a file of this kind cannot be read as such, or <code>null</code>. */
    protected BaseSettings getFallback() {
        return null;
    }

    /** Whether files of this kind can be shown in a preview. */
    protected boolean supportsPreview() {
        return false;
    }

    /** What resolves the names in a text of this kind, or <code>null</code> when the kind has nothing for it. */
    protected ScopeResolver createDefaultHandler() {
        return null;
    }
}
