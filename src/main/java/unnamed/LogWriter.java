/*
 * Prints the text of an editor panel on a printer, to a PostScript file through a stream print
 * service, or into an RTF file. A single lazily created instance keeps the page format chosen in
 * page setup for later print jobs. The text is taken by exporting the panel as UTF-8, and
 * TextPrintable lays it out as monospaced lines, page by page. Static helpers flush the standard
 * streams and hand out the application context.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.print.DocFlavor;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JFileChooser;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * The log of the program, which {@link Logger} writes to the console.
 */
public final class LogWriter {

    private static LogWriter instance;

    /** The page format that printing uses. */
    private PageFormat pageFormat;

    private LogWriter() {
    }

    /** The printer of output panes. */
    public static synchronized LogWriter getInstance() {
        // The check runs under the class lock, so concurrent first calls still create only one
        // instance.
        if (instance == null) {
            instance = new LogWriter();
        }
        return instance;
    }

    /** Lets the user set up the page that printing uses. */
    public void pageSetup() {
        PrinterJob job = PrinterJob.getPrinterJob();
        // The first setup starts from the job's default page. A cancelled dialog returns the
        // format it was given, so the earlier choice stays.
        pageFormat = job.pageDialog(pageFormat == null ? job.defaultPage() : pageFormat);
    }

    /**
     * Prints the text of an output pane: on a printer, to a PostScript file, or as a rich
     * text file.
     * @param component the pane
     * @param format how to print it
     */
    public void print(Component component, PrintFormat format) {
        // A component that is not an AbstractEditorPanel yields empty text, so what is printed or
        // written is blank.
        String text = textOf(component);
        try {
            switch (format) {
                case PRINT_RTF:
                    File rtf = chooseFile(component);
                    if (rtf != null) {
                        // The text goes in without attributes and the kit writes the whole
                        // document. A cancelled chooser writes nothing.
                        DefaultStyledDocument doc = new DefaultStyledDocument();
                        doc.insertString(0, text, null);
                        try (OutputStream out = new FileOutputStream(rtf)) {
                            new RTFEditorKit().write(out, doc, 0, doc.getLength());
                        }
                    }
                    break;
                case PRINT_PS_FILE:
                    File ps = chooseFile(component);
                    StreamPrintServiceFactory[] factories = StreamPrintServiceFactory
                            .lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE,
                                    DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
                    // If the user cancels or no factory can turn a Printable into PostScript,
                    // nothing is written.
                    if (ps != null && factories.length > 0) {
                        try (OutputStream out = new FileOutputStream(ps)) {
                            // The service writes the PostScript into the open stream, and the file
                            // is closed only after print returns.
                            StreamPrintService service = factories[0].getPrintService(out);
                            PrinterJob job = PrinterJob.getPrinterJob();
                            job.setPrintService(service);
                            job.setPrintable(new TextPrintable(text), page(job));
                            job.print();
                        }
                    }
                    break;
                default:
                    PrinterJob job = PrinterJob.getPrinterJob();
                    job.setPrintable(new TextPrintable(text), page(job));
                    // The job prints only if the user confirms the printer dialog.
                    if (job.printDialog()) {
                        job.print();
                    }
                    break;
            }
        }
        catch (IOException | PrinterException | BadLocationException e) {
            // Any I/O, printer or document failure is shown as an alert over the pane and is not
            // passed on.
            MessageDialog.showAlert(component, ExceptionMessages.messageOf(e));
        }
    }

    private PageFormat page(PrinterJob job) {
        // Until pageSetup has run, each job uses its own default page.
        return pageFormat == null ? job.defaultPage() : pageFormat;
    }

    private static File chooseFile(Component parent) {
        JFileChooser chooser = new JFileChooser();
        return chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    private static String textOf(Component component) {
        if (component instanceof AbstractEditorPanel panel) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            panel.exportTo(bytes, StandardCharsets.UTF_8);
            return bytes.toString(StandardCharsets.UTF_8);
        }
        return "";
    }

    /** Prints lines of text in a monospaced font, as many on a page as fit. */
    private static final class TextPrintable implements Printable {
        private final String[] lines;

        TextPrintable(String text) {
            // The limit -1 keeps trailing empty lines, so blank lines at the end are printed too.
            // An empty text still yields one line, so page 0 exists.
            lines = text.split("\\R", -1);
        }

        @Override
        public int print(Graphics g, PageFormat format, int pageIndex) {
            g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
            int height = g.getFontMetrics().getHeight();
            int perPage = Math.max(1, (int) (format.getImageableHeight() / height));
            int first = pageIndex * perPage;
            if (first >= lines.length) {
                return NO_SUCH_PAGE;
            }
            int x = (int) format.getImageableX();
            // The first baseline sits one ascent below the top of the printable area.
            int y = (int) format.getImageableY() + g.getFontMetrics().getAscent();
            for (int i = first; i < lines.length && i < first + perPage; i++) {
                g.drawString(lines[i], x, y);
                y += height;
            }
            return PAGE_EXISTS;
        }
    }

    /** Gives the main window, whose state the log entries refer to. */
    public static AppContext getContext() {
        return AppContext.getInstance();
    }

    /** Writes out what the log holds so far. */
    public static void flush() {
        // Flushes only the standard output and error streams.
        System.out.flush();
        System.err.flush();
    }
}
