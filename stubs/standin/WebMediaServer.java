// Stand-in for the web-test pages (remote config kpi_web_*) and the video-test media (kpi_video_*)
// the SDK loads, run on this machine:
//   GET /web/<name>.html   a small page that loads a stylesheet, a script and an image from here;
//   GET /web/style.css, /web/script.js, /web/image.bmp   those resources (the image is a real bitmap);
//   GET /media/tone.wav?seconds=N   a mono 16-bit PCM WAV of a 440 Hz tone (default 10 s), generated
//                                   in code; a "Range: bytes=a-b" request is answered with 206.
// Usage: java -cp target/classes standin.WebMediaServer PORT   (0 = any free port)
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Routes each GET by exact path to generated content: fixed CSS and script text, a 64 by 64
 * gradient bitmap, an HTML page for each requested name, and a tone WAV whose length comes from
 * the seconds query value, with 404 for any other path.
 */
public final class WebMediaServer extends LocalServer<WebMediaServer> {

    private static final int SAMPLE_RATE = 8000;


    public WebMediaServer(int port) throws IOException {
        super(port);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/web/style.css")) {
                send(exchange, 200, "text/css", "body { font-family: sans-serif; margin: 8px; } p { color: #333; }"
                        .getBytes(StandardCharsets.UTF_8), null);
            } else if (path.equals("/web/script.js")) {
                send(exchange, 200, "application/javascript",
                        "document.addEventListener('DOMContentLoaded', function () { document.title = 'loaded'; });"
                                .getBytes(StandardCharsets.UTF_8), null);
            } else if (path.equals("/web/image.bmp")) {
                send(exchange, 200, "image/bmp", bitmap(64, 64), null);
            } else if (path.startsWith("/web/") && path.endsWith(".html")) {
                String name = path.substring(5, path.length() - 5);
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < 50; i++) body.append("<p>Paragraph ").append(i).append(" of page ").append(name).append(".</p>\n");
                String page = "<!DOCTYPE html>\n<html><head><title>" + name + "</title>"
                        + "<link rel=\"stylesheet\" href=\"style.css\"><script src=\"script.js\"></script></head>\n"
                        + "<body><h1>" + name + "</h1><img src=\"image.bmp\" width=\"64\" height=\"64\">\n" + body + "</body></html>\n";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
            } else if (path.equals("/media/tone.wav")) {
                String seconds = param(exchange.getRequestURI().getQuery(), "seconds");
                send(exchange, 200, "audio/wav", wav(seconds == null ? 10 : Integer.parseInt(seconds)),
                        exchange.getRequestHeaders().getFirst("Range"));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, String range) throws IOException {
        int from = 0;
        int to = body.length - 1;
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
        // Only a single bytes=first-last or bytes=first- range is read; a suffix range such as
        // bytes=-500, which HTTP defines as the last 500 bytes, or a list of ranges is not
        // handled, and a range starting past the end gives 206 with no body rather than 416.
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", 2);
            from = Integer.parseInt(ends[0].trim());
            if (ends.length > 1 && !ends[1].isBlank()) to = Math.min(to, Integer.parseInt(ends[1].trim()));
            status = 206;
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        int length = Math.max(0, to - from + 1);
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, length);
            }
        }
    }

    /** A mono 16-bit PCM WAV of a 440 Hz tone. */
    static byte[] wav(int seconds) {
        int samples = SAMPLE_RATE * seconds;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE) * 8000));
        }
        return buffer.array();
    }

    /** A 24-bit BMP of a colour gradient. */
    static byte[] bitmap(int width, int height) {
        int row = (width * 3 + 3) & ~3;
        ByteBuffer buffer = ByteBuffer.allocate(54 + row * height).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 'B').put((byte) 'M').putInt(54 + row * height).putInt(0).putInt(54)
                .putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(row * height).putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                buffer.put((byte) (x * 4)).put((byte) (y * 4)).put((byte) 128);
            }
            for (int p = width * 3; p < row; p++) buffer.put((byte) 0);
        }
        return buffer.array();
    }

    private static String param(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return pair.substring(eq + 1);
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        WebMediaServer server = new WebMediaServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("WebMediaServer listening on " + server.baseUrl());
    }
}
