package unnamed;

/**
 * Metadata about a variable; several values are derived lazily from the raw descriptor and cached.
 */
public class VariableInfo {

    private String name;
    private final String signature;
    private final String genericSignature;
    private final ObjectType owner;
    private final boolean synthetic;
    private TypeKind2 type;
    private final String annotation;
    private int index;
    private final int position;

    // flags set in the constructor and by editing
    private boolean typeResolved;
    private boolean resolvedByName;
    private boolean array;
    private boolean varargs;
    private boolean nullable;
    private boolean dirty;
    private boolean pending;
    private boolean locked;

    // cached computed values
    private final String rawDescriptor;
    private String resolvedName;
    private String typeNameCache;
    private long length;
    private String declaredName;
    private boolean resolvedCached;
    private boolean genericCached;
    private boolean lengthCached;

    private String description;
    private int modifiers;
    private boolean indexCached;
    private int savedIndex;

    private boolean constant;
    private final boolean isFinalField;

    private long longValue;
    private boolean longCached;
    private String savedName;

    /**
     * Derives the type and the descriptor flags from the signature and the generic signature.
     */
    public VariableInfo(String name, String signature, String genericSignature, ObjectType owner, boolean synthetic, TypeKind2 kind, String annotation, int position, int index, String rawDescriptor) {
        this.name = name;
        this.signature = signature;
        this.genericSignature = genericSignature;
        this.owner = owner;
        this.synthetic = synthetic;
        this.type = kind;
        this.annotation = annotation;
        this.position = position;

        if (this.genericSignature == null) {
            this.type = TypeKind2.forSignature(signature);
            if (this.type != null) {
                this.typeResolved = true;
            }
        } else if (signature != null && signature.equals(this.genericSignature)) {
            this.typeResolved = true;
            this.resolvedByName = true;
        }

        if (this.type == null) {
            this.type = TypeKind2.NA;
        }

        this.index = index;
        this.rawDescriptor = rawDescriptor;

        // flags derived from the trimmed generic signature
        if (this.genericSignature != null) {
            String generic = ExpressionTrimmer.trimAffixes(this.genericSignature);
            this.array = generic != null && generic.endsWith("");
            this.varargs = generic != null && generic.endsWith(strings[9]);
            this.dirty = generic != null && generic.endsWith("");
            this.nullable = CallbackHost.isNullableType(generic);
            this.constant = CallbackHost.isConstantType(generic);
        }

        // set only for constants whose raw descriptor equals a fixed value
        this.isFinalField = (this.constant && strings[1].equals(this.rawDescriptor));
    }

    public String getSignature() {
        return this.signature;
    }

    public String getGenericSignature() {
        return this.genericSignature;
    }

    public TypeKind2 getType() {
        return this.type;
    }

    public boolean isTypeResolved() {
        return this.typeResolved;
    }

    public boolean isResolvedByName() {
        return this.resolvedByName;
    }

    public String getName() {
        return this.name;
    }

    public String getAnnotation() {
        return this.annotation;
    }

    public int getPosition() {
        return this.position;
    }

