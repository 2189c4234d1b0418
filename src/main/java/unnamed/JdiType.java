package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.TypeComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.Constructor;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchConstructorException;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class JdiType implements Type {
    private final com.sun.jdi.Type type;
    private String name;
    private boolean hashCached;
    private int cachedHash = -1;
    private final List<List<Field>> fieldLists = new ArrayList();
    private final List<List<Method>> methodLists = new ArrayList();
    private Map<String, Field> fieldsByName;
    private Type elementType;
    private List<Type> superclasses;
    private boolean superclassesLoaded;
    private MethodVisibility typeInfo;
    private boolean validated;
    private Map<String, Boolean> visibilityCache;
    private Map<String, com.sun.jdi.Method> methodsByName;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[38];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        outer:
        while (true) {
            int key = 102;
            pos++;
            String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 6;
                pos++;
                chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

    public JdiType(com.sun.jdi.Type type) {
        for (int i = 0; i < 8; i++) {
            this.fieldLists.add(null);
        }
        for (int i2 = 0; i2 < 16; i2++) {
            this.methodLists.add(null);
        }
        this.hashCached = false;
        this.type = type;
    }

    public static boolean isSubtypeNamed(DebugContext debugContext, com.sun.jdi.Type type, String name) {
        if (type == null) {
            return false;
        }
        ClassType current;
        if (type instanceof ClassType) {
            ClassType current2 = (ClassType) type;
            while (true) {
                current = current2;
                if (current == null) {
                    break;
                } else if (TypeNames.typeName((com.sun.jdi.Type) current).equals(name)) {
                    return true;
                } else {
                    current2 = TypeNames.parentClassOf(current);
                }
            }
            for (InterfaceType iface : TypeNames.interfacesOf((ClassType) type)) {
                if (TypeNames.typeName((com.sun.jdi.Type) iface).equals(name)) {
                    return true;
                }
            }
        } else if (type instanceof InterfaceType) {
            return implementsInterfaceNamed((InterfaceType) type, name);
        }
        return false;
    }

    private static boolean implementsInterfaceNamed(InterfaceType iface, String name) {
        if (TypeNames.typeName((com.sun.jdi.Type) iface).equals(name)) {
            return true;
        }
        List<InterfaceType> supers = TypeNames.superinterfacesOf(iface);
        if (supers == null) {
            return false;
        }
        for (InterfaceType superIface : supers) {
            if (implementsInterfaceNamed(superIface, name)) {
                return true;
            }
        }
        return false;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Value createArray(int length) throws NotArrayTypeException {
        if (!(this.type instanceof ArrayType)) {
            String typeName = TypeNames.typeName(this.type);
            throw new NotArrayTypeException(STRINGS[9] + typeName + STRINGS[4]);
        }
        return new ValueWrapper(((ArrayType) this.type).newInstance(length));
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Value createInstance(DebugContext debugContext, Constructor constructor, Value[] arguments) throws ViewerException {
        if (!(this.type instanceof ClassType)) {
            String typeName = TypeNames.typeName(this.type);
            throw new NotReferenceTypeException(STRINGS[9] + typeName + STRINGS[34]);
        }
        com.sun.jdi.Value result = ((ViewerDebugContext) debugContext).invokeOnFrame((ClassType) this.type, null, (com.sun.jdi.Method) constructor.getNativeConstructor(), JdiSignatures.toJdiValues(arguments), false);
        if (result == null) {
            return null;
        }
        return new ValueWrapper(result);
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (!(other instanceof JdiType)) {
            return false;
        }
        JdiType that = (JdiType) other;
        if (that.hashCode() != hashCode() || !TypeNames.sameType(this.type, that.type)) {
            return false;
        }
        return true;
    }

    public List<Method> getDeclaredMethods() {
        if (this.methodLists.get(0) != null) {
            return this.methodLists.get(0);
        }
        if (this.type == null || !(this.type instanceof ReferenceType)) {
            this.methodLists.set(0, Collections.emptyList());
        } else {
            List<com.sun.jdi.Method> methods;
            try {
                methods = TypeNames.declaredMethodsOf((ReferenceType) this.type);
            } catch (RuntimeException e) {
                JdiValues.ignoreException(e);
                return Collections.emptyList();
            }
            List<Method> resList = new ArrayList<>(methods.size());
            for (com.sun.jdi.Method method : methods) {
                resList.add(new MethodWrapper(method));
            }
            this.methodLists.set(0, Collections.unmodifiableList(resList));
        }
        return this.methodLists.get(0);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Type getArrayElementType(DebugContext debugContext) throws NotArrayTypeException {
        if (this.elementType != null) {
            return this.elementType;
        }
        if (!(this.type instanceof ArrayType)) {
            String typeName = TypeNames.typeName(this.type);
            throw new NotArrayTypeException(STRINGS[0] + typeName + STRINGS[18]);
        }
        com.sun.jdi.Type jdiCompType = TypeNames.componentType((ArrayType) this.type);
        if (jdiCompType == null) {
            try {
                this.elementType = debugContext.getType(TypeNames.componentName((ArrayType) this.type));
            } catch (NoSuchTypeException e) {
                return null;
            }
        } else {
            this.elementType = new JdiType(jdiCompType);
        }
        return this.elementType;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Constructor getConstructor(DebugContext debugContext, String[] argumentTypes) throws NotReferenceTypeException, NoSuchConstructorException {
        String name = getName(debugContext);
        com.sun.jdi.Method cons = findConstructor(debugContext, argumentTypes);
        if (cons == null) {
            StringBuilder text = new StringBuilder(STRINGS[28] + name + "");
            if (argumentTypes != null) {
                for (int i = 0; i < argumentTypes.length; i++) {
                    if (i > 0) {
                        text.append(STRINGS[23]);
                    }
                    text.append(argumentTypes[i]);
                }
            }
            text.append(STRINGS[24]);
            throw new NoSuchConstructorException(text.toString());
        }
        return new ConstructorWrapper(cons);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Field getField(String name) {
        if (this.type == null || !(this.type instanceof ReferenceType)) {
            return null;
        }
        if (this.fieldsByName == null) {
            this.fieldsByName = new HashMap();
        }
        Field field = this.fieldsByName.get(name);
        if (field != null || this.fieldsByName.containsKey(name)) {
            return field;
        }
        com.sun.jdi.Field field2 = ((ReferenceType) this.type).fieldByName(name);
        if (field2 == null) {
            this.fieldsByName.put(name, null);
            return null;
        }
        FieldWrapper fieldWrapper = new FieldWrapper(field2);
        this.fieldsByName.put(name, fieldWrapper);
        return fieldWrapper;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public List<Field> getFields() {
        if (this.fieldLists.get(0) != null) {
            return this.fieldLists.get(0);
        }
        if (this.type == null || !(this.type instanceof ReferenceType)) {
            this.fieldLists.set(0, Collections.emptyList());
        } else {
            List<com.sun.jdi.Field> fields;
            try {
                fields = TypeNames.fieldsOf((ReferenceType) this.type);
            } catch (RuntimeException e) {
                JdiValues.ignoreException(e);
                return Collections.emptyList();
            }
            List<Field> resList = new ArrayList<>(fields.size());
            for (com.sun.jdi.Field f : fields) {
                resList.add(new FieldWrapper(f));
            }
            this.fieldLists.set(0, Collections.unmodifiableList(resList));
        }
        return this.fieldLists.get(0);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public List<Field> getFields(int modifierConstraints) {
        List<Field> filteredList;
        boolean noInstances = (modifierConstraints & 2) != 0;
        boolean noStatics = (modifierConstraints & 1) != 0;
        if (!noInstances && !noStatics) {
            return Collections.emptyList();
        }
        boolean includeSyntheticMembers = (modifierConstraints & 8) != 0;
        int idx = (noInstances ? 0 : 1) + (noStatics ? 0 : 2) + (includeSyntheticMembers ? 0 : 4);
        if (this.fieldLists.get(idx) != null) {
            return this.fieldLists.get(idx);
        }
        List<Field> declaredFields = getFields();
        if (this.fieldLists.get(0) == null) {
            return Collections.emptyList();
        }
        // The full list can be reused when every field passes the filter.
        boolean close = true;
        Iterator it = declaredFields.iterator();
        while (true) {
            if (it.hasNext()) {
                Field field = (Field) it.next();
                if (!((field.isStatic() && noInstances) || (!field.isStatic() && noStatics)) || field.isSynthetic() && !includeSyntheticMembers) {
                    close = false;
                    break;
                }
            } else {
                break;
            }
        }
        if (close) {
            filteredList = declaredFields;
        } else {
            filteredList = new ArrayList<>();
            for (Field field2 : declaredFields) {
                if (((field2.isStatic() && noInstances) || (!field2.isStatic() && noStatics)) && (includeSyntheticMembers || !field2.isSynthetic())) {
                    filteredList.add(field2);
                }
            }
        }
        if (idx != 0) {
            this.fieldLists.set(idx, Collections.unmodifiableList(filteredList));
        }
        return this.fieldLists.get(idx);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Value getFieldValue(DebugContext debugContext, Field field) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        if (!field.isStatic()) {
            String fieldName = field.getName();
            String typeName = TypeNames.typeName(this.type);
            throw new JgrdiNoSuchFieldException(STRINGS[6] + fieldName + STRINGS[27] + typeName + STRINGS[10]);
        } else if (this.type == null || !(this.type instanceof ReferenceType)) {
            String typeName2 = TypeNames.typeName(this.type);
            throw new ValueIsNotAnObjectException(STRINGS[9] + typeName2 + STRINGS[33]);
        } else {
            try {
                com.sun.jdi.Value value = ((ReferenceType) this.type).getValue((com.sun.jdi.Field) field.getNativeField());
                return new ValueWrapper(value);
            } catch (IllegalArgumentException e) {
                String fieldName2 = field.getName();
                String typeName3 = TypeNames.typeName(this.type);
                throw new JgrdiNoSuchFieldException(STRINGS[12] + fieldName2 + STRINGS[19] + typeName3 + STRINGS[7]);
            } catch (RuntimeException e2) {
                JdiValues.ignoreException(e2);
                return new ValueWrapper(null);
            }
        }
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Value getFieldValue(DebugContext debugContext, String name) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        Field field = getField(name);
        if (field == null) {
            String typeName = TypeNames.typeName(this.type);
            throw new JgrdiNoSuchFieldException(STRINGS[3] + name + STRINGS[30] + typeName + STRINGS[36]);
        }
        return getFieldValue(debugContext, field);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public long getHash() {
        long hash = 0;
        for (Method method : getDeclaredMethods()) {
            hash += method.getHash();
        }
        for (Field field : getFields(11)) {
            hash += 127 + field.getHash();
        }
        return hash;
    }

    public com.sun.jdi.Type getJdiType() {
        return this.type;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Method getMethod(DebugContext debugContext, String name, String returnType, String[] argumentTypes) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        com.sun.jdi.Method meth = findMethod(debugContext, name, returnType, argumentTypes);
        if (meth == null) {
            StringBuilder text = new StringBuilder(STRINGS[25] + returnType + " " + name + "");
            if (argumentTypes != null) {
                for (int i = 0; i < argumentTypes.length; i++) {
                    if (i > 0) {
                        text.append(STRINGS[37]);
                    }
                    text.append(argumentTypes[i]);
                }
            }
            text.append(STRINGS[5]);
            text.append(TypeNames.typeName(this.type));
            text.append(STRINGS[36]);
            throw new JgrdiNoSuchMethodException(text.toString());
        }
        return new MethodWrapper(meth);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Method getMethod(DebugContext debugContext, String signature) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        com.sun.jdi.Method meth = findMethodBySignature(debugContext, signature);
        if (meth == null) {
            String typeName = TypeNames.typeName(this.type);
            throw new JgrdiNoSuchMethodException(STRINGS[32] + signature + STRINGS[31] + typeName + STRINGS[36]);
        }
        return new MethodWrapper(meth);
    }

    public MethodVisibility getTypeCache() {
        if (this.typeInfo != null) {
            return this.typeInfo;
        }
        this.typeInfo = new MethodVisibility(this.type);
        return this.typeInfo;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public List<Method> getMethods() {
        if (this.methodLists.get(8) != null) {
            return this.methodLists.get(8);
        }
        if (this.type == null || !(this.type instanceof ReferenceType)) {
            this.methodLists.set(8, Collections.emptyList());
        } else {
            List<com.sun.jdi.Method> methods;
            try {
                methods = TypeNames.methodsOf((ReferenceType) this.type);
            } catch (RuntimeException e) {
                JdiValues.ignoreException(e);
                return Collections.emptyList();
            }
            List<Method> resList = new ArrayList<>(methods.size());
            for (com.sun.jdi.Method method : methods) {
                resList.add(new MethodWrapper(method));
            }
            this.methodLists.set(8, Collections.unmodifiableList(resList));
        }
        return this.methodLists.get(8);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public List<Method> getMethods(int modifierConstraints) {
        List<Method> filteredList;
        if (this.type == null || !(this.type instanceof ReferenceType)) {
            return Collections.emptyList();
        }
        boolean noInstances = (modifierConstraints & 2) != 0;
        boolean noStatics = (modifierConstraints & 1) != 0;
        if (!noInstances && !noStatics) {
            return Collections.emptyList();
        }
        boolean includeSyntheticMembers = (modifierConstraints & 8) != 0;
        // Flag 4 selects the declared methods (slot 0) instead of all methods (slot 8).
        boolean inherited = (modifierConstraints & 4) != 0;
        int idx = (noInstances ? 0 : 1) + (noStatics ? 0 : 2) + (includeSyntheticMembers ? 0 : 4) + (inherited ? 0 : 8);
        if (this.methodLists.get(idx) != null) {
            return this.methodLists.get(idx);
        }
        List<Method> declaredMethods = (modifierConstraints & 4) != 0 ? getDeclaredMethods() : getMethods();
        if (this.methodLists.get(inherited ? 0 : 8) == null) {
            return Collections.emptyList();
        }
        // The full list can be reused when every method passes the filter.
        boolean close = true;
        Iterator it = declaredMethods.iterator();
        while (true) {
            if (it.hasNext()) {
                Method method = (Method) it.next();
                if (!((method.isStatic() && noInstances) || (!method.isStatic() && noStatics)) || method.isSynthetic() && !includeSyntheticMembers) {
                    close = false;
                    break;
                }
            } else {
                break;
            }
        }
        if (close) {
            filteredList = declaredMethods;
        } else {
            filteredList = new ArrayList<>();
            for (Method method2 : declaredMethods) {
                if (((method2.isStatic() && noInstances) || (!method2.isStatic() && noStatics)) && (includeSyntheticMembers || !method2.isSynthetic())) {
                    filteredList.add(method2);
                }
            }
        }
        if (idx != 0 && idx != 8) {
            this.methodLists.set(idx, Collections.unmodifiableList(filteredList));
        }
        return this.methodLists.get(idx);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public String getName(DebugContext debugContext) {
        if (this.name != null) {
            return this.name;
        }
        this.name = TypeNames.typeName(this.type);
        return this.name;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Object getNativeType() {
        return this.type;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public List<Type> getSuperclassType(DebugContext debugContext) throws ValueIsNotAClassObjectException {
        if (this.superclassesLoaded) {
            return this.superclasses;
        }
        if (this.type == null || !(this.type instanceof ClassType)) {
            String typeName = TypeNames.typeName(this.type);
            throw new ValueIsNotAClassObjectException(STRINGS[9] + typeName + STRINGS[2]);
        }
        ClassType superClass;
        try {
            superClass = TypeNames.superclassOf((ClassType) this.type);
        } catch (RuntimeException e) {
            JdiValues.ignoreException(e);
            return null;
        }
        this.superclassesLoaded = true;
        if (superClass == null) {
            this.superclasses = null;
        } else {
            this.superclasses = new ArrayList();
            this.superclasses.add(new JdiType(superClass));
        }
        return this.superclasses;
    }

    @Override // java.lang.Object
    public int hashCode() {
        if (!this.hashCached) {
            this.hashCached = true;
            this.cachedHash = Objects.hashCode(this.type);
        }
        return this.cachedHash;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public Value invokeMethod(DebugContext debugContext, Method method, Value[] arguments) throws ViewerException {
        if (!(this.type instanceof ClassType)) {
            String typeName = TypeNames.typeName(this.type);
            throw new NotReferenceTypeException(STRINGS[9] + typeName + STRINGS[21]);
        }
        com.sun.jdi.Value result = ((ViewerDebugContext) debugContext).invokeOnFrame((ClassType) this.type, null, (com.sun.jdi.Method) method.getNativeMethod(), JdiSignatures.toJdiValues(arguments), false);
        if (result == null) {
            return null;
        }
        return new ValueWrapper(result);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public boolean isArray(DebugContext debugContext) {
        return this.type instanceof ArrayType;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public boolean isEnum(DebugContext debugContext) {
        return (this.type instanceof ClassType) && ((ClassType) this.type).isEnum();
    }

    @Override // solsavo.viewer.jgrdi.Type
    public boolean isClassObject(DebugContext debugContext) {
        return this.type instanceof ClassType;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public boolean isFieldVisible(Field field, DebugContext debugContext) {
        com.sun.jdi.Type declaringJdi;
        if (!(this.type instanceof ClassType)) {
            return true;
        }
        Type staticDeclaringType = field.getDeclaringType(debugContext);
        if (staticDeclaringType == null) {
            return false;
        }
        declaringJdi = ((JdiType) staticDeclaringType).type;
        if (!(declaringJdi instanceof ClassType)) {
            return true;
        }
        String nameAndSig = staticDeclaringType.getName(debugContext) + "" + field.getName();
        if (this.visibilityCache != null) {
            Boolean result = this.visibilityCache.get(nameAndSig);
            if (result != null) {
                return result.booleanValue();
            }
        } else {
            this.visibilityCache = new HashMap();
        }
        ReferenceType staticDeclaring = (ReferenceType) declaringJdi;
        com.sun.jdi.Type run = this.type;
        Applicability status = JdiValues.getRelation(staticDeclaring, run);
        if (status != Applicability.SUPER) {
            this.visibilityCache.put(nameAndSig, Boolean.TRUE);
            return true;
        } else if (((FieldWrapper) field).isPrivate()) {
            this.visibilityCache.put(nameAndSig, Boolean.FALSE);
            return false;
        } else {
            ClassType runningClass = JdiValues.findDirectSubclass((ClassType) staticDeclaring, (ClassType) run);
            if (runningClass == null || JdiValues.isAccessible(runningClass, staticDeclaring, runningClass, (Accessible) field.getNativeField(), Kind.CLASS)) {
                this.visibilityCache.put(nameAndSig, Boolean.TRUE);
                return true;
            }
            this.visibilityCache.put(nameAndSig, Boolean.FALSE);
            return false;
        }
    }

    @Override // solsavo.viewer.jgrdi.Type
    public boolean isInstanceOf(DebugContext debugContext, String typeName) {
        return isSubtypeNamed(debugContext, this.type, typeName);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public boolean isInterface(DebugContext debugContext) {
        return this.type instanceof InterfaceType;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public boolean isObject(DebugContext debugContext) {
        return this.type instanceof ReferenceType;
    }

    @Override // solsavo.viewer.jgrdi.Type
    public void setFieldValue(DebugContext debugContext, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
        if (!field.isStatic()) {
            String fieldName = field.getName();
            String typeName = TypeNames.typeName(this.type);
            throw new JgrdiNoSuchFieldException(STRINGS[12] + fieldName + STRINGS[30] + typeName + STRINGS[11]);
        } else if (((TypeComponent) field.getNativeField()).isFinal()) {
            String fieldName2 = field.getName();
            String typeName2 = TypeNames.typeName(this.type);
            throw new JgrdiNoSuchFieldException(STRINGS[12] + fieldName2 + STRINGS[30] + typeName2 + STRINGS[14]);
        } else if (this.type == null || !(this.type instanceof ReferenceType)) {
            String typeName3 = TypeNames.typeName(this.type);
            throw new ValueIsNotAnObjectException(STRINGS[15] + typeName3 + STRINGS[26]);
        } else {
            try {
                ClassType classType = (ClassType) this.type;
                classType.setValue((com.sun.jdi.Field) field.getNativeField(), (com.sun.jdi.Value) value.getNativeValue());
            } catch (IllegalArgumentException e) {
                String fieldName3 = field.getName();
                String typeName4 = TypeNames.typeName(this.type);
                throw new JgrdiNoSuchFieldException(STRINGS[12] + fieldName3 + STRINGS[1] + typeName4 + STRINGS[36]);
            } catch (InvalidTypeException e2) {
                String message = ExceptionMessages.messageOf(e2);
                throw new BadArgumentException(STRINGS[20] + message);
            } catch (ClassNotLoadedException e3) {
            } catch (RuntimeException e4) {
                JdiValues.ignoreException(e4);
            }
        }
    }

    @Override // solsavo.viewer.jgrdi.Type
    public void setFieldValue(DebugContext debugContext, String name, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
        Field field = getField(name);
        if (field == null) {
            String typeName = TypeNames.typeName(this.type);
            throw new JgrdiNoSuchFieldException(STRINGS[16] + name + STRINGS[22] + typeName + STRINGS[36]);
        }
        setFieldValue(debugContext, field, value);
    }

    @Override // solsavo.viewer.jgrdi.Type
    public void validate(DebugContext debugContext) {
        if (this.validated) {
            return;
        }
        this.validated = true;
        if (!(this.type instanceof ReferenceType)) {
            return;
        }
        ReferenceType refType = (ReferenceType) this.type;
        if (TypeNames.isPlatformType(refType)) {
            return;
        }
        ViewerDebugContext vdc = (ViewerDebugContext) debugContext;
        vdc.getSession().registerType(refType.name(), vdc.currentThread());
    }

    @Override // solsavo.viewer.jgrdi.Type
    public boolean hasFixedFields() {
        return true;
    }

    private com.sun.jdi.Method findConstructor(DebugContext frame, String[] argumentTypes) throws NotReferenceTypeException {
        if (!(this.type instanceof ClassType)) {
            String typeName = TypeNames.typeName(this.type);
            throw new NotReferenceTypeException(STRINGS[9] + typeName + STRINGS[8]);
        }
        ClassType reftype = (ClassType) this.type;
        return TypeNames.findMethodIn(reftype, STRINGS[13], JdiSignatures.methodSignature(STRINGS[29], argumentTypes));
    }

    protected com.sun.jdi.Method findMethod(DebugContext frame, String name, String retType, String[] paramTypes) throws NotReferenceTypeException {
        String signature = name + "" + JdiSignatures.methodSignature(retType, paramTypes);
        return findMethodBySignature(frame, signature);
    }

    protected com.sun.jdi.Method findMethodBySignature(DebugContext frame, String signature) throws NotReferenceTypeException {
        if (this.methodsByName == null) {
            this.methodsByName = new HashMap();
        }
        com.sun.jdi.Method meth = this.methodsByName.get(signature);
        if (meth != null) {
            return meth;
        }
        if (!(this.type instanceof ReferenceType)) {
            String typeName = TypeNames.typeName(this.type);
            throw new NotReferenceTypeException(STRINGS[9] + typeName + STRINGS[17]);
        }
        ReferenceType typeToUse = this.type instanceof ArrayType ? ((ViewerDebugContext) frame).currentThread().virtualMachine().classesByName(STRINGS[35]).get(0) : (ReferenceType) this.type;
        String[] sigPieces = signature.split("");
        if (sigPieces.length != 2) {
            return null;
        }
        try {
            com.sun.jdi.Method meth2 = ((ClassType) typeToUse).concreteMethodByName(sigPieces[0], sigPieces[1]);
            this.methodsByName.put(signature, meth2);
            return meth2;
        } catch (RuntimeException e) {
            JdiValues.ignoreException(e);
            return null;
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char) (c ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
