/*
 * Part of the backend stand-in (stubs/backend): a stand-in for the inspection backend, for runs
 * and tests on this machine. The security SDK's calls: POST /enrollments (a device's key and
 * attestation; answers the certificate subject, the certificate-authority URL and one-time
 * credentials) and POST /activities (the SDK's activity batches, kept as they came).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static backend.ApiHandler.map;

final class SdkHandler implements HttpHandler {

    private final Store store;

    SdkHandler(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http.serve(exchange, http -> {
            synchronized (store) {
                String apiKey = http.bearer();
                if (apiKey == null || apiKey.isEmpty()) {
                    throw new Http.Failure(401, "API key missing");
                }
                if (!http.method.equals("POST")) {
                    throw new Http.Failure(405, "POST only");
                }
                Map<String, Object> body = http.json();
                if (http.path.equals("/enrollments")) {
                    enroll(http, body);
                } else if (http.path.equals("/activities")) {
                    if (!(body.get("activities") instanceof List)) {
                        throw new Http.Failure(400, "body needs an \"activities\" list");
                    }
                    List<?> activities = (List<?>) body.get("activities");
                    for (Object activity : activities) {
                        store.addActivity(apiKey, activity);
                    }
                    http.result(map("accepted", activities.size()));
                } else {
                    throw new Http.Failure(404, "no route " + http.path);
                }
            }
        });
    }

    private void enroll(Http http, Map<String, Object> body) throws IOException {
        for (String field : new String[]{"public_key", "attestation"}) {
            if (Store.str(body.get(field)) == null || Store.str(body.get(field)).isEmpty()) {
                throw new Http.Failure(400, field + " is required");
            }
        }
        if (http.exchange.getRequestHeaders().getFirst("ralvevex-signature") == null) {
            throw new Http.Failure(401, "signature header missing");
        }
        Map<String, Object> row = store.enroll(body);
        // a plain object, as the SDK reads it
        http.send(200, "application/json; charset=utf-8", Json.write(map("subject", row.get("subject"),
                "url", http.origin() + BackendServer.CA_PATH, "username", row.get("username"),
                "password", row.get("password"))).getBytes(StandardCharsets.UTF_8));
    }
}
