/*
 * ArrayDeque of QueueItem with a package-visible count that starts at zero.
 */
package unnamed;

import java.util.ArrayDeque;

class CountedDeque extends ArrayDeque<QueueItem> {
    /**
     * No deque method here updates this, so callers keep it in step themselves.
     */
    int count;

    CountedDeque() {
      this.count = 0;
    }
}
