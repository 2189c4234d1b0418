/*
 * Wraps AWT clipboard reads and writes so a busy clipboard is retried and failures become null
 * results or optional alert dialogs, and pulls text out of a Transferable. getContentsSafely and
 * setContentsSafely make up to three attempts on IllegalStateException, waiting 10 ms and then 100
 * ms between them. readTextFlavor picks a data flavor against a MIME type list and reads it
 * through getReaderForFlavor. getClipboardText chains getContentsSafely and getTransferDataOrNull
 * with alerts off. Alert texts and both type lists come from a string table that the static
 * initializer fills when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Reader;
import java.nio.BufferOverflowException;

@SuppressWarnings("AutoBoxing")
public final class ClipboardUtils {

    /**
     * Read by fixed index for alert texts; assigned only once the static initializer has decoded
     * every chunk.
     */
    private static final String[] strings;

    /**
     * Fallback list for readTextFlavor when the caller passes null types; it holds a single entry.
     */
    private static final String[] textMimeTypes;
    /**
     * Seven representation class names that readTextFlavor compares against when showErrors is set
     * and content is null.
     */
    private static final String[] defaultMimeTypes;

    private ClipboardUtils() {

    }

    /**
     * Returns the clipboard contents, or null after any handled failure. Only
     * IllegalStateException is retried; ClassCastException and IllegalArgumentException fail at
     * once and, when showErrors is set, show an alert that includes the application name, parented
     * to modalDialog.
     */
    public static Transferable getContentsSafely(Clipboard clipboard, Object owner, boolean showErrors, Component modalDialog) {

        try {
            return clipboard.getContents(owner);
        } catch(IllegalStateException _e) {
            ThreadUtil.sleep(10);
            try {
                return clipboard.getContents(owner);
            } catch(IllegalStateException ex) {
                ThreadUtil.sleep(100);
                try {
                    return clipboard.getContents(owner);
                } catch(IllegalStateException e) {
                    try {
                        if(showErrors) {
                            MessageDialog.showAlert(modalDialog, strings[6]);
                        }
                    } catch(IllegalStateException ex2) {
                        // unwrapState returns its argument, so this rethrows the exception raised
                        // while showing the alert.
                        throw unwrapState(ex2);
                    }
                }
            }
        } catch(ClassCastException _e) {
            if(showErrors) {
                final String appName = AppInfo.getAppName();
                MessageDialog.showAlert(modalDialog, strings[4] + appName + strings[7]);
            }
        } catch(IllegalArgumentException _e) {
            if(showErrors) {
                final String appName = AppInfo.getAppName();
                MessageDialog.showAlert(modalDialog, strings[3] + appName + "");
            }
        }

        // Reached after every failure path, whether or not an alert was shown.
        return null;
    }

    /**
     * Only the first flavor that matches decides the result, and a failed read does not fall
     * through to later flavors. With showErrors set and no content, it returns "" when the
     * flavor's representation class name is in defaultMimeTypes, else null. With showErrors set
     * and content present, it opens and closes a reader and returns "" without reading. Otherwise
     * it returns the full text.
     */
    public static String readTextFlavor(DataFlavor[] dataFlavors, String[] dataFlavorTypes, Transferable content, boolean showErrors) {
        final String[] types = dataFlavorTypes != null ? dataFlavorTypes : textMimeTypes;
        for(DataFlavor flavor : dataFlavors) {
            final String mimeType = flavor.getMimeType();
            int i = 0;
            try {
                // The accepted entry must start with the flavor's MIME type, not the other way
                // round. For example, entry "a/b;x" matches flavor "a/b", so i stops at 0.
                while(i < types.length && !types[i].startsWith(mimeType)) {
                    i++;
                }
            } catch(IllegalStateException _e) {
                try {
                    throw unwrapState(_e);
                } catch(IllegalStateException e) {
                    throw unwrapState(e);
                }
            }

            try {
                // i equal to types.length means no entry matched, so the next flavor is tried.
                if(i == types.length) {
                    continue;
                }
            } catch(IllegalStateException e) {
                throw unwrapState(e);
            }

            try {
                if(showErrors && content == null) {
                    final String className = ReflectionUtils.className(flavor.getRepresentationClass());
                    for(String defaultMimeType : defaultMimeTypes) {
                        try {
                            if(defaultMimeType.equals(className)) {
                                return "";
                            }
                        } catch(IllegalStateException _e) {
                            throw unwrapState(_e);
                        }
                    }

                    return null;
                }
            } catch(IllegalStateException _e) {
                throw unwrapState(_e);
            }

            // A null reader means the flavor could not supply text. The method then returns null
            // without trying the remaining flavors.
            final Reader reader = getReaderForFlavor(flavor, content);
            try {
                if(reader == null) {
                    return null;
                }
            } catch(IllegalStateException _e) {
                throw unwrapState(_e);
            }

            final String data;
            try {
                if(showErrors) {
                    FileUtils.closeSilently(reader);
                    data = "";
                } else {
                    // A one-element array acts as an out parameter for the number of chars read.
                    // Only that many leading chars of the buffer become the string.
                    final int[] bufferLength = new int[1];
                    final char[] buffer = FileUtils.readChars(reader, bufferLength);
                    FileUtils.closeSilently(reader);
                    data = new String(buffer, 0, bufferLength[0]);
                }
            } catch(IllegalStateException _e) {
                throw unwrapState(_e);
            }

            return data;
        }

        return null;
    }

    /**
     * Turns unsupported-flavor, bad-argument and I/O failures into a null result. The caller owns
     * the returned reader and must close it.
     */
    public static Reader getReaderForFlavor(DataFlavor dataFlavor, Transferable content) {
        Reader reader = null;
        try {
            reader = dataFlavor.getReaderForText(content);
        } catch(UnsupportedFlavorException | IllegalArgumentException | IOException _e) {

        }
        return reader;
    }

    /**
     * Returns null on I/O or unsupported-flavor failures; any other exception from getTransferData
     * propagates.
     */
    public static Object getTransferDataOrNull(Transferable content, DataFlavor dataFlavor) {
        Object data = null;
        try {
            data = content.getTransferData(dataFlavor);
        } catch(IOException | UnsupportedFlavorException _e) {

        }
        return data;
    }

    /**
     * The text on the system clipboard, or {@code null} if it holds no text
     * or cannot be read.
     */
    public static String getClipboardText(Toolkit toolkit) {
        // Uses a null owner and no alerts, so every failure ends as a null return.
        final Transferable content = getContentsSafely(toolkit.getSystemClipboard(), null, false, null);
        if(content == null) {
            return null;
        }
        final Object data = getTransferDataOrNull(content, DataFlavor.stringFlavor);
        // Guards against a provider that returns a non-String object for the string flavor.
        return data instanceof String ? (String) data : null;
    }

    /**
     * Mirrors getContentsSafely: three attempts, waiting 10 ms and then 100 ms between them, with
     * an alert only if the last attempt fails and showErrors is set.
     */
    public static void setContentsSafely(Clipboard clipboard, Transferable contents, ClipboardOwner owner, boolean showErrors, Component _component) {
        try {
            clipboard.setContents(contents, owner);
        } catch(IllegalStateException _e) {
            ThreadUtil.sleep(10);
            try {
                clipboard.setContents(contents, owner);
            } catch(IllegalStateException ex) {
                ThreadUtil.sleep(100);
                try {
                    clipboard.setContents(contents, owner);
                } catch(IllegalStateException e) {
                    try {
                        if(showErrors) {
                            MessageDialog.showAlert(_component, strings[8]);
                        }
                    } catch(IllegalStateException ex2) {
                        throw unwrapState(ex2);
                    }
                }
            }
        } catch(BufferOverflowException _e) {
            // This alert is shown even when showErrors is false.
            MessageDialog.showAlert(_component, strings[10]);
        }
    }

    @SuppressWarnings("all")
    private static IllegalStateException unwrapState(IllegalStateException e) {
        return e;
    }

    /**
     * Copies the string to a char array and flips the low four bits of a one-char input before
     * decryptString processes it.
     */
    private static char[] prepareChars(String str) {
        final char[] chars = str.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 0xF;
        }
        return chars;
    }

    /**
     * XORs each char in place with key ^ xk, where xk cycles through seven constants by index mod
     * 7, then returns the interned result.
     */
    private static String decryptString(int key, char[] chars) {
        for(int max = chars.length, i = 0; i < max; i++) {
            final char c = chars[i];
            final int xk;
            switch(i % 7) {
                case 0:
                    xk = 48;
                    break;
                case 1:
                    xk = 115;
                    break;
                case 2:
                    xk = 83;
                    break;
                case 3:
                    xk = 104;
                    break;
                case 4:
                    xk = 3;
                    break;
                case 5:
                    xk = 64;
                    break;
                default:
                    xk = 0xF;
                    break;
            }
            chars[i] = (char)(c ^ (key ^ xk));
        }
        return new String(chars).intern();
    }

    // decodes the packed string table: each chunk is prefixed by its length
    static {
        // Fourteen slots, filled in the order the chunks are decoded, using count across both
        // passes.
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0013';
        int position = -1;
        MainLoop: while(true) {
            // The first pass decodes with key 36 and stage -1. The default branch then resets the
            // position and the loop switches to key 1 with stage 0, appending to the same array.
            int key = 36;
            position++;
            // Math.min clamps the final chunk to the characters that remain.
            String chunk = packed.substring(position, Math.min(position + chunkLength, packed.length()));
            int stage = -1;
            while(true) {
                String value = decryptString(key, prepareChars(chunk));
                switch(stage) {
                    case 0: {
                        decoded[count++] = value;
                        if((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        // The final fields are published only after the last chunk of the second
                        // pass, which then exits both loops.
                        strings = decoded;
                        String[] classNames = new String[7];
                        String[] all = strings;
                        // Picks seven decoded entries, in a fixed order, as the class-name list.
                        classNames[0] = all[9];
                        classNames[1] = all[2];
                        classNames[2] = all[12];
                        classNames[3] = all[11];
                        classNames[4] = all[0];
                        classNames[5] = all[13];
                        classNames[6] = all[1];
                        defaultMimeTypes = classNames;
                        textMimeTypes = new String[] { all[5] };
                        break MainLoop;
                    }
                    default:
                        decoded[count++] = value;
                        if((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue MainLoop;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0013';
                        position = -1;
                        break;
                }
                key = 1;
                position++;
                chunk = packed.substring(position, Math.min(position + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

}
