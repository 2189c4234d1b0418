/*
 * Runnable that starts a command through DisplayOptions.start, optionally refreshing the app's
 * layout and repainting first. All three constructors chain into the last one, which stores every
 * value. The shortest form supplies the CREATE, TEXT_MODE, FLASH_IF_UP and POPUP_FRAME flags. It
 * also leaves input, working directory and charset null, and priority and output limit zero.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.EnumSet;

class ProcessLauncher implements Runnable {
    private final String command;
    private final int mode;
    private final int bufferSize;
    private final EnumSet<LaunchFlag> flags;
    private final String input;
    private final String workingDir;
    private final int priority;
    private final long timeoutMillis;
    private final int retries;
    private final int maxOutput;
    private final Charset charset;
    private final boolean refreshUi;

    ProcessLauncher(String command, int mode, int bufferSize, boolean refreshUi, long timeout, int retries) {
        this(command, mode, bufferSize, EnumSet.of(LaunchFlag.CREATE, LaunchFlag.TEXT_MODE,
                LaunchFlag.FLASH_IF_UP, LaunchFlag.POPUP_FRAME), null, null, 0, timeout, retries, 0, null, refreshUi);
    }

    /**
     * Leaves refreshUi false, so run never repaints before launching.
     */
    ProcessLauncher(String command, int mode, int bufferSize, EnumSet<LaunchFlag> flags, String input, String workingDir, int priority, long timeoutMillis, int retries, int maxOutput, Charset charset) {
        this(command, mode, bufferSize, flags, input, workingDir, priority, timeoutMillis, retries, maxOutput, charset, false);
    }

    ProcessLauncher(String command, int mode, int bufferSize, EnumSet<LaunchFlag> flags, String input, String workingDir, int priority, long timeoutMillis, int retries, int maxOutput, Charset charset, boolean refreshUi) {
        this.command = command;
        this.mode = mode;
        this.bufferSize = bufferSize;
        // The flag set is stored by reference, not copied.
        this.flags = flags;
        this.input = input;
        this.workingDir = workingDir;
        this.priority = priority;
        this.timeoutMillis = timeoutMillis;
        this.retries = retries;
        this.maxOutput = maxOutput;
        this.charset = charset;
        this.refreshUi = refreshUi;
    }

    @Override
    public void run() {
        // The layout update and repaint happen only when requested and a repaint is pending, and
        // both finish before the launch call.
        if (refreshUi && AppContext.getInstance().repaintPending) {
            AppContext.getInstance().updateLayout();
            AppContext.getInstance().repaint();
        }

        // The parent comes from AppContext.getActiveParent at run time, and the three -1 values
        // are passed as they are.
        DisplayOptions.start(command, mode, flags, AppContext.getActiveParent(), bufferSize, -1, -1, -1,
                input, workingDir, priority, timeoutMillis, retries, charset, maxOutput);
    }
}
