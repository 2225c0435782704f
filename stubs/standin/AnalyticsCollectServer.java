// Stand-in for the analytics collection endpoint (GA4 Measurement Protocol, POST mp/collect?firebase_app_id=&api_secret=),
// run on this machine. It answers 204 as the real endpoint does and keeps each request (query and JSON body) in memory.
package standin;


import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsCollectServer extends LocalServer<AnalyticsCollectServer> {

    private final List<String> events = new CopyOnWriteArrayList<>();

    public AnalyticsCollectServer(int port) throws IOException {
        super(port);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                events.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery() + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
    }

    public List<String> events() {
        return events;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AnalyticsCollectServer s = new AnalyticsCollectServer(port).start();
        System.out.println("analytics collection stand-in on " + s.baseUrl());
    }
}
