package unnamed;

import java.io.File;
import java.util.Objects;

/**
 * A SourceLocation describes a position in the source code.
 */
public final class SourceLocation implements DocumentItem {

    /**
     * Constructs a new {@code SourceLocation} object on the provided address and properties.
     *
     * @param address The address of the source location.
     * @param startColumn The starting column number of the source location.
     * @param endColumn The ending column number of the source location.
     * @param label The label of the source location.
     * @param sourcePath The source path of the source location.
     * @param sourceName The source name of the source location.
     * @param line The line number of the source location.
     * @param codeIndex The instruction index of the source location.
     * @param abstractVM The debug session; not used.
     */
    public SourceLocation(
            long address,
            int startColumn,
            int endColumn,
            String label,
            String sourcePath,
            String sourceName,
            int line,
            int codeIndex,
            DebugSession2 abstractVM) {
        this.address = address;
        this.startColumn = startColumn;
        this.endColumn = endColumn;
        this.label = label;
        this.sourcePath = sourcePath;
        this.sourceName = sourceName;
        String realSourceName = this.sourcePath == null ? null : new File(this.sourcePath).getName();
        this.line = line;
        String keyTemp = (this.sourcePath == null ? "" : this.sourcePath) + "";
        keyTemp += this.line;
        StringBuilder tempDesc = new StringBuilder(Objects.requireNonNullElse(this.label, strings[3]));
        if (this.line >= 0 || realSourceName != null) {
            tempDesc.append(strings[0]).
                    append(realSourceName == null ? strings[1] : realSourceName).
                    append(strings[2]).
                    append(this.line).
                    append("");
        }
        if (codeIndex >= 0) {
            tempDesc.append(strings[4]).
                    append(codeIndex);
            keyTemp += "";
            keyTemp += codeIndex;
        }
        key = keyTemp;
        description = tempDesc.toString();
    }

    /**
     * Constructs a placeholder source location that only carries a text description.
     *
     * @param text This source location text description.
     */
    public SourceLocation(String text) {
        this.placeholder = true;
        this.text = text;
        this.description = text;
        address = -1;
        key = null;
    }

    /**
     * Checks equality with another Object.
     *
     * @param obj The other Object tested for equality.
     *
     * @return {@code true} if both Objects are {@code SourceLocation}s with the same key
     * and the same address, {@code false} otherwise.
     * @see SourceLocation#key
     * @see SourceLocation#address
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SourceLocation sl))
            return false;
        return
                address == sl.address &&
                        (key == null) == (sl.key == null) &&
                        (key == null || key.equals(sl.key));
    }

    /**
     * Gets the text kept in this {@code SourceLocation}.
     *
     * @return The text of the source location.
     */
    public String getText() {
        return text;
    }

    /**
     * Gets the start column of this {@code SourceLocation}.
     *
     * @return The start column of this source location.
     */
    public int getStartColumn() {
        return startColumn;
    }

    /**
     * Gets the end column of this {@code SourceLocation}.
     *
     * @return The end column of this source location.
     */
    public int getEndColumn() {
        return endColumn;
    }

    /**
     * Gets the line number of this {@code SourceLocation}.
     *
     * @return The line number of this source location.
     */
    public int getLine() {
        return line;
    }

    /**
     * Gets the source path of this {@code SourceLocation}.
     *
     * @return The source path of this source location.
     */
    public String getSourcePath() {
        return sourcePath;
    }

    /**
     * Gets the source name of this {@code SourceLocation}.
     *
     * @return The source name of this source location.
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Gets the address of this {@code SourceLocation}.
     *
     * @return The address of this source location.
     */
    public long getAddress() {
        return address;
    }

    /**
     * Returns a hash code value for this {@code SourceLocation}.
     *
     * @return this {@code SourceLocation}'s hash code value.
     */
    @Override
    public int hashCode() {
        return (key == null ? 0 : key.hashCode()) + (int) address;
    }

    /**
     * Gets if this source location is a placeholder.
     *
     * @return {@code true} if the source location is a placeholder, {@code false} otherwise.
     */
    public boolean isPlaceholder() {
        return placeholder;
    }

    /**
     * Gets the label of this {@code SourceLocation}.
     *
     * @return The label of this source location.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns the description of this {@code SourceLocation}.
     *
     * @return A String representation of this {@code SourceLocation}.
     */
    @Override
    public String toString() {
        return description;
    }

    /**
     * Gets the owner of this source location.
     *
     * @return The owner of this source location.
     */
    public DebugSession3 getOwner() {
        return owner;
    }

    /**
     * Sets the owner of this source location.
     *
     * @param abstractVM the owner of this source location.
     */
    public void setOwner(DebugSession3 abstractVM) {
        owner = abstractVM;
    }

    /**
     * Notifies this object's owner, if any.
     */
    public void notifyOwner() {
        if (owner != null) owner.locationUpdated();
    }

    private boolean placeholder;
    private String text;

    private final String description;
    private final String key;
    private DebugSession3 owner;

    private final long address;
    private String sourcePath;
    private String sourceName;
    private int line;
    private int startColumn;
    private int endColumn;
    private String label;

    private static final String[] strings;

    // Decodes the string table in two parts.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0002';
        int position = -1;
        int key = 23;
        boolean lastPart = false;
        while (true) {
            position++;
            decoded[count++] = decodeString(
                    key,
                    toXorChars(encoded.substring(position, Math.min(position + chunkLength, encoded.length()))));
            if ((position += chunkLength) < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            encoded = "";
            length = encoded.length();
            chunkLength = '\t';
            position = -1;
            key = 28;
        }
        strings = decoded;
    }

    private static char[] toXorChars(final String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 48;
        }
        return chars;
    }

    private static String decodeString(int key, final char[] chars) {
        for (int k = 0; k < chars.length; k++) {
            chars[k] ^= (char) key ^ switch (k % 7) {
                case 0 -> 44;
                case 1 -> 88;
                case 2 -> 94;
                case 3 -> 98;
                case 4 -> 94;
                case 5 -> 35;
                default -> 48;
            };
        }
        return new String(chars).intern();
    }
}
