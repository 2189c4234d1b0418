/*
 * Handles key presses for a charset file view's grid: find, F9, copy, arrow, paging, Home, End,
 * Shift and Control keys go to the inherited handler, while other keys are checked here for
 * shortcut-C copy and F7.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class GridKeyHandler extends GridMouseHandler {

    final CharsetFileView charsetFileView;

    public GridKeyHandler(CharsetFileView view, boolean isOther) {
        // Assigned before the superclass constructor runs, so the view is already set during that
        // call.
        charsetFileView = view;
        super(view, isOther);
    }


    @Override
    public void keyPressed(KeyEvent event) {

        int keyCode = event.getKeyCode();
        // Keys outside this list never reach super.keyPressed; unless they are shortcut-C or F7,
        // nothing happens.
        if( keyCode != KeyEvent.VK_FIND && keyCode != KeyEvent.VK_F9
                && keyCode != KeyEvent.VK_COPY && keyCode != KeyEvent.VK_UP
                && keyCode != KeyEvent.VK_DOWN && keyCode != KeyEvent.VK_LEFT
                && keyCode != KeyEvent.VK_RIGHT && keyCode != KeyEvent.VK_PAGE_UP
                && keyCode != KeyEvent.VK_PAGE_DOWN && keyCode != KeyEvent.VK_HOME
                && keyCode != KeyEvent.VK_END && keyCode != KeyEvent.VK_SHIFT
                && keyCode != KeyEvent.VK_CONTROL ) {

            int modifiersEx = event.getModifiersEx();
            if((modifiersEx & ComponentUtil.MENU_SHORTCUT_MASK) != 0) {

                // No return after copying, but the F7 test below cannot match because the key is
                // C.
                if( keyCode == KeyEvent.VK_C ) {
                    charsetFileView.copySelection();
                }
            }
            boolean isShiftDown = (modifiersEx & InputEvent.SHIFT_DOWN_MASK) != 0;
            boolean isCtrlDown = (modifiersEx & InputEvent.CTRL_DOWN_MASK) != 0;
            // Ctrl wins over Shift: Ctrl+Shift+F7 calls onCtrlF7Pressed, not onF7Pressed(true).
            if( keyCode == KeyEvent.VK_F7) {
                if (isCtrlDown) {
                    charsetFileView.onCtrlF7Pressed();
                } else {
                    charsetFileView.onF7Pressed(isShiftDown);
                }
                event.consume();
                return;
            }
        } else {
            super.keyPressed(event);
        }
    }

    @Override
    public void keyTyped(KeyEvent event) {
        super.keyTyped(event);
    }
}
