package unnamed;

/**
 * Represents a typed name with an associated {@link UserLevel}.
 * <p>
 * Instances are compared by both name and user level.
 */
class UserName {
    /**
     * Creates a {@code UserName} from a raw string.
     * <p>
     * Recognizes two level prefixes to assign the appropriate level;
     * otherwise defaults to SYSTEM.
     *
     * @param qualifiedName the raw string, possibly with level prefix
     */
    UserName(String qualifiedName) {
        if (qualifiedName.startsWith(strings[0]) && qualifiedName.length() > 6) {
            this.name = qualifiedName.substring(6);
            this.kind = UserLevel.USER;
        } else if (qualifiedName.startsWith(strings[1]) && qualifiedName.length() > 7) {
            this.name = qualifiedName.substring(7);
            this.kind = UserLevel.ADMIN;
        } else {
            this.name = qualifiedName;
            this.kind = UserLevel.SYSTEM;
        }
    }

    /**
     * Creates a {@code UserName} from a plain name and a level.
     *
     * @param fileName the base name without the level prefix
     * @param kind     the associated user level
     */
    UserName(String fileName, UserLevel kind) {
        this.name = fileName;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object obj2) {
        if (!(obj2 instanceof UserName)) {
            return false;
        }
        UserName obj = (UserName) obj2;
        if (obj.kind != this.kind) {
            return false;
        }
        return obj.name.equals(this.name);
    }

    /** @return the user level */
    public UserLevel getKind() {
        return this.kind;
    }

    /** @return the plain name without prefix */
    public String getName() {

        return this.name;
    }

    @Override
    public int hashCode() {
        int nameHash = this.name.hashCode();
        int kindHash = this.kind.hashCode();
        return nameHash + (kindHash * 8394);
    }

    /** @return true if level is SYSTEM */
    public boolean isSystem() {
        return this.kind == UserLevel.SYSTEM;
    }

    /** @return true if level is USER */
    public boolean isUser() {
        return this.kind == UserLevel.USER;
    }

    @Override
    public String toString() {
        if (this.isUser()) {
            String userName = this.name;
            return strings[2] + userName;

        }
        if (this.isAdmin()) {
            String adminName = this.name;
            return strings[3] + adminName;


        }
        return this.name;
    }

    /** @return true if level is ADMIN */
    public boolean isAdmin() {
        return this.kind == UserLevel.ADMIN;
    }

    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        outer: while (true) {
            int key = 109;
            position++;
            String chunk = packed.substring(position, Math.min(position + chunkLength, packed.length()));
            int phase = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        // switch to the second packed block with its own key
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                key = 22;
                position++;
                chunk = packed.substring(position, Math.min(position + chunkLength, packed.length()));
                phase = 0;
            }
        }
        strings = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1f;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 83;
                    break;
                case 4:
                    mask = 1;
                    break;
                case 5:
                    mask = 76;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /** Raw name without level prefix. */
    final String name;
    /** User level parsed from the prefix. */
    private final UserLevel kind;

    private static final String[] strings;
}
