package unnamed;

/**
 * A keyword of a language, with the token the lexers return for it. The
 * name may be <code>null</code> (a keyword of an empty table); such a keyword
 * matches nothing.
 */
public class Keyword {

    private final char[] name;

    private final int token;

    private final boolean reserved;

    public Keyword(String name, int token) {
        this(name, token, true);
    }

    public Keyword(String name, int token, boolean reserved) {
        this.name = name == null ? null : name.toCharArray();
        this.token = token;
        this.reserved = reserved;
    }

    /**
     * Tells whether the first <code>length</code> characters of the buffer spell the keyword.
     */
    public boolean matches(char[] buffer, int length) {
        if (name == null || name.length != length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (buffer[i] != name[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells whether the first <code>length</code> code points of the buffer spell the keyword.
     */
    public boolean matches(int[] buffer, int length) {
        if (name == null || name.length != length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (buffer[i] != name[i]) {
                return false;
            }
        }
        return true;
    }

    public int getToken() {
        return token;
    }

    /** Whether the keyword cannot be used as a name. */
    public boolean isReserved() {
        return reserved;
    }

    @Override
    public String toString() {
        return name == null ? "" : new String(name);
    }
}
