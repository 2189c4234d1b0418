package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Find in files: asks for the files or folders and the search options ({@link SearchDialog}),
 * searches the files ({@link RegexFileSearch}) and shows the lines that match.
 */
final class FileSearchCommand {

    private FileSearchCommand() {
    }

    /**
     * Shows the search dialog, not modal; once the user approves, searches and shows the result.
     * @param dialog the dialog of an earlier search, whose recent patterns it keeps, or null
     * @return the dialog, to be shown again for the next search
     */
    static SearchDialog showDialog(Component parent, File folder, SearchDialog dialog) {
        if (dialog == null) {
            SearchDialog created = new SearchDialog(parent);
            created.setMultiSelectionEnabled(true);
            created.addActionListener(event -> {
                if (JFileChooser.APPROVE_SELECTION.equals(event.getActionCommand())) {
                    search(parent, created);
                }
            });
            dialog = created;
        }
        dialog.setCurrentDirectory(folder);
        dialog.setDialogVisible(true);
        return dialog;
    }

    private static void search(Component parent, SearchDialog dialog) {
        dialog.commitInput();
        dialog.setDialogVisible(false);
        File[] chosen = dialog.getSelectedFiles();
        if (chosen.length == 0 && dialog.getSelectedFile() != null) {
            chosen = new File[] {dialog.getSelectedFile()};
        }
        Pattern pattern;
        try {
            pattern = compile(dialog.getPattern(), dialog.isRegex(), dialog.isIgnoreCase(), dialog.isWholeWord());
        } catch (PatternSyntaxException ex) {
            JOptionPane.showMessageDialog(parent, ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
            return;
        }
        BusyCursor.pushWaitCursor();
        List<String> lines;
        try {
            lines = search(collectFiles(chosen, dialog.isRecursive()), pattern, dialog.getSizeLimit(),
                    dialog.getMode());
        } finally {
            BusyCursor.popWaitCursor();
        }
        TextDialog.showTextDialog(parent, "Find in Files", String.join("\n", lines));
    }

    /**
     * The pattern of the search options: the text as a regular expression or as it is, in
     * any case or not, and only as a whole word or anywhere.
     */
    static Pattern compile(String text, boolean regex, boolean ignoreCase, boolean wholeWord) {
        String expression = regex ? text : Pattern.quote(text);
        if (wholeWord) {
            expression = "\\b(?:" + expression + ")\\b";
        }
        return Pattern.compile(expression, ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
    }

    /**
     * The files to search: the chosen files, and the files in the chosen folders and, if
     * recursive, in the folders below them.
     */
    static List<File> collectFiles(File[] chosen, boolean recursive) {
        List<File> files = new ArrayList<>();
        for (File file : chosen) {
            collect(file, recursive, true, files);
        }
        return files;
    }

    private static void collect(File file, boolean recursive, boolean chosen, List<File> files) {
        if (file.isFile()) {
            files.add(file);
        } else if (file.isDirectory() && (chosen || recursive)) {
            File[] children = file.listFiles();
            if (children != null) {
                java.util.Arrays.sort(children);
                for (File child : children) {
                    collect(child, recursive, false, files);
                }
            }
        }
    }

    /**
     * Searches the files and returns the lines of the result: one for each match, then the
     * summary.
     * @param maxMatches the number of matches after which the search stops, or 0 or less for no limit
     */
    static List<String> search(List<File> files, Pattern pattern, int maxMatches, int mode) {
        QueueBuffer result = new QueueBuffer();
        new RegexFileSearch(files, pattern, false, maxMatches, result, null, mode).run();
        List<String> lines = new ArrayList<>();
        for (QueueItem item = result.take(); item != null; item = result.take()) {
            lines.add(item.text);
        }
        return lines;
    }
}
