package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Copies the selected items of a <code>Layout</code> to the system
 * clipboard and pastes them back into it.
 */
public class CCPU {
    static final DataFlavor flavor;

    private final Layout layout;

    public CCPU(Layout l) { layout = l; }

    public void copySelected() {
        Node[] selNodes = layout.getSelectedNodes();
        // make copies of the selected nodes
        Node[] copyNodes = new Node[selNodes.length];
        for (int i = 0; i < selNodes.length; i++) {
            Node copyNode = selNodes[i].copyNode();
            selNodes[i].data = copyNode;
            copyNodes[i] = copyNode;
        }

        // count selected edges
        int count = 0;
        Iterator it = layout.getGraph().getEdges();
        while (it.hasNext()) {
            Edge e = (Edge)it.next();
            if (layout.isSelected(e.getTail())) {
                if (layout.isSelected(e.getHead()))
                    count++;
            }
        }
        // store selected edges
        Edge[] copyEdges = new Edge[count];
        count = 0;
        it = layout.getGraph().getEdges();
        while (it.hasNext()) {
            Edge e = (Edge)it.next();
            if (layout.isSelected(e.getTail())) {
                if (layout.isSelected(e.getHead())) {
                    Edge copyEdge =
                        e.copyEdge((Node)e.getTail().data,
                                   (Node)e.getHead().data);
                    copyEdges[count++] = copyEdge;
                }
            }
        }

        ClipboardData object = new ClipboardData();
        object.nodes = copyNodes;
        object.edges = copyEdges;

        ClipboardTransferable transferable =
            new ClipboardTransferable(object);
        try {
            Clipboard systemClipboard =
                Toolkit.getDefaultToolkit().getSystemClipboard();
            systemClipboard.setContents(transferable, transferable);
        } catch (IllegalStateException exc) {
            JOptionPane.showMessageDialog
                (null,
                 LOCALIZED_MESSAGES[2],
                 LOCALIZED_MESSAGES[4],
                 JOptionPane.ERROR_MESSAGE);
        }
    }

    public boolean paste() {
        layout.unselectItems();
        Transferable t = null;
        try {
            Clipboard systemClipboard =
                Toolkit.getDefaultToolkit().getSystemClipboard();
            t = systemClipboard.getContents(this);
        } catch (IllegalStateException e) {
            JOptionPane.showMessageDialog
                (null,
                 LOCALIZED_MESSAGES[1],
                 LOCALIZED_MESSAGES[0],
                 JOptionPane.ERROR_MESSAGE);
        }

        Object obj = null;
        try {
            if (t != null)
                obj = t.getTransferData(flavor);
        } catch (UnsupportedFlavorException exc) {
            return false;
        } catch (IOException exc) {
            return false;
        }
        if (! (obj instanceof ClipboardData)) return false;

        ClipboardData object = (ClipboardData) obj;
        if (object.nodes == null) return false;
        if (object.nodes.length == 0) return false;

        double moveDist = 10.0 / layout.getScale(null);
        for (int i = 0; i < object.nodes.length; i++) {
            Node node = object.nodes[i].copyNode();
            object.nodes[i].data = node;
            node.move(moveDist, moveDist);
            layout.addNode(node);
            layout.setNodeSelected(node, true);
            object.nodes[i].data = node;
        }
        if (object.edges == null) return true;
        if (object.edges.length == 0) return true;
        for (int i = 0; i < object.edges.length; i++) {
            Edge e = object.edges[i];
            Edge edge = e.copyEdge((Node)e.getTail().data,
                                   (Node)e.getHead().data);
            edge.move(moveDist, moveDist);
            layout.addEdge(edge);
        }
        return true;
    }

    private static final String[] LOCALIZED_MESSAGES;

    /*
     * Decodes the packed message table: each part is preceded by its
     * length; the first packed string uses key 10, the second key 19.
     */
    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u000b';
        int pos = -1;
        outer:
        while (true) {
            int key = 10;
            pos++;
            String part = packed.substring(pos, Math.min(pos + partLength, packed.length()));
            int stage = -1;
            while (true) {
                String text = decodeString(key, xorChars(part));
                switch (stage) {
                case 0:
                    decoded[count++] = text;
                    if ((pos += partLength) < packedLength) {
                        partLength = packed.charAt(pos);
                        break;
                    }
                    LOCALIZED_MESSAGES = decoded;
                    flavor = new DataFlavor(ClipboardData.class,
                                            LOCALIZED_MESSAGES[3]);
                    break outer;
                default:
                    decoded[count++] = text;
                    if ((pos += partLength) < packedLength) {
                        partLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    partLength = '\b';
                    pos = -1;
                    break;
                }
                key = 19;
                pos++;
                part = packed.substring(pos, Math.min(pos + partLength, packed.length()));
                stage = 0;
            }
        }
    }

    /*
     * Returns the characters of the string; a single-character string
     * additionally has its character XORed with a fixed mask.
     */
    private static char[] xorChars(String s) {
        final int firstCharMask = 45;
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= firstCharMask;
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int charMask;
            switch(i % 7) {
            case 0:  charMask = 66;  break;
            case 1:  charMask = 5;   break;
            case 2:  charMask = 74;  break;
            case 3:  charMask = 57;  break;
            case 4:  charMask = 100; break;
            case 5:  charMask = 100; break;
            default: charMask = 45;
            }
            chars[i] ^= (charMask ^ key);
        }
        return new String(chars).intern();
    }
}
