/*
 * Part of the backend stand-in (stubs/backend): a stand-in for the inspection backend, for runs
 * and tests on this machine. The web pages the app's WebView opens, /{lang}/terms-and-conditions
 * and /{lang}/privacy-policy (plain HTML from the data, English when the language has none), and
 * the images the data links under /assets/: skin logos (/assets/{subdomain}/{name}.png, drawn in
 * the skin's colour) and example photos (/assets/example/{itemId}.png).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
final class SiteHandler implements HttpHandler {

    private final Store store;

    SiteHandler(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http.serve(exchange, http -> {
            synchronized (store) {
                List<String> p = http.segments("/");
                if (p.size() == 3 && p.get(0).equals("assets") && p.get(2).endsWith(".png")) {
                    http.send(200, "image/png", image(p.get(1), p.get(2)));
                    return;
                }
                Map<String, Object> pages = store.section("pages");
                Map<String, Object> lang = p.size() == 2 ? (Map<String, Object>) pages.get(p.get(0)) : null;
                Object page = p.size() != 2 ? null
                        : (lang != null && lang.get(p.get(1)) != null ? lang : (Map<String, Object>) pages.get("en")).get(p.get(1));
                if (page == null) {
                    http.send(404, "text/html; charset=utf-8", html("Not found", List.of("No page at " + http.path + ".")));
                    return;
                }
                Map<String, Object> content = (Map<String, Object>) page;
                http.send(200, "text/html; charset=utf-8", html(Store.str(content.get("title")), (List<Object>) content.get("paragraphs")));
            }
        });
    }

    private static byte[] html(String title, List<?> paragraphs) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head>\n<body><h1>").append(escape(title)).append("</h1>\n");
        for (Object paragraph : paragraphs) {
            sb.append("<p>").append(escape(String.valueOf(paragraph))).append("</p>\n");
        }
        return sb.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private byte[] image(String owner, String name) throws IOException {
        Color color;
        if (owner.equals("example")) {
            String link = "/assets/example/" + name;
            if (store.table("lists").stream().flatMap(l -> ((List<Map<String, Object>>) l.get("items")).stream())
                    .noneMatch(item -> link.equals(item.get("example_photo")))) {
                throw new Http.Failure(404, "no example photo " + name);
            }
            color = Color.GRAY;
        } else {
            Map<String, Object> skin = store.skin(owner);
            if (skin == null) {
                throw new Http.Failure(404, "no skin " + owner);
            }
            color = Color.decode(Store.str(((Map<String, Object>) skin.get("color")).get("primary")));
        }
        int[] size = owner.equals("example") ? new int[]{640, 480} : name.startsWith("social") ? new int[]{256, 256} : new int[]{320, 96};
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(color);
        g.fillRoundRect(8, 8, image.getWidth() - 16, image.getHeight() - 16, 24, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
