/*
 * Turns a mouse press on the matrix canvas into a single-row highlight on the viewer, or clears
 * the highlight when the press falls outside the cell area. A release ends the drag anchor.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionMouseHandler extends MouseAdapter {
  final MatrixViewer viewer;
  final MatrixCanvas canvas;

  SelectionMouseHandler(MatrixCanvas canvas, MatrixViewer viewer) {
    this.canvas = canvas;
    this.viewer = viewer;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();
    // In vertical layout the axes are swapped, so x always runs along the rows.
    if (canvas.viewer.verticalLayout) {
      y = x;
      x = e.getY();
    }
    // A press left of originX, or on the non-cell side of originY for the current layout, clears
    // all three highlight fields. If nothing is highlighted, it returns without repainting.
    if (x < canvas.originX || (!canvas.viewer.verticalLayout && y > canvas.originY) || (canvas.viewer.verticalLayout && y < canvas.originY)) {
      if (canvas.viewer.highlightStart == -1) {
        return;
      }
      canvas.viewer.highlightStart = -1;
      canvas.viewer.highlightEnd = -1;
      canvas.viewer.highlightAnchor = -1;
      canvas.repaint();
    } else {
      // For example, scrollPosition 10, originX 50, cellSize 20 and x 95 give row 10 + 45/20 = 12.
      // The row is then clamped to the last visible row.
      int row = canvas.viewer.scrollPosition + (x - canvas.originX) / canvas.cellSize;
      if (row > canvas.viewer.scrollPosition + canvas.viewer.visibleCount - 1) {
        row = canvas.viewer.scrollPosition + canvas.viewer.visibleCount - 1;
      }
      // Pressing the row that is already the whole highlight changes nothing.
      if (row == canvas.viewer.highlightStart && row == canvas.viewer.highlightEnd) {
        return;
      }
      canvas.viewer.highlightAnchor = row;
      canvas.viewer.highlightStart = row;
      canvas.viewer.highlightEnd = row;
      canvas.viewer.applySelection();
      canvas.repaint();
    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    // Only the anchor is cleared, so the highlighted range stays.
    canvas.viewer.highlightAnchor = -1;
  }
}
