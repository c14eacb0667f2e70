package com.ralvevex.vision.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.InspectionFlow;
import com.ralvevex.vision.R;
import com.ralvevex.vision.data.db.VisionRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Answering a question of inspection 101 (its "Current mileage" text question, item 1005), opened
 * from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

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

    private static QuestionActivity openMileage(Activity gallery) throws Exception {
        InspectionFlow.tap(gallery.getWindow().getDecorView(), "Interior");
        InspectionFlow.tap(gallery.getWindow().getDecorView(), "Current mileage");
        return (QuestionActivity) InspectionFlow.follow(QuestionActivity.class);
    }

    private static QuestionActivity openDamage(Activity gallery) throws Exception {
        InspectionFlow.tap(gallery.getWindow().getDecorView(), "Exterior");
        InspectionFlow.tap(gallery.getWindow().getDecorView(), "Is there visible damage?");
        return (QuestionActivity) InspectionFlow.follow(QuestionActivity.class);
    }

    private static void type(QuestionActivity question, String text) {
        ((EditText) question.findViewById(R.id.answer_text)).setText(text);
        question.findViewById(R.id.answer_save_btn).performClick();
    }

    @Test
    public void savedAnswerReachesTheServerAndShowsOnReopening() throws Exception {
        Activity gallery = InspectionFlow.openInspection(101);
        QuestionActivity question = openMileage(gallery);
        type(question, "48210 km");
        assertTrue(AppHost.await(() -> "48210 km".equals(InspectionFlow.serverAnswer(101, 1005)), 10000));

        // Back returns the question to the gallery
        question.onBackPressed();
        assertTrue(question.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
        assertEquals(1005, shadowOf(question).getResultIntent().getIntExtra("ListID", 0));

        QuestionActivity reopened = openMileage(gallery);
        assertEquals("48210 km", ((EditText) reopened.findViewById(R.id.answer_text)).getText().toString());
    }

    @Test
    public void offlineAnswerIsStoredAndSentWhenTheNetworkReturns() throws Exception {
        QuestionActivity question = openMileage(InspectionFlow.openInspection(101));
        InspectionFlow.offline();
        type(question, "51000 km");

        assertTrue(AppHost.await(() -> "51000 km".equals(VisionRepository.getInstance().getEventId(1005)), 10000));
        AppHost.settle(1000);
        assertNull(InspectionFlow.serverAnswer(101, 1005));

        InspectionFlow.online();
        assertTrue(AppHost.await(() -> "51000 km".equals(InspectionFlow.serverAnswer(101, 1005)), 10000));
    }

    @Test
    public void aChoiceIsSavedAndNextGoesToTheNextQuestionThenToTheCamera() throws Exception {
        QuestionActivity question = openDamage(InspectionFlow.openInspection(101));
        InspectionFlow.tap(question.getWindow().getDecorView(), "No");
        assertTrue(AppHost.await(() -> InspectionFlow.serverAnswer(101, 1006) instanceof List
                && "No".equals(((Map<?, ?>) ((List<?>) InspectionFlow.serverAnswer(101, 1006)).get(0)).get("name")), 10000));

        // the close-up waits for a "Yes", so the next item is the damaged-areas question
        question.findViewById(R.id.answer_next_btn).performClick();
        assertTrue(AppHost.await(() -> AppHost.texts(question.getWindow().getDecorView()).contains("Front bumper"), 5000));
        // then the odometer photo: its camera, through the permissions screen here
        question.findViewById(R.id.answer_next_btn).performClick();
        Intent next = shadowOf(question).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003, next.getIntExtra("ListID", 0));
    }

    @Test
    public void aClearedChoiceLeavesTheItemUnansweredAndStillRequired() throws Exception {
        Activity gallery = InspectionFlow.openInspection(101);
        View screen = gallery.getWindow().getDecorView();
        QuestionActivity question = openDamage(gallery);
        InspectionFlow.tap(question.getWindow().getDecorView(), "Yes");
        assertTrue(AppHost.await(() -> AppHost.texts(screen).contains("Exterior\n4\n6 items\n1 answer\n"), 10000));

        // Clear sends the empty choice; back in the gallery the item is unanswered and required again
        InspectionFlow.tap(question.getWindow().getDecorView(), question.getString(R.string.question_clear));
        assertTrue(AppHost.await(() -> InspectionFlow.serverAnswer(101, 1006) == null, 10000));
        question.onBackPressed();
        assertTrue(AppHost.texts(screen), AppHost.await(() -> AppHost.texts(screen).contains("Exterior\n3\n5 items\nInterior")
                && AppHost.texts(screen).contains("5 required items left"), 10000));
        assertTrue(AppHost.texts(screen).contains("Is there visible damage?\n") && !AppHost.texts(screen).contains(gallery.getString(R.string.answer, "")));
    }
}
