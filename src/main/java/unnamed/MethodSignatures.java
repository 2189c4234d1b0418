package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses user-entered method signatures into JVM method descriptors
 * and validates / converts user-entered class names into internal format.
 */
public class MethodSignatures {
    private static final Pattern pattern;
    private static Map<String, String> primitiveNames;
    private static final String[] stringTable;

    private static Map<String, String> reservedWords;

    static {
        String[] table = new String[39];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        outer:
        while (true) {
            int key = 104;
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
            int stage = -1;
            while (true) {
                String decoded = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        table[count++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        stringTable = table;
                        pattern = Pattern.compile(stringTable[28]);
                        break outer;
                    default:
                        table[count++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // switch to the second encoded block
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0003';
                        pos = -1;
                        break;
                }
                key = 56;
                pos++;
                chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
                stage = 0;
            }
        }
    }

    public static String formatSignature(String signature, String name, Collection<? super String> imports) {
        signature = signature.trim();
        int i = 0;
        int length = signature.length();
        if (i >= length || signature.charAt(i) != '(') {
            // the signature format doesn't have parameters
            // parse just the actual return value
            String returnValue = parseTypeAt(signature, i, null);
            if (imports != null) {
                imports.add(returnValue);
            }
            return returnValue + " " + name;
        }
        // got parameters
        i++;// skip (
        StringBuilder sb = new StringBuilder();
        sb.append('(');
        int[] index = new int[1];
        for (int parameterIndex = 0; i < length && signature.charAt(i) != ')'; parameterIndex++) {
            if (parameterIndex > 0) {
                sb.append(',');
            }
            String parameterType = parseTypeAt(signature, i, index);
            if (imports != null) {
                imports.add(parameterType);
            }
            sb.append(parameterType);
            i = index[0];
        }
        i++;// skip )
        sb.append(')');
        String returnValue = parseTypeAt(signature, i, null);

        if (imports != null) {
            imports.add(returnValue);
        }
        return returnValue + " " + name + sb;
    }

    public static String primitiveName(char c) {
        if (primitiveNames == null) {
            // only build this map when needed
            Map<String, String> names = new HashMap<>(8);

            names.put("", stringTable[22]);
            names.put("", stringTable[21]);
            names.put("", stringTable[14]);
            names.put("", stringTable[26]);
            names.put("", stringTable[20]);
            names.put("", stringTable[0]);
            names.put("", stringTable[19]);
            names.put("", stringTable[27]);
            names.put("", stringTable[33]);
            primitiveNames = names;
        }
        return primitiveNames.get(String.valueOf(c));
    }

    public static String reservedWord(String word) {
        if (reservedWords == null) {
            // only build this map when needed
            Map<String, String> words = new HashMap<>(8);
            words.put(stringTable[38], "");
            words.put(stringTable[24], "");
            words.put(stringTable[13], "");
            words.put(stringTable[36], "");
            words.put(stringTable[37], "");
            words.put(stringTable[8], "");
            words.put(stringTable[23], "");
            words.put(stringTable[5], "");
            words.put(stringTable[6], "");
            reservedWords = words;
        }
        return reservedWords.get(word);
    }

    public static String checkIdentifier(String str) {
        if (str.isEmpty()) {
            return stringTable[2];
        }
        if (!Character.isJavaIdentifierStart(str.charAt(0))) {
            return str.charAt(0) + stringTable[30];
        }

        for (int index = 1; index < str.length(); index++) {
            if (!Character.isJavaIdentifierPart(str.charAt(index))) {
                return str.charAt(index) + stringTable[9];
            }
        }
        return null;
    }

    /**
     * @return an error message for the first invalid identifier part, or null if the name is valid
     */
    public static String checkTypeName(String typeInfo, boolean stripArrayDims) {
        String className = typeInfo;
        if (stripArrayDims && className.indexOf('[') >= 0) {
            int index = className.length();
            while (index > 2 && className.charAt(index - 1) == ']' && className.charAt(index - 2) == '[') {
                index -= 2;
            }
            className = className.substring(0, index);
        }

        String[] split = className.split(stringTable[12]);
        for (String word : split) {
            String error = checkIdentifier(word);
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    public static String[] parseMethod(String methodSignature) throws PathSyntaxException {
        final String def = stringTable[31];
        String signature = methodSignature.replaceAll(def, "");
        String[] parts = new String[2];
        Matcher m = pattern.matcher(signature);

        if (!m.find(0)) {
            throw new PathSyntaxException(stringTable[15] + methodSignature + stringTable[29]);
        }
        String returnType = signature.substring(0, m.start());
        final boolean ARRAY_DIM_STRING = true;
        final String returnTypeError = checkTypeName(returnType, ARRAY_DIM_STRING);
        if (returnTypeError != null) {
            throw new PathSyntaxException(returnType + stringTable[3] + returnTypeError);
        }
        final int start = m.end();
        int index = signature.indexOf('(', start);
        if (index < start + 1) {
            throw new PathSyntaxException(stringTable[16] + signature.substring(start) + stringTable[11]);
        }
        String methodName = signature.substring(start, index).trim();
        parts[1] = methodName;

        // two special method names are not checked as identifiers
        if (!methodName.equals(stringTable[34])
                && !methodName.equals(stringTable[1])) {
            final String nameError = checkTypeName(methodName, !ARRAY_DIM_STRING);
            if (nameError != null) {
                throw new PathSyntaxException(methodName + stringTable[18] + nameError);
            }
        }

        int indexEnd = signature.indexOf(')', index + 1);
        if (indexEnd < 0) {
            throw new PathSyntaxException(stringTable[7] + signature.substring(index) + stringTable[11]);
        }

        String[] parameters = signature.substring(index + 1, indexEnd).split("", 0);

        StringBuilder buffer = new StringBuilder();
        buffer.append('(');
        for (String parameter : parameters) {
            parameter = parameter.trim();
            if (parameter.isEmpty()) {
                continue;
            }
            parameter = toInternalName(parameter);
            buffer.append(parameter);
        }
        buffer.append(')');
        buffer.append(toInternalName(returnType));
        parts[0] = buffer.toString();
        return parts;
    }

    public static String parseTypeAt(String signature, int i, int[] index) {
        StringBuilder parameterType = new StringBuilder();
        int dimension = 0;
        int length = signature.length();
        while (i < length && signature.charAt(i) == '[') {
            dimension++;
            i++;
        }

        if (i < length && signature.charAt(i) == 'L') {
            i++;
            final char SEMICOLON = ';';
            final int end = signature.indexOf(SEMICOLON, i);
            if (end >= 0) {
                String nameToUse = signature.substring(i, end).replace('/', '.');
                parameterType.append(nameToUse);
                i = end + 1;// skip ;
            }
        } else {
            final char c = signature.charAt(i++);
            final String primitive = primitiveName(c);
            if (primitive != null) {
                parameterType.append(primitive);
            }
        }

        parameterType.append(stringTable[32].repeat(dimension));
        if (index != null) {
            index[0] = i;
        }
        return parameterType.toString();
    }

    /**
     * @param typeInfo A non-internal name that perhaps refers to a class
     * @return Perhaps internal name that possibly exists in the JVM
     */
    public static String toInternalName(String typeInfo) throws PathSyntaxException {
        String stripped = typeInfo.replaceAll(stringTable[35], "");
        stripped = stripped.replaceAll(stringTable[10], "");
        stripped = stripped.replaceAll(stringTable[25], "");

        String internalType;

        int end = stripped.length();
        int dimension = 0;

        // count trailing "[]" pairs
        while (stripped.charAt(end - 1) == ']') {
            end--;
            if (stripped.charAt(end - 1) != '[') {
                throw new PathSyntaxException(stringTable[17] + typeInfo + stringTable[11]);
            }
            end--;
            dimension++;
        }

        String cleaned = stripped.substring(0, end);
        String reserved;
        if ((reserved = reservedWord(cleaned)) != null) {
            internalType = reserved;
        } else {
            final String error = checkTypeName(cleaned, false);
            if (error != null) {
                throw new PathSyntaxException(cleaned + stringTable[4] + error);
            }

            internalType = "" + cleaned.replace('.', '/') + "";
        }

        if (dimension == 0) {
            return internalType;
        }
        return "".repeat(dimension) + internalType;
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) chars[0] ^= 50;
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++)
            chars[i] ^= key ^ switch (i % 7) {
                case 5 -> 112;
                case 3 -> 118;
                case 4 -> 59;
                case 0 -> 21;
                case 1 -> 92;
                case 2 -> 125;
                default -> 50;
            };
        return new String(chars).intern();
    }
}
