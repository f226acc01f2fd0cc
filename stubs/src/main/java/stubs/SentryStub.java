// Stand-in for a Sentry server, for the io.sentry Java client (quarkus-logging-sentry): takes
// POST /api/<project>/envelope/ (gzip or plain) and /api/<project>/store/, prints one line per event.
// Arg: port (9000).
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Accepts any project id and never checks the X-Sentry-Auth key, unlike a real Sentry server,
 * which rejects requests that lack a valid DSN key; it also stores nothing and only prints one
 * line for each event item, skipping every other item type in an envelope.
 */
public class SentryStub {
    static final ObjectMapper M = new ObjectMapper();

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 9000;
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/api/", ex -> {
            String path = ex.getRequestURI().getPath(), id = null;
            int code = 200;
            try {
                byte[] b = ex.getRequestBody().readAllBytes();
                if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")))
                    b = new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes();
                if (!"POST".equals(ex.getRequestMethod())) code = 405;
                else if (path.matches("/api/[^/]+/store/?")) id = event(M.readTree(b));
                else if (path.matches("/api/[^/]+/envelope/?")) {
                    int p = line(b, 0);
                    id = M.readTree(Arrays.copyOfRange(b, 0, p)).path("event_id").asText(null);
                    for (int i = p + 1; i < b.length; ) {
                        int e = line(b, i);
                        JsonNode h = M.readTree(Arrays.copyOfRange(b, i, e));
                        if (h == null || h.isMissingNode()) break;
                        int start = e + 1, end = h.has("length") ? start + h.get("length").asInt() : line(b, start);
                        if ("event".equals(h.path("type").asText())) event(M.readTree(Arrays.copyOfRange(b, start, end)));
                        i = end < b.length && b[end] == '\n' ? end + 1 : end; // the newline after a sized item is optional
                    }
                } else code = 404;
            } catch (Exception e) {
                code = 400;
                System.out.println("bad request " + path + ": " + e);
            }
            byte[] r = (code == 200 ? "{\"id\":\"" + (id == null ? UUID.randomUUID().toString().replace("-", "") : id) + "\"}"
                    : "{\"detail\":\"error " + code + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(code, r.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(r); }
        });
        s.start();
        System.out.println("SentryStub listening on " + port);
    }

    static int line(byte[] b, int from) {
        int i = from;
        while (i < b.length && b[i] != '\n') i++;
        return i;
    }

    static String event(JsonNode ev) {
        JsonNode m = ev.path("message");
        String msg = m.isTextual() ? m.asText() : m.path("formatted").asText(m.path("message").asText(""));
        if (msg.isEmpty()) msg = ev.path("logentry").path("formatted").asText(ev.path("logentry").path("message").asText(""));
        JsonNode x = ev.path("exception").path("values").path(0);
        if (!x.isMissingNode()) msg += (msg.isEmpty() ? "" : " ") + "exception=" + x.path("type").asText() + ": " + x.path("value").asText();
        System.out.println("event level=" + ev.path("level").asText("error") + " message=" + msg.replace('\n', ' '));
        System.out.flush();
        return ev.path("event_id").asText(null);
    }
}
