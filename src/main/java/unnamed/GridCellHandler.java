package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * The mouse and keys of the component that shows the lines of a {@link ConsoleView}:
 * finds the line and the cell under the mouse, moves the selected line with the
 * arrow and page keys, and passes typed characters to the view.
 */
public class GridCellHandler implements MouseListener, MouseMotionListener, KeyListener {
    /** The view. */
    final ConsoleView view;
    /** The component that shows the lines. */
    final JComponent component;
    /** Where the text of the lines begins in the component. */
    final Point textOrigin = new Point();
    /** Whether the handler serves a second view of the lines. */
    final boolean secondary;

    public GridCellHandler(ConsoleView view, boolean secondary) {
        this.view = view;
        this.component = view.panes[0].component;
        this.secondary = secondary;
    }

    private LineView lineView() {
        return (LineView) component;
    }

    /**
     * The line at a height.
     * @param clamp whether a height below the last line gives the last line
     * @return the line, or -1
     */
    protected int lineAt(int y, boolean clamp) {
        textOrigin.x = lineView().textStart();
        int line = lineView().lineAt(y);
        if (line < 0 && clamp && y >= 0) {
            line = view.getLineCount() - 1;
        }
        return line;
    }

    /**
     * The cell of a line at a distance from the left.
     * @param clamp not used: the column is always one of the line's cells, or 0
     */
    protected int columnAt(int x, int line, boolean clamp) {
        return lineView().columnAt(x, line);
    }

    /** Sets the cursor for the mouse at a place. */
    protected void updateCursor(int x, int y, int button) {
        component.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        component.requestFocusInWindow();
    }

    @Override
    public void mousePressed(MouseEvent event) {
    }

    @Override
    public void mouseReleased(MouseEvent event) {
    }

    @Override
    public void mouseEntered(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
        component.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void mouseDragged(MouseEvent event) {
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        updateCursor(event.getX(), event.getY(), event.getButton());
    }

    @Override
    public void keyPressed(KeyEvent event) {
        int line = view.getSelectedIndex();
        int page = Math.max(1, component.getVisibleRect().height / Math.max(1, lineView().rowHeight()));
        int last = view.getLineCount() - 1;
        switch (event.getKeyCode()) {
            case KeyEvent.VK_UP:
                line = Math.max(0, line - 1);
                break;
            case KeyEvent.VK_DOWN:
                line = Math.min(last, line + 1);
                break;
            case KeyEvent.VK_PAGE_UP:
                line = Math.max(0, line - page);
                break;
            case KeyEvent.VK_PAGE_DOWN:
                line = Math.min(last, line + page);
                break;
            case KeyEvent.VK_HOME:
                line = 0;
                break;
            case KeyEvent.VK_END:
                line = last;
                break;
            default:
                return;
        }
        view.setAutoScroll(line == last);
        view.selectLine(line);
        view.setAnchor(line);
        event.consume();
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    @Override
    public void keyTyped(KeyEvent event) {
        view.typeChar(event.getKeyChar());
    }
}
