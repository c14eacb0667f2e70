/*
 * Part of the backend stand-in (stubs/backend): a stand-in for the inspection backend, for runs
 * and tests on this machine. The /v1/ API: session probe, version check, signed-in user, skins
 * and the agent's event creation; /v1/events/... goes to EventHandler.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@SuppressWarnings("unchecked")
final class ApiHandler implements HttpHandler {

    private final Store store;
    private final EventHandler events;

    ApiHandler(Store store) {
        this.store = store;
        this.events = new EventHandler(store);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http.serve(exchange, http -> {
            CountDownLatch hold = store.uploadHold;
            // a held upload waits outside the lock, so the other requests go on
            if (hold != null && http.method.equals("POST") && http.path.endsWith("/media")) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            synchronized (store) {
                route(http);
            }
        });
    }

    private void route(Http http) throws IOException {
        List<String> p = http.segments("/v1/");
        String route = http.method + " " + (p.isEmpty() ? "" : p.get(0)) + "/" + p.size();
        switch (route) {
            case "GET /0": user(http); break;
            case "GET session/1": http.result(map("server_time", Instant.now().toString())); break;
            case "GET versions/3": version(http, p.get(1), p.get(2)); break;
            case "GET skins/2": skin(http, p.get(1)); break;
            case "POST sii/2":
                if (!p.get(1).equals("events")) {
                    throw new Http.Failure(404, "no route " + http.path);
                }
                createEvent(http);
                break;
            default:
                if (!p.isEmpty() && p.get(0).equals("events") && p.size() > 1) {
                    events.route(http, p.subList(1, p.size()));
                } else {
                    throw new Http.Failure(404, "no route " + http.method + " " + http.path);
                }
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A deep copy whose "/assets/..." links point at this server as the client reached it. */
    static Object absolute(Object value, String origin) {
        value = Json.parse(Json.write(value));
        fill(value, origin);
        return value;
    }

    private static void fill(Object value, String origin) {
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("/assets/")) {
                    e.setValue(origin + e.getValue());
                } else {
                    fill(e.getValue(), origin);
                }
            }
        } else if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                fill(item, origin);
            }
        }
    }

    /** Compares the app's version with the platform's minimum version in the data. */
    private void version(Http http, String platform, String version) throws IOException {
        String minimum = store.minimumVersion(platform);
        if (minimum == null) {
            throw new Http.Failure(404, "unknown platform " + platform);
        }
        http.result(map("platform", platform, "version", version, "minimum_version", minimum,
                "is_update_required", compareVersions(version, minimum) < 0));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[.-]");
        String[] y = b.split("[.-]");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
                if (c != 0) {
                    return c;
                }
            }
        } catch (NumberFormatException e) {
            throw new Http.Failure(400, "version must be numbers separated by dots: " + a);
        }
        return 0;
    }

    private void skin(Http http, String subdomain) throws IOException {
        if (!store.known(http.bearer())) {
            throw new Http.Failure(401, "unknown or expired token");
        }
        Map<String, Object> skin = store.skin(subdomain);
        if (skin == null) {
            throw new Http.Failure(404, "no skin for " + subdomain);
        }
        http.ok(map("skin", absolute(skin, http.origin())));
    }

    private Map<String, Object> signedIn(Http http) {
        Map<String, Object> user = store.user(http.bearer());
        if (user == null) {
            throw new Http.Failure(401, "unknown or expired token");
        }
        return user;
    }

    /** The user with the event types of each customer setup the user may use. */
    private void user(Http http) throws IOException {
        Map<String, Object> user = signedIn(http);
        List<Object> setups = new ArrayList<>();
        for (Object setupId : (List<Object>) user.get("customer_setup_ids")) {
            Map<String, Object> setup = store.find("customer_setups", setupId);
            List<Object> types = new ArrayList<>();
            for (Object typeId : (List<Object>) setup.get("event_type_ids")) {
                Map<String, Object> type = store.find("event_types", typeId);
                types.add(map("id", type.get("id"), "name", type.get("name"),
                        "consumer_unique_id_label", type.get("consumer_unique_id_label"),
                        "entry_method", type.get("entry_method"), "custom_fields", type.get("custom_fields")));
            }
            setups.add(map("id", setup.get("id"), "name", setup.get("name"), "event_types", types));
        }
        Map<String, Object> customer = store.find("customers", user.get("customer_id"));
        Map<String, Object> group = store.find("groups", user.get("group_id"));
        http.ok(map("user", map("id", user.get("id"), "customer_setup_id", user.get("customer_setup_id"),
                "first_name", user.get("first_name"), "last_name", user.get("last_name"),
                "email", user.get("email"), "phone_number", user.get("phone_number"),
                "customer_setups", setups,
                "customer", map("id", customer.get("id"), "name", customer.get("name"), "subdomain", customer.get("subdomain")),
                "group", map("id", group.get("id"), "name", group.get("name"), "address", group.get("address"),
                        "unique_id", group.get("unique_id")))));
    }

    /**
     * An agent creates an inspection: the event type must be one of the agent's setups, the
     * custom field values (by field order, or {label, value} objects) must fill the required
     * fields and match the choices. The new event is then served by the /v1/events routes.
     */
    private void createEvent(Http http) throws IOException {
        Map<String, Object> user = signedIn(http);
        Map<String, Object> body = http.json();
        for (String field : new String[]{"customer_first_name", "customer_last_name"}) {
            if (Store.str(body.get(field)) == null || Store.str(body.get(field)).trim().isEmpty()) {
                throw new Http.Failure(400, field + " is required");
            }
        }
        Map<String, Object> type = null;
        for (Object setupId : (List<Object>) user.get("customer_setup_ids")) {
            for (Object typeId : (List<Object>) store.find("customer_setups", setupId).get("event_type_ids")) {
                Map<String, Object> t = store.find("event_types", typeId);
                boolean wanted = body.get("inspection_type_id") != null
                        ? String.valueOf(typeId).equals(Store.str(body.get("inspection_type_id")))
                        : Store.num(t.get("is_default")) == 1;
                if (wanted && type == null) {
                    type = t;
                }
            }
        }
        if (type == null) {
            throw new Http.Failure(400, "no inspection type " + body.get("inspection_type_id") + " for this user");
        }
        Map<String, Object> group = store.find("groups", user.get("group_id"));
        Object teamId = body.get("team_id");
        if (teamId != null && !"0".equals(Store.str(teamId))) {
            Map<String, Object> team = store.find("groups", Long.valueOf(Store.str(teamId)));
            if (team == null || Store.num(team.get("customer_id")) != Store.num(user.get("customer_id"))) {
                throw new Http.Failure(400, "no team " + teamId + " for this user");
            }
            group = team;
        }
        List<Object> values = body.get("custom_field_values") instanceof List
                ? (List<Object>) body.get("custom_field_values") : new ArrayList<>();
        List<Object> fields = new ArrayList<>();
        String claimId = null;
        String vin = null;
        List<Map<String, Object>> customFields = (List<Map<String, Object>>) type.get("custom_fields");
        for (int i = 0; i < customFields.size(); i++) {
            Map<String, Object> field = customFields.get(i);
            Object value = i < values.size() ? values.get(i) : null;
            if (value instanceof Map) {
                value = ((Map<String, Object>) value).get("value");
            }
            String raw = value == null ? "" : value.toString().trim();
            String text = raw.isEmpty() ? null : raw;
            if (text == null && Boolean.TRUE.equals(field.get("is_required"))) {
                throw new Http.Failure(400, field.get("label") + " is required");
            }
            List<Map<String, Object>> options = (List<Map<String, Object>>) field.get("custom_field_options");
            if (text != null && "ENTRY_METHOD_SELECTABLE".equals(field.get("entry_method"))
                    && options.stream().noneMatch(o -> text.equals(o.get("value")))) {
                throw new Http.Failure(400, field.get("label") + " has no option " + text);
            }
            if (text != null && "ENTRY_METHOD_VIN".equals(field.get("entry_method"))) {
                vin = text;
            }
            if (field.get("label").equals(type.get("consumer_unique_id_label"))) {
                claimId = text;
            }
            fields.add(map("label", field.get("label"), "value", text));
        }

        Map<String, Object> event = map(
                "customer_id", user.get("customer_id"), "event_type_id", type.get("id"), "group_id", group.get("id"),
                "list_id", type.get("list_id"), "survey_id", null, "status", "STATUS_INSPECTION_CREATED",
                "consumer_first_name", body.get("customer_first_name"), "consumer_last_name", body.get("customer_last_name"),
                "consumer_phone_number", body.get("phone_number"), "consumer_email_address", body.get("customer_email_address"),
                "consumer_unique_id", null, "consumer_unique_id_2", null,
                "consumer_address", body.get("customer_address"), "consumer_address_lat", null, "consumer_address_lng", null,
                "max_distance_from_address_threshold", null,
                "created_by_agent_user_id", user.get("id"), "custom_field_values", fields, "vin", vin);
        store.addEvent(event);
        event.put("consumer_unique_id", claimId != null ? claimId : "SII-" + event.get("id"));

        Map<String, Object> customer = store.find("customers", user.get("customer_id"));
        Map<String, Object> status = store.status("STATUS_INSPECTION_CREATED");
        Map<String, Object> result = map(
                "id", event.get("id"), "unique_id", ((List<Object>) event.get("tokens")).get(0),
                "customer_address", event.get("consumer_address"),
                "customer_address_lat", null, "customer_address_lng", null,
                "customer_first_name", event.get("consumer_first_name"), "customer_last_name", event.get("consumer_last_name"),
                "customer_unique_id", event.get("consumer_unique_id"), "customer_unique_id_2", null,
                "status", EventHandler.statusView(status),
                "group", map("id", group.get("id"), "name", group.get("name"), "address", group.get("address"), "unique_id", group.get("unique_id")),
                "send_methods", map("email", Store.str(body.get("customer_email_address")) != null && !Store.str(body.get("customer_email_address")).isEmpty(),
                        "text", Store.str(body.get("phone_number")) != null && !Store.str(body.get("phone_number")).isEmpty()),
                "customer_email_address", event.get("consumer_email_address"),
                "customer_phone_number", event.get("consumer_phone_number"),
                "verification_result", null,
                "created_by_agent_user", map("id", user.get("id"), "first_name", user.get("first_name"), "last_name", user.get("last_name"),
                        "email", user.get("email"), "phone_number", user.get("phone_number"), "uuid", null, "is_active", 1, "is_deleted", 0,
                        "default_customer_setup", user.get("customer_setup_id"), "customer_id", user.get("customer_id"), "event_id", null),
                "updated_at", null, "is_expired", false, "created_at", event.get("created_at"),
                "event_type", map("id", type.get("id"), "name", type.get("name"), "consumer_unique_id_label", type.get("consumer_unique_id_label"),
                        "entry_method", type.get("entry_method"), "list_id", type.get("list_id"), "is_default", type.get("is_default"),
                        "message_template_set_id", type.get("message_template_set_id"), "consumer_unique_id_2", type.get("consumer_unique_id_2"),
                        "customer_setup_id", type.get("customer_setup_id")),
                "customer", map("id", customer.get("id"), "name", customer.get("name"), "subdomain", customer.get("subdomain"),
                        "is_mfa_required", customer.get("is_mfa_required")),
                "customer_team", map("id", group.get("id"), "name", group.get("name"), "slug", group.get("slug")),
                "photo_uploaded_last", null, "uuid", null, "vin", vin);
        if (Boolean.TRUE.equals(body.get("include_list")) || "true".equals(Store.str(body.get("include_list")))) {
            result.put("list", absolute(store.listView(event, "lists", "list_id"), http.origin()));
        }
        http.ok(map("id", event.get("id"), "result", result));
    }
}
