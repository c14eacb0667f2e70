package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvevex.vision.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import auth.AuthExpiredEvent;

import app.core.AppManager;
import events.EventsLoadedEvent;

/**
 * The error paths the backend jobs share, on the app's queue against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    static final String TOKEN_102 = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJzdWIiOiJldmVudDoxMDIiLCJpYXQiOjE3MzU2ODk2MDAsImV4cCI6NDEwMjQ0NDgwMH0.PgByTkR2cwbyAsnTcbEgJYXF6U3jkNdv5ESFC5gEQ3w";

    private final AtomicReference<EventsLoadedEvent> loaded = new AtomicReference<>();

    @Subscribe
    public void onEventsLoaded(EventsLoadedEvent event) {
        loaded.set(event);
    }

    private final AtomicReference<AuthExpiredEvent> authExpired = new AtomicReference<>();

    @Subscribe
    public void onAuthExpired(AuthExpiredEvent event) {
        authExpired.set(event);
    }

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        AppHost.installDevice();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppHost.stopBackend();
        AppHost.forgetApp();
    }

    private EventsLoadedEvent loadEvent(String token, String eventId) {
        AppManager.getInstance().addJob(new GetEventsJob(token, eventId));
        assertTrue(AppHost.await(() -> loaded.get() != null, 10000));
        return loaded.get();
    }

    @Test
    public void aTokenOfAnotherEventIsRefusedWith401() {
        assertEquals(401, loadEvent(TOKEN_102, "101").getResponseCode());
    }

    @Test
    public void anUnreachableBackendPostsAnEmptyResult() {
        AppHost.backend.stop();
        EventsLoadedEvent event = loadEvent(TOKEN_102, "102");
        assertEquals(0, event.getResponseCode());
        assertEquals(null, event.getPhotoList());
    }

    @Test
    public void aServerCertificateThatFailsVerificationPostsAuthExpired() throws Exception {
        // a server whose certificate is trusted here but names another host
        Path store = Files.createTempDirectory("tls").resolve("server.p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-dname", "CN=other.example", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", "secret", "-keypass", "secret").start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(Files.newInputStream(store), "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.start();
        System.setProperty("javax.net.ssl.trustStore", store.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("vision.hosts", "api.service.example=https://127.0.0.1:" + server.getAddress().getPort());
        try {
            AppManager.getInstance().addJob(new GetEventsJob(TOKEN_102, "102"));
            assertTrue(AppHost.await(() -> authExpired.get() != null, 10000));
            assertEquals(null, loaded.get());
        } finally {
            server.stop(0);
        }
    }
}
