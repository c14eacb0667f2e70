/*
 * Drives the agent's login and inspection-creation screens end to end against the backend that
 * AppHost starts. An Auth0 server is mounted on that backend, and a browser helper completes its
 * pages. setUp runs in a fixed order: backend, Auth0 mount, a host mapping for the login domain,
 * the device, then the browser hook, which needs the app's auth0Config. next waits for and starts
 * the screen the app asks for; loginChoice and login walk from Splash to the create inspection
 * screen; click, type and pick act on views and settle briefly. The tests check the wizard's
 * steps, validation, back navigation and logout, and read the created event back from the backend.
 */
package com.ralvevex.vision.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.analytics.PreferenceManager;
import auth0.Auth0Browser;
import auth0.Auth0Server;
import backend.Json;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The agent's way from the app's start: Splash -> Welcome -> SII welcome -> login choice ->
 * Auth0 (stand-in) -> the create inspection wizard -> gallery; and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    /**
     * The browser helper logs in with this e-mail, so it must be an account the backend knows,
     * unlike the one anUnknownAccountIsRefused uses.
     */
    private static final String AGENT = "dana.reyes@acme.example";

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        Auth0Server.mount(AppHost.backend, "login.service.example");
        // The login domain is appended to vision.hosts and pointed at the backend's address, so
        // earlier mappings stay in place.
        System.setProperty("vision.hosts", System.getProperty("vision.hosts") + ",login.service.example=" + AppHost.backend.address());
        app = AppHost.installDevice();
        // Runs after installDevice because it reads auth0Config from
        // VisionApplication.getInstance(), which needs the installed app.
        Auth0Browser.install(app, VisionApplication.getInstance().auth0Config);
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
        // Both the backend and the app are dropped, so each test starts again from setUp.
        AppHost.forgetApp();
    }

    /**
     * Waits up to 10 s for followNext to produce a screen and returns it, or null if none came.
     * The array carries the value out of the lambda, and the checked exception is rethrown
     * unchecked.
     */
    private static Activity next() throws Exception {
        Activity[] next = new Activity[1];
        AppHost.await(() -> {
            try {
                next[0] = AppHost.followNext();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return next[0] != null;
        }, 10000);
        return next[0];
    }

    /**
     * Fails with the screen that did come, or null, when it is not of the expected class.
     */
    private static <T extends Activity> T next(Class<T> screen) throws Exception {
        Activity next = next();
        assertTrue("got " + next, screen.isInstance(next));
        return screen.cast(next);
    }

    /** The browser's part of the Auth0 page the app just opened. */
    private void browser(String loginHint) throws Exception {
        // The browser page is the last activity the app started, taken from the Application's
        // shadow. complete is given loginHint as the account, or null for a logout, and the
        // assertion needs it to return true.
        assertTrue(Auth0Browser.complete(shadowOf(app).getNextStartedActivity(), loginHint));
    }

    /** From the app's start to the screen where the agent chooses how to log in. */
    private static Activity loginChoice() throws Exception {
        Activity screen = AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Splash may pass through up to three other screens before Welcome; the assert below fails
        // if Welcome was not reached within them.
        for (int hop = 0; hop < 3 && !(screen instanceof WelcomeActivity); hop++) {
            screen = next();
        }
        assertTrue("got " + screen, screen instanceof WelcomeActivity);
        click(screen, R.id.start_inspection_login);
        click(next(SIIWelcomeActivity.class), R.id.button_login);
        return next(SIIWelcomeSelectActivity.class);
    }

    /** The e-mail login on to the create inspection screen's first step. */
    private Activity login() throws Exception {
        click(loginChoice(), R.id.button_login_email);
        browser(AGENT);
        Activity create = next(CreateInspectionActivity.class);
        // The first step is usable only once its progress bar is no longer shown; this waits up to
        // 10 s.
        assertTrue(AppHost.await(() -> !shown(create, R.id.create_inspection_progress_bar), 10000));
        return create;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // 100 ms of settling after each action lets the screen update before the next step reads
        // it.
        AppHost.settle(100);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        AppHost.settle(100);
    }

    private static void pick(Activity screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        // The row must already have a view holder, that is, be laid out, for its item view to be
        // clicked.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.settle(100);
    }

    private static boolean shown(Activity screen, int id) {
        // isShown also requires every ancestor to be visible, so a view inside a hidden step
        // counts as not shown.
        return screen.findViewById(id).isShown();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Activity screen, int field) {
        return ((EditText) screen.findViewById(field)).getError();
    }

    /** Auto claim up to its last field: VIN (entered by hand) and claim number. */
    private static void autoClaimToVehicleType(Activity create) {
        // Position 0 is Auto claim, the first entry of the type list checked in
        // agentCreatesAnInspectionThatTheGalleryShows.
        pick(create, R.id.create_inspection_list, 0);
        click(create, R.id.create_inspection_continue_btn);
        click(create, R.id.create_inspection_enter_manual);
        // Seventeen letters and digits, the form that vinMustBe17LettersAndDigits shows is
        // accepted.
        type(create, R.id.enter_barcode, "1HGCM82633A004352");
        click(create, R.id.create_inspection_barcode_begin);
        // The claim number typed here comes back as consumer_unique_id and as the Claim number
        // value in the first test.
        type(create, R.id.product_id_text, "CLM-7781");
        click(create, R.id.create_inspection_product_id_begin);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void agentCreatesAnInspectionThatTheGalleryShows() throws Exception {
        Activity create = login();
        // Type names appear in this order, so list position 0 is Auto claim and position 1 is
        // Glass repair.
        assertTrue(AppHost.texts(create.getWindow().getDecorView()).contains("Auto claim\nGlass repair\n"));
        autoClaimToVehicleType(create);
        // six vehicle types: the list gets a search field
        assertTrue(shown(create, R.id.search_layout));
        // Filtering by "va" leaves one of the six vehicle types, as the adapter count asserts, and
        // that entry is then picked; its value is van.
        type(create, R.id.search_input, "va");
        assertEquals(1, ((RecyclerView) create.findViewById(R.id.create_inspection_multiple_choice_list)).getAdapter().getItemCount());
        pick(create, R.id.create_inspection_multiple_choice_list, 0);
        click(create, R.id.create_inspection_multiple_choice_btn);

        Activity gallery = next(GalleryActivity.class);
        // The new event id and the token are read from the app's preferences, and the event is
        // then fetched straight from the backend with that token as bearer.
        String eventId = String.valueOf(PreferenceManager.getInstance().getEventId());
        Request request = new Request.Builder().url(AppHost.backend.address() + "/v1/events/" + eventId)
                .header("Authorization", "Bearer " + PreferenceManager.getInstance().getBranchToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            Map<String, Object> event = (Map<String, Object>) ((Map<String, Object>) Json.parse(response.body().string())).get("result");
            assertEquals("CLM-7781", event.get("consumer_unique_id"));
            assertEquals("Auto claim", ((Map<String, Object>) event.get("event_type")).get("name"));
            // Custom field values keep the wizard's order: VIN, claim number, then the picked
            // vehicle type.
            assertEquals("[{label=VIN, value=1HGCM82633A004352}, {label=Claim number, value=CLM-7781}, {label=Vehicle type, value=van}]",
                    String.valueOf(event.get("custom_field_values")));
        }
        // The gallery's texts arrive asynchronously, so the expected section row is awaited for up
        // to 5 s.
        assertTrue(AppHost.await(() -> AppHost.texts(gallery.getWindow().getDecorView()).contains("Exterior\n3\n5 items\n"), 5000));
    }

    @Test
    public void vinMustBe17LettersAndDigits() throws Exception {
        Activity create = login();
        // Position 1 is Glass repair, whose barcode step is used for the VIN checks.
        pick(create, R.id.create_inspection_list, 1);
        click(create, R.id.create_inspection_continue_btn);
        click(create, R.id.create_inspection_enter_manual);
        // Sixteen characters gives the too-short error, which names the field as VIN.
        type(create, R.id.enter_barcode, "1HGCM82633A00435");
        click(create, R.id.create_inspection_barcode_begin);
        assertEquals(create.getString(R.string.create_inspection_barcode_short, "VIN"), String.valueOf(error(create, R.id.enter_barcode)));
        // Seventeen characters including a '-' passes the length check but gets the
        // letters-and-digits error.
        type(create, R.id.enter_barcode, "1HGCM82633A00435-");
        click(create, R.id.create_inspection_barcode_begin);
        assertEquals(create.getString(R.string.create_inspection_barcode_alphanumeric, "VIN"), String.valueOf(error(create, R.id.enter_barcode)));
        assertTrue(shown(create, R.id.enter_barcode));

        // a scanned code of 20 characters is cut to the 17 in its middle, for the agent to confirm
        click(create, R.id.back_button);
        // The scanner is opened for a result, and that result is injected through the activity's
        // shadow instead of coming from a real scan.
        click(create, R.id.create_inspection_open_vin_reader);
        ShadowActivity shadow = shadowOf(create);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "II1HGCM82633A004352X").putExtra("SCAN_RESULT_FORMAT", "CODE_39"));
        AppHost.settle(100);
        // Of the 20 scanned characters, the first two and the last one are dropped, leaving the 17
        // in between.
        assertEquals("1HGCM82633A004352", text(create, R.id.enter_barcode));
        click(create, R.id.create_inspection_barcode_begin);
        // Accepting the VIN moves Glass repair on to its next field, titled Glass damaged.
        assertEquals("Glass damaged", text(create, R.id.toolbar_title));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anOptionalVinLeftEmptyGoesOnToTheNextField() throws Exception {
        ((List<Map<String, Object>>) AppHost.backend.store().rows("event_types").get(0).get("custom_fields")).get(0).put("is_required", false);
        // The first custom field of the first event type was made optional in the backend store
        // before login, so the wizard works with the optional field from the start.
        Activity create = login();
        pick(create, R.id.create_inspection_list, 0);
        click(create, R.id.create_inspection_continue_btn);
        click(create, R.id.create_inspection_enter_manual);
        // Continuing with the field empty raises no error and moves on to Claim number.
        click(create, R.id.create_inspection_barcode_begin);
        assertNull(error(create, R.id.enter_barcode));
        assertEquals("Claim number", text(create, R.id.toolbar_title));
    }

    @Test
    public void anUnknownAccountIsRefused() throws Exception {
        click(loginChoice(), R.id.button_login_email);
        browser("nobody@acme.example");
        // The refusal shows only as a toast, awaited up to 10 s; no screen opens and no
        // credentials are stored.
        assertTrue(AppHost.await(() -> "Wrong email or phone number.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(VisionApplication.getInstance().auth0Storage.hasCredentials());
    }

    @Test
    public void logoutFromTheTypeListReturnsToWelcome() throws Exception {
        Activity create = login();
        // On the first step the back button reads logout instead of going back.
        assertEquals(create.getString(R.string.logout), text(create, R.id.back_button));
        click(create, R.id.back_button);
        // With null as the hint, the browser helper completes the logout page that the click
        // opened.
        browser(null);
        next(WelcomeActivity.class);
        assertFalse(VisionApplication.getInstance().auth0Storage.hasCredentials());
    }

    @Test
    public void backGoesOneStepBack() throws Exception {
        Activity create = login();
        autoClaimToVehicleType(create);
        assertEquals("Vehicle type", text(create, R.id.toolbar_title));
        // Each back goes one step: from vehicle type to the claim number, which keeps its text,
        // then to the VIN choice. Entering manual entry and going back returns to that choice, and
        // one more back reaches the type list.
        click(create, R.id.back_button);
        assertEquals("CLM-7781", text(create, R.id.product_id_text));
        click(create, R.id.back_button);
        assertTrue(shown(create, R.id.create_inspection_enter_manual));
        click(create, R.id.create_inspection_enter_manual);
        click(create, R.id.back_button);
        assertTrue(shown(create, R.id.create_inspection_enter_manual));
        click(create, R.id.back_button);
        assertTrue(shown(create, R.id.create_inspection_list));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void oneInspectionTypeSkipsTheListAndBackLogsOut() throws Exception {
        // The first user's token is read from the default seed file rather than the running store,
        // and is then used to find that user in the store.
        String token = (String) ((List<Map<String, Object>>) ((Map<String, Object>) Json.parse(
                new String(java.nio.file.Files.readAllBytes(backend.BackendServer.defaultSeed())))).get("users")).get(0).get("token");
        // With only one customer setup id, the user has a single inspection type, so the wizard
        // opens directly on its Policy field and the back button logs out.
        AppHost.backend.store().user(token).put("customer_setup_ids", List.of(32L));
        Activity create = login();
        assertEquals("Policy", text(create, R.id.toolbar_title));
        assertTrue(shown(create, R.id.product_id_text));
        assertEquals(create.getString(R.string.logout), text(create, R.id.back_button));
        click(create, R.id.back_button);
        browser(null);
        next(WelcomeActivity.class);
    }
}
