/*
 * Replacement for the report server, which can't be had here: an HTTP server on loopback at the
 * port of the setting's report address, keeping the body of every report it receives.
 */
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ReportServer {
    private final HttpServer server;
    private final List<String> reports = new ArrayList<>();

    public ReportServer(String reportUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(reportUrl).getPort()), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            synchronized (reports) {
                reports.add(body);
                reports.notifyAll();
            }
        });
        server.start();
    }

    /**
     * The reports received so far, after waiting up to timeoutMs for at least count of them.
     */
    public List<String> await(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (reports) {
            while (reports.size() < count && System.currentTimeMillis() < end) {
                reports.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(reports);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
