package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InconsistentDebugInfoException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidModuleException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PathSearchingVirtualMachine;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMMismatchException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import solsavo.viewer.Util;

public final class JdiValues {
    private static final String[] STRINGS;

    private static final Collection<ExceptionLabel> EXCEPTION_LABELS;

    private JdiValues() {
    }

    public static int inheritanceDistance(Type type, Type other) {
        if (TypeNames.sameType(type, other)) return 0;
        if ((type instanceof ClassType) && (other instanceof ClassType)) {
            for (ClassType current = (ClassType) type; current != null; current = TypeNames.superclass(current)) {
                if (TypeNames.sameType(current, other)) return 1;
            }
        }
        if ((type instanceof InterfaceType) && (other instanceof InterfaceType)) {
            return StringUtil2.compare(TypeNames.typeName(type), TypeNames.typeName(other));
        }
        if (type instanceof ClassType) return -1;
        return 1;
    }

    public static boolean isInThreadGroup(ObjectReference group, ThreadReference thread) {
        if (group == null) return true;
        try {
            if (group.equals(thread)) return true;
            if (!(group instanceof ThreadGroupReference)) return false;
            ThreadGroupReference current = TypeNames.threadGroup(thread);
            while (current != null) {
                if (TypeNames.sameObject(group, current)) return true;
                current = current.parent();
            }
            return false;
        } catch (RuntimeException e) {
            ignoreException(e);
            return false;
        }
    }

    public static List<String> getClassPath(VirtualMachine vm) {
        if (!(vm instanceof PathSearchingVirtualMachine)) return null;
        List<String> paths = new ArrayList<>();
        PathSearchingVirtualMachine searchingVm = (PathSearchingVirtualMachine) vm;
        String baseDirectory = searchingVm.baseDirectory();
        for (String entry : searchingVm.classPath()) {
            if (entry.isEmpty()) continue;
            String path = entry;
            if (!new File(path).isAbsolute() && baseDirectory != null) {
                path = baseDirectory + File.separatorChar + path;
            }
            String normalized = FileUtils.normalizePath(path);
            paths.add(normalized);
        }
        return paths;
    }

    public static String relativeTypeName(String fullName, String name, boolean longForm) {
        String simple = fullName;
        if (!simple.equals(name) && !simple.endsWith(STRINGS[13] + name)) {
            int index = simple.indexOf(STRINGS[13]);
            if (index >= 0) {
                simple = simple.substring(index + 1);
            }
            StringBuilder builder = new StringBuilder();
            int start = 0;
            while (true) {
                index = simple.indexOf('<', start);
                if (index < 0) {
                    builder.append(simple.substring(start));
                    break;
                }
                builder.append(simple, start, index);
                // skip the bracketed part, including nested brackets
                int depth = 1;
                int end = index + 1;
                while (end < simple.length() && depth > 0) {
                    if (simple.charAt(end) == '>')
                        depth--;
                    else if (simple.charAt(end) == '<') depth++;
                    end++;
                }
                start = end;
            }
            if (builder.toString().equals(name)) return "";
            String prefix = longForm ? STRINGS[52] : " ";
            return prefix + STRINGS[6] + name + "";
        }
        return "";
    }

    public static boolean isSubtype(ReferenceType type, ReferenceType target, List<? super ReferenceType> path) {
        if (target == null || TypeNames.sameType(target, type)) return true;
        if (type instanceof InterfaceType && target instanceof ClassType) return false;
        return computeMembers(type, target, path);
    }

    public static Type getOuterClass(Type type) {
        String name = TypeNames.typeName(type);
        int index = name.indexOf('$');
        if (index < 0) return null;
        String outerName = name.substring(0, index);
        try {
            List<ReferenceType> classes = type.virtualMachine().classesByName(outerName);
            if (classes.isEmpty()) return null;
            return classes.get(0);
        } catch (RuntimeException e) {
            ignoreException(e);
            return null;
        }
    }

    public static ClassType findDirectSubclass(ClassType ancestor, ClassType type) {
        ClassType current = type;
        while (current != null) {
            ClassType parent = TypeNames.superclass(current);
            if (parent == ancestor) return current;
            current = parent;
        }
        return null;
    }

