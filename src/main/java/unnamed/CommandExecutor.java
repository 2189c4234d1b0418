/*
 * Declares a command runner that executes input against a target, reporting through a
 * NameConsumer, and also lists values and resolves names.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

public interface CommandExecutor {

    void execute(
            Object commandTarget,
            int flags,
            String input,
            String[] prompt,
            NameConsumer outputReceiver,
            Component parent
    );

    List<String> listValues(String pattern, int limit);

    String resolveName(String name, String context);
}
