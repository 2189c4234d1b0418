/*
 * Stand-in for the program's update server, which this tree does not have: a small HTTP server
 * (the JDK's com.sun.net.httpserver) that serves the files of a folder, so that the update check,
 * the announcements and the downloads have a server on this machine to talk to.
 *
 *     java stubs/UpdateServer.java FOLDER [PORT]
 *
 * It listens on the loopback address only; port 0 (the default) takes a free port. The first line
 * it prints is the port. A path that names no file of the folder gets 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public final class UpdateServer {

    private UpdateServer() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/UpdateServer.java FOLDER [PORT]");
            System.exit(2);
        }
        Path root = Path.of(args[0]).toAbsolutePath().normalize();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
        System.out.println(server.getAddress().getPort());
        System.out.flush();
    }

    private static void serve(Path root, HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = URI.create(exchange.getRequestURI().getRawPath()).getPath();
            Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
