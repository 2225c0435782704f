// Stand-in for the echo service the SDK's Wi-Fi provider lookup asks (GET /json, echo-service.example), run on this
// machine. It answers with the address the request came from and the provider that address belongs to: here a
// provider name and ASN given when the server is made (loopback callers have no real provider), no IPv6.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class EchoServer extends LocalServer<EchoServer> {

    private final AtomicInteger requests = new AtomicInteger();

    public EchoServer(int port, String providerName, String providerAsn) throws IOException {
        super(port);
        server.createContext("/json", exchange -> {
            requests.incrementAndGet();
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            byte[] body = ("{\"ip\":\"" + ip + "\",\"isp\":\"" + providerName + "\",\"asn\":\"" + providerAsn
                    + "\",\"ipv6\":false}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public int requests() {
        return requests.get();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String name = args.length > 1 ? args[1] : "Local network";
        String asn = args.length > 2 ? args[2] : "AS0";
        EchoServer s = new EchoServer(port, name, asn).start();
        System.out.println("echo service stand-in on " + s.baseUrl());
    }
}