    public static Applicability getRelation(ReferenceType type, Type other) {
        try {
            if (type == null) return Applicability.CLASS;
            if (!(other instanceof ReferenceType)) return Applicability.CLASS;
            if (type.equals(other)) return Applicability.CLASS;
            if (type instanceof ClassType && other instanceof ClassType) {
                for (ClassType current = TypeNames.superclass((ClassType) other); current != null; current = TypeNames.superclass(current))
                    if (type.equals(current)) return Applicability.SUPER;
                return Applicability.SUB;
            }
            if (type instanceof InterfaceType) {
                if (other instanceof ClassType) {
                    if (((ClassType) other).allInterfaces().contains(type)) return Applicability.INTERFACE;
                    return Applicability.SUB_INTERFACE;
                }
                if (other instanceof InterfaceType && extendsInterface((InterfaceType) type, (InterfaceType) other))
                    return Applicability.SUPER;
                if (other instanceof InterfaceType && extendsInterface((InterfaceType) other, (InterfaceType) type))
                    return Applicability.SUB;
            }
            if (type instanceof ClassType) {
                if (other instanceof InterfaceType && ((ClassType) type).allInterfaces().contains(other))
                    return Applicability.IMPLEMENTATION;
                if (TypeNames.typeName(type).equals(STRINGS[37])) return Applicability.SUPER;
                return Applicability.NONE;
            }
            if (type instanceof ArrayType) return Applicability.SUB;
            return Applicability.NONE;
        } catch (RuntimeException e) {
            ignoreException(e);
            return Applicability.NONE;
        }
    }

    public static String describeValue(Value value) {
        try {
            if (value == null) return STRINGS[7];
            if (value instanceof StringReference) {
                StringReference reference = (StringReference) value;
                String text = "";
                ReferenceType type = reference.referenceType();
                try {
                    Field field = type.fieldByName(STRINGS[12]);
                    if (reference.getValue(field) != null) text = TypeNames.stringValue(reference);
                } catch (RuntimeException jdiExceptionsAsUnchecked) {
                    ignoreException(jdiExceptionsAsUnchecked);
                }
                if (text.length() < 15) return "" + text + "";
                return "" + text.substring(0, 12) + STRINGS[50];
            }
            if (value instanceof ObjectReference) {
                ObjectReference reference = (ObjectReference) value;
                ReferenceType type = TypeNames.referenceType(reference);
                if (type == null) return null;
                String typeName = TypeNames.valueTypeName(value);
                // these types are shown by the primitive held in one of their fields
                if (typeName.startsWith(STRINGS[14])
                        && (typeName.equals(STRINGS[35]) || typeName.equals(STRINGS[2]) || typeName.equals(STRINGS[56])
                        || typeName.equals(STRINGS[20]) || typeName.equals(STRINGS[57]) || typeName.equals(STRINGS[18])
                        || typeName.equals(STRINGS[39]))) {
                    Value held = null;
                    try {
                        Field field = type.fieldByName(STRINGS[8]);
                        held = reference.getValue(field);
                    } catch (RuntimeException e) {
                        ignoreException(e);
                    }
                    if (held instanceof PrimitiveValue) {
                        String heldText = TypeNames.valueText(held);
                        if (held instanceof CharValue) {
                            String quoted = StringUtil2.quote(TypeNames.valueText(held), true);
                            int code = ((PrimitiveValue) held).intValue();
                            return "" + quoted + STRINGS[1] + code;
                        }
                        return heldText;
                    }
                    return null;
                }
                if (type instanceof ClassType && TypeNames.isEnum((ClassType) type)) {
                    Value constantName = null;
                    try {
                        Field field = type.fieldByName(STRINGS[58]);
                        constantName = reference.getValue(field);
                    } catch (RuntimeException e) {
                        ignoreException(e);
                    }
                    if (constantName instanceof StringReference) return TypeNames.stringValue((StringReference) constantName);
                    return null;
                } else return null;
            }
            String text = TypeNames.valueText(value);
            if (value instanceof CharValue) {
                String quoted = StringUtil2.quote(TypeNames.valueText(value), true);
                int code = ((PrimitiveValue) value).intValue();
                return "" + quoted + STRINGS[59] + code;
            }
            return text;
        } catch (RuntimeException e) {
            return "" + getShortMessage(e) + "";
        }
    }

    public static Key buildValueDisplay(String name, boolean marked, Value value, String text, String detail) {
        StringBuilder builder = new StringBuilder();
        Type type = TypeNames.valueType(value);
        boolean isObject = value instanceof ObjectReference;
        if (name != null) {
            if (marked) builder.append(STRINGS[40]);
            builder.append(StringUtil2.escape(name));
            if (marked) builder.append(STRINGS[48]);
        }
        boolean typeMissing = value != null && type == null;
        if (typeMissing) {
            builder.append(STRINGS[4]);
            isObject = false;
        } else if (isObject) builder.append(STRINGS[9]);
        else {
            if (text != null) builder.append(STRINGS[21]);
        }
        if (!typeMissing && text != null) {
            builder.append(STRINGS[0]);
            String encoded = Util.encodeString(text, true);
            builder.append(StringUtil2.escape(encoded));
            builder.append(STRINGS[23]);
        }
        if (isObject) {
            builder.append(STRINGS[16]);
            builder.append(TypeNames.uniqueId((ObjectReference) value));
            builder.append(STRINGS[5]);
            int length = -1;
            if (value instanceof ArrayReference) length = TypeNames.arrayLength((ArrayReference) value);
            String typeName = TypeNames.valueTypeName(value);
            if (typeName.endsWith(STRINGS[24]) && length >= 0) typeName = typeName.substring(0, typeName.length() - 1) + length + "";
            builder.append(StringUtil2.escape(typeName));
            builder.append("");
        }
        if (detail != null && !detail.isEmpty()) {
            String separator;
            if (isObject) separator = STRINGS[29];
            else separator = STRINGS[31];
            builder.append(separator);
            builder.append(StringUtil2.escape(detail));
        }
        return new Key(builder.toString());
    }

