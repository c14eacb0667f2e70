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

import java.util.concurrent.atomic.AtomicReference;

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
}
