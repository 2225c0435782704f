// Shared set-up of the stand-in servers in this folder: an HTTP server bound to 127.0.0.1 on a given port
// (0 = any free port), started and stopped by the test or the server's main.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public abstract class LocalServer<S extends LocalServer<S>> {

    protected final HttpServer server;

    protected LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    }

    @SuppressWarnings("unchecked")
    public S start() {
        server.start();
        return (S) this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }
}
