package unnamed;

/**
 * Character tests of the lexers.
 */
public final class CharClasses {

    /** Class bit: a decimal digit. */
    public static final int DIGIT = 1;

    /** Class bit: a hexadecimal digit. */
    public static final int HEX = 2;

    /** Class bit: a letter. */
    public static final int LETTER = 8;

    /** Class bit: an octal digit. */
    public static final int OCTAL = 32;

    private CharClasses() {
    }

    public static boolean isDigit(int c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isHexDigit(int c) {
        return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /** Tells whether the character is in one of the classes of the mask. */
    public static boolean hasClass(int c, int mask) {
        return ((mask & DIGIT) != 0 && isDigit(c)) || ((mask & HEX) != 0 && isHexDigit(c))
                || ((mask & OCTAL) != 0 && c >= '0' && c <= '7')
                || ((mask & LETTER) != 0 && Character.isLetter(c));
    }
}
