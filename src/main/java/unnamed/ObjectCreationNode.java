/*
 * Tree node for a value that starts unset and is filled only by setValue, which copies the
 * context's current variable. Until then it reports no value and is unresolved, shows as empty
 * with create, array-create, invoke and type-view actions, clears child nodes on visit and has a
 * null suffix. Afterwards, visiting and the suffix defer to BaseAdapter. The label, keyword and
 * resolved type name are picked from the five-entry labels table according to whether a value is
 * set, and the static initializer fills that table once.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * Node for a value that may not be set yet; offers create and invoke actions
 * while it is empty.
 */
class ObjectCreationNode extends BaseAdapter {

    final CallbackHost host;
    private ObjectType nameSource;

    /**
     * No variable is taken here; setValue is the only place in this class that assigns it.
     */
    ObjectCreationNode(
            CallbackHost host, BaseAdapter parent) {

        super(host, parent);
        this.host = host;
    }

    @Override
    public boolean tryVisit(JdiContext ctx, DataNode<ArrayValue> subNodes, boolean expand, boolean commit) {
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
        if (variable == null) {
            if (nameSource != null) {
                String typeName = nameSource.getName(ctx);
                out.setTypeName(typeName);
            }
            out.setEmpty(true);
            out.addFlag(ValueFlag.CATEGORY_CREATE_INVOKE);
            out.addFlag(ValueFlag.INVOKE);
            out.addFlag(ValueFlag.CREATE);
            out.addFlag(ValueFlag.CREATE_ARRAY);
            out.addFlag(ValueFlag.TYPE_VIEW);
        } else {
            // Once set, the type name is the fixed labels[2] text rather than anything read from
            // the variable.
            out.setTypeName(labels[2]);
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
        // The unset and set states use separate labels, [4] and [3], and neither depends on the
        // variable's contents.
        if (variable == null) {
            return new Key(labels[4]);
        } else {
            return new Key(labels[3]);
        }
    }

    @Override
    public String getKeyword(ObjectType rt) {
        // The keyword is labels[1] while unset and labels[0] once a value exists.
        if (variable == null) {
            return labels[1];
        }
        return labels[0];
    }

    @Override
    public boolean hasValue() { return variable != null; }

    /**
     * Overwrites any earlier value without checking it, so calling this again points the node at
     * whatever the context holds now.
     */
    @Override
    public void setValue(JdiContext ctx) {
        variable = ctx.getVariable();
    }

    @Override
    protected String getSuffix() {
        return variable == null ? null : super.getSuffix();
    }

    private static final String[] labels;

    /**
     * Only a one-character string is changed here, XORed with 38; longer strings pass through
     * unchanged.
     */
    private static char[] decodeChars(String string) {
        char[] result = string.toCharArray();

        if (result.length == 1) {
            result[0] ^= 38;
        }
        return result;
    }

    /**
     * The key cycles through seven values by index. With background 95, index 0 uses 95 ^ 31 = 64;
     * in the second pass, with background 33, the same index uses 33 ^ 31 = 62.
     */
    private static String decodeString(int background, char[] characters) {
        int size = characters.length;
        int sum = background;
        for (int i = 0; size > i; i++) {
            int code = 0;

            switch (i % 7) {
            case 0:
                code = 31;
                break;
            case 1:
                code = 64;
                break;
            case 2:
                code = 108;
                break;
            case 3:
                code = 114;
                break;
            case 4:
                code = 5;
                break;
            case 5:
                code = 26;
                break;
            default:
                code = 38;
            }
            characters[i] = (char) (characters[i] ^ (sum ^ code));
        }
        return new String(characters).intern();
    }

    static {
        int count = 0;
        // The two passes together fill five slots in order, so a sixth chunk would throw during
        // class initialization.
        String[] container = new String[5];
        String kind = "";
        int j = kind.length();
        char currentCharacter;

        int i = -1;
        // The first chunk of the first source is 8 characters long; later lengths are read from
        // the character after each chunk.
        currentCharacter = '\b';

        // two encoded blocks, the first decoded with 95, the second with 33
        label004: for (;;) {
            int bkg = 95;

            i++;
            String temp = kind.substring(i, Math.min(i + currentCharacter, kind.length()));
            // arrayIndex -1 marks the first pass (default branch, background 95); 0 marks the
            // second pass.
            int arrayIndex = -1;

            for (;;) {
                char[] data = ObjectCreationNode.decodeChars(temp);
                String decoded = ObjectCreationNode.decodeString(bkg, data);

                switch (arrayIndex) {
                // Second-pass chunk: if another chunk follows, the break leaves only the switch
                // and the inner loop decodes it; once the source is exhausted, the table is
                // published and both loops end.
                case 0: {
                    container[count++] = decoded;

                    i += currentCharacter;
                    if (j > i) {
                        currentCharacter = kind.charAt(i);
                        break;
                    }

                    labels = container;

                    break label004;
                }
                // First-pass chunk: if more remain, continue label004 restarts the outer loop with
                // background 95. Otherwise the source is switched, i is reset to -1 and the first
                // length is set to 10, and the switch falls out to the second-pass setup below.
                default:
                    container[count++] = decoded;

                    i += currentCharacter;
                    if (j > i) {
                        currentCharacter = kind.charAt(i);
                        continue label004;
                    }

                    kind = "";
                    j = kind.length();
                    currentCharacter = '\n';

                    i = -1;
                    break;
                }

                // Reached only after the switch breaks, so every chunk from here on is decoded
                // with 33 and routed to case 0.
                bkg = 33;
                i++;
                temp = kind.substring(i, Math.min(i + currentCharacter, kind.length()));
                arrayIndex = 0;
            }
        }
    }
}
