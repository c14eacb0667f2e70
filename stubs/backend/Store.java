/*
 * Part of the backend stand-in (stubs/backend): a stand-in for the inspection backend, for runs
 * and tests on this machine. The server's state, held in memory: loaded from the seed file at
 * start (see seed.json), then read and changed by the handlers. Callers hold the store's lock
 * (synchronized on it) while they read or write.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("unchecked")
public final class Store {

    /** Statuses in which an inspection takes no more photos or answers. */
    private static final List<String> CLOSED = List.of("STATUS_CANCELED", "STATUS_EXPIRED", "STATUS_INSPECTION_CLOSED");

    private final Map<String, Object> data;
    /** Uploaded file bytes by media id; the media records themselves are in data["media"]. */
    private final Map<Long, byte[]> files = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** While set, uploads wait until it counts down: a test holds them in flight. */
    public volatile CountDownLatch uploadHold;

    private Store(Map<String, Object> data) {
        this.data = data;
    }

    public static Store load(Path seed) throws IOException {
        return new Store((Map<String, Object>) Json.parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
    }

    // ---- reading ----------------------------------------------------------------------------

    static long num(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    static String str(Object value) {
        return value == null ? null : value.toString();
    }

    List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A copy of a table's rows as they are now, for tests to see what the server holds. */
    public synchronized List<Map<String, Object>> rows(String name) {
        return new ArrayList<>(table(name));
    }

    Map<String, Object> find(String table, Object id) {
        if (id == null) {
            return null;
        }
        for (Map<String, Object> row : table(table)) {
            if (num(row.get("id")) == num(id)) {
                return row;
            }
        }
        return null;
    }

    Map<String, Object> section(String name) {
        return (Map<String, Object>) data.get(name);
    }

    public Map<String, Object> skin(String subdomain) {
        return (Map<String, Object>) section("skins").get(subdomain);
    }

    Map<String, Object> status(String idInternal) {
        for (Map<String, Object> s : table("statuses")) {
            if (s.get("id_internal").equals(idInternal)) {
                return s;
            }
        }
        throw new IllegalStateException("no status " + idInternal);
    }

    String minimumVersion(String platform) {
        return str(((Map<String, Object>) section("app").get("minimum_version")).get(platform));
    }

    /** The user signed in with this bearer token, or null for an unknown or expired token. */
    public Map<String, Object> user(String token) {
        if (token == null || expired(token)) {
            return null;
        }
        for (Map<String, Object> u : table("users")) {
            if (token.equals(u.get("token"))) {
                return u;
            }
        }
        return null;
    }

    /**
     * The event this bearer token may use: the event's own token, or the token of a user of the
     * event's customer. Unknown or expired tokens give 401, an unknown event 404.
     */
    Map<String, Object> eventFor(String token, String eventId) {
        if (token == null || expired(token)) {
            throw new Http.Failure(401, "unknown or expired token");
        }
        Map<String, Object> user = user(token);
        boolean known = user != null;
        Map<String, Object> match = null;
        for (Map<String, Object> e : table("events")) {
            boolean own = ((List<Object>) e.get("tokens")).contains(token);
            known |= own;
            if (String.valueOf(num(e.get("id"))).equals(eventId)) {
                match = e;
                if (own || (user != null && num(user.get("customer_id")) == num(e.get("customer_id")))) {
                    return e;
                }
            }
        }
        if (!known) {
            throw new Http.Failure(401, "unknown or expired token");
        }
        if (match == null) {
            throw new Http.Failure(404, "no event " + eventId);
        }
        throw new Http.Failure(401, "token not valid for event " + eventId);
    }

    /** Whether any event or user holds this token and it has not expired. */
    boolean known(String token) {
        if (token == null || expired(token)) {
            return false;
        }
        if (user(token) != null) {
            return true;
        }
        for (Map<String, Object> e : table("events")) {
            if (((List<Object>) e.get("tokens")).contains(token)) {
                return true;
            }
        }
        return false;
    }

    /** A JWT-shaped token expires at its "exp" claim; other tokens do not expire. */
    static boolean expired(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return false;
        }
        try {
            Map<String, Object> claims = (Map<String, Object>) Json.parse(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return claims.get("exp") != null && num(claims.get("exp")) < Instant.now().getEpochSecond();
        } catch (RuntimeException e) {
            return true;
        }
    }

    /** A new event token: a JWT signed with the seed's token_key, valid for 30 days. */
    String mintToken(String subject) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = Instant.now().getEpochSecond();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("sub", subject);
        claims.put("iat", now);
        claims.put("exp", now + 30L * 24 * 3600);
        String body = head + "." + b64.encodeToString(Json.write(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(str(data.get("token_key")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return body + "." + b64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The event's photo list, or survey, with the stored answers and media counts filled in. */
    Map<String, Object> listView(Map<String, Object> event, String table, String key) {
        Map<String, Object> template = find(table, event.get(key));
        if (template == null) {
            return null;
        }
        Map<String, Object> list = (Map<String, Object>) Json.parse(Json.write(template));
        for (Map<String, Object> item : (List<Map<String, Object>>) list.get("items")) {
            Map<String, Object> answer = answer(event, item.get("id"));
            Map<String, Object> question = (Map<String, Object>) item.get("question");
            if (question != null) {
                question.put("answer", answer == null ? null : answer.get("answer"));
                item.put("completed", answer != null && answer.get("answer") != null ? 1 : 0);
            } else {
                item.put("completed", media(event, item.get("id")).size());
            }
        }
        return list;
    }

    private Map<String, Object> answer(Map<String, Object> event, Object itemId) {
        for (Map<String, Object> a : table("answers")) {
            if (num(a.get("event_id")) == num(event.get("id")) && num(a.get("item_id")) == num(itemId)) {
                return a;
            }
        }
        return null;
    }

    /** The event's uploaded media; with an item id, only the media assigned to that item. */
    List<Map<String, Object>> media(Map<String, Object> event, Object itemId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : table("media")) {
            if (num(m.get("event_id")) == num(event.get("id"))
                    && (itemId == null || (m.get("photo_list_id") != null && num(m.get("photo_list_id")) == num(itemId)))) {
                found.add(m);
            }
        }
        return found;
    }

    Map<String, Object> mediaRecord(Map<String, Object> event, String mediaId) {
        for (Map<String, Object> m : media(event, null)) {
            if (String.valueOf(num(m.get("id"))).equals(mediaId)) {
                return m;
            }
        }
        throw new Http.Failure(404, "no media " + mediaId + " in event " + event.get("id"));
    }

    /** The list or survey item with this id, searched in the event's photo list and survey. */
    Map<String, Object> item(Map<String, Object> event, String itemId) {
        for (String[] source : new String[][]{{"lists", "list_id"}, {"surveys", "survey_id"}}) {
            Map<String, Object> list = find(source[0], event.get(source[1]));
            if (list == null) {
                continue;
            }
            for (Map<String, Object> item : (List<Map<String, Object>>) list.get("items")) {
                if (String.valueOf(num(item.get("id"))).equals(itemId)) {
                    item = new LinkedHashMap<>(item);
                    item.put("in_survey", source[0].equals("surveys"));
                    return item;
                }
            }
        }
        throw new Http.Failure(404, "no item " + itemId + " in event " + event.get("id"));
    }

    void requireOpen(Map<String, Object> event) {
        if (CLOSED.contains(str(event.get("status")))) {
            throw new Http.Failure(409, "inspection is " + event.get("status"));
        }
    }

    // ---- writing ----------------------------------------------------------------------------

    /** Ids are never given twice, also after a row is removed. */
    private long nextId(String table, long first) {
        long max = lastIds.getOrDefault(table, first - 1);
        for (Map<String, Object> row : table(table)) {
            max = Math.max(max, num(row.get("id")));
        }
        lastIds.put(table, max + 1);
        return max + 1;
    }

    void putAnswer(Map<String, Object> event, Object itemId, Object value) {
        Map<String, Object> answer = answer(event, itemId);
        if (answer == null) {
            answer = new LinkedHashMap<>();
            answer.put("event_id", event.get("id"));
            answer.put("item_id", num(itemId));
            table("answers").add(answer);
        }
        answer.put("answer", value);
        answer.put("updated_at", Instant.now().toString());
    }

    Map<String, Object> addNote(Map<String, Object> event, String type, String note) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", nextId("notes", 1));
        row.put("event_id", event.get("id"));
        row.put("type", type);
        row.put("note", note);
        row.put("created_at", Instant.now().toString());
        table("notes").add(row);
        return row;
    }

    void finish(Map<String, Object> event) {
        event.put("status", "STATUS_READY_FOR_REVIEW");
        event.put("finished_at", Instant.now().toString());
    }

    Map<String, Object> addMedia(Map<String, Object> event, Map<String, Object> record, byte[] bytes) {
        long id = nextId("media", 9001);
        record.put("id", id);
        record.put("event_id", event.get("id"));
        record.put("size", bytes.length);
        record.put("sha256", sha256(bytes));
        record.put("uploaded_at", Instant.now().toString());
        table("media").add(record);
        files.put(id, bytes);
        return record;
    }

    /** The bytes of an uploaded file, or null. */
    public byte[] file(long mediaId) {
        return files.get(mediaId);
    }

    void removeMedia(Map<String, Object> record) {
        table("media").remove(record);
        files.remove(num(record.get("id")));
    }

    Map<String, Object> addEvent(Map<String, Object> event) {
        long id = nextId("events", 101);
        event.put("id", id);
        event.put("tokens", new ArrayList<>(List.of(mintToken("event:" + id))));
        event.put("created_at", Instant.now().toString());
        table("events").add(event);
        return event;
    }

    Map<String, Object> addActivity(String apiKey, Object activity) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", nextId("activities", 1));
        row.put("api_key_sha256", sha256(apiKey.getBytes(StandardCharsets.UTF_8)));
        row.put("received_at", Instant.now().toString());
        row.put("activity", activity);
        table("activities").add(row);
        return row;
    }

    /** The activity batches' entries as the security SDK sent them, oldest first. */
    public List<Map<String, Object>> activities() {
        return table("activities");
    }

    /** Records an enrolled device and gives it a certificate subject and one-time credentials. */
    Map<String, Object> enroll(Map<String, Object> request) {
        long id = nextId("enrollments", 1);
        byte[] secret = new byte[12];
        random.nextBytes(secret);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("subject", "CN=" + sha256(str(request.get("public_key")).getBytes(StandardCharsets.UTF_8)).substring(0, 32)
                + ",OU=" + request.get("device_make") + " " + request.get("device_model") + ",O=Lens devices");
        row.put("username", "device-" + id);
        row.put("password", Base64.getUrlEncoder().withoutPadding().encodeToString(secret));
        row.put("request", request);
        row.put("enrolled_at", Instant.now().toString());
        table("enrollments").add(row);
        return row;
    }

    static String sha256(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
