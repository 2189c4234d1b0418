package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

/**
 * Runs short helper processes and waits for them a bounded time.
 */
public final class ProcessRunner {

    private ProcessRunner() {
    }

    /**
     * Runs a command and waits for it at most the given time; a process still running then is
     * killed.
     * @param command the command and its arguments.
     * @param timeoutMillis how long to wait for the process.
     * @param maxOutput how many characters of its output to keep.
     * @param output where its output goes: a String[] whose first element receives it, or null.
     * @return the exit value, or -1 if the process had to be killed.
     */
    public static int run(String[] command, long timeoutMillis, int maxOutput, Object output)
            throws InterruptedException, IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> readAll(process.getInputStream(), bytes, maxOutput));
        reader.setDaemon(true);
        reader.start();
        if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
            process.destroyForcibly();
            reader.join(timeoutMillis);
            return -1;
        }
        reader.join(timeoutMillis);
        if (output instanceof String[] && ((String[]) output).length > 0) {
            String text;
            synchronized (bytes) {
                text = bytes.toString(Charset.defaultCharset());
            }
            ((String[]) output)[0] = text.length() > maxOutput ? text.substring(0, maxOutput) : text;
        }
        return process.exitValue();
    }

    /** Runs a command as {@link #run} does and puts its output into the first element of output. */
    public static int runWithTimeout(String[] command, long timeoutMillis, int maxOutput, String[] output)
            throws InterruptedException, IOException {
        return run(command, timeoutMillis, maxOutput, output);
    }

    /** Waits until a process ends, passing its output by; an interrupt stops the wait. */
    public static void waitFor(Process process) {
        try {
            process.getOutputStream().close();
            readAll(process.getInputStream(), null, 0);
            process.waitFor();
        } catch (IOException e) {
            // the process ended or its output closed
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void readAll(InputStream in, ByteArrayOutputStream bytes, int maxOutput) {
        byte[] buffer = new byte[4096];
        try (in) {
            int n;
            while ((n = in.read(buffer)) >= 0) {
                if (bytes != null) {
                    synchronized (bytes) {
                        int room = maxOutput - bytes.size();
                        if (room > 0) {
                            bytes.write(buffer, 0, Math.min(n, room));
                        }
                    }
                }
            }
        } catch (IOException e) {
            // the process ended
        }
    }
}
