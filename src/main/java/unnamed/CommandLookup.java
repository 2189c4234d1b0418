package unnamed;

import java.awt.Component;
import java.util.List;

public interface CommandLookup {
    List<String> listOptions(SortableItem item, int mode);
    List<String> listValues(String input, int mode);
    String resolveName(String input, String context);
    void runAction(SortableItem item, String[] children, String[] conditions, Object payload,
                   boolean isError, boolean requireMatch, String readView, String writeView,
                   NameConsumer annotator, Component ctx);
    boolean isEnabled();
}
