package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Node that shows one of the context's two type lists, chosen by
 * {@code upperBound}.
 */
final class WildcardBoundNode extends BaseAdapter {

    final CallbackHost host;
    private final boolean upperBound;
    WildcardBoundNode(
            CallbackHost host, BaseAdapter parent, boolean upperBound) {

        super(host, parent);
        this.host = host;
        this.upperBound = upperBound;
    }

    @Override
    public boolean tryVisit(JdiContext ctx, DataNode<ArrayValue> subNodes, boolean expand, boolean commit) {
        List upperBounds;
        String typeName = "";
        if (ctx == null) {
            upperBounds = Collections.emptyList();
            typeName = labels[2];
        } else {
            upperBounds = this.upperBound ? ctx.getUpperBounds() : ctx.getLowerBounds();
        }
        String desc = this.upperBound ? labels[1]
                : labels[0];
        desc += (typeName.isEmpty() ? "" : " " + typeName);
        WrappedText text = new WrappedText(desc);
        setDescription(text);
        return this.host.visitTypes(ctx, this, subNodes, upperBounds,
                upperBounds, expand, null, commit, true, false,
                null, Kind.CLASS);
    }

    @Override
    public boolean isResolved() { return false; }

    @Override
    public WrappedText describe(JdiContext ctx, ObjectType via) {
        return getDescription();
    }

    @Override
    public boolean hasValue() { return false; }

    @Override
    protected String getSuffix() {
        return "";
    }

    private static final String[] labels;

    private static char[] decodeChars(String string) {
        char[] result = string.toCharArray();

        if (result.length == 1) {
            result[0] ^= 12;
        }
        return result;
    }

    private static String decodeString(int background, char[] characters) {
        int size = characters.length;
        int sum = background;
        for (int i = 0; size > i; i++) {
            int code = 0;

            switch (i % 7) {
            case 0:
                code = 71;
                break;
            case 1:
                code = 22;
                break;
            case 2:
                code = 58;
                break;
            case 3:
                code = 55;
                break;
            case 4:
                code = 114;
                break;
            case 5:
                code = 126;
                break;
            default:
                code = 12;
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
        currentCharacter = '\u0006';

        for (;;) {
            int bkg = 26;

            i++;
            String temp = kind.substring(i, Math.min(i + currentCharacter, kind.length()));
            char[] data = WildcardBoundNode.decodeChars(temp);
            String decoded = WildcardBoundNode.decodeString(bkg, data);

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
