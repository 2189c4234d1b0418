package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

import java.io.File;
import java.util.Objects;

public final class StackFrameInfo implements DocumentItem, FrameItem {
    private final String description;

    private final boolean failed;
    private final String errorMessage;

    private final Location location;
    private final ThreadReference thread;

    private final String moduleName;
    private final String className;
    private final String sourceName;
    private final String sourcePath;
    private final int lineNumber;
    private final int depth;

    private static final String[] strings;

    public StackFrameInfo(StackFrame frame, int depth) {
        this.depth = depth;
        ThreadReference thread = null;
        Location loc = null;

        String moduleName = null;
        String className = null;
        String declaredSourceName = null;
        String sourcePath = null;
        int lineNumber = -1;

        String text;
        boolean hasError;
        try {
            thread = frame.thread();
            loc = frame.location();
            Method meth = loc.method();

            ReferenceType declClass = loc.declaringType();
            try {
                moduleName = declClass.module().name();
            } catch (UnsupportedOperationException ignore) {
            }
            className = declClass.name();
            boolean isNative = meth.isNative();

            if (!isNative) {
                lineNumber = loc.lineNumber();
                if (lineNumber != -1) {
                    try {
                        declaredSourceName = loc.sourceName();

                    } catch (AbsentInformationException ignore) {
                    }
                    try {
                        sourcePath = loc.sourcePath();
                        File file = new File(sourcePath);
                        if (!file.isAbsolute() && moduleName != null) {
                            // relative source paths are prefixed with the module name
                            sourcePath = moduleName + File.separator + sourcePath;
                        }
                    } catch (AbsentInformationException unused) {
                    }
                }
            }
            final String methodName = meth.name();

            StringBuilder builder = new StringBuilder(className + "" + methodName + strings[4]);
            if (isNative) {
                builder.append(strings[3]);
            } else {
                String shownSourceName = declaredSourceName == null ? strings[0] : declaredSourceName;

                builder.append(shownSourceName).append(strings[2]).append(lineNumber);
            }

            builder.append("");

            final long codeIndex = loc.codeIndex();
            if (codeIndex >= 0) {
                builder.append(strings[1]).append(codeIndex);
            }

            text = builder.toString();
            hasError = false;
        } catch (RuntimeException e) {
            var name = JdiValues.getShortMessage(e);
            text = strings[5] + name + "";
            hasError = true;
        }

        this.thread = thread;
        this.location = loc;
        this.description = text;
        this.failed = hasError;

        this.errorMessage = hasError ? text : null;

        this.moduleName = moduleName;
        this.className = className;
        this.sourceName = declaredSourceName;
        this.sourcePath = sourcePath;
        this.lineNumber = lineNumber;
    }

    public StackFrameInfo(String errorMessage) {
        this.failed = true;
        this.depth = 0;
        this.thread = null;
        this.location = null;

        this.description = this.errorMessage = errorMessage;

        this.moduleName = null;
        this.className = null;

        this.sourceName = null;
        this.sourcePath = null;
        this.lineNumber = -1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StackFrameInfo)) {
            return false;
        }
        final StackFrameInfo info = (StackFrameInfo) o;
        return EqualityUtil.pairsEqual(location, info.location, this.thread, info.thread);
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getClassName() {
        return className;
    }

    /**
     * @see #isFailed()
     * @return null unless the frame could not be read
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * @return The current line number, or -1 if there is none
     */
    public int getLineNumber() {
        return lineNumber;
    }

    public Location getLocation() {
        return location;
    }

    /**
     *
     * @return null if information absent
     */
    public String getSourceName() {
        return sourceName;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public ThreadReference getThread() {
        return thread;
    }

    @Override
    public int hashCode() {
        return Objects.hash(location, thread);
    }

    public boolean isFailed() {
        return failed;
    }

    @Override
    public String toString() {
        return description;
    }

    static {
        String[] table = new String[6];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u001b';
        int pos = -1;
        outer:
        while (true) {
            int key = 37;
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
                        strings = table;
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
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 85;
                pos++;
                chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) chars[0] ^= 118;
        return chars;
    }

    private static String decodeString(int startOffset, char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++)
            chars[i] ^= startOffset ^ switch (i % 7) {
                case 5 -> 92;
                case 3 -> 61;
                case 4 -> 96;
                case 0 -> 36;
                case 1 -> 40;
                case 2 -> 127;
                default -> 118;
            };
        return new String(chars).intern();
    }
}
