/*
 * Part of the backend stand-in (stubs/backend): a stand-in for the inspection backend, for runs
 * and tests on this machine. The /v1/events/:eventId/... routes: the inspection, its photo list,
 * survey, status, answers, notes, finish and media. The bearer token must be the event's own
 * token or that of a user of the event's customer.
 */
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.ApiHandler.absolute;
import static backend.ApiHandler.map;

@SuppressWarnings("unchecked")
final class EventHandler {

    private final Store store;

    EventHandler(Store store) {
        this.store = store;
    }

    /** p is the path below /v1/events/: the event id, then the route. */
    void route(Http http, List<String> p) throws IOException {
        Map<String, Object> event = store.eventFor(http.bearer(), p.get(0));
        List<String> rest = new ArrayList<>(p.subList(1, p.size()));
        // answers/:listItemId and media/:lensId
        if (rest.size() > 1 && (rest.get(0).equals("answers") || rest.get(0).equals("media"))) {
            rest.set(1, ":id");
        }
        String id = p.size() > 2 ? p.get(2) : null;
        switch (http.method + " " + String.join("/", rest)) {
            case "GET ": eventView(http, event); break;
            case "POST ": survey(http, event); break;
            case "GET lists": lists(http, event); break;
            case "GET status": http.result(map("event_id", event.get("id"), "status", statusView(store.status(Store.str(event.get("status")))))); break;
            case "POST finish": finish(http, event); break;
            case "PUT answers/:id": answer(http, event, id); break;
            case "POST notes": note(http, event, "GENERAL"); break;
            case "POST notes/add-photos": note(http, event, "ADD_PHOTOS"); break;
            case "POST media": upload(http, event); break;
            case "GET media": http.result(store.media(event, null)); break;
            case "DELETE media/:id":
                store.removeMedia(store.mediaRecord(event, id));
                http.result(map("deleted", Long.valueOf(id)));
                break;
            case "PUT media/:id/comment":
            case "DELETE media/:id/comment": comment(http, event, id); break;
            case "PUT media/:id/photo-list": photoList(http, event, id); break;
            default: throw new Http.Failure(404, "no route " + http.method + " " + http.path);
        }
    }

    static Map<String, Object> statusView(Map<String, Object> status) {
        return map("id", status.get("id"), "name", status.get("name"), "notes_external", null,
                "id_internal", status.get("id_internal"), "uuid", null);
    }

    private void eventView(Http http, Map<String, Object> event) throws IOException {
        Map<String, Object> type = store.find("event_types", event.get("event_type_id"));
        Map<String, Object> customer = store.find("customers", event.get("customer_id"));
        http.result(map("id", event.get("id"),
                "consumer_unique_id", event.get("consumer_unique_id"), "consumer_unique_id_2", event.get("consumer_unique_id_2"),
                "consumer_email_address", event.get("consumer_email_address"), "consumer_phone_number", event.get("consumer_phone_number"),
                "consumer_first_name", event.get("consumer_first_name"), "consumer_last_name", event.get("consumer_last_name"),
                "customer", map("id", customer.get("id"), "name", customer.get("name"), "subdomain", customer.get("subdomain")),
                "event_type", map("id", type.get("id"), "name", type.get("name"),
                        "consumer_unique_id_label", type.get("consumer_unique_id_label"),
                        "consumer_unique_id_2", type.get("consumer_unique_id_2")),
                "custom_field_values", event.get("custom_field_values"),
                "status", statusView(store.status(Store.str(event.get("status"))))));
    }

    /** POST on the event itself gives its survey, with the answers given so far. */
    private void survey(Http http, Map<String, Object> event) throws IOException {
        Map<String, Object> survey = store.listView(event, "surveys", "survey_id");
        if (survey == null) {
            throw new Http.Failure(404, "event " + event.get("id") + " has no survey");
        }
        http.result(survey);
    }

    private void lists(Http http, Map<String, Object> event) throws IOException {
        Map<String, Object> customer = store.find("customers", event.get("customer_id"));
        http.result(map("list", absolute(store.listView(event, "lists", "list_id"), http.origin()),
                "has_survey_available", event.get("survey_id") != null,
                "max_distance_from_address_threshold", event.get("max_distance_from_address_threshold"),
                "consumer_address", event.get("consumer_address"),
                "consumer_address_lat", event.get("consumer_address_lat"),
                "consumer_address_lng", event.get("consumer_address_lng"),
                "customer", map("subdomain", customer.get("subdomain"))));
    }

    private void finish(Http http, Map<String, Object> event) throws IOException {
        store.requireOpen(event);
        store.finish(event);
        http.result(map("event_id", event.get("id"), "status", statusView(store.status(Store.str(event.get("status"))))));
    }

