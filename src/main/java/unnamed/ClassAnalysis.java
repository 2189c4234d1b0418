package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What a class analysis found in a Java source: its package, the declared types, whether a method
 * makes it runnable, and the parse errors.
 */
public class ClassAnalysis {
    private final List<String> errors = new ArrayList<>();
    private final List<DeclarationInfo> classes = new ArrayList<>();
    private final List<DeclarationInfo> interfaces = new ArrayList<>();
    private String sourceName;
    private boolean enumSuper;
    private boolean enumLike;
    private boolean enumFlag;

    public void addError(String message) {
        errors.add(message);
    }

    public List<String> getErrors() {
        return errors;
    }

    public void addClass(DeclarationInfo info) {
        classes.add(info);
    }

    /** The classes and enums, in the order of the source. */
    public List<DeclarationInfo> getClasses() {
        return classes;
    }

    public void addInterface(DeclarationInfo info) {
        interfaces.add(info);
    }

    public List<DeclarationInfo> getInterfaces() {
        return interfaces;
    }

    /** The package name. */
    public void setSourceName(String name) {
        sourceName = name;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setEnumSuper(boolean value) {
        enumSuper = value;
    }

    public boolean hasEnumSuper() {
        return enumSuper;
    }

    public void setEnumLike(boolean value) {
        enumLike = value;
    }

    public boolean isEnumLike() {
        return enumLike;
    }

    public void setEnumFlag(boolean value) {
        enumFlag = value;
    }

    public boolean isFlagged() {
        return enumFlag;
    }
}
