package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

import solsavo.viewer.jgrdi.Scope;

/**
 * One stack frame of a suspended thread, named by thread and depth so that
 * it can be found again after the JDI StackFrame object became invalid.
 */
public class ComponentRef {
    private final ThreadReference thread;
    private final int frameIndex;

    public ComponentRef(ThreadReference thread, int frameIndex) {
        this.thread = thread;
        this.frameIndex = frameIndex;
    }

    public ThreadReference getThread() {
        return thread;
    }

    /** The depth of the frame, 0 for the top frame. */
    public int getFrameIndex() {
        return frameIndex;
    }

    /** The frame, or null when the thread is not suspended or has fewer frames. */
    public StackFrame getFrame() {
        try {
            if (frameIndex < 0 || frameIndex >= thread.frameCount()) return null;
            return thread.frame(frameIndex);
        } catch (IncompatibleThreadStateException | RuntimeException e) {
            return null;
        }
    }

    private Location getLocation() {
        StackFrame frame = getFrame();
        if (frame == null) return null;
        try {
            return frame.location();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The method the frame executes, or null. */
    public Method getComponent() {
        Location location = getLocation();
        return location == null ? null : location.method();
    }

    /** The type whose code the frame executes, or null. */
    public ReferenceType getDeclaringType() {
        Location location = getLocation();
        return location == null ? null : location.declaringType();
    }

    /** The scope of the frame: its method at its depth. */
    public Scope getScope() {
        return new MethodScope(this);
    }
}
