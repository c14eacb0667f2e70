package branch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Json;

/**
 * Stand-in for the link-attribution server the Branch SDK talks to (its session requests
 * /v1/install and /v1/open), for runs and tests on this machine. It answers a session with the
 * data of the link that opened the app, as the real server would: the links are the
 * "branch_links" of the backend seed ({"url": ..., "data": {...}}). An app opened without a
 * known link gets a session with no link data.
 */
public final class BranchServer {

    private final Map<String, Map<String, Object>> links = new LinkedHashMap<>();
    private final AtomicInteger sessions = new AtomicInteger();

    @SuppressWarnings("unchecked")
    private BranchServer(Path seed) throws IOException {
        Map<String, Object> all = (Map<String, Object>) Json.parse(Files.readString(seed));
        for (Object link : (List<Object>) all.getOrDefault("branch_links", List.of())) {
            Map<String, Object> l = (Map<String, Object>) link;
            links.put((String) l.get("url"), (Map<String, Object>) l.get("data"));
        }
    }

    public static void mount(HttpServer server, Path seed) throws IOException {
        BranchServer branch = new BranchServer(seed);
        server.createContext("/v1/install", exchange -> branch.session(exchange, true));
        server.createContext("/v1/open", exchange -> branch.session(exchange, false));
    }

    @SuppressWarnings("unchecked")
    private void session(HttpExchange exchange, boolean install) throws IOException {
        Map<String, Object> request = (Map<String, Object>) Json.parse(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Object url = request.get("android_app_link_url");
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> link = url == null ? null : links.get(String.valueOf(url));
        if (link != null) {
            data.putAll(link);
            data.put("~referring_link", url);
        }
        data.put("+clicked_branch_link", link != null);
        data.put("+is_first_session", install);

        int session = sessions.incrementAndGet();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("session_id", String.valueOf(1000 + session));
        reply.put("randomized_bundle_token", "bundle-" + session);
        // Every session gets the same fixed device token here, where Branch's server gives each
        // device its own.
        reply.put("randomized_device_token", "device-1");
        reply.put("link", "https://vision.app.link/?%24randomized_bundle_token=bundle-" + session);
        reply.put("data", Json.write(data));
        byte[] body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
