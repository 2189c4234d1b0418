package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.nio.charset.Charset;

import javax.swing.JComponent;

public class CharsetFileView extends ConsoleView {
    boolean flagSet;
    private static final String[] labels;

    static {
        // Decodes the label table from length-prefixed chunks.
        String[] arr = new String[2];
        int n = 0;
        String data = "";
        int dataLen = data.length();
        char chunkLen = '\u0004';
        int pos = -1;
        while (true) {
            pos++;
            String decoded = decryptString(15, toKeyChars(data.substring(pos, Math.min(pos + chunkLen, data.length()))));
            arr[n++] = decoded;
            if ((pos += chunkLen) >= dataLen) {
                break;
            }
            chunkLen = data.charAt(pos);
        }
        labels = arr;
        if (labels[1] == null) {
            // The labels are blank: keep the four marker cells that writeCharset fills in,
            // after a line break for every line but the first
            labels[0] = "\0\0\0\0";
            labels[1] = "\n\0\0\0\0";
        }
    }

    public CharsetFileView(ContextProvider provider, String initialContent) {
        super(provider, false, initialContent);
        this.setEditable(false);
        PanelRegistry.register(this);
    }

    public void writeCharset(String content, int protocol, Charset charset) {
        int rowCount = this.getLineCount();
        int column = 0;
        int startRow = 2;
        boolean crossOverflow = this.findText(content, sourcePosition, sourceName, null, 1) != null;

        String textToWrite;
        if (this.startsNewLine()) {
            textToWrite = labels[0] + content;
        } else {
            textToWrite = labels[1] + content;
            column = this.getLineLength(rowCount - 1);
            startRow = 3;
        }

        char[] message = textToWrite.toCharArray();
        char[] styles = new char[message.length];

        for(int i = startRow - 2; i <= startRow + 1; ++i) {
            styles[i] = ConsoleLine.MARKER;
            message[i] = 207;
        }

        if (crossOverflow) {
            message[startRow - 1] = 188;
        }

        if ((protocol & 1) != 0) {
            if ((protocol & 4) == 0) {
                message[startRow] = 171;
                styles[startRow] |= 36;
                this.flagSet = true;
            }
        } else if ((protocol & 4) != 0 && this.flagSet) {
            message[startRow] = 169;
            styles[startRow] |= 40;
            this.flagSet = false;
        } else if (this.flagSet) {
            message[startRow] = 167;
            styles[startRow] |= 32;
        }

        this.writeChars(message, styles, message.length, rowCount - 1, column, 2, ChangeKind.UNUSED);
        this.lines[this.getLineCount() - 1].sourceTag = this.sourceTag;
        this.lines[this.getLineCount() - 1].sourceName = this.sourceName;
        this.lines[this.getLineCount() - 1].sourcePosition = this.sourcePosition;
        this.lines[this.getLineCount() - 1].sourceEnd = this.sourceEnd;
        this.lines[this.getLineCount() - 1].sourceFlags = this.sourceFlags;
        this.lines[this.getLineCount() - 1].charset = charset;
    }

    public void writeCharset(CharSequence sequence, int lineIdx, Charset charset) {
        this.writeCharset(sequence.toString(), lineIdx, charset);
    }

    public void onDrop(DropTargetDropEvent event) {
    }

    @Override
    public void close() {
        PanelRegistry.unregister(this);
        super.close();
    }

    @Override
    public int getLineStyle(int lineIndex) {
        return this.getLineLength(lineIndex) < 5 ? 0 : 4;
    }

    @Override
    public int getFieldCount() {
        return 4;
    }

    public JComponent getFirstComponent() {
        return this.panes[0].component;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public void refresh() {
        this.reload();
    }

    public void setWidth(int width) {
        this.removeRange(0, 0, width, this.getLineLength(width) - 1, 2, ChangeKind.UNUSED);
        this.updateLayout();
    }

    @Override
    protected GridCellHandler createGridHandler() {
        return new GridKeyHandler(this, false);
    }

    @Override
    protected ActionHost createView() {
        return new LineView(this, false);
    }

    @Override
    protected void onDragOver(DropTargetDragEvent event) {
        event.rejectDrag();
    }

    @Override
    protected int getVisibleRows() {
        return 4;
    }

    private static char[] toKeyChars(String text) {
        char[] arr = text.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 38;
        }

        return arr;
    }

    private static String decryptString(int key, char[] arr) {
        int len = arr.length;

        for(int i = 0; len > i; ++i) {
            char ch = arr[i];
            char decKey;
            switch (i % 7) {
                case 0:
                    decKey = 'v';
                    break;
                case 1:
                    decKey = '4';
                    break;
                case 2:
                    decKey = 'O';
                    break;
                case 3:
                    decKey = '+';
                    break;
                case 4:
                    decKey = 'c';
                    break;
                case 5:
                    decKey = '!';
                    break;
                default:
                    decKey = '&';
            }

            arr[i] = (char)(ch ^ (key ^ decKey));
        }

        return (new String(arr)).intern();
    }
}
