package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public abstract class MethodModel implements SortableItem {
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
    public boolean isReadOnly() {
        return flags.contains(MethodFlag.CAN_INVOKE_NONVIRTUAL);
    }

    @Override
    public int compareByRank(SortableItem item) {
        MethodModel other = (MethodModel) item;

        if (name == null || other.name == null) {
            if (name == null && other.name == null) {
                return 0;
            }
            return name == null ? -1 : 1;
        }

        return (StringUtil2.compare(name, other.name));
    }

    @Override
    public ChildNode getChild(int i) {
        return paramTypes.get(i);
    }

    @Override
    public int getChildCount() {
        return paramTypes.size();
    }

    @Override
    public Applicability getFieldAt(int i) {
        return paramInfos[i];
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public String getTooltip() {
        return declaringClass;
    }

    @Override
    public ChildNode getItem(int i) {
        return exceptionTypes.get(i);
    }

    @Override
    public int getIndex() {
        return exceptionTypes == null ? 0 : exceptionTypes.size();
    }

    @Override
    public String getKey() {
        return simpleName;
    }

    @Override
    public String getPath() {
        return owner;
    }

    @Override
    public String getSource() {
        return returnType;
    }

    @Override
    public String getTarget() {
        return genericType;
    }

    @Override
    public String getOwner() {
        return sourceFile;
    }

    @Override
    public String getText() {
        return declaredSignature;
    }

    public void initialize(String owner, List<? extends ChildNode> paramTypeList,
            List<? extends ChildNode> exceptionTypeList,
            String declaredSignature, String returnType, String genericType,
            String sourceFile, String declaringClass, String simpleName,
            boolean[] paramVisibleArr, boolean[] paramRequiredArr,
            Applicability[] paramInfoArr, String name,
            EnumSet<MethodFlag> flagSet) {
        this.owner = owner;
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
    public boolean canSelect(int i) {
        return paramRequired[i];
    }

    @Override
    public boolean isExpanded() {
        return flags.contains(MethodFlag.CONSTRUCTOR);
    }

    @Override
    public boolean isLeaf() {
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
    public boolean isModified() {
        return flags.contains(MethodFlag.SYNTHETIC);
    }

    @Override
    public boolean isValid() {
        return flags.contains(MethodFlag.VARARGS);
    }

    @Override
    public boolean canEdit(int i) {
        return paramVisible == null || paramVisible[i];
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }
}
