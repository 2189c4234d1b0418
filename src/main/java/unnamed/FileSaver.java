package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Writes the text of an editor view to a file.
 */
final class FileSaver {

    private FileSaver() {
    }

    /**
     * Writes the text of a view in a charset, after the charset's byte-order mark when asked.
     * @param options how the window's file is saved
     * @param file the file to write
     * @param format the charset and byte-order mark chosen for this save, or null for those of the options
     * @param adopt whether the window shows the written file from now on (Save As)
     * @param document the settings of the window's text; its listeners are told of the save
     * @param host the view whose text is written
     * @param label the name of the window, for the messages
     * @return whether the file was written; when not, the user was told why
     */
    static boolean save(SaveOptions options, File file, SaveOptions format, boolean adopt, DefaultCharsets document,
            ActionHost host, String label) {
        SaveOptions chosen = format != null ? format : options;
        EditorPane pane = (EditorPane) host;
        try {
            Charset charset = Charset.forName(chosen.charset);
            byte[] mark = chosen.bom ? CharsetHelper.getBom(charset) : null;
            try (OutputStream out = Files.newOutputStream(file.toPath())) {
                if (mark != null) {
                    out.write(mark);
                }
                out.write(pane.getText().getBytes(charset));
            }
        }
        catch (IOException | IllegalArgumentException e) {
            MessageDialog.showAlert(host, label + ": " + file.getPath() + ": " + ExceptionMessages.messageOf(e));
            DisplayOptions.documentListeners.getListeners().forEach(l -> l.onError(new ErrorEvent(e)));
            return false;
        }
        DisplayOptions.saved(host, file, chosen, adopt);
        pane.provider.onMessage(label + ": " + file.getPath());
        return true;
    }
}
