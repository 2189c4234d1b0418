/*
 * One filter row of a ToolPanel: a history text field above a tree, both added to the panel, whose
 * rows list holds the rows in order. Pressing Enter commits the typed key. The panel's source
 * first cancels work on the current tree root. A non-empty key then installs a filter whose
 * results replace the tree root on the Swing event thread. An empty key either clears the row or
 * removes it. Committing text in the last row appends a fresh row below it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class InputRow {

  private static final String[] messages;
  static {
    String[] decoded = new String[2];
    int n = 0;
    String encoded = "";
    int length = "".length();
    char partLength = '\t';
    int offset = -1;
    while (true) {
      offset++;
      decoded[n++] = xorDecode(26,
          toXorChars(encoded.substring(offset, Math.min(offset + partLength, encoded.length()))));
      if ((offset += partLength) >= length) {
        break;
      }
      partLength = encoded.charAt(offset);
    }
    messages = decoded;
  }

  private final JTextField textField;
  HandlerRegistry tree;

  private String lastText;

  /**
   * Receives the filter results and uses invokeLater to post the root swap and refresh to the
   * Swing event thread.
   */
  private final Filter onSelect = new Filter() {
    @Override
    public void resultsChosen(final ArrayValue val) {
      Runnable r = new Runnable() {
        @Override
        public void run() {
          tree.setRoot(new SelectionNode<ArrayValue>
              (val, null, true, false));
          tree.refresh();
        }
      };
      SwingUtilities.invokeLater(r);
    }
  };

  final ToolPanel toolPanel;

  InputRow(ToolPanel p) {
    this.toolPanel = p;

    textField = new HistoryTextField(messages[1]);
    textField.setMaximumSize(new Dimension(Integer.MAX_VALUE, textField.getPreferredSize().height));
    tree = new HandlerRegistry(false, true, false, messages[0]);

    // The row starts with an empty root (null value) until a filter result arrives.
    tree.setRoot(new SelectionNode<ArrayValue>(null, null, true, false));

    // The node controller is only set when the panel has a source; commit also checks the source
    // for null before each use.
    if (p.source != null) {
      tree.setNodeController(p.source);
    }
    tree.addTreeSelectionListener(p.selectionListener);

    p.add(textField);
    p.add(tree);

    ActionListener listener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        commit(false);
      }
    };

    textField.addActionListener(listener);
    // Focus loss is handled by RowFocusListener, which gets both this row and the panel.
    textField.addFocusListener(new RowFocusListener(this, p));

    p.revalidate();
  }

  /**
   * force skips the unchanged-text check. The Enter listener passes false, so pressing Enter twice
   * with the same text does nothing the second time.
   */
  private void commit(boolean force) {
    String key = textField.getText();

    if (!force && key.equals(lastText)) {
      return;
    }

    // Cancels whatever the source is doing for the current root before lastText changes or the row
    // is replaced.
    if (toolPanel.source != null) {
      DataNode root = (DataNode) tree.getModel().getRoot();
      toolPanel.source.cancel(root);
    }

    lastText = key;

    // Example: with rows A, B, C, clearing B removes B's field and tree from the panel and from
    // rows. Clearing C, the last row, only resets its tree to an empty root, so that row stays
    // available for typing.
    if (key.isEmpty()) {
      int size = toolPanel.rows.size();
      InputRow lastRow = toolPanel.rows.get(size - 1);

      if (this == lastRow) {
        tree.setRoot(new SelectionNode<ArrayValue>
            (null, null, true, false));
      }
      else {
        // The controller is detached before the components leave the panel, so the removed tree is
        // no longer tied to the source.
        tree.setNodeController(null);
        toolPanel.remove(textField);
        toolPanel.remove(tree);
        toolPanel.rows.remove(this);

        toolPanel.revalidate();
      }
    }
    else {
      if (toolPanel.source != null) {
        toolPanel.source.setFilter(key, onSelect);
      }

      int size = toolPanel.rows.size();
      InputRow lastRow = toolPanel.rows.get(size - 1);

      // Only the last row appends a new one; the new row's constructor adds its own field and tree
      // to the panel.
      if (this == lastRow) {
        toolPanel.rows.add(new InputRow(toolPanel));
      }
    }
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 'A');
    }
    return chars;
  }

  private static String xorDecode(int key, char[] chars) {
    for (int i = 0; i < chars.length; ++i) {
      chars[i] = (char)(chars[i] ^ (key ^ ((i % 7 == 0) ? 99 : (i % 7 == 1) ? 112 : (i % 7 == 2) ? 44 : (i % 7 == 3) ? 91 : (i % 7 == 4) ? 88 : (i % 7 == 5) ? 89 : 65)));
    }
    return new String(chars).intern();
  }
}
