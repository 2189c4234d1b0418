package unnamed;

import java.util.EventListener;

/**
 * Receives the life-cycle events of a debuggee process.
 */
public interface ProcessListener extends EventListener {
    void onFirstStop(ProcessEvent event);

    void onStart(ProcessEvent event);

    void onDone(ProcessEvent event);

    void onError(ProcessEvent event);

    void onResume(ProcessEvent event);
}
