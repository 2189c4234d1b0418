package unnamed;

import solsavo.tool.PostExecData;

/**
 * The end of a program that was started from {@link DisplayOptions}: its source is the outcome.
 */
public class ProcessEndEvent extends BaseEvent {
    public ProcessEndEvent(PostExecData result) {
        super(result);
    }

    /** The outcome: exit value, errors, whether it was stopped. */
    public PostExecData getResult() {
        return (PostExecData) getSource();
    }
}
