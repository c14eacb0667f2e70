/*
 * Walks the user through survey questions loaded from PreferenceManager, one at a time in a text
 * switcher; each question is either free text or multiple choice. Answers are queued as
 * SendAnswerJob instances on AppManager. Results come back through sticky EventBus events that
 * update savedAnswer and the savedAnswers map. Next and previous jump only to questions whose
 * isAnswered() is true, and the next button becomes a submit button when no later such question
 * exists. Leaving by back, exit or submit sends the current answer, shows a branded dialog and
 * finishes with RESULT_OK once that dialog is dismissed.
 */
package com.ralvevex.vision.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventAnswer;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventQuestion;
import com.ralvevex.vision.views.AnswersView;

import app.analytics.AnswerConverter;
import app.analytics.AppConstants;
import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;
import app.analytics.BrandedDialog;
import app.jobs.SendAnswerJob;
import app.upload.AppUtils;
import databinding.SurveyBinding;

import app.core.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.QuestionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.AnswerRetryEvent;
import events.AnswerSentEvent;

import base.BaseActivity;

public class SurveyActivity extends BaseActivity {

    /**
     * Position of currentId inside questions, set by loadCurrentQuestion; the navigation scans
     * start from it.
     */
    int currentIndex;
    ArrayList<QuestionUtils> questions;
    /**
     * Answers confirmed by AnswerSentEvent, keyed by question id; a failed send stores an empty
     * string, so the question reopens blank.
     */
    HashMap<Integer, String> savedAnswers = new HashMap<>();
    /**
     * Id of the question on screen; it starts at the first item's id and changes only in the next
     * and previous scans.
     */
    private int currentId = 0;
    /**
     * Answer known for the current question; loadCurrentQuestion never leaves it null, and
     * submitAnswer compares new payloads against it to skip unchanged sends.
     */
    private String savedAnswer;
    private String questionText;
    private String eventId;
    /**
     * Set once the survey is being finished, so onPause does not send the current multiple-choice
     * answer again after finishSurvey has already sent it.
     */
    private boolean exiting = false;
    private CreateEventQuestion question;
    private BrandHelper branding;
    private SurveyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SurveyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        exiting = false;

        // Starts with the submit label and a dimmed, disabled previous button until showQuestion
        // recomputes both.
        setNavStateAndButtons(false);

        // Any failure here, including an empty question list where get(0) throws, closes the
        // screen before the views below are wired.
        try {
            branding = new BrandHelper(this);
            eventId = PreferenceManager.getInstance().getEventId();
            questions = PreferenceManager.getInstance().getSurveyItems();
            currentId = questions.get(0).id;
        } catch (Exception e) {
            finish();
            return;
        }

        binding.toolbar.titleText.setText(R.string.survey_title);
        binding.toolbar.exitButton.setText(R.string.survey_exit);
        // The switcher calls this factory for each child view it flips between when the question
        // text changes.
        binding.questionSwitcher.setFactory(this::createQuestionTextView);
        binding.answersView.setAnswersViewListener(new AnswersView.AnswersListener() {
            @Override
            public void onAnswerClicked() {

            }

            @Override
            public void onEditStarted() {
                // Posted so the scroll to the bottom runs after pending layout rather than
                // immediately.
                binding.scrollView.post(this::scrollToBottom);
                binding.bottomNav.getRoot().setVisibility(View.GONE);
            }

            @Override
            public void onEditCancelled() {
                // Cancelling and confirming both send whatever is now selected, with the progress
                // bar shown, and bring the bottom navigation back.
                submitCurrentAnswer(true);
                binding.bottomNav.getRoot().setVisibility(View.VISIBLE);
            }

            @Override
            public void onEditConfirmed() {
                submitCurrentAnswer(true);
                binding.bottomNav.getRoot().setVisibility(View.VISIBLE);
            }

            private void scrollToBottom() {
                binding.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        binding.textAnswer.getRoot().setVisibility(View.VISIBLE);

        try {
            // Caps typing at AppConstants.maxAnswerLength characters; if this setup throws, the
            // field keeps its default filters and updateCharCounter can show the over-limit
            // colour.
            binding.textAnswer.answerText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppConstants.maxAnswerLength)});
        } catch (Exception e) {
            // keep the default input filters
        }

