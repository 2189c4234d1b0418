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

    /**
     * Reads the name of the class of a class file as {@link #readClassName} does, with dots, not asking for
     * what the null arguments would receive.
     */
    public static String readPackageName(File file, boolean[] hasMain, String[] superName, List<String> interfaces,
            boolean quiet) {
        String name = readClassName(file, hasMain == null ? new boolean[1] : hasMain,
                superName == null ? new String[1] : superName, interfaces, quiet);
        return name == null ? null : name.replace('/', '.');
    }

    /**
     * Finds a member in a source file.
     * @param path the source file
     * @param member the name of the member
     * @param start the offset to search from
     * @return the offset of the first whole-word occurrence of the name from the start, or -1 when the
     *         file cannot be read or does not hold it
     */
    public static int findIn(String path, String member, int start) {
        File file = new File(path);
        if (!file.isFile()) {
            return -1;
        }
        LineBuffer buffer = FileUtils.readText(file, DisplayOptions.charsetOf(file));
        String text = new String(buffer.getChars(), 0, buffer.getLength());
        for (int i = text.indexOf(member, Math.max(start, 0)); i >= 0; i = text.indexOf(member, i + 1)) {
            int after = i + member.length();
            if ((i == 0 || !Character.isJavaIdentifierPart(text.charAt(i - 1)))
                    && (after >= text.length() || !Character.isJavaIdentifierPart(text.charAt(after)))) {
                return i;
            }
        }
        return -1;
    }

    /** The name of the class of a class file, with dots, or an empty text when it is no readable class file. */
    public static String readTitle(File file) {
        String name = readPackageName(file, null, null, null, true);
        return name == null ? "" : name;
    }
}
