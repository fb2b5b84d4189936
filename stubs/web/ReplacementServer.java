// Stand-in for the two outside web pages the app fetches (a check-ip page and a text download),
// which cannot be reached here: a small local HTTP server answering both for real.
package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * GET /checkip: an HTML page showing the caller's address inside
 * {@code <div id="yourip"><h1>Your IP Address: <span>ADDRESS</span></h1></div>}.
 * GET /text: the lines of the text file, each ending in "\n", as text/plain UTF-8; 404 if the
 * file is unset or unreadable.
 */
public class ReplacementServer {
    private final File textFile;
    private HttpServer server;

    public ReplacementServer(File textFile) {
        this.textFile = textFile;
    }

    /** Binds to 127.0.0.1 on the port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        HttpServer s = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", this::handle);
        s.start();
        server = s;
        return s.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" + path. */
    public synchronized String url(String path) {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                send(exchange, 405, "text/plain; charset=UTF-8", "Method not allowed\n");
            } else if ("/checkip".equals(path)) {
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                send(exchange, 200, "text/html; charset=UTF-8",
                        "<html><body><div id=\"yourip\"><h1>Your IP Address: <span>" + address
                                + "</span></h1></div></body></html>");
            } else if ("/text".equals(path)) {
                String body = readText();
                if (body == null) {
                    send(exchange, 404, "text/plain; charset=UTF-8", "Not found\n");
                } else {
                    send(exchange, 200, "text/plain; charset=UTF-8", body);
                }
            } else {
                send(exchange, 404, "text/plain; charset=UTF-8", "Not found\n");
            }
        } finally {
            exchange.close();
        }
    }

    private String readText() {
        File file = textFile;
        if (file == null) {
            return null;
        }
        try {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            for (String line : lines) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : (bytes.length == 0 ? -1 : bytes.length));
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
