package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.Scope;

class ExpressionDialog {
  private static final String[] strings;
  private final DebugSession4 existing;
  private JDialog dialog;
  private JTextField expressionField;
  private JTextField[] scopeFields;
  JButton loadButton;
  final DebugViewer viewer;

  // Unpacks the string table: two packed blocks, each chunk prefixed by its length.
  static {
    String[] decoded = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0002';
    int pos = -1;
    int key = 109;
    boolean lastBlock = false;
    while (true) {
      pos++;
      String chunk = decode(key, prepare(packed.substring(pos, Math.min(pos + chunkLength, packed.length()))));
      decoded[count++] = chunk;
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0005';
      pos = -1;
      key = 89;
      lastBlock = true;
    }
    strings = decoded;
  }

  ExpressionDialog(DebugViewer viewer, DebugSession4 expression) {
    this.viewer = viewer;
    this.existing = expression;
  }

  public void close() {
    if (dialog != null) {
      dialog.dispose();
    }

    dialog = null;
  }

  public void applyExpression(String expression, Scope scope) {
    viewer.addExpression(viewer.controller, null, null, null, expression, null, scope, null, viewer.getCurrentValue(), null);
  }

  public void show(Component ctx) {
    if (dialog != null && expressionField != null) {
      if (existing != null) {
        expressionField.setText(existing.getExpression());
        this.fillFields(existing.getScope());
      }

      dialog.setVisible(true);
      expressionField.requestFocusInWindow();
    } else {
      dialog = SolsaVoDialog.createDialog(ctx);
      dialog.setDefaultCloseOperation(1);
      dialog.setTitle(existing == null ? strings[1] : strings[9]);
      Container c = dialog.getContentPane();
      FormPanel form = new FormPanel();
      ToggleIconButton pin = new ToggleIconButton(strings[13], strings[6], IconFactory.getIcon(ActionSpec.PIN), IconFactory.getIcon(ActionSpec.PIN_OFF), strings[5], false);
      pin.setMargin(new Insets(0, 0, 0, 0));
      form.add(pin, 33281);
      String expressionText = strings[14];
      form.addLabel(expressionText, 1027);
      this.expressionField = new ExpressionTextField(true, expressionText);
      if (existing != null) {
        expressionField.setText(existing.getExpression());
      }

      form.add(expressionField, 3);
      form.addLabel(existing == null ? strings[10] : strings[11], 1035);
      FormPanel scopePanel = new FormPanel();
      scopePanel.setBorder(BorderFactory.createEtchedBorder());
      form.add(scopePanel, 3);
      if (existing == null) {
        loadButton = scopePanel.addButton(strings[2], 513, (actionEvent) -> {
          this.loadCurrentScope();
        });
        loadButton.setEnabled(viewer.controller != null);
      }

      ScopeResolver resolver = FileTypeTable.resolverFor(viewer.typeTable);
      List<String> names = resolver.getNames();
      scopeFields = new HistoryTextField[names.size()];

      for(int i = 0; i < scopeFields.length; ++i) {
        int padding = existing != null && i == 0 ? 512 : 0;
        String title;
        if (scopeFields.length > 1) {
          title = names.get(i);
          scopePanel.addLabel(title, 16384 | padding);
        } else {
          title = strings[16];
        }

        scopeFields[i] = new HistoryTextField(30, title);
        scopePanel.add(scopeFields[i], 11 | padding);
      }

      scopePanel.finishLayout();
      if (existing != null) {
        this.fillFields(existing.getScope());
      }

      c.add(form);
      ActionListener handler = (e) -> {
        String command = e.getActionCommand();
        if (command.equals(strings[12])) {
          dialog.setVisible(false);
        } else if (command.equals(strings[8])) {
          String expressionStr = expressionField.getText();
          if (expressionStr == null) {
            return;
          }

          List parts = new ArrayList();
          boolean bl = false;
          JTextField[] fields = scopeFields;
          int len = fields.length;

          for(int i = 0; i < len; ++i) {
            JTextField f = fields[i];
            String p = f.getText().trim();
            bl |= !p.isEmpty();
            parts.add(p);
          }

          Scope scopeX;
          if (!bl) {
            scopeX = null;
          } else {
            try {
              scopeX = resolver.fromPath(parts);
            } catch (LookupException ex) {
              MessageDialog.showAlert(viewer, strings[7] + ExceptionMessages.messageOf(ex));
              return;
            }
          }

          if (existing == null) {
            this.applyExpression(expressionStr, scopeX);
          } else {
            existing.update(expressionStr, scopeX);
            viewer.refresh();
          }

          if (!pin.isOn()) {
            dialog.setVisible(false);
            return;
          }

          this.fillFields(scopeX);
        } else if (command.equals(strings[17])) {
          if (existing != null) {
            expressionField.setText(existing.getExpression());
            this.fillFields(existing.getScope());
          }
        }
      };
      form.addButton(existing == null ? strings[15] : strings[4], strings[0], 515, handler);
      dialog.pack();
      dialog.setLocationRelativeTo(ctx);
      dialog.setVisible(true);
      expressionField.requestFocusInWindow();
    }
  }

  private void fillFields(Scope scope) {
    if (scopeFields == null) {
      return;
    }

    if (scope == null) {
      JTextField[] fields = scopeFields;
      int len = fields.length;

      for(int i = 0; i < len; ++i) {
        JTextField f = fields[i];
        f.setText("");
      }
    } else {
      List text = scope.getTextDescription();

      for(int i = 0; i < scopeFields.length; ++i) {
        scopeFields[i].setText((String)text.get(i));
      }
    }
  }

  private void loadCurrentScope() {
    DebugNodeController dbg = viewer.controller;
    if (dbg == null) {
      return;
    }

    dbg.whenReady(() -> {
      Scope scope = dbg.getCurrentScope();
      SwingUtilities.invokeLater(() -> {
        if (scope == null) {
          MessageDialog.showAlert(viewer, strings[3]);
        } else {
          this.fillFields(scope);
        }

      });
    });
  }

  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 3;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int n = 0; n < chars.length; n++) {
      int salt;
      switch (n % 7) {
        case 0:
          salt = 87;
          break;
        case 1:
          salt = 107;
          break;
        case 2:
          salt = 16;
          break;
        case 3:
          salt = 42;
          break;
        case 4:
          salt = 62;
          break;
        case 5:
          salt = 18;
          break;
        default:
          salt = 3;
          break;
      }
      chars[n] = (char) (chars[n] ^ (key ^ salt));
    }
    return new String(chars).intern();
  }
}
