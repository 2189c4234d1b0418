/*
 * Abstract SortableItem that stores a method's description and answers the interface queries from
 * those fields. The stored data covers the owner, parameter and exception type lists, signature,
 * return and generic type strings, source file, declaring and simple names, per-parameter arrays
 * and a flag set. initialize must run before the accessors, because every reference field starts
 * null and several accessors dereference them. Most boolean queries each read one MethodFlag
 * entry. The exception is isRoot, which returns the deprecated field set only through
 * setDeprecated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public abstract class MethodModel implements SortableItem {
    /**
     * When this is null, every parameter counts as visible; see isVisibleAt.
     */
    private boolean[] paramVisible;
    private boolean[] paramRequired;
    private Applicability[] paramInfos;
    private String owner;
    private List<? extends ChildNode> paramTypes;
    private List<? extends ChildNode> exceptionTypes;
    private String declaredSignature;
    private String returnType;
    private String genericType;
    private String sourceFile;
    private String declaringClass;
    private String simpleName;
    private String name;
    private EnumSet<MethodFlag> flags;
    private boolean deprecated;

    @Override
    public boolean supportsSuppress() {
        return flags.contains(MethodFlag.CAN_INVOKE_NONVIRTUAL);
    }

    @Override
    public int compareByDefault(SortableItem item) {
        // Throws ClassCastException if the item is not a MethodModel.
        MethodModel other = (MethodModel) item;

        // Null names sort before non-null ones and two nulls compare equal; for example, null
        // against "run" gives -1. Otherwise StringUtil2 decides the order.
        if (name == null || other.name == null) {
            if (name == null && other.name == null) {
                return 0;
            }
            return name == null ? -1 : 1;
        }

        return (StringUtil2.compare(name, other.name));
    }

    @Override
    public int compareByOwner(SortableItem item) {
        // Unlike compareByDefault, this passes null declaringClass values straight to
        // StringUtil2.compare.
        return StringUtil2.compare(declaringClass, ((MethodModel) item).declaringClass);
    }

    @Override
    public ChildNode getParameter(int i) {
        return paramTypes.get(i);
    }

    @Override
    public int getParameterCount() {
        return paramTypes.size();
    }

    @Override
    public Applicability getFieldAt(int i) {
        return paramInfos[i];
    }

    @Override
    public String getEntryName() {
        return name;
    }

    @Override
    public String getOwnerName() {
        return declaringClass;
    }

    @Override
    public ChildNode getTypeParameter(int i) {
        return exceptionTypes.get(i);
    }

    @Override
    public int getTypeParameterCount() {
        // exceptionTypes may be left null by initialize, so the count is 0 in that case;
        // getTypeParameter, by contrast, needs a non-null list.
        return exceptionTypes == null ? 0 : exceptionTypes.size();
    }

    @Override
    public String getSecondaryKey() {
        return simpleName;
    }

    @Override
    public String getPath() {
        return owner;
    }

    @Override
    public String getReturnTypeName() {
        return returnType;
    }

    @Override
    public String getDocReference() {
        return genericType;
    }

    @Override
    public String getPrimaryKey() {
        return sourceFile;
    }

    @Override
    public String getSignatureKey() {
        return declaredSignature;
    }

    /**
     * Sets every field except deprecated. paramTypeList, paramRequiredArr, paramInfoArr and
     * flagSet must be non-null because they are dereferenced when copied, while exceptionTypeList
     * and paramVisibleArr may be null.
     */
    public void initialize(String owner, List<? extends ChildNode> paramTypeList,
            List<? extends ChildNode> exceptionTypeList,
            String declaredSignature, String returnType, String genericType,
            String sourceFile, String declaringClass, String simpleName,
            boolean[] paramVisibleArr, boolean[] paramRequiredArr,
            Applicability[] paramInfoArr, String name,
            EnumSet<MethodFlag> flagSet) {
        this.owner = owner;
        // Copies the lists, arrays and flag set, so later changes to the caller's collections do
        // not reach this model.
        paramTypes = new ArrayList<>(paramTypeList);
        exceptionTypes = exceptionTypeList == null ? null : new ArrayList<>(exceptionTypeList);
        this.declaredSignature = declaredSignature;
        this.returnType = returnType;
        this.genericType = genericType;
        this.sourceFile = sourceFile;
        this.declaringClass = declaringClass;
        this.simpleName = simpleName;
        paramVisible = paramVisibleArr == null ? null : paramVisibleArr.clone();
        paramRequired = paramRequiredArr.clone();
        paramInfos = paramInfoArr.clone();
        this.name = name;
        flags = flagSet.clone();
    }

    @Override
    public boolean isVisible() {
        return flags.contains(MethodFlag.ABSTRACT);
    }

    @Override
    public boolean isInScope(int i) {
        return paramRequired[i];
    }

    @Override
    public boolean isExpanded() {
        return flags.contains(MethodFlag.CONSTRUCTOR);
    }

    @Override
    public boolean canRunDeferred() {
        return flags.contains(MethodFlag.ENTRY_POINT);
    }

    @Override
    public boolean isRoot() {
        return deprecated;
    }

    @Override
    public boolean isHidden() {
        return flags.contains(MethodFlag.STATIC);
    }

    @Override
    public boolean isSynthetic() {
        return flags.contains(MethodFlag.SYNTHETIC);
    }

    @Override
    public boolean isValid() {
        return flags.contains(MethodFlag.VARARGS);
    }

    @Override
    public boolean isVisibleAt(int i) {
        // A null paramVisible makes every index visible with no bounds check; otherwise i must be
        // within the array.
        return paramVisible == null || paramVisible[i];
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }
}
