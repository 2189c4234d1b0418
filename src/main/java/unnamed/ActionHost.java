package unnamed;

import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The text view of an editor: the component that the editor's actions and the
 * zoom keys act on. Subclasses show and style the text.
 */
public abstract class ActionHost extends JComponent {

    private static final int MIN_FONT_SIZE = 6;
    private static final int MAX_FONT_SIZE = 72;

    /** When the last zoom-in key press arrived, to skip auto-repeated presses. */
    static long lastUpTime;

    private static final String UP = "stepUp";
    private static final String DOWN = "stepDown";
    private static final String RESET = "stepReset";

    private Font unzoomedFont;
    private GraphicsConfiguration graphicsConfig;

    /** Gives the view the zoom keys, while it has the focus. */
    protected ActionHost() {
        bindStepKeys(getInputMap(WHEN_FOCUSED), getActionMap(), new RepeatUpAction(this),
                new MoveDownAction(this), new ResetAction(this));
    }

    /**
     * Binds the step keys: the menu shortcut modifier with plus or equals for a step up,
     * with minus for a step down, and with zero for the normal size.
     */
    static void bindStepKeys(InputMap keys, ActionMap actions, Action up, Action down, Action reset) {
        int mask = ComponentUtil.MENU_SHORTCUT_MASK;
        for (int code : new int[] {KeyEvent.VK_PLUS, KeyEvent.VK_EQUALS, KeyEvent.VK_ADD}) {
            keys.put(KeyStroke.getKeyStroke(code, mask), UP);
        }
        for (int code : new int[] {KeyEvent.VK_MINUS, KeyEvent.VK_SUBTRACT}) {
            keys.put(KeyStroke.getKeyStroke(code, mask), DOWN);
        }
        for (int code : new int[] {KeyEvent.VK_0, KeyEvent.VK_NUMPAD0}) {
            keys.put(KeyStroke.getKeyStroke(code, mask), RESET);
        }
        actions.put(UP, up);
        actions.put(DOWN, down);
        actions.put(RESET, reset);
    }

    /**
     * Describes the editor font, for system reports.
     *
     * @return the family and size of the default editor font
     */
    public static String getHostLabel() {
        Font font = UIManager.getFont("TextArea.font");
        return font == null ? "" : font.getFamily() + " " + font.getSize();
    }

    /**
     * Zooms the text: one point larger, one point smaller, or back to the
     * size it had before zooming.
     *
     * @param direction UP, DOWN or ZERO
     */
    public void step(ChangeEvent3 direction) {
        Font font = getFont();
        if (font == null) {
            return;
        }
        if (unzoomedFont == null) {
            unzoomedFont = font;
        }
        if (direction == ChangeEvent3.ZERO) {
            setFont(unzoomedFont);
        }
        else {
            int size = font.getSize() + (direction == ChangeEvent3.UP ? 1 : -1);
            if (size < MIN_FONT_SIZE || size > MAX_FONT_SIZE) {
                return;
            }
            setFont(font.deriveFont((float) size));
        }
        update();
    }

    /**
     * Sets the graphics configuration to measure text with before the view is
     * shown on a screen.
     */
    public void setGraphicsConfig(GraphicsConfiguration graphicsConfig) {
        this.graphicsConfig = graphicsConfig;
    }

    @Override
    public GraphicsConfiguration getGraphicsConfiguration() {
        GraphicsConfiguration shown = super.getGraphicsConfiguration();
        return shown != null ? shown : graphicsConfig;
    }

    /**
     * Takes text into the view.
     *
     * @param text the characters
     * @param styles receives the style of each character
     * @param length how many characters to take
     * @param state the state to start from, or null to start afresh
     * @param append whether to add to the text instead of replacing it
     * @param notify whether to tell listeners about the change
     */
    public abstract void convert(char[] text, char[] styles, int length, Object state, boolean append,
            boolean notify);

    /**
     * Reads the editor settings (colours, fonts, options) again.
     */
    public abstract void reset();

    /**
     * Drops what the view has worked out about its text (layout, styles), so
     * that it is worked out again from the current settings.
     */
    public abstract void flush();

    /**
     * Jumps to the view: shows its window and gives it the keyboard focus.
     */
    public void jump() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.toFront();
        }
        requestFocusInWindow();
    }

    /**
     * Lays the view out again, after its settings changed.
     */
    public void refresh() {
        revalidate();
    }

    /**
     * Redraws the view.
     */
    public void update() {
        revalidate();
        repaint();
    }

    /**
     * Encloses the selection in two texts; a view that takes no edits ignores it.
     * @param ownLines whether the selection goes on lines of its own between them
     */
    public void enclose(String before, String after, boolean ownLines, EncloseKind kind) {
    }

    /** Runs what the view shows; a view that shows no program ignores it. */
    public void execute() {
    }

    /** Hands the view's selection on as a view state asks; a view without a selection ignores it. */
    public void apply(ViewState2 state) {
    }
}