    public boolean isSynthetic() {
        return this.synthetic;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public boolean isPending() {
        return this.pending;
    }

    public void beginEdit(String newName, int newIndex) {
        this.savedName = locked ? this.savedName : this.name;
        this.setName(newName);
        this.dirty = true;
        this.pending = true;
        this.index = newIndex;
        this.savedIndex = this.index;
        this.indexCached = true;
    }

    public void endEdit() {
        this.name = this.savedName;
        this.dirty = false;
        this.pending = false;
        this.indexCached = false;
    }

    public void setName(String n) {
        this.name = n;
        this.locked = true;
    }

    public void setLocked(boolean b) {
        this.locked = b;
    }

    /**
     * Returns the index, cached after the first call. A non-zero index becomes 0 when a declared
     * name was resolved and the parsed length is 0.
     */
    public int getIndex() {
        if (indexCached) {
            return savedIndex;
        }
        if (index < 0) {
            return index;
        }

        indexCached = true;
        savedIndex = index;

        if (savedIndex != 0 && getDeclaredName() != null && length == 0) {
            savedIndex = 0;
        }

        return savedIndex;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public String getResolvedName() {
        if (resolvedCached) {
            return resolvedName;
        }
        resolvedCached = true;
        if (array || varargs) {
            resolvedName = getDeclaredName();
            if (resolvedName == null) {
                resolvedName = rawDescriptor;
            }
        } else {
            resolvedName = rawDescriptor;
        }
        return resolvedName;
    }

    public boolean isArray() {
        return this.array;
    }

    public boolean isVarargs() {
        return this.varargs;
    }

    public boolean isNullable() {
        return this.nullable;
    }

    public String getDescription() {
        return this.description;
    }

    public int getModifiers() {
        return this.modifiers;
    }

    public ObjectType getOwner() {
        return this.owner;
    }

    public long getLongValue() {
        if (longCached) {
            return longValue;
        }

        String resolved = getResolvedName();
        if (resolved == null) {
            return 0L;
        }
        String num = resolved;
        int idx = num.indexOf(' ');
        if (idx > 0) {
            num = num.substring(0, idx);
        }

        try {
            if (num.startsWith(strings[2])) {
                // hex numeric literal
                longValue = Long.parseUnsignedLong(num.substring(2), 16);
            } else {
                longValue = Long.parseLong(num);
            }
        } catch (NumberFormatException e) {
            // malformed numeric values count as 0
            longValue = 0L;
        }

        longCached = true;
        return longValue;
    }

    public boolean isConstant() {
        return this.constant;
    }

    public boolean isFinal() {
        return this.isFinalField;
    }

    public boolean matchesSignature(VariableInfo info) {
        if (rawDescriptor == null != (info.rawDescriptor == null)) {
            return false;
        }
        return rawDescriptor == null || rawDescriptor.equals(info.rawDescriptor);
    }

    public boolean hasIndex() {
        return this.index > 0;
    }

    /**
     * Returns a "type name" used by formatters. For arrays/varargs we compute declared name and length.
     */
    public String getTypeName() {
        if (genericCached) {
            return typeNameCache;
        }
        genericCached = true;

        if (array || varargs) {
            parseLength();
        }

        // for nullable types with the prefix, drop everything up to the first ':'
        if (nullable) {
            typeNameCache = rawDescriptor;
            if (typeNameCache != null && typeNameCache.startsWith(strings[12])) {
                int idx = typeNameCache.indexOf(':');
                if (idx >= 0) {
                    typeNameCache = typeNameCache.substring(idx + 1).trim();
                }
            }
        }
        return typeNameCache;
    }

    /**
     * Parses the length and the declared name from rawDescriptor when available.
     */
    public long parseLength() {
        if (lengthCached) {
            return length;
        }

        lengthCached = true;

        // quick path: not array/varargs -> return current (possibly 0)
        if (!(array || varargs) || this.rawDescriptor == null) {
            return length;
        }

        String segment = this.rawDescriptor;
        int lastSpace = this.rawDescriptor.indexOf(' ');

        if (lastSpace > 0) {
            if (array)
                segment = this.rawDescriptor.substring(0, lastSpace);
            else
                segment = this.rawDescriptor.substring(lastSpace + 1).trim();
        }

        if (segment.startsWith(strings[5])) {
            try {
                length = Long.parseLong(segment.substring(2), 16);
                if (length == 0) {
                    segment = strings[10];
                }
                this.declaredName = segment;
            } catch (NumberFormatException ignored) {
                // malformed numbers leave length and declared name unchanged
            }
        }

        // skip a <...> block after the space and keep the (shortened) tail as the type name
        if (lastSpace > 0) {
            int start = lastSpace + 1;
            if (start < this.rawDescriptor.length() && this.rawDescriptor.charAt(start) == '<') {
                while (start < this.rawDescriptor.length() && this.rawDescriptor.charAt(start) != '>') {
                    start++;
                }
                start++;
            }
            if (start < this.rawDescriptor.length() - 1) {
                String tail = this.rawDescriptor.substring(start).trim();
                if (tail.length() > 20) {
                    tail = tail.charAt(0) == '"' ? tail.substring(0, 16) + strings[0] : tail.substring(0, 17) + strings[4];
                }
                this.typeNameCache = tail;
            }
        }

        return length;
    }

    /**
     * Returns the declared element name or null if none was resolved.
     */
    public String getDeclaredName() {
        if (!lengthCached) {
            parseLength();
        }
        return declaredName;
    }

    /**
     * Determines whether the descriptor should be considered a generic (we treat array/vararg with
     * a declared name or a non-zero length as generic).
     */
    public boolean isGeneric() {
        if (!array && !varargs) {
            return false;
        }
        if (declaredName == null && parseLength() == 0) {
            return false;
        }
        return true;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Builds a human-readable Description for display in UI. Strings are escaped with StringUtil2.
     */
    public Key toDisplayString() {
        StringBuilder result = new StringBuilder();
        String typeLabel = getType().getLabel();
        String elementName = getTypeName();

        if (isArray() || isVarargs()) {
            result.append(strings[14]);
            if (elementName != null) {
                result.append(strings[11]);
                result.append(StringUtil2.escape(elementName));
                result.append(strings[13]);
            }
            result.append("");
            result.append(getDeclaredName());
            result.append(strings[3]);
            result.append(StringUtil2.escape(getGenericSignature()));
            result.append("");
        } else {
            if (isNullable()) {
                String generic = getTypeName();
                if (generic != null) {
                    result.append(strings[6]);
                    result.append(StringUtil2.escape(generic));
                    result.append(strings[7]);
                }
            }
        }

        if (!typeLabel.isEmpty()) {
            if (result.length() > 0)
                result.append(" ");
            result.append(typeLabel);
        }

        if (result.length() > 0)
            result.append(" ");
        result.append(StringUtil2.escape(getGenericSignature()));

        String desc = getDescription();
        if (desc != null) {
            result.append(strings[8]);
            result.append(StringUtil2.escape(desc));
        }

        return new Key(result.toString());
    }

    private final java.util.EnumSet<ValueFlag> flags = java.util.EnumSet.noneOf(ValueFlag.class);
    private final java.util.EnumSet<WatchFlag> watchFlags = java.util.EnumSet.noneOf(WatchFlag.class);
    private boolean expanded;

    /** What the value menu of the variable offers. */
    public java.util.EnumSet<ValueFlag> getFlags() {
        return flags;
    }

    /** The watches set on the variable. */
    public java.util.EnumSet<WatchFlag> getWatchFlags() {
        return watchFlags;
    }

    /** The number of elements of an array or varargs value; 0 for other values. */
    public int getCount() {
        return (int) parseLength();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The value as text. */
    public String getStringValue() {
        return getResolvedName();
    }

    private final static String[] strings;

    static {
        String[] values = new String[15];
        java.util.Arrays.fill(values, "");
        int numValues = 0;
        String largeString = "";
        int locInString = "".length();
        char nextChar = '\u0004';
        int charLoc = -1;
        outer:
        while (true) {
            int key = 118;
            charLoc++;
            String subString = largeString.substring(charLoc, Math.min(charLoc + nextChar, largeString.length()));
            int stage = -1;
            while (true) {
                String value = decrypt(key, toXorChars(subString));
                switch (stage) {
                    case 0:
                        values[numValues++] = value;
                        if ((charLoc += nextChar) < locInString) {
                            nextChar = largeString.charAt(charLoc);
                            break;
                        }
                        strings = values;
                        break outer;
                    default:
                        values[numValues++] = value;
                        if ((charLoc += nextChar) < locInString) {
                            nextChar = largeString.charAt(charLoc);
                            continue outer;
                        }
                        // switch to the second packed string
                        largeString = "";
                        locInString = "".length();
                        nextChar = '\u0005';
                        charLoc = -1;
                        break;
                }
                key = 50;
                charLoc++;
                subString = largeString.substring(charLoc, Math.min(charLoc + nextChar, largeString.length()));
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String s) {
        char[] str = s.toCharArray();
        if (str.length == 1) {
            str[0] = (char) (str[0] ^ (char) 0x79);
        }
        return str;
    }

    private static String decrypt(int key, char[] input) {
        int currentMultiple = key;
        char[] output = input;
        int idx = 0;
        int len = output.length;
        while (len > idx) {
            int m = idx % 7;
            String s;
            switch (m) {
                case 0:
                    s = new String("%".getBytes(), 0, 1);
                    break;
                case 1:
                    s = new String("c".getBytes(), 0, 1);
                    break;
                case 2:
                    s = new String("E".getBytes(), 0, 1);
                    break;
                case 3:
                    s = new String("m".getBytes(), 0, 1);
                    break;
                case 4:
                    s = new String("D".getBytes(), 0, 1);
                    break;
                case 5:
                    s = new String("$".getBytes(), 0, 1);
                    break;
                default:
                    s = new String("y".getBytes(), 0, 1);
                    break;
            }
            output[idx] = (char) ( output[idx] ^ (currentMultiple ^ s.charAt(0)));

            idx += 1;
        }
        String result = new String(output);
        return result.intern();
    }
}