    public static String getValueText(Value value) {
        if (value == null) return null;
        if (value instanceof PrimitiveValue) {
            if (value instanceof CharValue) {
                String quoted = StringUtil2.quote(TypeNames.valueText(value), true);
                return "" + quoted + "";
            }
            return TypeNames.valueText(value);
        }
        if (value instanceof StringReference) {
            String quoted = StringUtil2.quote(TypeNames.stringValue((StringReference) value), false);
            return "" + quoted + "";
        }
        return null;
    }

    public static boolean isAccessible(Type type, Type context, ReferenceType declaring, Accessible member, Kind kind) {
        Type target = type;
        Kind access = kind;
        if (member.isPublic()) return true;
        if (access == Kind.PUBLIC) return false;
        if (access == Kind.SUPER) {
            if (!(target instanceof ClassType)) return false;
            access = Kind.CLASS;
            target = TypeNames.superclass((ClassType) target);
        }
        if (access == Kind.PPP) {
            if (member.isProtected()) return true;
            access = Kind.PACKAGE;
        }
        if (member.isPrivate()) {
            if (access == Kind.CLASS && target != null) return isSameOuterClass(target, context);
            return false;
        }
        String contextPackage = getPackageName(context);
        String targetPackage = getPackageName(target);
        if (contextPackage.equals(targetPackage)) return true;
        if (access == Kind.PACKAGE) return false;
        if (member.isPackagePrivate()) return false;
        if (target == null) return false;
        for (Type current = target; current != null; current = getOuterClass(current)) {
            if (current instanceof ReferenceType && implementsType(current, declaring) && implementsType(context, (ReferenceType) current))
                return true;
        }
        return false;
    }

    public static boolean isOnSourcePath(String fileName, String packageName, Iterable<String> roots) {
        File parent = new File(fileName).getParentFile();
        for (String root : roots) {
            File directory = new File(root);
            if (!directory.isDirectory()) continue;
            if (packageName != null) directory = new File(directory, packageName.replace('.', File.separatorChar));
            if (FileUtils.isSameFile(directory, parent)) return true;
        }
        return false;
    }

    public static boolean extendsInterface(InterfaceType parent, InterfaceType type) {
        List<InterfaceType> supers = TypeNames.superinterfaces(type);
        if (supers == null) return false;
        if (supers.contains(parent)) return true;
        for (InterfaceType superType : supers) if (extendsInterface(parent, superType)) return true;
        return false;
    }

    public static boolean implementsType(Type type, ReferenceType other) {
        if (type instanceof ClassType) {
            if (other instanceof ClassType) {
                for (ClassType current = (ClassType) other; current != null; current = TypeNames.superclass(current))
                    if (TypeNames.sameType(type, current)) return true;
                return false;
            }
            return TypeNames.typeName(type).equals(STRINGS[42]);
        }
        if (type instanceof InterfaceType && other instanceof InterfaceType) {
            if (extendsInterface((InterfaceType) type, (InterfaceType) other)) return true;
            return false;
        }
        return false;
    }

    public static boolean isSameOuterClass(Type type, Type other) {
        if (TypeNames.sameType(type, other)) return true;
        String name = TypeNames.typeName(type);
        String otherName = TypeNames.typeName(other);
        int index = name.indexOf('$');
        if (index > 0) name = name.substring(0, index);
        int otherIndex = otherName.indexOf('$');
        if (otherIndex > 0) otherName = otherName.substring(0, otherIndex);
        return name.equals(otherName);
    }

    public static String toSignature(String typeName, boolean dotted) {
        String name = typeName;
        if (name.indexOf(32) >= 0 || name.indexOf(9) >= 0) {
            char[] chars = new char[name.length()];
            int count = 0;
            for (int index = 0; index < name.length(); index++) {
                char c = name.charAt(index);
                if (c == ' ' || c == '\t') continue;
                chars[count++] = c;
            }
            name = new String(chars, 0, count);
        }
        int bracket = name.indexOf('[');
        String base = (bracket >= 0) ? name.substring(0, bracket) : name;
        int dimensions = 0;
        if (bracket >= 0) dimensions = (name.length() - bracket) / 2;
        String reserved = MethodSignatures.reservedWord(base);
        if (reserved != null) base = reserved;
        else if (!dotted) base = base.replace('.', '/');
        StringBuilder builder = new StringBuilder();
        if (dimensions > 0) {
            builder.append("".repeat(dimensions));
            if (reserved != null) builder.append(base);
            else builder.append("").append(base).append(';');
        } else if (reserved != null) builder.append(base);
        else if (dotted) builder.append(base);
        else builder.append("").append(base).append(';');
        return builder.toString();
    }

