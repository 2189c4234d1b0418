/*
 * ScopeEntry names a code scope by file, class, method name and method index, and implements Scope
 * so such scopes can be compared, hashed, shown as text columns, written to and read from XML,
 * tested for containment and remapped after renames. Its three constructors take the fields
 * directly, split a location string, or read XML attributes. Attribute names, column labels and
 * placeholder texts come from the shared strings table filled once by the static initializer. The
 * utility flag set by the first two constructors makes includes reject that entry as a candidate.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Scope made of a file name, class name, method name and method index.
 */
public class ScopeEntry implements Scope {
    /**
     * Any of these may be null; equals, hashCode, the description methods and includes each handle
     * null on its own.
     */
    private String className, methodName, fileName;
    /**
     * An index of -1 acts as a wildcard in includes, and getTextDescription shows a placeholder
     * for any negative index.
     */
    private final int index;
    private static final List<String> labels;
    private static final String[] strings;

    public ScopeEntry(String filename, String className, String methodName, int index) {
        this.className = className;
		this.methodName = methodName;
		this.fileName = filename;
		this.index = index;
        // Marks the entry as utility when the file name matches a fixed table entry, so includes
        // never accepts it as a candidate.
        utility = strings[20].equals(fileName);
	}

    /**
     * Constructor for ScopeEntry.
     * @param location location expression, split into file name and class name
     * @param method method name
     * @param methodidx index of the method
     */
    public ScopeEntry(String location, String method, int methodidx) {
		// With a null location, the three names stay null and utility stays false; only index is
		// set.
		if (location != null) {
	        String[] cnf = location.split("");
	        // Two parts mean file then class; otherwise the first part is the class and the file
	        // falls back to a table default.
	        if (cnf.length == 2) {
	            className = cnf[1];
	            fileName = cnf[0];
	        } else {
	            className = cnf[0];
	            fileName = strings[15];
	        }
	        methodName = className + "" + method + "";
            utility = fileName.equals(strings[5]);
		}
        index = methodidx;
    }

    /**
     * Constructor for ScopeEntry.
     * @param xmlelt Element from which to read attributes
     */
    public ScopeEntry(Element xmlelt) throws ParseException {
		// Utility is never set here, so entries read from XML are never utility scopes.
		className = XmlHelper.getString(xmlelt, strings[13]);
		methodName = XmlHelper.getString(xmlelt, strings[10]);
		fileName = XmlHelper.getString(xmlelt, strings[19]);
		index = XmlHelper.getInteger(xmlelt, strings[11]);
    }

    /**
     * Column labels from getTextDescription
     * @return the labels
     */
    public static List<String> getLabels() {
        return ScopeEntry.labels;
    }

    /**
     * Equality checks index first, then class, method and file, with two nulls counting as equal;
     * hashCode uses the same four fields.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ScopeEntry)) return false;
        ScopeEntry sother = (ScopeEntry)other;
        if (index != sother.index) return false;
        if (className == null) {
            if (sother.className != null) return false;
        } else if (!className.equals(sother.className)) return false;
        if (methodName == null) {
            if (sother.methodName != null) return false;
        } else if (!methodName.equals(sother.methodName)) return false;
        if (!Objects.equals(fileName, sother.fileName)) return false;
        return true;
    }

    @Override
    public String getID() {
        return index + "" + className + "" + methodName + "" + fileName;
    }

    @Override
    public List<String> getTextDescription() {
        // The index is shown one-based, so index 0 gives "1", while -1 gives the table
        // placeholder.
        String filenm = fileName == null ? strings[16] : fileName, methodnm = className == null ? strings[17] : className, idxstr = index >= 0 ? String.valueOf(index + 1) : strings[0];
        List<String> result = new ArrayList<>();
        result.add(filenm);
        // With no method name, the class (or its placeholder) plus a fixed suffix fills the method
        // column.
        result.add(methodName == null ? methodnm + strings[18] : methodName);
        result.add(idxstr);
        return result;
    }

    @Override
    public List<String> getTextDescriptionLabels() {
        return ScopeEntry.labels;
    }

    @Override
    public void getTypesAndMethods(Set<? super String> types, Set<? super MethodData> methods) {
        String filenm, methodnm;
        filenm = fileName == null ? strings[8] : fileName;
        methodnm = className == null ? strings[12] : className;
        if (fileName != null) {
            types.add(filenm);
        }
        if (methodName != null) {
            methods.add(new MethodData(filenm, methodnm, methodName));
        }
    }

    @Override
    public int hashCode() {
        // With all names null, index 2 hashes to 152782.
        return 76391 * index
            + (methodName == null ? 0 : 31 * methodName.hashCode())
            + (fileName == null ? 0 : fileName.hashCode())
            + (className == null ? 0 : 1771 * className.hashCode());
    }

    /**
     * A NONE test accepts any non-utility candidate without a cast; other tests need a ScopeEntry
     * candidate. Index is ignored under METHOD or when this index is -1, and a null class or
     * method here matches anything, but a null file here matches nothing. Example: this (F, null,
     * m, -1) includes (F, C, m, 3).
     */
    @Override
    public boolean includes(Scope cand, ScopeTest fcn) {
        if (cand.isUtility()) return false;
        if (fcn == ScopeTest.NONE) return true;
        ScopeEntry ecand = (ScopeEntry)cand;
        if (fcn != ScopeTest.METHOD && index != -1 && index != ecand.index) return false;
        if (className != null && !className.equals(ecand.className)) return false;
        if (methodName != null && !methodName.equals(ecand.methodName)) return false;
        if (fileName == null || !fileName.equals(ecand.fileName)) return false;
        return true;
    }

