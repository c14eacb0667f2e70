/*
 * The backend stand-in: a stand-in for the inspection backend, for runs and tests on this
 * machine (not part of the app). One HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that
 * keeps real state in memory, seeded from stubs/backend/seed.json at start:
 *   /v1/...                 the app's API (ApiHandler, EventHandler), as api.ApiClient names it
 *   /enrollments, /activities  the security SDK (SdkHandler)
 *   /{lang}/..., /assets/... web pages and images (SiteHandler)
 * Other stand-ins add their own paths with mount(). Start in-process with start(port) (0 = a
 * free port), or run main: java backend.BackendServer [port] [seed file].
 */
package backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Where /enrollments sends devices for their certificate; the CA stand-in mounts this path. */
    public static final String CA_PATH = "/.well-known/est/simpleenroll";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private BackendServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** The seed file: the system property "backend.seed", else stubs/backend/seed.json. */
    public static Path defaultSeed() {
        return Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, defaultSeed());
    }

    public static BackendServer start(int port, Path seed) throws IOException {
        Store store = Store.load(seed);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/v1/", new ApiHandler(store));
        SdkHandler sdk = new SdkHandler(store);
        server.createContext("/enrollments", sdk);
        server.createContext("/activities", sdk);
        server.createContext("/", new SiteHandler(store));
        server.start();
        return new BackendServer(server, executor, store);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The server's root, e.g. http://127.0.0.1:8080 (no trailing slash). */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public HttpServer server() {
        return server;
    }

    public Store store() {
        return store;
    }

    /** Adds a handler for a path prefix; the longest matching prefix wins. */
    public void mount(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Paths.get(args[1]) : defaultSeed());
        System.out.println("backend stand-in on " + backend.address());
    }
}