    /** Body {"answer": value}: text for TEXT, [{name, custom}] for MULTIPLE_CHOICE, or null. */
    private void answer(Http http, Map<String, Object> event, String itemId) throws IOException {
        Map<String, Object> item = store.item(event, itemId);
        if (!Boolean.TRUE.equals(item.get("in_survey"))) {
            store.requireOpen(event);
        }
        Map<String, Object> question = (Map<String, Object>) item.get("question");
        if (question == null) {
            throw new Http.Failure(400, "item " + itemId + " is not a question");
        }
        Map<String, Object> body = http.json();
        if (!body.containsKey("answer")) {
            throw new Http.Failure(400, "body needs an \"answer\"");
        }
        Object value = body.get("answer");
        if (value != null && "TEXT".equals(question.get("type")) && !(value instanceof String)) {
            throw new Http.Failure(400, "a TEXT answer is a string");
        }
        if (value != null && "MULTIPLE_CHOICE".equals(question.get("type"))) {
            Map<String, Object> options = (Map<String, Object>) question.get("options");
            if (!(value instanceof List) || (((List<Object>) value).size() > 1 && !Boolean.TRUE.equals(options.get("allow_multiple")))) {
                throw new Http.Failure(400, "a MULTIPLE_CHOICE answer is a list of choices, one unless allow_multiple");
            }
            for (Object chosen : (List<Object>) value) {
                Object name = chosen instanceof Map ? ((Map<String, Object>) chosen).get("name") : null;
                if (((List<Map<String, Object>>) options.get("choices")).stream().noneMatch(c -> c.get("name").equals(name))) {
                    throw new Http.Failure(400, "no choice " + name + " in item " + itemId);
                }
            }
        }
        store.putAnswer(event, item.get("id"), value);
        http.result(map("event_id", event.get("id"), "item_id", item.get("id"), "answer", value));
    }

    private void note(Http http, Map<String, Object> event, String type) throws IOException {
        String note = http.form().get("note");
        if (note == null || note.trim().isEmpty()) {
            throw new Http.Failure(400, "note is empty");
        }
        http.result(store.addNote(event, type, note));
    }

    /**
     * Multipart upload: a "file" part (the media, with its file name), an optional "record" part
     * (the capture record, JSON) and an optional "photo_list_id" field (the list item it is for);
     * other fields are kept as they came. Answers the stored record, whose id is the media id.
     */
    private void upload(Http http, Map<String, Object> event) throws IOException {
        store.requireOpen(event);
        Http.Part file = null;
        Map<String, Object> record = map("file_name", null, "content_type", null, "photo_list_id", null,
                "comment", null, "record", null);
        Map<String, Object> fields = map();
        for (Http.Part part : http.multipart()) {
            if (part.fileName != null && file == null) {
                file = part;
            } else if ("record".equals(part.name)) {
                try {
                    record.put("record", Json.parse(part.text()));
                } catch (IllegalArgumentException e) {
                    record.put("record", part.text());
                }
            } else if ("photo_list_id".equals(part.name)) {
                record.put("photo_list_id", listItem(event, part.text().trim()).get("id"));
            } else {
                fields.put(part.name, part.text());
            }
        }
        if (file == null) {
            throw new Http.Failure(400, "no file part");
        }
        record.put("file_name", file.fileName);
        record.put("content_type", file.contentType);
        record.put("fields", fields);
        http.result(store.addMedia(event, record, file.data));
    }

    private Map<String, Object> listItem(Map<String, Object> event, String itemId) {
        Map<String, Object> item = store.item(event, itemId);
        if (Boolean.TRUE.equals(item.get("in_survey"))) {
            throw new Http.Failure(400, "item " + itemId + " is a survey question");
        }
        return item;
    }

    /** Form unique_id, comment: PUT sets the media's comment, DELETE clears it. */
    private void comment(Http http, Map<String, Object> event, String mediaId) throws IOException {
        Map<String, Object> media = store.mediaRecord(event, mediaId);
        String comment = http.form().get("comment");
        if (http.method.equals("PUT") && (comment == null || comment.isEmpty())) {
            throw new Http.Failure(400, "comment is empty");
        }
        media.put("comment", http.method.equals("PUT") ? comment : null);
        http.result(media);
    }

    /** Form photo_list_id: moves the media to another item of the photo list. */
    private void photoList(Http http, Map<String, Object> event, String mediaId) throws IOException {
        Map<String, Object> media = store.mediaRecord(event, mediaId);
        String itemId = http.form().get("photo_list_id");
        if (itemId == null) {
            throw new Http.Failure(400, "photo_list_id is missing");
        }
        media.put("photo_list_id", listItem(event, itemId).get("id"));
        http.result(media);
    }
}
