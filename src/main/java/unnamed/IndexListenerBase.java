package unnamed;

import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerUpdateType;

/**
 * One update of a viewer, as its host runs it: whether the viewer starts afresh, whether the
 * program stopped, and the animation the viewer asks for. The index expressions that a viewer
 * sets go to {@link #changeIndexes}. The host runs no animation: a viewer's steps are kept for it to
 * read back, its delays and key are not used.
 */
abstract class IndexListenerBase implements ViewerUpdateData {
    private final boolean reset;
    private final boolean debug;
    private int animationSteps;

    /**
     * @param reset true if the viewer starts afresh (a new value or expression)
     * @param debug true if the update follows a stop of the program
     */
    IndexListenerBase(boolean reset, boolean debug) {
        this.reset = reset;
        this.debug = debug;
    }

    @Override
    public int getAnimationStep() {
        return 0;
    }

    @Override
    public int getAnimationSteps() {
        return animationSteps;
    }

    @Override
    public ViewerUpdateType getUpdateType() {
        return reset ? ViewerUpdateType.RESET : debug ? ViewerUpdateType.STOP : ViewerUpdateType.CHANGE;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public boolean isReset() {
        return reset;
    }

    @Override
    public void killAnimations() {
        animationSteps = 0;
    }

    @Override
    public void setAnimationKey(Object animationKey) {
    }

    @Override
    public void setAnimationSteps(int animationSteps) {
        this.animationSteps = animationSteps;
    }

    @Override
    public void setDelay(int milliseconds) {
    }

    @Override
    public void setFinalDelay(int milliseconds) {
    }

    @Override
    public void setInitialDelay(int milliseconds) {
    }
}