    private static boolean computeMembers(ReferenceType type, ReferenceType target, List<? super ReferenceType> path) {
        List<? extends ReferenceType> candidates;
        if (type instanceof ClassType) {
            List<ReferenceType> supertypes = new ArrayList<>();
            if (target instanceof InterfaceType) supertypes.addAll(TypeNames.interfaces((ClassType) type));
            ClassType superclass = TypeNames.superclass((ClassType) type);
            if (superclass != null) supertypes.add(superclass);
            candidates = supertypes;
        } else if (type instanceof InterfaceType) {
            candidates = TypeNames.superinterfaces((InterfaceType) type);
            if (candidates == null) return false;
        } else return false;
        for (ReferenceType candidate : candidates) {
            if (TypeNames.sameType(candidate, target)) {
                path.add(candidate);
                return true;
            }
            if (computeMembers(candidate, target, path)) {
                path.add(candidate);
                return true;
            }
        }
        return false;
    }

    private static String getPackageName(Type type) {
        String packageName = "";
        if (type != null) {
            String name = TypeNames.typeName(type);
            int index = name.lastIndexOf('.');
            if (index >= 0) packageName = name.substring(0, index);
        }
        return packageName;
    }

    public static void ignoreException(RuntimeException e) {
        getShortMessage(e);
    }

    public static String getShortMessage(RuntimeException e) {
        return formatException(e, ExceptionFormat.SHORT);
    }

    public static String getLongMessage(RuntimeException e) {
        return formatException(e, ExceptionFormat.LONG);
    }

    public static String getFullMessage(RuntimeException e) {
        return formatException(e, ExceptionFormat.FULL);
    }

    private static String formatException(RuntimeException e, ExceptionFormat format) {
        for (ExceptionLabel label : EXCEPTION_LABELS) {
            if (label.exceptionType.isInstance(e)) {
                String text;
                if (format == ExceptionFormat.SHORT) {
                    text = label.shortText;
                } else {
                    text = label.longText;
                }
                String suffix = "";
                if (format == ExceptionFormat.FULL) {
                    String message = ExceptionMessages.messageOf(e);
                    suffix = STRINGS[19] + message;
                }
                return text + suffix;
            }
        }
        throw e;
    }

    static {
        // The string table is packed as length-prefixed chunks in two blocks with different keys.
        String[] decoded = new String[60];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int index = -1;
        int key = 37;
        while (true) {
            index++;
            String chunk = packed.substring(index, Math.min(index + chunkLength, packed.length()));
            decoded[count++] = decode(key, toChars(chunk));
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (key == 28) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0004';
            index = -1;
            key = 28;
        }
        STRINGS = decoded;
        final Collection<ExceptionLabel> labels = new ArrayList<>(List.of(
                new ExceptionLabel(ObjectCollectedException.class, decoded[32], decoded[46]),
                new ExceptionLabel(ClassNotPreparedException.class, decoded[38], decoded[26]),
                new ExceptionLabel(VMMismatchException.class, decoded[51], decoded[55]),
                new ExceptionLabel(VMDisconnectedException.class, decoded[41], decoded[15]),
                new ExceptionLabel(VMOutOfMemoryException.class, decoded[43], decoded[22]),
                new ExceptionLabel(InvalidStackFrameException.class, decoded[3], decoded[49]),
                new ExceptionLabel(InconsistentDebugInfoException.class, decoded[11], decoded[53]),
                new ExceptionLabel(NativeMethodException.class, decoded[47], decoded[33]),
                new ExceptionLabel(InvalidModuleException.class, decoded[28], decoded[17])));
        // further exception types are added only when they can be loaded
        Class firstOptional = ClassLoading.loadClass(null, decoded[34], null);
        if (firstOptional != null) labels.add(new ExceptionLabel(firstOptional, decoded[44], decoded[30]));
        Class secondOptional = ClassLoading.loadClass(null, decoded[25], null);
        if (secondOptional != null) labels.add(new ExceptionLabel(secondOptional, decoded[27], decoded[54]));
        Class thirdOptional = ClassLoading.loadClass(null, decoded[10], null);
        if (thirdOptional != null) labels.add(new ExceptionLabel(thirdOptional, decoded[45], decoded[36]));
        EXCEPTION_LABELS = labels;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x52;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 1;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
