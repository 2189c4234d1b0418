package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LocationScope implements Scope {

    private static final List<String> labels;

    public static List<String> getLabels() {
        return labels;
    }

    private final String className;
    private final String methodName;
    private final int index;
    private final boolean utility = false;

    public LocationScope(Element xml) throws ParseException {
        className = XmlHelper.getString(xml, strings[9]);
        methodName = XmlHelper.getString(xml, strings[10]);
        index = XmlHelper.getInteger(xml, strings[11]);
    }

    public LocationScope(String typeName, String methodName, int lineNumber) {
        this.className = typeName;
        this.methodName = methodName;
        this.index = lineNumber;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LocationScope)) return false;
        LocationScope other = (LocationScope) obj;
        return index == other.index &&
                EqualityUtil.pairsEqual(new Object[] {
                        className,
                        other.className,
                        methodName,
                        other.methodName});
    }

    @Override
    public String getID() {
        return index + "" + className + "" + methodName;
    }

    @Override
    public List<String> getTextDescription() {
        List<String> ret = new ArrayList<>();
        ret.add(className == null ? strings[4] : className);
        ret.add(methodName == null ? strings[3] : methodName);
        ret.add(index >= 0 ? String.valueOf(index + 1) : strings[6]);
        return ret;
    }

    @Override
    public List<String> getTextDescriptionLabels() {
        return labels;
    }

    @Override
    public void getTypesAndMethods(
            final Set<? super String> typesOut,
            final Set<? super MethodData> methodsOut) {
    }

    @Override
    public int hashCode() {
        return EqualityUtil.hash(
                index,
                new Object[] {className, methodName});
    }

    @Override
    public boolean includes(
            final Scope other,
            final ScopeTest method) {
        if (other.isUtility()) return false;
        if (method == ScopeTest.NONE) return true;
        final LocationScope fr = (LocationScope) other;
        if (method == ScopeTest.METHOD || index == -1 || index == fr.index) {
            return (className == null || className.equals(fr.className)) &&
                    (methodName == null || methodName.equals(fr.methodName));
        }
        return false;
    }

    @Override
    public String toString() {
        final String ms = methodName;
        final int mln = index;
        final String ct = className;
        return strings[12] + ct + strings[1] + ms +
                strings[8] + mln;
    }

    @Override
    public void toXML(Document doc, Element xml) {
        XmlHelper.addNullableString(doc, xml, strings[5], className);
        XmlHelper.addNullableString(doc, xml, strings[2], methodName);
        XmlHelper.addInt(doc, xml, strings[0], index);
    }

    @Override
    public Scope update(
            final Map<String, String> classNamesToLoadedClassStrings,
            final Map<MethodData, String> methodDatasToLoadedMethodStrings) throws UpdateException {
        return null;
    }

    @Override
    public boolean isUtility() {
        return utility;
    }

    private static final String[] strings;

    // Decodes the string table in two parts, then builds the label list from it.
    static {
        String[] decoded = new String[13];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0005';
        int position = -1;
        int key = 3;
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
            chunkLength = '\u0005';
            position = -1;
            key = 65;
        }
        strings = decoded;
        labels = List.of(strings[5], strings[7], strings[0]);
    }

    private static char[] toXorChars(final String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 42;
        }
        return chars;
    }

    private static String decodeString(int key, final char[] chars) {
        for (int k = 0; k < chars.length; k++) {
            chars[k] ^= (char) key ^ switch (k % 7) {
                case 0 -> 37;
                case 1 -> 94;
                case 2 -> 126;
                case 3 -> 1;
                case 4 -> 17;
                case 5 -> 29;
                default -> 42;
            };
        }
        return new String(chars).intern();
    }
}
