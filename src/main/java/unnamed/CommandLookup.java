/*
 * Declares a command lookup contract that supplies parameter history per item or per input,
 * records arguments in a context, and runs a SortableItem with its views and conditions.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

public interface CommandLookup {
    List<String> getParameterHistory(SortableItem item, int mode);
    List<String> getTypeParameterHistory(String input, int mode);
    String rememberArgument(String input, String context);
    void invoke(SortableItem item, String[] children, String[] conditions, Object payload,
                   boolean isError, boolean requireMatch, String readView, String writeView,
                   NameConsumer annotator, Component ctx);
    boolean canDefer();
}
