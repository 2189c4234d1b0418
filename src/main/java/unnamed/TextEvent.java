/*
 * Event whose source and text are the same string; a null text makes EventObject throw.
 */
package unnamed;

public class TextEvent extends BaseEvent {
    private final String text;

    public TextEvent(String text) {
        super(text);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
