/*
 * Turns a mouse press on a bar graph into a bar selection. It maps the press point to a bar
 * position, stores that position in the view's selectedIndex, and asks the view's init data to
 * update.
 */
package solsavo.viewer.gui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BarGraphMouseAdapter extends MouseAdapter
{
    final BarGraphViewBase view;

    BarGraphMouseAdapter(BarGraphViewBase v)
    {
        view = v;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // With no bar area laid out yet there is nothing to hit, so the press is ignored and the
        // selection is left as it was.
        if (view.barArea == null)
            return;
        // The selection is cleared before the hit test. When the press falls outside the bar band,
        // j is -1, matches this value, and the method returns without calling update.
        view.selectedIndex = -1;
        {
            Point p;
            int j;
            p = e.getPoint();
            // The bounds test below compares barArea with p in whatever coordinates this call
            // leaves it in.
            view.javaToDrawing(p);
            if (p.y >= view.barArea.y && p.y <= view.barArea.y + view.barArea.height)
            {
                // The width acts as the width of one bar. For example, x 10, width 20 and p.x 55
                // give (55 - 10) / 20 = 2. A zero width would throw ArithmeticException.
                j = (p.x - view.barArea.x) / view.barArea.width;
            }
            else
            {
                j = -1;
            }
            if (j == view.selectedIndex)
                return;
            view.selectedIndex = j;
        }
        view.getVIData().update();
    }
}
