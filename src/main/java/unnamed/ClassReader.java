package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.classfile.ClassFile;
import java.lang.classfile.ClassModel;
import java.lang.classfile.MethodModel;
import java.lang.classfile.constantpool.ClassEntry;
import java.lang.reflect.AccessFlag;
import java.nio.file.Files;
import java.util.List;

/**
 * Reads what the run commands need from class files.
 */
public final class ClassReader {

    private ClassReader() {
    }

    /**
     * Reads the name of the class of a class file.
     * @param file the class file
     * @param hasMain receives in its first element whether the class has a
     *        {@code public static void main(String[])} method
     * @param superName receives in its first element the internal name of the superclass, or null
     * @param interfaces receives the internal names of the interfaces, when not null
     * @param quiet whether to keep quiet when the file cannot be read
     * @return the internal name of the class (with slashes), or null when the file is not a
     *         readable class file
     */
    public static String readClassName(File file, boolean[] hasMain, String[] superName, List<String> interfaces,
            boolean quiet) {
        hasMain[0] = false;
        superName[0] = null;
        ClassModel model;
        try {
            model = ClassFile.of().parse(Files.readAllBytes(file.toPath()));
        }
        catch (IOException | IllegalArgumentException e) {
            if (!quiet) {
                MessageDialog.showAlert(AppContext.getActiveParent(), file.getPath() + ": " + ExceptionMessages.messageOf(e));
            }
            return null;
        }
        for (MethodModel method : model.methods()) {
            if (method.methodName().equalsString("main")
                    && method.methodType().equalsString("([Ljava/lang/String;)V")
                    && method.flags().has(AccessFlag.PUBLIC) && method.flags().has(AccessFlag.STATIC)) {
                hasMain[0] = true;
            }
        }
        superName[0] = model.superclass().map(ClassEntry::asInternalName).orElse(null);
        if (interfaces != null) {
            for (ClassEntry entry : model.interfaces()) {
                interfaces.add(entry.asInternalName());
            }
        }
        return model.thisClass().asInternalName();
    }
}
