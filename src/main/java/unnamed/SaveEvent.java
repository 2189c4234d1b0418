package unnamed;

import java.io.File;

/** Tells a {@link DocumentListener2} that a document was written to its file. */
public class SaveEvent extends BaseEvent {

    public SaveEvent(File file) {
        super(file);
    }
}
