package com.ralvevex.vision.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.InspectionFlow;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * The survey of inspection 101 (survey 51: a choice, then a text question), opened from the
 * gallery as its finish does.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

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

    private static SurveyActivity openSurvey() throws Exception {
        Activity gallery = InspectionFlow.openInspection(101);
        VisionApplication.openSurvey(gallery, 215);
        return (SurveyActivity) InspectionFlow.follow(SurveyActivity.class);
    }

    /** Closes the finished dialog with its button; the survey then gives its result. */
    private static void closeDialog(SurveyActivity survey, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        InspectionFlow.tap(dialog.getWindow().getDecorView(), button);
        assertTrue(AppHost.await(survey::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
    }

    @Test
    public void answersReachTheServerAndSubmitReturnsToTheGallery() throws Exception {
        SurveyActivity survey = openSurvey();
        InspectionFlow.tap(survey.getWindow().getDecorView(), "Easy");
        survey.findViewById(R.id.answer_next_btn).performClick();
        assertTrue(AppHost.await(() -> InspectionFlow.serverAnswer(101, 5001) instanceof List
                && "Easy".equals(((Map<?, ?>) ((List<?>) InspectionFlow.serverAnswer(101, 5001)).get(0)).get("name")), 10000));

        // the text question, the last
        assertTrue(AppHost.texts(survey.getWindow().getDecorView()).contains("Question 2 of 2"));
        ((EditText) survey.findViewById(R.id.answer_text)).setText("A brighter flash");
        survey.findViewById(R.id.answer_save_btn).performClick();
        assertTrue(AppHost.await(() -> "A brighter flash".equals(InspectionFlow.serverAnswer(101, 5002)), 10000));

        InspectionFlow.tap(survey.getWindow().getDecorView(), survey.getString(R.string.survey_submit));
        closeDialog(survey, survey.getString(R.string.survey_return_button));
    }

    @Test
    public void backShowsTheFinishedDialogAndReturnsOk() throws Exception {
        // a skin whose success message is empty: the dialog gives the default one
        GalleryFinishTest.restartBackend("\"success_message\": \"Thank you! Acme has received your inspection.\"", "\"success_message\": \"\"");
        SurveyActivity survey = openSurvey();
        survey.onBackPressed();
        AppHost.settle(300);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
        assertTrue(message, message.contains(survey.getString(R.string.brand_success_message)));
        // the survey stays until the dialog is closed, so the result set then still reaches the gallery
        assertFalse(survey.isFinishing());
        closeDialog(survey, survey.getString(R.string.finished_return_to_gallery));
    }
}
