package unnamed;

import solsavo.Viewer;

/**
 * A viewer together with the host model it is built into.
 */
public class ViewerBinding {
    final Viewer viewer;
    final ViewerModel model;

    /**
     * @param viewer the viewer
     * @param model its host
     */
    public ViewerBinding(Viewer viewer, ViewerModel model) {
        this.viewer = viewer;
        this.model = model;
    }
}
