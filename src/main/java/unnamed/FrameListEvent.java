/*
 * Origin event carrying a list of ArrayValue frames, held by reference without copying, so changes
 * to the caller's list stay visible.
 */
package unnamed;

import java.util.List;

public class FrameListEvent extends OriginEvent {
    private final List<ArrayValue> frames;

    public FrameListEvent(ViewerSettings viewerSettings,
            List<ArrayValue> frames) {
        super(viewerSettings);
        this.frames = frames;
    }

    public List<ArrayValue> getFrames() {
        return frames;
    }
}
