/*
 * Tree node for a variable slot. While the inherited variable is unset, it reports itself
 * unresolved, shows as empty with create, array-create, invoke and type-view actions, and drops
 * any child nodes it is asked to visit. Once the variable is set, visiting and the suffix defer to
 * BaseAdapter, and the label wraps the escaped variable signature. Its fixed texts come from the
 * labels table, which the static initializer builds once through decodeChars and decodeString.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * Node for a variable that may not be set yet; offers create and invoke
 * actions while it is empty.
 */
class ArrayCreationNode extends BaseAdapter {

    final CallbackHost host;
    private ObjectType nameSource;
    /**
     * Stores the given variable right away, so a node built with a non-null variable is resolved
     * from the start.
     */
    ArrayCreationNode(
            CallbackHost host, BaseAdapter parent, VariableInfo variable) {

        super(host, parent);
        this.host = host;
        this.variable = variable;
    }

    @Override
    public boolean tryVisit(JdiContext ctx, DataNode<ArrayValue> subNodes, boolean expand, boolean commit) {
        // With no variable there is nothing to expand, so the child list is emptied rather than
        // left holding stale entries, and false is returned.
        if (variable != null) {
            return super.tryVisit(ctx, subNodes, expand, commit);
        } else if (nameSource == null) {
            if (subNodes != null) {
                subNodes.clear();
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isResolved() { return variable != null; }

    @Override
    public NodeOptions populateFlags(
            JdiContext ctx, boolean dragging, boolean dragTarget, boolean disabled,
            Applicability apple) {

        NodeOptions out = super.populateFlags(ctx, dragging, dragTarget,
                disabled, apple);
        // The flags are added on top of whatever the base populateFlags already set, and the type
        // name is filled in only once a variable exists.
        if (variable == null) {
            out.setEmpty(true);
            out.addFlag(ValueFlag.CATEGORY_CREATE_INVOKE);
            out.addFlag(ValueFlag.INVOKE);
            out.addFlag(ValueFlag.CREATE);
            out.addFlag(ValueFlag.CREATE_ARRAY);
            out.addFlag(ValueFlag.TYPE_VIEW);
        } else {
            out.setTypeName(variable.getSignature());
        }
        return out;
    }

    @Override
    public Type getType() { return nameSource; }

    @Override
    public String getName(JdiContext ctx) {
        return nameSource == null ? null : nameSource.getName(ctx);
    }

    @Override
    public Key toLabel() {
        if (variable == null) {
            return super.toLabel();
        }
        // The signature is escaped before it is placed between labels[1] and labels[2]; unresolved
        // nodes use the base label instead.
        String typeRef = StringUtil2.escape(variable.getSignature());
        return new Key(labels[1] + typeRef + labels[2]);
    }

    @Override
    public String getKeyword(ObjectType rt) {
        return labels[0];
    }

    /**
     * Returns null rather than an empty suffix while the variable is unset.
     */
    @Override
    protected String getSuffix() {
        return variable == null ? null : super.getSuffix();
    }

    private static final String[] labels;

    /**
     * Only a one-character string is changed here, XORed with 67; longer strings pass through
     * unchanged to decodeString.
     */
    private static char[] decodeChars(String string) {
        char[] result = string.toCharArray();

        if (result.length == 1) {
            result[0] ^= 67;
        }
        return result;
    }

    /**
     * Each character is XORed with background ^ key, where the key cycles every seven positions;
     * with background 2, index 0 uses 2 ^ 53 = 55 and index 8 uses 2 ^ 36 = 38. The result is
     * interned.
     */
    private static String decodeString(int background, char[] characters) {
        int size = characters.length;
        int sum = background;
        for (int i = 0; size > i; i++) {
            int code = 0;

            switch (i % 7) {
            case 0:
                code = 53;
                break;
            case 1:
                code = 36;
                break;
            case 2:
                code = 37;
                break;
            case 3:
                code = 5;
                break;
            case 4:
                code = 49;
                break;
            case 5:
                code = 33;
                break;
            default:
                code = 67;
            }
            characters[i] = (char) (characters[i] ^ (sum ^ code));
        }
        return new String(characters).intern();
    }

    static {
        int count = 0;
        String[] container = new String[3];
        String kind = "";
        int j = kind.length();
        char currentCharacter;

        int i = -1;
        currentCharacter = '\f';

        // Reads length-prefixed chunks. The first length is 12, each i++ steps past a length
        // character, and each later length is the character right after the previous chunk. The
        // loop stops once i reaches the end, and each chunk fills the next of container's three
        // slots, so more than three chunks would throw during class initialization.
        for (;;) {
            int bkg = 2;

            i++;
            // Math.min trims a last chunk that claims more characters than remain.
            String temp = kind.substring(i, Math.min(i + currentCharacter, kind.length()));
            char[] data = ArrayCreationNode.decodeChars(temp);
            String decoded = ArrayCreationNode.decodeString(bkg, data);

            container[count++] = decoded;

            i += currentCharacter;
            if (i >= j) {
                break;
            }
            currentCharacter = kind.charAt(i);
        }
        labels = container;
    }
}
