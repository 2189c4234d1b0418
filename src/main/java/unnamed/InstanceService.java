package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

/**
 * Lets the program run once for a user. The running program listens on a port of the
 * loopback address; a later start hands it what it was asked to do (open a file, or come to
 * the front) and ends. The port, and a random key that a request must bring, are kept in the
 * user's preferences. The running program does the requests through {@link InstanceCallbacks}.
 */
final class InstanceService {

    private static final String PORT = "port";
    private static final String KEY = "key";
    private static final String OK = "ok";
    private static final String ACTIVATE = "activate";
    private static final String RAISE = "raise";
    private static final String EXIT = "exit";
    private static final String OPEN = "open";

    /** How long a start waits for the running program, in milliseconds. */
    private static final int TIMEOUT = 2000;

    private InstanceService() {
    }

    private static Preferences defaultNode() {
        return Preferences.userNodeForPackage(InstanceService.class).node("instance");
    }

    /**
     * Hands a start to the program that runs already, if one does.
     * @param input the file to open, or {@code null} to bring the program to the front.
     * @return whether a running program took it; this start then has nothing more to do.
     */
    static boolean passToRunning(String input) {
        return passToRunning(defaultNode(), input);
    }

    static boolean passToRunning(Preferences node, String input) {
        int port = node.getInt(PORT, -1);
        String key = node.get(KEY, null);
        if (port <= 0 || key == null) {
            return false;
        }
        String request = input == null ? ACTIVATE : OPEN + "\t-1\t0\t" + new File(input).getAbsolutePath();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write(key + "\n" + request + "\n");
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            return OK.equals(in.readLine());
        } catch (IOException e) {
            // no program runs there
            return false;
        }
    }

    /**
     * Takes the requests of later starts from now on, for the program that runs.
     * @return the socket it listens on, or {@code null} if it cannot listen.
     */
    static ServerSocket listen(InstanceCallbacks callbacks) {
        return listen(defaultNode(), callbacks);
    }

    static ServerSocket listen(Preferences node, InstanceCallbacks callbacks) {
        ServerSocket server;
        try {
            server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            AppContext.logMessage("single instance", e, 1);
            return null;
        }
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        String key = HexFormat.of().formatHex(bytes);
        node.putInt(PORT, server.getLocalPort());
        node.put(KEY, key);
        try {
            node.flush();
        } catch (BackingStoreException e) {
            AppContext.logMessage("single instance", e, 1);
        }
        Thread thread = new Thread(() -> serve(server, key, callbacks), "InstanceService");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    private static void serve(ServerSocket server, String key, InstanceCallbacks callbacks) {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                if (server.isClosed()) {
                    // taken while the socket was closed: this program no longer listens
                    return;
                }
                socket.setSoTimeout(TIMEOUT);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                if (key.equals(in.readLine()) && handle(in.readLine(), callbacks)) {
                    Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    out.write(OK + "\n");
                    out.flush();
                }
            } catch (IOException e) {
                // the request is lost; a closed socket ends the loop
            }
        }
    }

    /** Does a request: {@code activate}, {@code raise}, {@code exit}, or {@code open} with a line, a column and a file. */
    private static boolean handle(String request, InstanceCallbacks callbacks) {
        if (request == null) {
            return false;
        }
        String[] parts = request.split("\t", 4);
        switch (parts[0]) {
            case ACTIVATE -> SwingUtilities.invokeLater(callbacks::activate);
            case RAISE -> callbacks.raise();
            case EXIT -> callbacks.exit();
            case OPEN -> {
                if (parts.length < 4) {
                    return false;
                }
                try {
                    callbacks.openFile(parts[3], Integer.parseInt(parts[1]), (char) Integer.parseInt(parts[2]));
                } catch (NumberFormatException e) {
                    return false;
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }
}
