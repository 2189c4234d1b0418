/*
 * Downloads a platform-specific file named from a URI path, either to a temporary location for
 * automatic handling or to a file the user picks, and then, in automatic mode, launches a
 * follow-up step. The download is copied on a background thread while a modal progress dialog
 * blocks the caller. The shared static fields cancelled and errorMessage carry the outcome back:
 * the cancel button and the worker thread write them, and the caller reads them only after the
 * dialog closes. After a successful download, pingUrl reports the file name to the update server
 * and the application quits. All message and name text comes from the strings table, which the
 * static initializer fills before the file filters are built from it.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.file.InvalidPathException;
import java.util.EnumSet;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.MetalLookAndFeel;

import solsavo.tool.SolsaVoDialog;

/**
 * Downloads a file using provided uri parameter string and 
 * lets the user save it in a specified directory.
 */
public class FileDownloader {
    /**
     * Set by the cancel button on the event thread and polled by the worker loop; downloadFile
     * resets it on each call because the field outlives earlier calls.
     */
    private static boolean cancelled;
    /**
     * Holds the worker's failure text. It stays null when the copy ends normally or is cancelled.
     */
    private static String errorMessage;
    /**
     * These three filters are built in the static initializer after strings is filled, and one is
     * chosen per platform for the save chooser.
     */
    private static final FileFilter windowsFilter;
    private static final FileFilter macFilter;
    private static final FileFilter defaultFilter;

