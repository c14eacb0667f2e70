package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.InspectionFlow;
import com.ralvevex.vision.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * A help message from the gallery of inspection 101: the help chooser, then the support form.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    @Before
    public void setUp() throws Exception {
        InspectionFlow.freshProcess();
        AppHost.startBackend();
        AppHost.installDevice();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
        InspectionFlow.freshProcess();
    }

    public static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        AppHost.await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance), 5000);
        return type.cast(screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Types the message, sends it and gives the panel's title once the result shows. */
    public static String send(SupportFragment support, String message) {
        View form = support.requireView();
        ((EditText) form.findViewById(R.id.support_msg_desc_edittext)).setText(message);
        form.findViewById(R.id.support_msg_send_btn).performClick();
        assertTrue(AppHost.await(() -> form.findViewById(R.id.support_msg_thanks_parent).getVisibility() == View.VISIBLE, 10000));
        return ((TextView) form.findViewById(R.id.support_msg_title)).getText().toString();
    }

    private static SupportFragment openGeneralHelp() throws Exception {
        FragmentActivity gallery = (FragmentActivity) InspectionFlow.openInspection(101);
        gallery.findViewById(R.id.btn_help).performClick();
        shown(gallery, HelpDialogFragment.class).requireView().findViewById(R.id.help_modal_generalhelp_label).performClick();
        AppHost.settle(300);
        return shown(gallery, SupportFragment.class);
    }

    @Test
    public void helpMessageReachesTheServerAsANoteAndThePanelSaysSent() throws Exception {
        SupportFragment support = openGeneralHelp();
        assertTrue(AppHost.texts(support.requireView()).contains("Jordan Miles"));

        // a note arrives as typed, + % & and all
        String note = "The camera will not focus: 2+ photos blurred, 100%ok & then not. Call me on +15550777";
        assertEquals(support.getString(R.string.support_msg_sent), send(support, note));
        List<Map<String, Object>> notes = AppHost.backend.store().rows("notes");
        assertEquals(1, notes.size());
        assertEquals(101L, ((Number) notes.get(0).get("event_id")).longValue());
        assertEquals("GENERAL", notes.get(0).get("type"));
        assertEquals(note, notes.get(0).get("note"));
    }

    @Test
    public void aFailedSendSaysFailed() throws Exception {
        SupportFragment support = openGeneralHelp();
        AppHost.stopBackend();

        assertEquals(support.getString(R.string.support_msg_failed), send(support, "The camera will not focus"));
        assertTrue(AppHost.texts(support.requireView()).contains(support.getString(R.string.support_msg_failed_title)));
    }
}
