package unnamed;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * A synchronized queue of text items together with their charsets.
 */
public class QueueBuffer {

    public boolean flushing = true;

    private final Queue<QueueItem> queue = new LinkedList<>();

    public boolean open = false;

    /**
     * Removes all queued items.
     */
    public synchronized void clear() {
        queue.clear();
    }

    /**
     * Adds a QueueItem to the queue.
     *
     * @param text     The text to queue.
     * @param userData The charset of the text.
     */
    public synchronized void add(String text, Charset userData) {
        queue.add(new QueueItem(text, userData, 0, false));
    }

    /**
     * Adds a QueueItem to the queue with extra values.
     *
     * @param text        The text to queue.
     * @param userData    The charset of the text.
     * @param bannerColor A number stored with the item.
     * @param so          A flag stored with the item.
     */
    public synchronized void add(String text, Charset userData, int bannerColor, boolean so) {
        queue.add(new QueueItem(text, userData, bannerColor, so));
    }

    /**
     * Pulls the next item from the queue, if there is one, returning null otherwise.
     *
     * @return The next item on the queue.
     */
    final synchronized QueueItem take() {
        try {
            return queue.remove();
        } catch (NoSuchElementException err) {
            //this happens if the queue is empty
            return null;
        }
    }

}