        binding.toolbar.exitButton.setOnClickListener(this::onExitClick);
        binding.toolbar.uploadButton.setOnClickListener(this::onUploadClick);
        binding.textAnswer.answerDeleteBtn.setOnClickListener(this::onDeleteAnswerClick);
        binding.textAnswer.answerSaveBtn.setOnClickListener(this::onSaveAnswerClick);
        binding.textAnswer.answerText.setOnClickListener(this::onAnswerFieldClick);
        binding.bottomNav.nextButton.setOnClickListener(this::onNextClick);
        binding.bottomNav.previousButton.setOnClickListener(this::onPreviousClick);

        binding.textAnswer.answerText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Redraws the length gauge on every keystroke.
                updateCharCounter(s);
            }
        });



        // populate first question
        showQuestion(true);
    }

    @Override
    public void onPause() {
        // Only multiple-choice answers are sent on pause; text answers are sent by the save button
        // and by navigation.
        if (!exiting && question != null && question.type.equals("MULTIPLE_CHOICE")) {
            submitCurrentAnswer(true);
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // finishSurvey's dialog returns the result and finishes once it is dismissed.
        exiting = true;
        finishSurvey();
    }

    private void onExitClick(View v) {
        finishSurvey();
    }

    private View createQuestionTextView() {
        TextView tv = new AppCompatTextView(this);
        tv.setTextAppearance(R.style.TPH2);
        return tv;
    }

    private void onDeleteAnswerClick(View v) {
        onSaveAnswer();
    }

    private void onSaveAnswerClick(View v) {
        onRetryAnswer();
    }

    private void onAnswerFieldClick(View v) {
        showCursor();
    }

    private void onNextClick(View v) {
        onNextOrSubmitClick();
    }

    private void onPreviousClick(View v) {
        onBackNavigate();
    }

    /**
     * Enables the previous button and fades it to full opacity, or disables it and fades it to
     * half, over 300 ms.
     */
    private void setSubmitEnabled(boolean enabled) {
        binding.bottomNav.previousButton.setEnabled(enabled);
        animateEnabled(binding.bottomNav.previousButton, enabled);
    }

    /**
     * Enables or disables the text answer's save and delete buttons together while a text send is
     * pending.
     */
    private void setNavEnabled(boolean enabled) {
        binding.textAnswer.answerSaveBtn.setEnabled(enabled);
        binding.textAnswer.answerDeleteBtn.setEnabled(enabled);
    }

    /**
     * True when any question after currentIndex reports isAnswered(); decides between the next
     * arrow and the submit label.
     */
    private boolean hasNextAnsweredQuestion() {
        for (int i = currentIndex + 1; i < questions.size(); i++) {
            if (questions.get(i).isAnswered()) return true;
        }
        return false;
    }

    /**
     * Same scan run backwards; decides whether the previous button is enabled.
     */
    private boolean hasPreviousAnsweredQuestion() {
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (questions.get(i).isAnswered()) return true;
        }
        return false;
    }

    /**
     * Dismiss listener for the finish dialog; it ignores the dialog and returns an empty RESULT_OK
     * intent.
     */
    private void finishWithResult(BrandedDialog dialog) {
        Intent result = new Intent();
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Runs on any dismissal of the return dialog, whichever button closed it, so it always sends
     * the current answer without the progress bar and finishes with RESULT_OK.
     */
    private void onReturnConfirmed(BrandedDialog dialog) {
        submitCurrentAnswer(false);
        Intent result = new Intent();
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void animateEnabled(View view, boolean enabled) {
        if (enabled) {
            view.animate().alpha(1f).setDuration(300);
        } else {
            view.animate().alpha(0.5f).setDuration(300);
        }
    }

    /**
     * Shows the saved text with the caret at its end but hidden until the field is tapped; the
     * upload button is only for multiple choice and is hidden here.
     */
    private void showTextAnswer() {
        binding.textAnswer.getRoot().setVisibility(View.VISIBLE);
        binding.answersView.setVisibility(View.GONE);
        binding.toolbar.uploadButton.setVisibility(View.GONE);
        binding.textAnswer.answerText.setText(savedAnswer);
        binding.textAnswer.answerText.setSelection(savedAnswer.length());
        binding.textAnswer.answerText.setCursorVisible(false);
    }

    /**
     * Rebuilds the choice list from the question's choices and savedAnswer parsed by
     * AnswerConverter; several choices are allowed only when options.allow_multiple is set.
     */
    private void showMultipleChoiceAnswer() {
        binding.textAnswer.getRoot().setVisibility(View.GONE);
        binding.answersView.setVisibility(View.VISIBLE);
        binding.toolbar.uploadButton.setVisibility(View.VISIBLE);
        CreateEventAnswer answer = AnswerConverter.parseAnswer(savedAnswer);
        binding.answersView.setBranding(branding.getBrandColor());
        binding.answersView.setMultipleChoiceEnabled(question.options.allow_multiple);
        binding.answersView.setAnswers(AnswerConverter.buildAnswerItems(question.options.choices, answer));
    }

    private void updateNavButtons() {
        updateSubmitButton(hasNextAnsweredQuestion());
        setSubmitEnabled(hasPreviousAnsweredQuestion());
    }

    /**
     * The label doubles as state, because onNextOrSubmitClick compares the button text with
     * survey_submit: false shows that text, true clears it and shows the next icon.
     */
    private void updateSubmitButton(boolean isEnabled) {
        if (!isEnabled) {
            binding.bottomNav.nextButton.setText(R.string.survey_submit);
            binding.bottomNav.nextButton.setIconLeft(null);
        } else {
            binding.bottomNav.nextButton.setText("");
            binding.bottomNav.nextButton.setIconLeft(ContextCompat.getDrawable(this, R.drawable.ic_next));
        }
    }

    /**
     * If the current id cannot be resolved, the survey closes instead of showing an empty page.
     */
    private void showQuestion(boolean forward) {
        if (loadCurrentQuestion()) {
            animateQuestionChange(forward);
            updateNavButtons();
        } else {
            finish();
        }
    }

    /**
     * Forward slides the new question in from the right; backward uses the platform's
     * left-to-right slides.
     */
    private void animateQuestionChange(boolean forward) {
        Animation inAnim;
        Animation outAnim;
        if (forward) {
            inAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            outAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        } else {
            inAnim = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            outAnim = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        }
        binding.questionSwitcher.setInAnimation(inAnim);
        binding.questionSwitcher.setOutAnimation(outAnim);

        // set text after the appropriate animation is set
        if (questionText != null) binding.questionSwitcher.setText(questionText);

        // Text questions refill the field from savedAnswer and multiple-choice questions rebuild
        // the list; any other type leaves the answer views as they were.
        if (question.type.equals("TEXT")) {
            if (savedAnswer != null) {
                showTextAnswer();
            }
        } else if (question.type.equals("MULTIPLE_CHOICE")) {
            showMultipleChoiceAnswer();
        }

        // Reset scroll position
        binding.scrollView.scrollTo(0, 0);
        // For the third of ten questions this is question_num, a space, then "3", survey_of and
        // "10".
        binding.bottomNav.questionCounter.setText(getText(R.string.question_num) + " " + getQuestionCounter(true));
    }

    /**
     * On a miss it reports a non-fatal Crashlytics exception with the stored survey JSON attached
     * and returns false. Otherwise savedAnswer becomes the confirmed answer for this id, or ""
     * when there is none or it is empty, and currentIndex is synced.
     */
    private boolean loadCurrentQuestion() {
        questionText = QuestionUtils.getQuestionText(currentId, questions);
        question = QuestionUtils.getQuestion(currentId, questions);
        if (questionText == null || question == null) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("Survey data JSON", PreferenceManager.getInstance().getSurveyList());
            crashlytics.recordException(new Exception("Non-fatal exception in the survey"));
            return false;
        }

        if (savedAnswers.containsKey(currentId)) {
            savedAnswer = savedAnswers.get(currentId);
            if (AppUtils.isEmpty(savedAnswer)) {
                savedAnswer = "";
            }
        } else {
            savedAnswer = "";
        }
        currentIndex = QuestionUtils.findIndex(currentId, questions);
        return true;
    }

    /**
     * An unchanged payload is not sent, and for text the buttons the caller disabled are
     * re-enabled here because no job runs. Otherwise the progress bar shows when showDialog is
     * set, and a SendAnswerJob is queued with the answer, question text, option count and type.
     */
    private void submitAnswer(String payload, int multipleOptions, boolean showDialog) {

        if (payload.equals(savedAnswer)) {
            if (question.type.equals("TEXT")) {
                setNavEnabled(true);
            }
            return;
        }
        if (showDialog) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        AppManager.getInstance().addJob(new SendAnswerJob(AppUtils.getUserDisplayName(), currentId, eventId, questionText, payload, multipleOptions, question.type, showDialog));
    }

    /**
     * Text questions send the field content with 0 options; multiple-choice ones send the answers
     * as JSON with the list size; other types send nothing.
     */
    private void submitCurrentAnswer(boolean showDialog) {
        // Queue the current answer for sending
        if (question.type.equals("TEXT")) {
            submitAnswer(binding.textAnswer.answerText.getText().toString(), 0, showDialog);
        } else if (question.type.equals("MULTIPLE_CHOICE")) {
            List<AnswersView.Answer> answers = binding.answersView.getAnswers();
            submitAnswer(AnswerConverter.toJson(binding.answersView.getAnswers()), answers.size(), showDialog);
        }
    }

    /**
     * true gives "3" + survey_of + "10", false gives "3/10"; any exception from QuestionUtils
     * yields an empty string.
     */
    private String getQuestionCounter(boolean textformat) {
        String questionCounter = "";
        try {
            questionCounter = textformat ? QuestionUtils.getQuestionNumber(currentId, questions) + getString(R.string.survey_of) + QuestionUtils.getQuestionCount(questions) : QuestionUtils.getQuestionNumber(currentId, questions) + "/" + QuestionUtils.getQuestionCount(questions);
        } catch (Exception ignored) {
        }
        return questionCounter;
    }

    /**
     * Sets the next button's label and the previous button's state from one flag.
     */
    private void setNavStateAndButtons(boolean enabled) {
        updateSubmitButton(enabled);
        setSubmitEnabled(enabled);
    }

    /**
     * Wired to the delete button. An empty saved answer only clears the field. Otherwise, with a
     * connection, an empty payload is sent and the buttons stay disabled until
     * onUploadSurveyAnswerForEventIDEvent re-enables them; without one, a dialog shows and the
     * buttons come back.
     */
    void onSaveAnswer() {
        setNavEnabled(false);
        VisionApplication.setSoftInputVisible(false, this, binding.textAnswer.getRoot());
        // Clears the field, or deletes the saved answer if there is one
        if (AppUtils.isEmpty(savedAnswer)) {
            binding.textAnswer.answerText.setText("");
        } else {
            if (AppUtils.hasInternetConnection()) {
                submitAnswer("", 0,true);
                return;
            } else {
                AppUtils.showNoInternetDialog(this);
            }
        }
        setNavEnabled(true);
    }



    /**
     * Wired to the save button: sends the field text with the progress bar shown, or shows the
     * no-internet dialog and re-enables the buttons.
     */
    void onRetryAnswer() {
        setNavEnabled(false);
        VisionApplication.setSoftInputVisible(false, this, binding.textAnswer.getRoot());
        if (AppUtils.hasInternetConnection()) {
            submitAnswer(binding.textAnswer.answerText.getText().toString(), 0,true);
            return;
        } else {
            AppUtils.showNoInternetDialog(this);
        }
        setNavEnabled(true);
    }

    /**
     * Sends the current answer without the progress bar before the dialog opens; any dismissal of
     * the dialog then finishes through finishWithResult.
     */
    public void finishSurvey() {
        exiting = true;

        submitCurrentAnswer(false);

        // inform the user
        BrandedDialog.Builder dialogBuilder = new BrandedDialog.Builder(this)
                .setBrandColor(branding.getBrandColor())
                .setFullWidth()
                .setTitle(R.string.finished_success);
        dialogBuilder.setMessage(
                getString(R.string.finished_success_subtext1, branding.getBrandName()) + " " + branding.getSuccessMessage() + getString(R.string.finished_success_subtext1_2)
        );
        dialogBuilder.addButtonWithListener(getString(R.string.finished_return_to_gallery), BrandedDialog::dismiss);
        dialogBuilder.setDismissListener(this::finishWithResult);
        dialogBuilder.show();
    }

    /**
     * When the button does not show the submit label, this moves to the first later question whose
     * isAnswered() is true; if none exists, currentId stays and showQuestion reloads the same
     * question. Otherwise it opens the return dialog.
     */
    void onNextOrSubmitClick() {
        if (!binding.bottomNav.nextButton.getText().equalsIgnoreCase(getString(R.string.survey_submit))) {
            setNavStateAndButtons(false);
            submitCurrentAnswer(false);

            // Loop to skip questions
            for (int i = currentIndex + 1; i < questions.size(); i++) {
                QuestionUtils questionItem = questions.get(i);
                if (!questionItem.isAnswered()) continue;

                currentId = questionItem.id;
                break;
            }

            showQuestion(true);
        } else {
            // show survey return dialog
            BrandedDialog.Builder dialogBuilder = new BrandedDialog.Builder(this)
                    .setBrandColor(branding.getBrandColor())
                    .setFullWidth()
                    .setTitle(getString(R.string.survey_return_title));
            dialogBuilder.setMessage(getString(R.string.survey_return_content));
            // Both buttons only dismiss; the dismiss listener does the sending and finishing.
            dialogBuilder.addCloseButtonWithListener(dialog -> dialog.dismiss());
            dialogBuilder.addButtonWithListener(getString(R.string.survey_return_button), BrandedDialog::dismiss);
            dialogBuilder.setDismissListener(this::onReturnConfirmed);
            dialogBuilder.show();
        }
    }

    private void onUploadClick(View view) {
        onSubmitAnswerClick();
    }

    /**
     * Mirror of the next path: scans back to the nearest earlier question whose isAnswered() is
     * true and animates backward, or reloads the same question if none is found.
     */
    void onBackNavigate() {
        setNavStateAndButtons(false);
        submitCurrentAnswer(false);
        for (int i = currentIndex - 1; i >= 0; i--) {
            QuestionUtils questionItem = questions.get(i);
            if (!questionItem.isAnswered()) continue;

            currentId = questionItem.id;
            break;
        }
        showQuestion(false);
    }

    /**
     * Needs a connection; without one only the no-internet dialog is shown.
     */
    public void onSubmitAnswerClick() {
        if (AppUtils.hasInternetConnection()) {
            binding.answersView.clearAnswers();
            submitCurrentAnswer(true);
        } else
            AppUtils.showNoInternetDialog(this);
    }

    /**
     * Delivered on the main thread; removing the sticky event stops it from being delivered again
     * on a later registration. On success the answer becomes savedAnswer, the view is redrawn and
     * an empty answer is reported as deleted. The progress bar is hidden in every case.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUploadSurveyAnswerForEventIDEvent(AnswerRetryEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        setNavEnabled(true);
        if (event.success) {
            // Update the answer
            savedAnswer = event.answer;
            if (question.type.equals("TEXT")) {
                if (savedAnswer != null) {
                    showTextAnswer();
                }
            } else if (question.type.equals("MULTIPLE_CHOICE")) {
                showMultipleChoiceAnswer();
            }

            // Tell the user whether the answer was saved or deleted
            if (AppUtils.isEmpty(savedAnswer))
                Toast.makeText(this, R.string.answer_deleted, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, R.string.answer_saved, Toast.LENGTH_SHORT).show();
        } else Toast.makeText(this, R.string.answer_error, Toast.LENGTH_SHORT).show();
        binding.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Records the outcome per question id so revisiting the question shows it; a failure stores
     * "", which loadCurrentQuestion treats as no answer.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUploadSurveyAnswerForEventIDResultsEvent(AnswerSentEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.success) {
            savedAnswers.put(event.questionId, event.answer);
        } else {
            savedAnswers.put(event.questionId, "");
        }
    }

    public void updateCharCounter(CharSequence s) {
        // Percentage of the limit: with a limit of 500, 250 characters give 50.0. Past the limit
        // the bar uses the accent colour; otherwise it uses the brand colour, or the default
        // enabled colour when the brand colour is 0.
        float progress = s.length() * 100.0f / AppConstants.maxAnswerLength;
        binding.textAnswer.answerInputProgress.setProgress(progress);
        if (s.length() > AppConstants.maxAnswerLength) {
            binding.textAnswer.answerInputProgress.setProgressBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else {
            binding.textAnswer.answerInputProgress.setProgressBarColor(branding.getBrandColor() != 0 ? branding.getBrandColor() : ContextCompat.getColor(this, R.color.colorMainEnabled));
        }
    }

    /**
     * The caret is hidden whenever a text answer is shown and appears only after the field is
     * tapped.
     */
    void showCursor() {
        binding.textAnswer.answerText.setCursorVisible(true);
    }
}
