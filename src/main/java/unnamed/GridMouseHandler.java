/*
 * Turns plain single left clicks on a console view's text area into a click action or a line
 * selection, and shows the hand cursor over specially flagged cells.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class GridMouseHandler extends GridCellHandler {


    public GridMouseHandler(ConsoleView v, boolean b) {
        consoleView = v;
        super(v, b);
    }


    final ConsoleView consoleView;

    @Override
    public void mouseClicked(MouseEvent event) {
        super.mouseClicked(event);

        final int mouseX = event.getX();
        final int mouseY = event.getY();
        // Double clicks, other buttons and any held modifier are ignored, as are clicks left of
        // the text origin.
        if( event.getClickCount() != 1 ) {
            return;
        } else if( event.getButton() != 1 ) {
            return;
        } else if( event.getModifiersEx() != 0 ) {
            return;
        }
        if( mouseX < textOrigin.x ) {
            return;
        }

        int lineIndex = lineAt(mouseY, true);

        if( lineIndex >= 0 ) {
            // Stays 0 if this handler is absent from the view's handler list, so the selection
            // then uses the first handler.
            int handlerIndex = 0;
            for(int i = 0; i < consoleView.gridHandlerCount; ++i) {
                if( consoleView.gridHandlers[i] == this ) {
                    handlerIndex = i;
                    break;
                }
            }
            int column = columnAt(mouseX, lineIndex, false);
            // Selecting the line is only the fallback when the view does not handle the click at
            // that line and column.
            if (!consoleView.handleClickAt(lineIndex, column)) {
                consoleView.selectLine(lineIndex, handlerIndex, false);
            }
        } else {
            return;
        }
    }

    @Override
    protected void updateCursor(int mouseX, int mouseY, int bLeft) {
        if( mouseX >= textOrigin.x ) {

            int lineIdx = lineAt(mouseY, false);
            if( lineIdx >= 0 && lineIdx < consoleView.getLineCount() ) {
                int col = columnAt(mouseX, lineIdx, false);

                // A cell whose low five flag bits equal 12 gets Cursor type 12, the hand cursor;
                // other cells use the inherited cursor.
                if( ( consoleView.lines[lineIdx].cellFlags[col] & 0x1f) == 12) {
                    component.setCursor( Cursor.getPredefinedCursor(12));
                    return;
                }
            }
        }
        super.updateCursor(mouseX, mouseY, bLeft);
    }
}
