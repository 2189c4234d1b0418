package unnamed;

/** Tells a {@link DocumentListener2} that a document could not be read or written. */
public class ErrorEvent extends BaseEvent {

    public ErrorEvent(Exception error) {
        super(error);
    }
}