    /**
     * Returns null on success, when the user dismisses the chooser, or when a cancelled download's
     * partial file was removed; otherwise it returns a message for display. In non-manual mode a
     * non-null mirror prefix returns at once: null when the prefix is empty, otherwise a message
     * built from it, with no download.
     */
    public static String downloadFile(final String uri, final boolean manual, final boolean admin) {
        String fileSuffix;
        FileFilter filter;
        String script;
        JProgressBar progressBar;
        ActionListener cancelHandler;

        cancelled = false;
        errorMessage = null;
        if (! manual) {
            final String mirrorPrefix = AppContext.getInstance().getMirrorPrefix();
            if (mirrorPrefix != null) {  // may be null
                if (mirrorPrefix.isEmpty()) {
                    return null;
                }
                return strings[52] + mirrorPrefix;
            }
        }
        // Used as the host part of the download URI below, and also inside error messages.
        final String userPrefix = strings[42];
        // The suffix chosen here is appended to the URI path for the request and to the local file
        // name, so both carry the same ending.
        if (Platform.isWindows()) {
            fileSuffix = strings[17];;
            filter = windowsFilter;
        } else if (Platform.isMac()) {
            fileSuffix = strings[3];;
            filter = macFilter;
        } else {
            fileSuffix = strings[21];
            filter = defaultFilter;
        }
        // Only used to build error messages; the real request goes through downloadUri.
        final String target = strings[57] + userPrefix + uri + fileSuffix;
        URI downloadUri;
        try {
            // The four-argument constructor quotes illegal path characters. Because a host is
            // given, the path must start with '/', or URISyntaxException is thrown and a message
            // is returned.
            downloadUri = new URI(strings[25], userPrefix, uri + fileSuffix, null);
        } catch (URISyntaxException x) {
            final String detail = strings[58] + target + strings[27] + ExceptionMessages.messageOf(x);
            return detail;
        }
        URLConnection connection = null;
        try {
            connection = downloadUri.toURL().openConnection();
        } catch (final IOException | IllegalArgumentException x) {
            return FileUtils.uriWriteError(x, downloadUri);
        }
        // A connect wait of 10 s and a per-read wait of 20 s; a stalled read throws an
        // IOException, which the worker turns into errorMessage.
        connection.setConnectTimeout(10000);  // in milliseconds
        connection.setReadTimeout(20000);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // Also -1 when the length does not fit in an int; that case drives the indeterminate
        // progress bar below.
        final int fileLength = connection.getContentLength();  // may be -1 if unknown
        InputStream input = null;
        try {
            // The connection is actually made here, so unreachable servers fail at this point.
            input = connection.getInputStream();
        } catch (IOException x) {
            return strings[7] + target + strings[22] + ExceptionMessages.messageOf(x);
        }
        final String localName;
        // For example, uri "a/b/setup" gives localName "setup"; with no slash the whole uri is
        // used.
        final int n = uri.lastIndexOf('/');
        if (n >= 0) {
            localName = uri.substring(n + 1);
        } else {
            localName = uri;
        }
        File tempDirectory = null;
        File localFile;
        if (! manual) {
            try {
                if (! Platform.isMac()) {  // any platform but mac
                    // createTempFile inserts a random part between prefix and suffix, so the name
                    // is not exactly localName plus suffix.
                    localFile = File.createTempFile(localName + "", fileSuffix);  // in java.io.tmpDir
                } else {
                    // On Mac a fresh directory keeps the exact name localName plus suffix. A null
                    // result means creation failed, so the open stream is closed before returning.
                    tempDirectory = FileUtils.createUniqueDir(strings[15]);
                    if (tempDirectory == null) {
                        FileUtils.closeSilently(input);
                        return strings[8];
                    }
                    localFile = new File(tempDirectory, localName + fileSuffix);
                }
            } catch (IOException | InvalidPathException x) {
                // The stream opened earlier must be closed on these early returns, because the
                // worker that normally closes it never starts.
                FileUtils.closeSilently(input);
                return strings[18] + ExceptionMessages.messageOf(x);
            }
        } else {
            final ExtensionFileChooser chooser = new ExtensionFileChooser(DialogType.SAVE, AppContext.getInstance(), strings[40], null);
            chooser.addChoosableFileFilter(filter);
            chooser.prepare();
            chooser.setFileFilter(filter);
            chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), localName + fileSuffix));
            chooser.getDialog().pack();
            chooser.getDialog().setModal(true);
            chooser.getDialog().setLocationRelativeTo(AppContext.getInstance());
            // A one-element array lets the listener hand the selection back, since a captured
            // local must be effectively final.
            final File[] choiceArray = new File[1];
            chooser.addActionListener((final ActionEvent e) -> {
                // Only this action command records the file and hides the dialog. Otherwise
                // choiceArray[0] stays null and the method returns null once the modal dialog
                // closes.
                if (e.getActionCommand().equals(strings[28])) {
                    choiceArray[0] = chooser.getSelectedFile();
                    chooser.getDialog().setVisible(false);
                }
            });
            // Blocks here because the dialog was made modal above.
            chooser.getDialog().setVisible(true);
            localFile = choiceArray[0];
            if (localFile == null) {
                return null;
            }
        }
        // An unknown length uses a fixed ceiling of 4000000 together with indeterminate mode, so
        // the bar never gets a maximum of -1.
        int max = fileLength;
        if (max == -1) {
            max = 4000000;
        }
        progressBar = new JProgressBar(0, max);
        // Adjusts the bar colour for two named Metal themes; other themes keep the default.
        if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
            final String currentTheme = MetalLookAndFeel.getCurrentTheme().getName();
            if (currentTheme.equals(strings[49])) {
                progressBar.setForeground(Color.GRAY);
            } else if (currentTheme.equals(strings[50])) {
                progressBar.setForeground(Color.WHITE);
            }
        }
        progressBar.setStringPainted(true);
        if (fileLength == -1) {
            progressBar.setIndeterminate(true);
        }
        // Modal, so setVisible(true) further down blocks the calling thread until the worker hides
        // the dialog.
        final SolsaVoDialog dialog = new SolsaVoDialog(AppContext.getInstance(), EnumSet.of(SolsaVoDialog.Flags.MODAL));
        dialog.setTitle(strings[59]);
        final FormPanel panel = new FormPanel();
        panel.addLabel(strings[14], 33281);
        panel.add(progressBar, 3);
        // The handler only raises the flag. The worker checks it before and after each read, so a
        // cancel takes effect after at most one blocking read.
        cancelHandler = (final ActionEvent e) -> {
            cancelled = true;
        };
        panel.addButton(strings[36], null, 515, cancelHandler);
        panel.finishLayout();
        dialog.setContentPane(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(AppContext.getInstance());
        // Copied into a final local so the worker lambda can capture it.
        final InputStream input2 = input;
        // Opens the output file, copies the stream in 4096-byte blocks and posts progress to the
        // event thread. When the output cannot be opened or the loop ends, it hides the dialog
        // through invokeLater.
        final Runnable task = () -> {
            int actual = 0;  // download bytes read so far
            final FileOutputStream output;
            try {
                output = new FileOutputStream(localFile);
            } catch (FileNotFoundException x) {
                FileUtils.closeSilently(input2);
                errorMessage = FileUtils.openError(x, localFile, strings[16]);
                SwingUtilities.invokeLater(() -> {
                    dialog.setVisible(false);
                });
                return;
            }
            try {
                final byte[] bytes = new byte[4096];
                final int bufferSize = bytes.length;
                int n2;  // number of bytes read
                // The loop ends on cancel, on a read or write error, or at end of stream.
                while (! cancelled) {  // read bytes array
                    try {
                        n2 = input2.read(bytes, 0, bufferSize);
                    } catch (IOException x) {
                        errorMessage = FileUtils.uriOpenError(x, downloadUri);
                        break;
                    }
                    // Checked again after a read that may have blocked, so no bytes are written
                    // after a cancel.
                    if (cancelled) {
                        break;
                    }
                    if (n2 > 0) {
                        try {
                            output.write(bytes, 0, n2);
                        } catch (IOException x) {
                            errorMessage = FileUtils.readError(x, localFile, strings[31]);
                            break;
                        }
                        // A running total, copied to a final local for the lambda. For example,
                        // reads of 4096 and then 1000 bytes set the bar to 5192.
                        actual += n2;
                        final int actualBytes = actual;
                        SwingUtilities.invokeLater(() -> {
                            progressBar.setValue(actualBytes);
                        });
                    }
                    // -1 marks end of stream; a 0-byte read simply loops again.
                    if (n2 < 0) {
                        break;
                    }
                }
                SwingUtilities.invokeLater(() -> {
                    dialog.setVisible(false);
                });
            } finally {
                // Both streams are closed however the loop ended, including after cancel or error.
                FileUtils.closeSilently(input2);  // close the connection to the server
                FileUtils.closeSilently((Closeable)output);
            }
         };  // end of runnable

        // Start download and give user visual feedback.
        new Thread(task).start();
        // The main window stays hidden while the progress dialog is up and is shown again once the
        // dialog returns.
        AppContext.getInstance().setVisible(false);
        dialog.setVisible(true);
        AppContext.getInstance().setVisible(true);
        // A delete that fails because the file is already gone still counts as removed. Only a
        // file that still exists produces a message naming its path.
        if (cancelled) {  // aborted by user, delete the partial file
            boolean isDeleted = false;
            if (! localFile.delete()) {
                if (! localFile.exists()) {  // no error from missing file
                    isDeleted = true;
                }
            } else {  // deleted
                isDeleted = true;
            }
            boolean isIncomplete;
            if (isDeleted) {
                isIncomplete = false;
            } else {
                isIncomplete = true;
            }
            if (isIncomplete) {
                return strings[29] + localFile.getAbsolutePath() + strings[35];
            } else {
                return null;
            }          
        }
        // Same removal rule as the cancel case. A leftover file adds a note with its path to the
        // worker's message.
        if (errorMessage != null) {   // download failed, delete the partial file
            boolean isDeleted = false;
            if (! localFile.delete()) {
                if (! localFile.exists()) {  // no error from missing file
                    isDeleted = true;
                }
            } else {  // deleted
                isDeleted = true;
            }
            boolean isIncomplete;
            if (isDeleted) {
                isIncomplete = false;
            } else {
                isIncomplete = true;
            }
            String moreMessage = "";
            if (isIncomplete) {
                moreMessage = strings[11] + localFile.getAbsolutePath() + strings[37];
            }
            return errorMessage + moreMessage;
        }

        // Ping the update server with the downloaded file name.
        pingUrl(localName + fileSuffix);
        
        // Copy the file contents, and run it.
        if (! manual) {
            // Copies a helper from the secondary directory to a temp file and runs it with three
            // escaped arguments: the downloaded file path, the prefixed root directory path and a
            // path in the tertiary directory. If the copy or that launch fails, the command below
            // is tried instead.
            if (Platform.isWindows()) {
                File script1 = ProjectPaths.getSecondaryDir();
                File script2 = new File(script1, strings[34]);
                File canaryFile = null;
                String copyError = null;
                try {
                    canaryFile = File.createTempFile(strings[19], strings[54]);
                    copyError = FileCopier.copy(script2, canaryFile, true);
                } catch (IOException x) {
                    copyError = strings[1] + ExceptionMessages.messageOf(x);
                }
                if (copyError == null) {
                        File script3 = ProjectPaths.getTertiaryDir();
                        File script4 = new File(script3, strings[61]);
                    try {
                        Runtime.getRuntime().exec(new String[] {canaryFile.getAbsolutePath(), ShellLauncher.escapeArgument(localFile.getAbsolutePath(), true), ShellLauncher.escapeArgument(strings[62] + ProjectPaths.getRootDir().getAbsolutePath() + "", true), ShellLauncher.escapeArgument(script4.getAbsolutePath(), true)});
                    } catch (IOException x) {
                        // A copy that cannot be deleted now is deleted when the JVM exits.
                        if (! canaryFile.delete()) {
                            canaryFile.deleteOnExit();
                        }
                        copyError = strings[24] + ExceptionMessages.messageOf(x);
                    }
                }
                if (copyError != null) {
                    try {
                        Runtime.getRuntime().exec(new String[] {strings[4], strings[55], strings[32] + localFile.getAbsolutePath() + strings[30] + ProjectPaths.getRootDir().getAbsolutePath() + strings[53]});
                    } catch (IOException x) {
                        // The fallback launch failed, so the downloaded file is removed.
                        // strings[60] is appended only when that removal fails.
                        boolean isDeleted = false;
                        if (! localFile.delete()) {
                            if (! localFile.exists()) {
                                isDeleted = true;
                            }
                        } else {  // deleted
                            isDeleted = true;
                        }
                        return strings[33] + localFile.getAbsolutePath() + strings[22] + ExceptionMessages.messageOf(x) + (isDeleted ? "" : strings[60]);
                    }
                }  // end of null copyError
            } else if (Platform.isMac()) {
                // tempDirectory is set only on the non-manual Mac path, so it is non-null here
                // unless creation failed, which already returned.
                if (tempDirectory != null) {
                    File preExecutable = null;
                    try {
                        preExecutable = File.createTempFile(strings[12], strings[2], tempDirectory);
                    } catch (final IOException x) {
                        return strings[44] + tempDirectory.getAbsolutePath() + strings[22] + ExceptionMessages.messageOf(x);
                    }
                    final String localBase = localFile.getName();
                    final String dir = tempDirectory.getAbsolutePath();
                    final String preBase = preExecutable.getName();
                    final String tempDir = tempDirectory.getName();
                    // The script text is built from the temp directory path, the downloaded file
                    // name, the script's own file name and the directory name.
                    script = strings[10] + dir + strings[13] + localBase + strings[51] + localBase + strings[20] + preBase + strings[63] + tempDir + strings[43];
                    final char[] scriptChars = script.toCharArray();
                    final boolean isWritten = FileUtils.writeWithPrompt(preExecutable, Charset.defaultCharset(), false, scriptChars, scriptChars.length, false, false, null);
                    if (! isWritten) {
                        return strings[39] + preExecutable.getAbsolutePath() + strings[26];
                    } else {
                        try {  // bounded wait, don't let hang
                            final String[] cmdArray = new String[] {strings[38], strings[45], preExecutable.getAbsolutePath()};
                            try {
                                // The existing comment notes this call is bounded so it cannot
                                // hang; an interrupt returns a message instead of carrying on to
                                // the launch.
                                ProcessRunner.run(cmdArray, 2000L, 0, null);
                            } catch (final InterruptedException x) {
                                return strings[47] + preExecutable.getAbsolutePath() + strings[64];
                            }
                        } catch (final IOException x) {
                            return strings[56] + preExecutable.getAbsolutePath() + strings[22] + ExceptionMessages.messageOf(x);
                        }
                        try {
                            // Started without waiting for it to finish.
                            Runtime.getRuntime().exec(new String[] {preExecutable.getAbsolutePath()});
                        } catch (final IOException x) {
                            return strings[41] + preExecutable.getAbsolutePath() + strings[22] + ExceptionMessages.messageOf(x);
                        }                       
                    } // end of if written failure
                }  // end tempDir != null
            }  // end of if Mac
        }
        // Every successful download reaches this line, manual or not and on every platform, so the
        // application always quits afterwards.
        AppContext.getInstance().quit();
        return null;
    }

    /**
     * Builds a URI from the update server's host and path plus the file name, and reads the reply
     * to end of stream in 100-byte blocks, discarding it. A missing server entry or any failure
     * returns quietly, so the caller is never affected.
     */
    private static void pingUrl(final String downloadName) {
        final ServerInfo info = UpdateService.getServerInfo();
        if (info == null) {
            return;
        }
        URI uri;
        try {
            uri = new URI(strings[6] + info.getHost() + info.getPath() + strings[46] + downloadName);
        } catch (final URISyntaxException x) {
            return;
        }
        URLConnection connection;
        try {
            connection = uri.toURL().openConnection();
        } catch (final IOException | IllegalArgumentException x) {
            return;
        }
        connection.setConnectTimeout(10000);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        InputStream input = null;  // init
        try {
            input = connection.getInputStream();
        } catch (IOException x) {
            return;
        }      
        final byte[] bytes = new byte[100];
        final int size = bytes.length;
        try {
            // Reading to the end makes sure the whole request and response complete before the
            // stream is closed.
            while (input.read(bytes, 0, size) >= 0) {
            }
        } catch (final IOException x) {
            return;
        }
        FileUtils.closeSilently(input);
    }
    
    
    /* ********************************************************************** */
    /* ****************** BEGIN ENCRYPTED STRINGS SUPPORT ******************* */
    /* ********************************************************************** */

    private static char[] toXorChars(final String s) {
        // A one-char chunk is XORed with 124 first; longer chunks pass through unchanged to
        // xorDecode.
        final char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 124;
        }
        return c;
    }

    /**
     * Each char is XORed with the key and with one of seven values chosen by i % 7. For example,
     * with key 127 and i = 8, 8 % 7 = 1 picks 7, so the mask is 127 ^ 7 = 120.
     */
    private static String xorDecode(final int key1, final char[] chars) {
        for (int i = 0, key = key1, j = chars.length; i < j; i++) {
            chars[i] ^= key ^ (i % 7 == 0 ? 42 : (i % 7 == 1 ? 7 : (i % 7 == 2 ? 12 : (i % 7 == 3 ? 16 : (i % 7 == 4 ? 125 : (i % 7 == 5 ? 54 : 124))))));
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

    // Two encoded blocks, each a run of chunks: the first chunk has a fixed
    // length, every later chunk is preceded by a char holding its length.
    private static final String[] strings;
    static {
        // All 66 slots start non-null, so a slot no chunk fills still yields a usable value.
        final String[] s = new String[66];
        java.util.Arrays.fill(s, "");
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // The first block's first chunk is 3 chars long; each later length is read from the char
        // just after the previous chunk. For example, pos goes from -1 to 0, chars 0 to 2 are
        // decoded, pos becomes 3 and the char at 3 gives the next length, and the next pass steps
        // pos to 4, skipping that length char.
        int chunkLength = 3;
        int key = 127;
        int pos = -1;
        while (true) {
            pos++;
            // Math.min clips the last chunk at the end of the string; count moves to the next slot
            // for every chunk.
            s[count++] = xorDecode(key, toXorChars(encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()))));
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
            } else if (key == 127) {  // switch to the second block
                encoded = "";
                length = encoded.length();
                chunkLength = '4';
                key = 63;
                pos = -1;
            } else {
                break;
            }
        }
        strings = s;
        // The filters must be built after strings is assigned because they read from it, and as
        // static finals they can only be set here.
        windowsFilter = new ExtensionFileFilter(strings[23], strings[9]);
        macFilter = new ExtensionFileFilter(strings[65], strings[5]);
        defaultFilter = new ExtensionFileFilter(strings[0], strings[48]);
    }
    

    /* ********************************************************************** */
    /* ******************* END ENCRYPTED STRINGS SUPPORT ******************** */
    /* ********************************************************************** */
}
