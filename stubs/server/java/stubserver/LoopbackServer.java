/*
 * Part of the stand-ins: an HTTP server on this machine's loopback address that hands every
 * request to serve (PaymentGatewayServer, TabbyServer).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

public abstract class LoopbackServer {
    private HttpServer http;

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    protected abstract void serve(HttpExchange exchange) throws IOException;

    /** Starts server on a free port and points the system property at it. */
    static <T extends LoopbackServer> T start(T server, String property) {
        try {
            server.listen(0);
        } catch (IOException e) {
            throw new IllegalStateException(server.getClass().getSimpleName() + " did not start", e);
        }
        System.setProperty(property, server.url());
        return server;
    }

    /** Serves until stopped, on the port args[0] or a free one, after printing its address. */
    static void run(LoopbackServer server, String[] args) throws Exception {
        server.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        new CountDownLatch(1).await();
    }
}
