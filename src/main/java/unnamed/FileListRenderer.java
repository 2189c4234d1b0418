/*
 * Renders file-list cells for the chooser panel, taking text and icons from panel.model. FileItem
 * cells get a left indent proportional to their level. A cell matching the panel's pending
 * selection is marked current. Other values only get the base rendering.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

class FileListRenderer extends BaseListRenderer {
  final FileChooserPanel panel;
  private final PaddingBorder paddingBorder = new PaddingBorder();
  FileListRenderer(FileChooserPanel panel) {
    this.panel = panel;
  }
  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    File f = null;
    if(value instanceof FileEntry) {
      f = ((FileEntry) value).file;
      setText(panel.model.getName(f) + panel.model.getTypeDescription(f));
    }
    else if(value instanceof FileItem) {
      f = ((FileItem) value).file;
      setText(((FileItem) value).name);
      // Indent is half a line height per level, using integer division: line height 15 with indent
      // 3 gives 15/2*3 = 7*3 = 21 pixels.
      int indent = LineHeightCache.getLineHeight() / 2 * ((FileItem) value).indent;
      paddingBorder.setWidth(indent);
      Border b = getBorder();
      // Only wraps when the padding border is not already the inner part of the current border, so
      // repeated renders do not nest it.
      if(!(b instanceof CompoundBorder) || paddingBorder != ((CompoundBorder) b).getInsideBorder()) {
        setBorder(new CompoundBorder(getBorder(), paddingBorder));
      }
    }
    else {
      // Unknown values skip the current-marker and icon steps.
      return this;
    }
    setCurrent(panel.pendingSelection != null && FileUtils.isSameFile(panel.pendingSelection, f));
    setIcon(panel.model.getIcon(f, getIconSize() - 2));
    return this;
  }

}