    @Override
    public String toString() {
        final String file = fileName, cls = className, method = methodName, files = strings[7],
            cs = strings[4], ms = strings[6], idxs = strings[22];
        int ix = index;
        return files + file + cs + cls + ms + method + idxs + ix;
    }

    @Override
    public void toXML(Document doc, Element elt) {
        XmlHelper.addNullableString(doc, elt, strings[21], className);
        XmlHelper.addNullableString(doc, elt, strings[1], methodName);
        XmlHelper.addNullableString(doc, elt, strings[3], fileName);
        XmlHelper.addInt(doc, elt, strings[11], index);
    }

    /**
     * Files are renamed through fnmap and methods through mmap, falling back to the current names
     * when there is no entry.
     */
    @Override
    public Scope update(Map<String, String> fnmap, Map<MethodData, String> mmap) throws UpdateException {
        String filenm = fnmap.get(fileName);
        if (filenm == null) {
            filenm = fileName;
        }
        String filenmDesc = fileName == null ? strings[8] : fileName;
        String classnm = className == null ? strings[12] : className;
        MethodData md = null;
        if (methodName != null) {
            md = new MethodData(filenmDesc, classnm, methodName);
        }
        // Without a method name, the entry is never updated.
        if (md == null) return null;
        String methodnm = mmap.get(md), methodfullnm = classnm;
        if (methodnm == null) {
            methodnm = methodName;
        } else {
            // A mapped name is used both as the new method name and as the new class name.
            String[] comps = new String[]{methodnm, methodnm};
            methodnm = comps[0];
            methodfullnm = comps[1];
        }
        // Returns null when nothing changed; otherwise a new entry keeps the same index.
        if (Objects.equals(filenm, fileName)
                &&  methodName.equals(methodnm)
                &&  classnm.equals(methodfullnm)) return null;
        return new ScopeEntry(filenm, methodfullnm, methodnm, index);
    }

    @Override
    public boolean isUtility() {
        return utility;
    }

    private boolean utility;

    /**
     * Each char is XORed with the key XORed with a value that repeats every seven positions, and
     * the result is interned.
     */
    private static String decrypt(int mod, char[] arr) {
        int max = arr.length;
        for (int i=0; max>i; i++) {
            arr[i] ^= (mod ^ switch (i%7) {case 0 -> 92; case 1 -> 20; case 2 -> 52;
                    case 3 -> 74; case 4 -> 65; case 5 -> 35; default -> 116;});
        }
        return new String(arr).intern();
    }

    /**
     * Single-char pieces get one extra XOR before decrypt.
     */
    private static char[] toXorChars(String s) {
        char[] out = s.toCharArray();
        if (out.length == 1) {
            //noinspection ConstantConditions
            out[0] ^= 0x74;
        }
        return out;
    }

    static {
        // Each block is read as length-prefixed pieces: k is the length of the next piece, and the
        // char right after a piece gives the following length. The second block uses a different
        // key.
        final String[] s = new String[23];
        int count = 0;
        String ss = "";
        int l = ss.length();
        char k = 11;
        int o = -1;
        int key = 123;
        boolean lastBlock = false;
        // two blocks of length-prefixed encoded strings, each decoded with its own key
        while (true) {
            o++;
            s[count++] = decrypt(key, toXorChars(ss.substring(o, Math.min(o + k, ss.length()))));
            if ((o += k) < l) {
                k = ss.charAt(o);
                continue;
            }
            if (lastBlock) {
                break;
            }
            ss = "";
            l = ss.length();
            k = 4;
            o = -1;
            key = 125;
            lastBlock = true;
        }
        strings = s;
		// Both getLabels and getTextDescriptionLabels return this same fixed-size list built from
		// slots 2, 9 and 14.
		labels = java.util.Arrays.asList(s[2], s[9], s[14]);
    }
}
