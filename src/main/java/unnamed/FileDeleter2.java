package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import nativ.NativeLoader;

/**
 * Handles the deletion of files, including cleanup of associated
 * resources like open windows, project entries, and compiled class files.
 *
 * <p>Shows a confirmation dialog for hidden files, then a selection
 * dialog letting the user choose which cleanup actions to perform.
 * Files are moved to the system trash where supported, otherwise
 * they are deleted directly.</p>
 */
public class FileDeleter2
{

    private static final String[] messages;

    public static void deleteFiles(final List<? extends File> files,
                                   final Component parent, final Window mainFrame,
                                   final ProjectCallbacks callbacks) {
        // Early return if no files
        if (files.isEmpty()) return;

        // Confirm deletion for hidden files
        if (!confirmDelete(files, parent)) return;

        // Check if trash is supported
        boolean useTrash = false;
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MOVE_TO_TRASH)) {
            useTrash = true;
        }
        else if (Platform.isSupportedPlatform() && NativeLoader.isLoaded()) {
            useTrash = true;
        }

        // Build summary message for the selection dialog
        String summary = useTrash ? messages[2] : messages[19];
        if (files.size() == 1) {
            // Single item - show its full path
            summary += (files.get(0).isDirectory() ? messages[0] : messages[4])
                    + files.get(0).getAbsolutePath() + messages[15];
        } else {
            // Multiple items - show count with appropriate file/dir terminology
            boolean haveFile = false;
            boolean haveDir = false;
            for (final File f : files) {
                if (f.isDirectory()) {
                    haveDir = true;
                } else {
                    haveFile = true;
                }
            }
            if (haveFile && haveDir) {
                summary += messages[8] + files.size() + messages[11];
            } else if (haveDir) {
                summary += messages[1] + files.size() + messages[39];
            } else {
                summary += messages[1] + files.size() + messages[43];
            }
        }

        // Build info structures about each selected file for the dialog
        final Map<File, DisplayOptions> hasOpenWindow = new HashMap<>();
        final Map<File, List<Project>> inProject = new HashMap<>();
        final Map<File, Project> isProject = new HashMap<>();
        final Collection<File> hasClassFiles = new HashSet<>();
        for (final File file : files) {
            // Check for open editor/viewer windows
            final DisplayOptions options = DisplayOptions.forFile(file);
            if (options != null) {
                hasOpenWindow.put(file, options);
            }

            // Check if this file belongs to any known project
            List<Project> ownerships = Project.findProjects(file);
            if (ownerships.isEmpty()) ownerships = null;
            if (ownerships != null) {
                inProject.put(file, ownerships);
            }

            // Check if this file is itself a project file
            final Project ownership2 = Project.findProject(file);
            if (ownership2 != null) {
                isProject.put(file, ownership2);
            }

            // Check for compiled class files generated from this source file
            if (StringUtil2.endsWith(file.getName(), messages[35])) {
                HashSet<File> classFiles = new HashSet<>();
                if (ownerships != null) {
                    for (final Project ownership : ownerships) {
                        Project.collectClassFiles(file, false, false, classFiles, null, ownership);
                    }
                } else {
                    Project.collectClassFiles(file, false, false, classFiles, null, null);
                }
                if (!classFiles.isEmpty()) {
                    hasClassFiles.addAll(classFiles);
                }
            }
        }

        // Build flag set to control which dialog sections are displayed
        EnumSet<SelectionFlag> flags = EnumSet.noneOf(SelectionFlag.class);
        if (files.size() > 1) {
            flags.add(SelectionFlag.MULTIPLE);
        }
        if (!hasOpenWindow.isEmpty()) {
            flags.add(SelectionFlag.OPEN);
        }
        if (!inProject.isEmpty()) {
            flags.add(SelectionFlag.IN_PROJECTS);
        }
        if (!isProject.isEmpty()) {
            flags.add(SelectionFlag.IS_PROJECT);
        }
        if (!hasClassFiles.isEmpty()) {
            flags.add(SelectionFlag.HAS_CLASSES);
        }

        // Show the selection dialog
        final ActionOptions actions = FileSelectionDialog.showSelectionDialog(summary, flags, parent);
        if (actions == null) return; // user cancelled

        int numClosed = 0;
        int numFolders = 0;
        int numFiles = 0;
        int numReadOnly = 0;
        int numUnwritable = 0;

        // Notify the parent: remove from project
        if (actions.notifyProjects()) {
            Map<Project,List<File>> removeMap = new HashMap<>();
            for (final Map.Entry<File,List<Project>> entry : inProject.entrySet()) {
                for (final Project project : entry.getValue()) {
                    removeMap.computeIfAbsent(project, k -> new ArrayList<>()).add(entry.getKey());
                }
            }
            for (final Map.Entry<Project,List<File>> entry : removeMap.entrySet()) {
                callbacks.onFilesAdded(entry.getKey(), entry.getValue());
            }
        }
        // Notify the parent: close the project
        if (actions.closeProjects()) {
            for(final Project project : isProject.values()) {
                callbacks.onProjectClosed(project);
            }
        }

        // Destroy the actual files
        final boolean[] fileHasErrors = new boolean[files.size()];
        final List<File> destroyed = useTrash ? new ArrayList<>() : null;
        for (int i=0; i < files.size(); i++) {
            final File file = files.get(i);
            if (!file.exists()) continue;
            if (useTrash) {
                // Queue files for trash-based deletion (handled in batch below)
                destroyed.add(file);
            } else {
                if (!file.delete()) {
                    fileHasErrors[i] = true;
                }
            }
        }

        // Delete associated compiled class files if requested
        if (actions.includeClassFiles()) {
            for (final File classFile : hasClassFiles) {
                if (useTrash) {
                    destroyed.add(classFile);
                } else if (!classFile.delete() && classFile.exists()) {
                    Logger.log(messages[28] + classFile.getAbsolutePath() + messages[42]);
                }
            }
        }

        // Move files to system trash, preferring the native implementation when available
        if (useTrash) {
            if (Platform.isSupportedPlatform() && NativeLoader.isLoaded()) {
                // Native trash support
                final Collection<String> paths = new ArrayList<>(destroyed.size());
                for(final File file : destroyed) {
                    paths.add(file.getAbsolutePath());
                }
                NativeLoader.deleteFiles(paths, mainFrame);
                mainFrame.toFront();
            }
            else {
                // General path: use JDK Desktop API
                final Desktop desktop = Desktop.getDesktop();
                for(final File file : destroyed) {
                    try {
                        desktop.moveToTrash(file);
                    }
                    catch (IllegalArgumentException ignored) {
                        // Skip files that cannot be moved to trash
                    }
                }
            }
            for (int i = 0; i < files.size(); i++) {
                // Check if files still exist after deletion attempt
                fileHasErrors[i] = files.get(i) != null && files.get(i).exists();
            }
        }

        // Tally outcomes and collect info for summary report
        File sampleFile = null;
        for (int i=0; i < files.size(); i++) {
            if (!fileHasErrors[i]) continue;
            final File file = files.get(i);
            if (file == null) continue;
            if (sampleFile == null) {
                sampleFile = file;
            }
            hasOpenWindow.remove(file);
            if (Project.isProjectFile(file)) {
                numClosed++;
            } else if (file.isFile() || file.isDirectory()) {
                if (!file.canWrite()) {
                    numReadOnly++;
                } else {
                    if (file.isDirectory()) {
                        final String[] fileList = file.list();
                        if (fileList != null && fileList.length > 0) {
                            numFolders++;
                        } else {
                            numFiles++;
                        }
                    } else {
                        numFiles++;
                    }
                }
            } else {
                numUnwritable++;
            }
        }

        // Update open windows associated with deleted files
        if (actions.refreshOpen()) {
            for (final DisplayOptions options : hasOpenWindow.values()) {
                options.refresh(false);
            }
        }

        // Show a summary of any errors
        final int numDeleted = numClosed + numFolders + numFiles + numReadOnly + numUnwritable;
        if (numDeleted > 0) {
            final StringBuilder sb = new StringBuilder();
            if (numDeleted > 1) {
                sb.append(messages[32]);
            } else {
                sb.append(sampleFile.getAbsolutePath());
                sb.append(messages[29]);
            }
            if (numClosed > 1) {
                sb.append("\n");
                sb.append(numClosed);
                sb.append(messages[41]);
            } else if (numClosed == 1) {
                sb.append(numDeleted > 1 ? messages[45] : messages[21]);
            }
            if (numUnwritable > 1) {
                sb.append("\n");
                sb.append(numUnwritable);
                sb.append(messages[33]);
            } else if (numUnwritable == 1) {
                sb.append(numDeleted > 1 ? messages[12] : messages[24]);
            }
            if (numFolders > 1) {
                sb.append(messages[44]);
                sb.append(numFolders);
                sb.append(messages[17]);
            } else if (numFolders == 1) {
                sb.append(numDeleted > 1 ? messages[36] : messages[16]);
            }
            if (numReadOnly > 1) {
                sb.append("\n");
                sb.append(numReadOnly);
                sb.append(messages[37]);
            } else if (numReadOnly == 1) {
                sb.append(numDeleted > 1 ? messages[7] : messages[14]);
            }
            if (numFiles > 1) {
                sb.append("\n");
                sb.append(numFiles);
                sb.append(messages[26]);
            } else if (numFiles == 1) {
                sb.append(numDeleted > 1 ? messages[34] : messages[6]);
                sb.append(messages[23]);
            }
            if (numDeleted > 1) {
                sb.setCharAt(sb.length() - 1, '.');
            }

            // Display the summary alert to the user
            MessageDialog.showAlert(parent, sb.toString());
        }
    }

    /**
     * Shows a confirmation dialog if any of the files to be deleted are hidden.
     * Returns true if the user confirms, or if there are no hidden files.
     */
    private static boolean confirmDelete(final Iterable<? extends File> files, final Component parent) {
        int numHidden = 0;
        File firstHidden = null;
        // Scan files for hidden attribute
        for(final File file : files) {
            if (file.isHidden()) {
                firstHidden = file;
                if (++numHidden > 1) break;
            }
        }
        if (numHidden <= 0) return true;
        String alertMsg;
        if (numHidden == 1) {
            // Single hidden file: show specific filename in the message
            final boolean isDirectory = firstHidden.isDirectory();
            final String hiddenType = isDirectory ? messages[20] : messages[13];
            final String hiddenPath = firstHidden.getAbsolutePath();
            final String suffix = isDirectory ? messages[27] : messages[25];
            final String notice = isDirectory ? messages[9] : messages[38];
            alertMsg = hiddenType + messages[30] + hiddenPath + messages[40] + suffix + messages[31] + notice + messages[22];
        } else {
            // Multiple hidden files: show count only
            alertMsg = numHidden + messages[18];
        }
        return (MessageDialog.showOptionDialog(parent, alertMsg, messages[3],
                messages[5], messages[10]).getIndex() == 0);
    }

    private static IllegalArgumentException unwrapException(final IllegalArgumentException e) {
        return e;
    }

    private static char[] toKeyChars(final String value) {
        final char[] chars = value.toCharArray();
        if (chars.length == 1) chars[0] ^= 64;
        return chars;
    }

    private static String decryptString(int key, final char[] chars) {
        for (int i=0,n=chars.length; i < n; i++) {
            int k;
            switch (i % 7) {
                case 0: k = 74; break;
                case 1: k = 88; break;
                case 2: k = 124; break;
                case 3: k = 17; break;
                case 4: k = 10; break;
                case 5: k = 78; break;
                default: k = 64; break;
            }
            chars[i] = (char)(chars[i] ^ (k ^ key));
        }
        return new String(chars).intern();
    }

    // Decodes the message table when the class is loaded
    static {
        final String[] parts = new String[46];
        int dx = 0;
        String data = "";
        int length = data.length();
        char size = '\f';
        int pos = -1;
        outer:
        while (true) {
            int key = 72;
            pos++;
            String chunk = data.substring(pos, Math.min(pos + size, data.length()));
            int keyHalf = -1;
            while (true) {
                final String decoded = decryptString(key, toKeyChars(chunk));
                switch (keyHalf) {
                    case 0:
                        parts[dx++] = decoded;
                        if ((pos += size) < length) {
                            size = data.charAt(pos);
                            break;
                        }
                        messages = parts;
                        break outer;
                    default:
                        parts[dx++] = decoded;
                        if ((pos += size) < length) {
                            size = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = data.length();
                        size = '\r';
                        pos = -1;
                        break;
                }
                key = 88;
                pos++;
                chunk = data.substring(pos, Math.min(pos + size, data.length()));
                keyHalf = 0;
            }
        }
        java.util.Arrays.setAll(messages, i -> messages[i] == null ? "" : messages[i]);
    }

}
