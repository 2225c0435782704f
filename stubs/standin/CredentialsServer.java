// Stand-in for the SDK's credential backend (POST v4/credentials with {id, secret, os, package}), run on this machine.
// This is the SDK's licence check: the stand-in always refuses (HTTP 401), whatever credentials it is sent, and records
// each request body so a test can see the check was asked.
package standin;


import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CredentialsServer extends LocalServer<CredentialsServer> {

    private final List<String> requests = new CopyOnWriteArrayList<>();

    public CredentialsServer(int port) throws IOException {
        super(port);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"error\":\"credentials not valid\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public List<String> requests() {
        return requests;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        CredentialsServer s = new CredentialsServer(port).start();
        System.out.println("credential backend stand-in (always refuses) on " + s.baseUrl());
    }
}
