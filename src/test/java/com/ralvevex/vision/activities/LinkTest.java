package com.ralvevex.vision.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import androidx.fragment.app.FragmentActivity;

import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.InspectionFlow;
import com.ralvevex.vision.R;
import com.ralvevex.vision.data.db.VisionRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;
import app.screens.SupportFragment;
import app.screens.SupportFragmentTest;
import firebase.ShadowFirebaseDynamicLinks;

/**
 * The ways into an inspection (Branch link, Firebase link, launch extras), the terms screen and
 * onboarding, against the backend and Branch stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    static final String TOKEN_101 = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJzdWIiOiJldmVudDoxMDEiLCJpYXQiOjE3MzU2ODk2MDAsImV4cCI6NDEwMjQ0NDgwMH0.0j3IMKDvEbgsnHDrQ85BDI7d6_bqbzWGZMdvEMC-VuI";

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        AppHost.installDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
        AppHost.forgetApp();
    }

    /** Starts the splash with the intent and follows the screens it opens until one of the class. */
    static Activity open(Intent intent, Class<? extends Activity> target) throws Exception {
        Activity screen = AppHost.start(SplashActivity.class, intent);
        for (int hop = 0; hop < 4 && !target.isInstance(screen); hop++) {
            Activity[] next = new Activity[1];
            AppHost.await(() -> {
                try {
                    next[0] = AppHost.followNext();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                return next[0] != null;
            }, 15000);
            if (next[0] == null) {
                break;
            }
            screen = next[0];
        }
        assertTrue("ended on " + screen, target.isInstance(screen));
        return screen;
    }

    static Intent branchLink(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void branchLinkGreetsByNameAndStoresTheInspection() throws Exception {
        Activity hello = open(branchLink("https://vision.app.link/ev101"), LinkWelcomeActivity.class);
        assertEquals("Hello, Jordan!", text(hello, R.id.hello_text));
        assertEquals("101", PreferenceManager.getInstance().getEventId());
        assertEquals("https://vision.app.link/ev101", VisionRepository.getInstance().getInspection(101).getReflink());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        hello.findViewById(R.id.welcome_logOutText).performClick();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void branchLinkUpdatesTheStoredInspection() throws Exception {
        VisionRepository.getInstance().saveInspection(101, TOKEN_101, "https://vision.app.link/old", "", "",
                new java.util.Date(0), "", "", "", "");

        open(branchLink("https://vision.app.link/ev101"), LinkWelcomeActivity.class);
        assertEquals(1, VisionRepository.getInstance().getInspections().size());
        assertEquals("https://vision.app.link/ev101", VisionRepository.getInstance().getInspection(101).getReflink());
    }

    @Test
    public void firebaseLinkGreetsByName() throws Exception {
        Uri link = Uri.parse("https://webapp.example/open?event_id=101&token=" + TOKEN_101);
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        intent.putExtra(ShadowFirebaseDynamicLinks.EXTRA_LINK_DATA, SafeParcelableSerializer.serializeToBytes(
                new DynamicLinkData(null, link.toString(), 0, 0L, null, null)));

        Activity hello = open(intent, LinkWelcomeActivity.class);
        assertEquals("Hello, Jordan!", text(hello, R.id.hello_text));
        assertEquals(link.toString(), PreferenceManager.getInstance().getReferringLink());
        assertEquals(link.toString(), VisionRepository.getInstance().getInspection(101).getReflink());
    }

    @Test
    public void launchExtrasReopenTheStoredInspection() throws Exception {
        open(branchLink("https://vision.app.link/ev101"), LinkWelcomeActivity.class);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra(SplashActivity.EXTRA_EVENT_ID, "101");
        intent.putExtra(SplashActivity.EXTRA_TOKEN, TOKEN_101);
        intent.putExtra(SplashActivity.EXTRA_REFLINK, "https://vision.app.link/ev101");
        Activity hello = open(intent, LinkWelcomeActivity.class);
        assertEquals("Hello, Jordan!", text(hello, R.id.hello_text));
    }

    @Test
    public void expiredLinkShowsTheExpiredModal() throws Exception {
        Activity welcome = open(branchLink("https://vision.app.link/ev104"), WelcomeActivity.class);
        assertEquals(WelcomeActivity.WelcomeModalType.SHOW_EXPIRED,
                welcome.getIntent().getSerializableExtra(WelcomeActivity.EXTRA_ACTION));
    }

    @Test
    public void aCanceledInspectionsModalSendsHelpForThatInspection() throws Exception {
        Activity welcome = open(branchLink("https://vision.app.link/ev103"), WelcomeActivity.class);
        AppHost.settle(300);
        InspectionFlow.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                welcome.getString(R.string.welcome_modal_email_text, new BrandHelper(welcome).getBrandName()));
        SupportFragment support = SupportFragmentTest.shown((FragmentActivity) welcome, SupportFragment.class);
        assertEquals(welcome.getString(R.string.support_msg_sent), SupportFragmentTest.send(support, "Why was it canceled?"));
        assertEquals(103L, ((Number) AppHost.backend.store().rows("notes").get(0).get("event_id")).longValue());
    }

    @Test
    public void termsGateTheAdvanceAndTheirLinksOpenThePages() throws Exception {
        Activity hello = open(branchLink("https://vision.app.link/ev101"), LinkWelcomeActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        hello.findViewById(R.id.welcome_advanceBtn).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(hello.getString(R.string.welcome_link_tos_agreement), ShadowToast.getTextOfLatestToast());

        TextView agree = hello.findViewById(R.id.agree_text);
        Spanned spans = (Spanned) agree.getText();
        spans.getSpans(0, spans.length(), ClickableSpan.class)[0].onClick(agree);
        Activity page = AppHost.followNext();
        assertTrue(page instanceof WebViewActivity);
        WebView web = page.findViewById(R.id.webview);
        assertEquals(ApiClient.localAddress("https://webapp.example/en/terms-and-conditions"), shadowOf(web).getLastLoadedUrl());

        ((CheckBox) hello.findViewById(R.id.checkbox_agree)).setChecked(true);
        hello.findViewById(R.id.welcome_advanceBtn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PreferenceManager.ActivityScreen.Gallery, PreferenceManager.getInstance().getActivityScreen());
    }

    @Test
    public void onboardingPagesEndInTheGallery() throws Exception {
        Activity onboarding = AppHost.start(OnboardingActivity.class, new Intent());
        android.view.View button = onboarding.findViewById(R.id.preparePicsBtn);
        button.performClick();
        AppHost.settle(300);
        button.performClick();
        AppHost.settle(300);
        assertTrue(AppHost.texts(onboarding.getWindow().getDecorView()).contains(onboarding.getString(R.string.onboarding_begin)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        button.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    }
}
