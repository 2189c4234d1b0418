package unnamed;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.util.EnumSet;

import solsavo.GIconData;

/**
 * The window model of a top-level frame.
 */
public class FrameModel implements WindowModel {

    final Frame frame;
    final String name;
    final GIconData iconData;

    /**
     * @param frame the frame.
     * @param name the name of the frame, as it is stored and shown.
     * @param iconData the icon of the frame, or {@code null} for the default one.
     */
    public FrameModel(Frame frame, String name, GIconData iconData) {
        this.frame = frame;
        this.name = name;
        this.iconData = iconData;
    }

    @Override
    public WindowState getState() {
        int state = frame.getExtendedState();
        if ((state & Frame.ICONIFIED) != 0) {
            return WindowState.ICONIFIED;
        }
        if ((state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
            return WindowState.MAXIMIZED;
        }
        return WindowState.NORMAL;
    }

    @Override
    public EnumSet<WindowState> getStates() {
        EnumSet<WindowState> states = EnumSet.of(WindowState.NORMAL);
        try {
            Toolkit toolkit = frame.getToolkit();
            if (frame.isResizable() && toolkit.isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
                states.add(WindowState.MAXIMIZED);
            }
            if (toolkit.isFrameStateSupported(Frame.ICONIFIED)) {
                states.add(WindowState.ICONIFIED);
            }
        } catch (HeadlessException e) {
            // no screen: only the normal state
        }
        return states;
    }

    @Override
    public void setState(WindowState state) {
        switch (state) {
            case MAXIMIZED:
                frame.setExtendedState(Frame.MAXIMIZED_BOTH);
                break;
            case ICONIFIED:
                frame.setExtendedState(frame.getExtendedState() | Frame.ICONIFIED);
                break;
            default:
                frame.setExtendedState(Frame.NORMAL);
                break;
        }
    }

    @Override
    public void sync() {
        frame.toFront();
    }

    @Override
    public void performAction() {
        frame.setVisible(false);
    }

    @Override
    public String getActionText() {
        return name;
    }
}
