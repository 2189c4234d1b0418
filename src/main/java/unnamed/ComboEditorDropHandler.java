/*
 * Routes dropped text into a PasteComboBox's editor. Every drop point is accepted. An insert
 * replaces the editor's current selection, and a set replaces the whole editor content and selects
 * it.
 */
package unnamed;

import java.awt.Point;

import javax.swing.text.JTextComponent;

class ComboEditorDropHandler implements TextDropHandler {
  final PasteComboBox combo;

  ComboEditorDropHandler(PasteComboBox combo) {
    this.combo = combo;
  }

  @Override
  public boolean canDrop(Point point) {
    return true;
  }

  @Override
  public void insertDropped(String str, Point point) {
    ((JTextComponent) this.combo.getEditor().getEditorComponent()).replaceSelection(str);
  }

  @Override
  public void setDropped(String str, Point point) {
    this.combo.getEditor().setItem(str);
    this.combo.setSelectedItem(str);
  }
}
