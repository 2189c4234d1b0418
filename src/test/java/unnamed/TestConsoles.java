package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

/** Builds console panes on the event thread and reads or waits for their lines. */
final class TestConsoles {

    private TestConsoles() {
    }

    /** A console pane of its own, built on the event thread. */
    static ConsolePanel console() throws Exception {
        ConsolePanel[] built = new ConsolePanel[1];
        SwingUtilities.invokeAndWait(() -> built[0] = new ConsolePanel("c", "c", "c"));
        return built[0];
    }

    /** The lines of the console, read on the event thread. */
    static List<String> lines(ConsolePanel panel) throws Exception {
        AtomicReference<List<String>> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            List<String> text = new ArrayList<>();
            ConsoleView view = panel.getModel();
            for (int i = 0; i < view.lineCount(); i++) {
                text.add(view.getLine(i));
            }
            result.set(text);
        });
        return result.get();
    }

    /** The lines of the console once they pass the test, or when the time is up, read every 100 ms. */
    static List<String> waitFor(ConsolePanel panel, Predicate<List<String>> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        List<String> text = lines(panel);
        while (!done.test(text) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            text = lines(panel);
        }
        return text;
    }

    /** The lines of the console once one of them is the line, or after a minute. */
    static List<String> waitForLine(ConsolePanel panel, String line) throws Exception {
        return waitFor(panel, text -> text.contains(line), 60_000);
    }
}
