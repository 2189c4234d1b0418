package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/** Tells a {@link ViewListener} that a value of a tree changed, in a debug context. */
public class TreeEvent extends DebugContextEvent {

    public TreeEvent(ViewerSettings viewerSettings, DebugContext context) {
        super(viewerSettings, context);
    }
}
