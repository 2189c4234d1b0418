package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A change of the global state is heard by its handlers, once a change; setting the same value again is not. */
class GlobalStateTest {

    @Test
    void handlersHearEachChangeOnce() {
        List<String> heard = new ArrayList<>();
        EventHandler handler = event -> heard.add(event.getValue());
        GlobalState.setCurrent(null);
        GlobalState.addListener(handler);
        try {
            GlobalState.setCurrent("first");
            GlobalState.setCurrent("first");
            GlobalState.setCurrent("second");
            GlobalState.setCurrent(null);
            GlobalState.setCurrent(null);
            assertEquals(Arrays.asList("first", "second", null), heard);
        } finally {
            GlobalState.removeListener(handler);
        }
    }
}
