package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves the type arguments that a subtype passes to its supertypes, using
 * the generic signatures of the types. Parsed signatures and resolved members
 * are cached.
 */
public class SignatureResolver {

    private Map<ReferenceType,GenericSignature> classInfoCache;
    private Map<CacheKey,List<TypeParamBinding>> memberCache;

    /**
     * Replaces each placeholder (a NUL character followed by a letter) with the
     * argument the letter indexes, 'a' being the first. Returns null if a
     * placeholder cannot be resolved.
     */
    private static String substitute(String classSig, List<String> argumentNames) {
        StringBuilder buf = new StringBuilder(classSig.length());
        int i = 0, ii;
        int argName;
        while ((ii = classSig.indexOf(0, i)) >= 0) {
            buf.append(classSig, i, ii);
            i = ii + 1;
            if (i >= classSig.length()) { return null; }
            argName = classSig.charAt(i) - 'a';
            if (argumentNames == null || argName < 0 || argName >= argumentNames.size()) { return null; }
            buf.append(argumentNames.get(argName));
            i++;
        }
        if (i < classSig.length()) {
            buf.append(classSig.substring(i));
        }
        return buf.toString();
    }

    public List<? extends ChildNode> supertypesOf(Type t) {
        while (t instanceof ArrayType) {
            t = TypeNames.componentType((ArrayType) t);
        }
        if (!(t instanceof ReferenceType)) {
            return null;
        }
        return membersOf((ReferenceType) t);
    }

    /**
     * Resolves the type arguments of {@code supertypeRT} as seen from
     * {@code subtypeRT} with the given arguments. Results are cached.
     *
     * @param subtypeParams the type arguments of {@code subtypeRT}
     * @param subtypeRT the subtype reference type
     * @param supertypeRT the supertype reference type, or null to use {@code subtypeRT}
     */
    public List<TypeParamBinding> resolveMembers(
            List<String> subtypeParams, ReferenceType subtypeRT, ReferenceType supertypeRT) {

        if (subtypeRT == null && supertypeRT == null) {
            return null;
        }
        CacheKey cKey = new CacheKey(subtypeParams, subtypeRT, supertypeRT);
        if (memberCache == null) {
            memberCache = new HashMap<>();
        }
        List<TypeParamBinding> out = memberCache.get(cKey);
        if (out == null && !memberCache.containsKey(cKey)) {
            out = computeMembers(subtypeParams, subtypeRT, supertypeRT);
            memberCache.put(cKey, out);
        }
        return out;
    }

    public List<TypeParamBinding> membersOf(ReferenceType rt) {
        GenericSignature classSig = classInfoOf(rt);
        if (classSig == null) {
            return null;
        }
        return classSig.getTypeParameters();
    }

    private List<TypeParamBinding> computeMembers(
            List<String> subTypeArgs, ReferenceType subtype, ReferenceType supertype) {

        GenericSignature classInfo = classInfoOf(supertype == null ? subtype : supertype);
        if (classInfo == null) {
            return null;
        }

        // collect the types between subtype and supertype
        List<ReferenceType> supertypes = new ArrayList<>();
        boolean isSubtype = JdiValues.isSubtype(subtype, supertype, supertypes);
        List<TypeParamBinding> typeParams = classInfo.getTypeParameters();
        if (!isSubtype) {
            return typeParams;
        }
        Collections.reverse(supertypes);
        for (ReferenceType curSupertype : supertypes) {
            String curSuperclassSig = TypeNames.signatureOf(curSupertype);
            if (curSuperclassSig == null) { return typeParams; }

            List<String> supertypeSig;
            {
                GenericSignature genericSig = classInfoOf(subtype);
                supertypeSig =
                        (genericSig == null) ? null :
                                genericSig.getBounds(curSuperclassSig);
            }

            if (supertypeSig != null) {
                List<String> newSubTypeArgs = new ArrayList<>(supertypeSig.size());
                for (String s : supertypeSig) {
                    String replacement = substitute(s, subTypeArgs);
                    if (replacement == null) {
                        return typeParams;
                    }
                    newSubTypeArgs.add(replacement);
                }
                subTypeArgs = newSubTypeArgs;
            } else {
                subTypeArgs = null;
            }
            subtype = curSupertype;
        }

        if (subTypeArgs == null ||
                typeParams == null ||
                subTypeArgs.size() != typeParams.size()) {

            // fall back to the declared type parameters
            return typeParams;
        }
        List<TypeParamBinding> out = new ArrayList<>(subTypeArgs.size());
        for (int i = 0; i < subTypeArgs.size(); i++) {
            String name = typeParams.get(i).getName();
            TypeParamBinding tpb = new TypeParamBinding(name, subTypeArgs.get(i), "");
            out.add(tpb);
        }
        return out;
    }

    private GenericSignature classInfoOf(ReferenceType rt) {
        if (rt == null) { return null; }
        if (classInfoCache != null) {
            GenericSignature out = classInfoCache
                    .get(rt);
            if (out != null) { return out; }
        }
        String sig = TypeNames.genericSignatureOf(rt);
        if (sig == null) { return null; }
        GenericSignature pSig = GenericSignature.parse(sig);
        if (pSig != null) {
            if (classInfoCache == null) {
                classInfoCache = new HashMap<>();
            }
            classInfoCache.put(rt, pSig);
        }
        return pSig;
    }
}
