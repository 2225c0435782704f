// Stand-in for AWS Kinesis Data Firehose (AWS JSON 1.1, X-Amz-Target Firehose_20150804.PutRecordBatch / PutRecord),
// run on this machine. It accepts every record, keeps the decoded record data per delivery stream in memory, and
// answers as Firehose does (FailedPutCount 0, one RecordId per record). Signatures and credentials are not checked.
package standin;


import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stores the Base64-decoded Data fields of each request under the delivery stream name that a
 * regex finds in the body, then builds the reply from the operation named in X-Amz-Target.
 */
public final class FirehoseServer extends LocalServer<FirehoseServer> {

    private static final Pattern STREAM = Pattern.compile("\"DeliveryStreamName\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern DATA = Pattern.compile("\"Data\"\\s*:\\s*\"([^\"]*)\"");

    private final Map<String, List<String>> records = new ConcurrentHashMap<>();

    public FirehoseServer(int port) throws IOException {
        super(port);
        server.createContext("/", exchange -> {
            String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher streamMatcher = STREAM.matcher(body);
            String stream = streamMatcher.find() ? streamMatcher.group(1) : "";
            List<String> data = new ArrayList<>();
            Matcher dataMatcher = DATA.matcher(body);
            while (dataMatcher.find()) {
                data.add(new String(Base64.getDecoder().decode(dataMatcher.group(1)), StandardCharsets.UTF_8));
            }
            // Any stream name is taken, even one never created, where Firehose answers
            // ResourceNotFoundException, and batches over 500 records are not refused; records are
            // stored before the target is checked, so a request answered with 400 still keeps
            // them.
            records.computeIfAbsent(stream, k -> new CopyOnWriteArrayList<>()).addAll(data);

            String answer;
            int status = 200;
            if (target.endsWith(".PutRecordBatch")) {
                StringBuilder sb = new StringBuilder("{\"Encrypted\":false,\"FailedPutCount\":0,\"RequestResponses\":[");
                for (int i = 0; i < data.size(); i++) {
                    if (i > 0) sb.append(',');
                    sb.append("{\"RecordId\":\"").append(UUID.randomUUID()).append("\"}");
                }
                answer = sb.append("]}").toString();
            } else if (target.endsWith(".PutRecord")) {
                answer = "{\"Encrypted\":false,\"RecordId\":\"" + UUID.randomUUID() + "\"}";
            } else {
                status = 400;
                answer = "{\"__type\":\"UnknownOperationException\",\"message\":\"" + target + "\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
            exchange.getResponseHeaders().set("x-amzn-RequestId", UUID.randomUUID().toString());
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    public String endpoint() {
        return "http://127.0.0.1:" + port();
    }

    /** The decoded data of every record received for a delivery stream, in arrival order. */
    public List<String> records(String deliveryStream) {
        return records.getOrDefault(deliveryStream, List.of());
    }

    public Map<String, List<String>> allRecords() {
        return records;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        FirehoseServer s = new FirehoseServer(port).start();
        System.out.println("Firehose stand-in on " + s.endpoint());
    }
}
