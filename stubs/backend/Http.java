/*
 * Part of the backend stand-in (stubs/backend): a stand-in for the inspection backend, for runs
 * and tests on this machine. One request as the handlers see it: method, path, bearer token and
 * body (JSON, form or multipart), and the replies in the API's {response_code, ...} envelope.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {

    /** One part of a multipart body: its name, file name (null for a plain field) and bytes. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Thrown by handlers to answer with an error code and message. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final HttpExchange exchange;
    final String method;
    final String path;
    final byte[] body;

    Http(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.body = exchange.getRequestBody().readAllBytes();
    }

    /** The path below the given prefix, split on "/" (empty parts dropped). */
    List<String> segments(String prefix) {
        List<String> parts = new ArrayList<>();
        for (String s : path.substring(Math.min(prefix.length(), path.length())).split("/")) {
            if (!s.isEmpty()) {
                parts.add(s);
            }
        }
        return parts;
    }

    String bearer() {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
    }

    /** The scheme and host the client used, for absolute links back to this server. */
    String origin() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> json() {
        try {
            Object value = Json.parse(text());
            if (value instanceof Map) {
                return (Map<String, Object>) value;
            }
        } catch (IllegalArgumentException e) {
            // answered below
        }
        throw new Failure(400, "body must be a JSON object");
    }

    Map<String, String> form() {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text().split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(decode(key), decode(value));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            // a value sent without encoding is kept as it came
            return s;
        }
    }

    List<Part> multipart() {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            throw new Failure(400, "multipart/form-data body expected");
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so the parts can be cut as text and turned back
        // into the same bytes.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int start = raw.indexOf(boundary);
        while (start >= 0) {
            int headStart = start + boundary.length();
            if (raw.startsWith("--", headStart)) {
                break;
            }
            int headEnd = raw.indexOf("\r\n\r\n", headStart);
            int end = raw.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || end < 0) {
                throw new Failure(400, "malformed multipart body");
            }
            String name = null;
            String fileName = null;
            String contentType = null;
            for (String line : raw.substring(headStart, headEnd).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring(13).trim();
                }
            }
            parts.add(new Part(name, fileName, contentType,
                    raw.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1)));
            start = end + 2;
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    /** A success reply: {api_version, response_code 200, message, ...fields}. */
    void ok(Map<String, Object> fields) throws IOException {
        Map<String, Object> reply = envelope(200, "OK");
        reply.putAll(fields);
        send(200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    void result(Object result) throws IOException {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("result", result);
        ok(fields);
    }

    void fail(int code, String message) throws IOException {
        send(code, "application/json; charset=utf-8", Json.write(envelope(code, message)).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> envelope(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("api_version", "1");
        reply.put("response_code", code);
        reply.put("message", message);
        return reply;
    }

    void send(int code, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** Runs a handler body, answering a Failure or any other error in the envelope. */
    interface Body {
        void run(Http http) throws IOException;
    }

    static void serve(HttpExchange exchange, Body body) throws IOException {
        try {
            Http http = new Http(exchange);
            try {
                body.run(http);
            } catch (Failure f) {
                http.fail(f.code, f.getMessage());
            } catch (RuntimeException e) {
                http.fail(500, String.valueOf(e));
            }
        } finally {
            exchange.close();
        }
    }
}
