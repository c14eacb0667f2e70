/*
 * Shows one survey question at a time from a flat list of gallery items, lets the user answer with
 * free text or a choice list, and uploads each change. onCreate sets up the views and queues a
 * GalleryJob. The sticky GalleryItemsEvent then supplies the list, and showQuestion loads the
 * state for the current listId and renders it. Leaving the question by next, previous, back or
 * finish, and pausing on a multiple-choice question, first saves through saveCurrentAnswer and
 * submitAnswer, which queue an upload job. The AnswerUploadedEvent reply updates savedAnswer,
 * re-renders the answer and queues another GalleryJob so the list reflects the change.
 */
package com.ralvevex.vision.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventAnswer;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventQuestion;
import com.ralvevex.vision.data.db.VisionRepository;
import com.ralvevex.vision.views.AnswersView;

import databinding.QuestionBinding;

import base.BaseActivity;
import app.upload.AppUtils;
import app.data.GalleryItem;
import app.core.AppManager;
import events.AnswerStateEvent;
import events.AnswerUploadedEvent;
import events.GalleryItemsEvent;
import re.GalleryJob;
import re.SubmitInspectionJob;
import app.jobs.UploadAnswerJob;
import app.analytics.Analytics;
import app.analytics.AnswerConverter;
import app.analytics.AppConstants;
import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionActivity extends BaseActivity {

    /**
     * Flattened item list from the gallery event; null until that event arrives and indexed by
     * questionIndex.
     */
    List<GalleryItem> questions;
    Animation inAnimation;
    Animation outAnimation;
    private String sessionId;
    /**
     * Id of the current item; set from the "ListID" extra (0 when there are no extras) and changed
     * on next/previous, and every lookup in loadQuestionState is keyed by it.
     */
    private int listId = 0;
    /**
     * True when the current item reports isRequired; here it is only passed to analytics.
     */
    private boolean isLocked = false;

    /**
     * Position of the current item in questions, derived from listId by GalleryItem.getIndex
     * rather than tracked independently.
     */
    private int questionIndex;
    /**
     * True when the current item has a non-null answerKey; drives the conditionals warning in
     * showChoiceAnswer.
     */
    private boolean hasMedia = false;
    private CreateEventQuestion question;
    /**
     * Last answer known to be stored: loaded from the repository as "" when empty, replaced after
     * a successful upload, and compared in submitAnswer to skip uploads that change nothing.
     */
    private String savedAnswer;
    private String questionCategory;
    private String questionText;
    private QuestionBinding binding;
    private BrandHelper colorResolver;
    // Since question title is TextSwitcher which creates TextViews in a factory,
    // keep a reference of those Views for the purposes of getting currently visible text
    private AppCompatTextView factoryTextView;

    /**
     * Set once the activity is leaving through goBack so that onPause does not submit the answer a
     * second time.
     */
    private boolean isLeaving = false;

    /**
     * Because the subscription is sticky, a list posted before this activity subscribed is still
     * delivered; each delivery replaces the list and re-renders the question for the current
     * listId with a forward slide.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGalleryEvent(GalleryItemsEvent event) {
        questions = event.flattenedItems;
        showQuestion(true);
        Analytics.logQuestionOpened(Integer.toString(questionIndex), formatQuestionCounter(false), isLocked);
    }

    private void setSubmitEnabled(boolean enabled) {
        binding.questionTypeText.answerSaveBtn.setEnabled(enabled);
        binding.questionTypeText.answerDeleteBtn.setEnabled(enabled);
    }

    /**
     * Example: questionIndex 9 with 10 items gives 10 >= 10, so true; the catch returns false
     * while questions is still null, which keeps Finish hidden before the list loads.
     */
    private boolean isLastQuestion() {
        try {
            return (questionIndex + 1 >= questions.size());
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Saves without a spinner, then returns RESULT_OK with no extras, unlike goBack which reports
     * ListID and ListIDPosition.
     */
    private void finishSurvey() {
        saveCurrentAnswer(false);

        EventBus.getDefault().post(new AnswerStateEvent(true));
        Analytics.logEvent("Finish Button Pressed - Question");
        final Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reached through updateNavigation only after the gallery event has set questions.
     */
    private boolean hasNextQuestion() {
        return (questionIndex + 1 < questions.size());
    }

    private boolean hasPreviousQuestion() {
        return (questionIndex > 0);
    }

    /**
     * TextSwitcher factory; every call replaces factoryTextView, so it points at the last view
     * created, which is why renderQuestion reads the visible text through getCurrentView instead.
     */
    private View createQuestionView() {
        factoryTextView = new AppCompatTextView(this);
        factoryTextView.setTextAppearance(R.style.TPH2);
        return factoryTextView;
    }

    private void onBackClicked(final View view) {
        goBack();
    }

    private void onClearClicked(final View view) {
        clearAnswers();
    }

    private void onDeleteClicked(final View view) {
        deleteAnswer();
    }

    private void onSaveClicked(final View view) {
        saveAnswer();
    }

    private void onPreviousClicked(final View view) {
        showPreviousQuestion();
    }

    private void onNextClicked(final View view) {
        showNextQuestion();
    }

    private void onFinishClicked(final View view) {
        finishSurvey();
    }

    private void onTextClicked(final View view) {
        showTextCursor();
    }

    /**
     * Opens the camera for the given list and closes this screen.
     */
    private void returnToList(final int listId) {
        VisionApplication.openRalvevexCamera(this, 0, true, listId);
        finish();
    }

    /**
     * Without all permissions the permissions screen opens with request code 212, and
     * onActivityResult continues to returnToList once they are granted.
     */
    private void proceedToList(final int listId) {
        if (AppUtils.hasAllPermissions()) {
            returnToList(listId);
        } else {
            VisionApplication.openPermissions(this, 212, listId);
        }
    }

    /**
     * Expects savedAnswer to be non-null, since setSelection places the caret at its length; the
     * cursor stays hidden until the field is tapped (showTextCursor).
     */
    private void showTextAnswer() {
        binding.questionTypeText.getRoot().setVisibility(View.VISIBLE);
        binding.answersView.setVisibility(View.GONE);
        binding.subsectionToolbar.clearButton.setVisibility(View.GONE);
        binding.questionTypeText.answerText.setText(savedAnswer);
        binding.questionTypeText.answerText.setSelection(savedAnswer.length());
        binding.questionTypeText.answerText.setCursorVisible(false);
        binding.conditionalsWarning.setVisibility(View.GONE);
    }

    /**
     * Merges the stored answer, in the form AnswerConverter.toJson wrote it in saveCurrentAnswer,
     * with the question's choices to mark which items are selected; allow_multiple switches
     * between single and multiple selection.
     */
    private void showChoiceAnswer() {
        binding.questionTypeText.getRoot().setVisibility(View.GONE);
        binding.answersView.setVisibility(View.VISIBLE);
        binding.subsectionToolbar.clearButton.setVisibility(View.VISIBLE);
        final CreateEventAnswer answer = AnswerConverter.parseAnswer(savedAnswer);
        binding.answersView.setBranding(colorResolver.getBrandColor());
        binding.answersView.setMultipleChoiceEnabled(question.options.allow_multiple);
        binding.answersView.setAnswers(AnswerConverter.buildAnswerItems(question.options.choices, answer));
        // The conditionals warning is only shown for multiple-choice questions whose answer other
        // items' conditions read.
        binding.conditionalsWarning.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
    }

    private void updateNavigation() {
        updateNextButton(hasNextQuestion());
        updatePreviousButton(hasPreviousQuestion());
    }

    /**
     * Order matters: renderQuestion reads question, savedAnswer and questionIndex, and the
     * navigation buttons read questionIndex, all of which loadQuestionState must set first.
     */
    private void showQuestion(final boolean advancing) {
        loadQuestionState();
        renderQuestion(advancing);
        updateNavigation();
    }

    /**
     * Moving forward slides the new title in from the right and the old one out to the left;
     * moving back uses the mirrored platform animations.
     */
    private void renderQuestion(final boolean advancing) {
        if (advancing) {
            inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        } else {
            inAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            outAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        }

        binding.questionTitle.setInAnimation(inAnimation);
        binding.questionTitle.setOutAnimation(outAnimation);

        // Example: category "Roof" and text "Is it damaged?" give "Roof:\nIs it damaged?", with
        // the span starting just past ":\n", so only the question text gets the semibold style.
        Spannable spanText = new SpannableString(questionText != null ? questionText : "");
        if (!AppUtils.isEmpty(questionCategory)) {
            String allText = questionCategory + ":\n" + questionText;
            spanText = new SpannableString(allText);
            spanText.setSpan(new TextAppearanceSpan(this, R.style.TP16SemiboldGray900),
                    allText.indexOf(":\n") + 2, allText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The cast of getCurrentView holds because createQuestionView is the switcher's only
        // factory, and it runs only after that factory has produced a view.
        if (questionText != null && factoryTextView != null) {
            final String currentQuestionText = ((AppCompatTextView)binding.questionTitle.getCurrentView()).getText().toString(); // currently visible text in TextSwitcher
            final String nextQuestionText = spanText.toString(); // next text item TextSwitcher will show with on setText call
            // only animate when the text is actually different
            if (!currentQuestionText.equals(nextQuestionText)){
                binding.questionTitle.setText(spanText);
            }
        }

        // Types other than TEXT and MULTIPLE_CHOICE leave the answer area as it was.
        if (question.type.equals("TEXT")) {
            if (savedAnswer != null) {
                showTextAnswer();
            }
        } else if (question.type.equals("MULTIPLE_CHOICE")) {
            showChoiceAnswer();
        }
        // Each render starts at the top of the scroll view, refreshes the "n of total" counter and
        // hides the keyboard.
        binding.scrollView.scrollTo(0, 0);
        binding.questionBottomNav.questionCounter.setText(formatQuestionCounter(true));
        VisionApplication.setSoftInputVisible(false, this, binding.questionTypeText.getRoot());
    }

    /**
     * listId must identify an item in questions, because the index found from it is used directly
     * with questions.get.
     */
    private void loadQuestionState() {
        questionCategory = GalleryItem.getCategory(listId, questions);
        questionText = GalleryItem.getText(listId, questions);
        question = GalleryItem.getQuestion(listId, questions);
        // Null or empty stored answers become "" so later equals checks and setSelection calls
        // have a string to work on.
        savedAnswer = VisionRepository.getInstance().getEventId(listId);
        if (AppUtils.isEmpty(savedAnswer)) {
            savedAnswer = "";
        }
        questionIndex = GalleryItem.getIndex(listId, questions);
        hasMedia = questions.get(questionIndex) != null &&
                questions.get(questionIndex).answerKey != null;
        isLocked = questions.get(questionIndex) != null &&
                questions.get(questionIndex).isRequired();
    }

    /**
     * Text questions report the typed length as a string; multiple-choice questions always report
     * "0".
     */
    private void trackAnswerEvent(final String type) {
        if (question != null && question.type != null) {
            if (question.type.equals("TEXT")) {
                Analytics.logQuestionUploadStarted(type, questionText, question.type,
                        Integer.toString(listId),
                        Integer.toString(binding.questionTypeText.answerText.getText().toString().length()),
                        isLocked);
            } else if (question.type.equals("MULTIPLE_CHOICE")) {
                Analytics.logQuestionUploadStarted(type, questionText, question.type,
                        Integer.toString(listId),
                        "0", isLocked);
            }
        }
    }

    /**
     * An unchanged answer uploads nothing; for text questions the Save/Delete buttons that
     * saveAnswer or deleteAnswer disabled are re-enabled here, since no upload reply will come.
     * Example: stored "yes" and field "yes" returns at once. Otherwise the offline
     * SubmitInspectionJob or online UploadAnswerJob is chosen by connectivity. AMOUNT_ANSWERS is 0
     * for text and the number of answer items for multiple choice.
     */
    private void submitAnswer(final String answer, final int AMOUNT_ANSWERS, final boolean showSpinner) {
        if (answer.equals(savedAnswer)) {
            if (question.type.equals("TEXT")) {
                setSubmitEnabled(true);
            }
            return;
        }

        if (showSpinner) {
            binding.questionProgressBar.setVisibility(View.VISIBLE);
        }

        trackAnswerEvent("");

        if (!AppUtils.hasInternetConnection()) {
            AppManager.getInstance().addJob(new SubmitInspectionJob(AppUtils.getUserDisplayName(),
                    listId, sessionId, questionText, answer, AMOUNT_ANSWERS, question.type, showSpinner));
        } else {
            AppManager.getInstance().addJob(new UploadAnswerJob(AppUtils.getUserDisplayName(),
                    listId, sessionId, questionText, answer, AMOUNT_ANSWERS, question.type, showSpinner, false));
        }
    }

    /**
     * Reads the answer from whichever widget matches the question type, and does nothing before
     * the first question has loaded.
     */
    private void saveCurrentAnswer(final boolean showSpinner) {
        if (question != null && question.type != null) {
            if (question.type.equals("TEXT")) {
                submitAnswer(binding.questionTypeText.answerText.getText().toString(), 0, showSpinner);
            } else if (question.type.equals("MULTIPLE_CHOICE")) {
                final List<AnswersView.Answer> answers = binding.answersView.getAnswers();
                submitAnswer(AnswerConverter.toJson(binding.answersView.getAnswers()), answers.size(), showSpinner);
            }
        }
    }

    /**
     * Example: index 2 of 10 gives "3/10", or "3" followed by the question_of string and "10"; the
     * catch leaves "" while questions is null.
     */
    private String formatQuestionCounter(final boolean withText) {
        String text = "";
        try {
            text = withText
                    ? (questionIndex + 1) + getString(R.string.question_of) + questions.size()
                    : (questionIndex + 1) + "/" + questions.size();
        } catch (Exception ignored) {
        }
        return text;
    }

    /**
     * Used to block navigation while switching; showQuestion restores the real state through
     * updateNavigation.
     */
    private void updateNavigationButtons(final boolean enabled) {
        updateNextButton(enabled);
        updatePreviousButton(enabled);
    }

    /**
     * Next becomes INVISIBLE rather than GONE so the bar keeps its layout, and Finish appears only
     * when the current item is the last one.
     */
    private void updateNextButton(final boolean hasNextQuestion) {
        if (hasNextQuestion) {
            binding.questionBottomNav.finishButton.setVisibility(View.GONE);
            binding.questionBottomNav.nextButton.setVisibility(View.VISIBLE);
        } else {
            binding.questionBottomNav.nextButton.setVisibility(View.INVISIBLE);
            if (isLastQuestion()) {
                binding.questionBottomNav.finishButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updatePreviousButton(final boolean hasPreviousQuestion) {
        if (hasPreviousQuestion) {
            binding.questionBottomNav.prevButton.setVisibility(View.VISIBLE);
        } else {
            binding.questionBottomNav.prevButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With nothing stored, only the field is cleared locally and no upload happens; otherwise an
     * empty answer is submitted, which the upload reply reports with the answer_deleted toast.
     */
    void deleteAnswer() {
        setSubmitEnabled(false);
        VisionApplication.setSoftInputVisible(false, this, binding.questionTypeText.getRoot());
        if (AppUtils.isEmpty(savedAnswer)) {
            binding.questionTypeText.answerText.setText("");
            setSubmitEnabled(true);
            return;
        }

        Analytics.logAnswerDeleted(questionText, question.type,
                Integer.toString(listId),
                Integer.toString(binding.questionTypeText.answerText.getText().toString().length()));

        String answer = "";
        submitAnswer(answer, 0, true);
    }

    /**
     * Buttons stay disabled until submitAnswer finds no change or onUploadAnswerForEventIDEvent
     * handles the reply.
     */
    void saveAnswer() {
        setSubmitEnabled(false);
        VisionApplication.setSoftInputVisible(false, this, binding.questionTypeText.getRoot());

        String answer = binding.questionTypeText.answerText.getText().toString();
        submitAnswer(answer, 0, true);
    }

    /**
     * isLeaving is set before saving so the onPause triggered by finish does not save again; the
     * caller receives the current item id and its position.
     */
    public void goBack() {
        isLeaving = true;
        Analytics.logQuestionClosed("Back Button", formatQuestionCounter(false));
        saveCurrentAnswer(true);
        final Intent intent = new Intent();
        intent.putExtra("ListID", listId);
        intent.putExtra("ListIDPosition", questionIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The current answer is saved before listId changes, so it goes out under the old question. An
     * item that is not a question opens the camera for that list instead.
     */
    void showNextQuestion() {
        // Buttons come back through updateNavigation when the next question is shown;
        // questions.get(questionIndex + 1) is reachable because Next is visible only when
        // hasNextQuestion holds.
        updateNavigationButtons(false);
        Analytics.logNextQuestion(formatQuestionCounter(false));
        saveCurrentAnswer(false);
        final GalleryItem item = questions.get(questionIndex + 1);
        if (item.isFilled()) {
            listId = item.id;
            showQuestion(true);
        } else {
            proceedToList(item.id);
        }
    }

    /**
     * Mirrors showNextQuestion: the answer is saved under the current listId before it moves back
     * one item, and the title slides in the backward direction.
     */
    void showPreviousQuestion() {
        updateNavigationButtons(false);
        Analytics.logPreviousQuestion(formatQuestionCounter(false));
        saveCurrentAnswer(false);
        final GalleryItem item = questions.get(questionIndex - 1);
        if (item.isFilled()) {
            listId = item.id;
            showQuestion(false);
        } else {
            proceedToList(item.id);
        }
    }

    /**
     * Clears every selection, restores the bottom bar hidden during editing, logs a deletion of
     * length "0" and uploads the cleared state with a spinner.
     */
    public void clearAnswers() {
        binding.answersView.clearAnswers();
        binding.questionBottomNav.getRoot().setVisibility(View.VISIBLE);
        Analytics.logAnswerDeleted(questionText, question.type,
                Integer.toString(listId), "0");
        saveCurrentAnswer(true);
    }

    /**
     * Request code 212 matches proceedToList; it continues only if permissions are now granted,
     * taking ListID from the returned data or 0, and the local listId hides the field of the same
     * name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 212 && AppUtils.hasAllPermissions()) {
            final int listId = (data != null && data.hasExtra("ListID"))
                    ? data.getIntExtra("ListID", 0) : 0;
            returnToList(listId);
        }
    }

    @Override
    public void onBackPressed() {
        // goBack sets the result and finishes. isLeaving stops the pause handler from saving again.
        isLeaving = true;
        goBack();
    }

    /**
     * Navigation is disabled until the first GalleryItemsEvent renders a question, and the
     * GalleryJob queued at the end is what leads to that event.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QuestionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        isLeaving = false;
        updateNavigationButtons(false);
        colorResolver = new BrandHelper(this);
        sessionId = PreferenceManager.getInstance().getEventId();

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            listId = extras.getInt("ListID");
        }

        binding.subsectionToolbar.titleText.setText(R.string.question_title);
        binding.subsectionToolbar.backButton.setText("");
        binding.subsectionToolbar.backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_home_toolbar, 0, 0, 0);
        binding.subsectionToolbar.backButton.setContentDescription(getString(R.string.back));

        // The factory has to be set before any setText on the switcher.
        binding.questionTitle.setFactory(this::createQuestionView);

        // When no inspection is active, the answer widgets are disabled further down and
        // Save/Delete are hidden.
        final boolean inspectionActive = AppUtils.isInspectionActive();

        // Starting an edit hides the bottom bar and scrolls to the bottom; cancelling, confirming
        // or tapping an answer saves with a spinner and shows the bar again.
        binding.answersView.setAnswersViewListener(new AnswersView.AnswersListener() {
            @Override
            public void onEditStarted() {
                // Posted so the scroll runs after the layout change from hiding the bottom bar.
                binding.scrollView.post(() -> scrollToBottom());
                binding.questionBottomNav.getRoot().setVisibility(View.GONE);
            }

            private void scrollToBottom() {
                binding.scrollView.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void onEditCancelled() {
                saveCurrentAnswer(true);
                binding.questionBottomNav.getRoot().setVisibility(View.VISIBLE);
            }

            @Override
            public void onEditConfirmed() {
                saveCurrentAnswer(true);
                binding.questionBottomNav.getRoot().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnswerClicked() {
                saveCurrentAnswer(true);
                binding.questionBottomNav.getRoot().setVisibility(View.VISIBLE);
            }
        });
        binding.subsectionToolbar.backButton.setOnClickListener(this::onBackClicked);
        binding.subsectionToolbar.clearButton.setOnClickListener(this::onClearClicked);
        binding.questionTypeText.answerDeleteBtn.setOnClickListener(this::onDeleteClicked);
        binding.questionTypeText.answerSaveBtn.setOnClickListener(this::onSaveClicked);
        binding.questionBottomNav.prevButton.setOnClickListener(this::onPreviousClicked);
        binding.questionBottomNav.nextButton.setOnClickListener(this::onNextClicked);
        binding.questionBottomNav.finishButton.setOnClickListener(this::onFinishClicked);
        binding.questionBottomNav.finishButton.setVisibility(View.GONE);
        binding.questionTypeText.answerText.setOnClickListener(this::onTextClicked);
        // Only onTextChanged is used, to keep the length indicator in step with each edit.
        binding.questionTypeText.answerText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                updateCharacterCount(s);
            }
        });

        // The text panel starts visible; showChoiceAnswer hides it for multiple-choice questions.
        binding.questionTypeText.getRoot().setVisibility(View.VISIBLE);
        // Caps input at maxAnswerLength; any failure while setting the filter is ignored.
        try {
            binding.questionTypeText.answerText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(AppConstants.maxAnswerLength)
            });
        } catch (Exception ignored) {
        }

        if (!inspectionActive) {
            binding.questionTypeText.answerSaveBtn.setVisibility(View.INVISIBLE);
            binding.questionTypeText.answerDeleteBtn.setVisibility(View.INVISIBLE);
            binding.questionTypeText.answerText.setEnabled(false);
            binding.answersView.setEnabled(false);
        }
        AppManager.getInstance().addJob(new GalleryJob());
    }

    /**
     * Only multiple-choice answers are saved on pause, since text answers are sent through the
     * Save button; leaving through goBack has already saved.
     */
    @Override
    public void onPause() {
        if (!isLeaving
                && question != null
                && question.type != null
                && question.type.equals("MULTIPLE_CHOICE")) {
            saveCurrentAnswer(true);
        }
        super.onPause();
    }

    /**
     * Removing the sticky event stops this reply from being delivered again. On success
     * savedAnswer takes the uploaded value, so resubmitting it becomes a no-op, and the GalleryJob
     * refresh leads to a new GalleryItemsEvent. The spinner is hidden whether or not the upload
     * succeeded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUploadAnswerForEventIDEvent(final AnswerUploadedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        setSubmitEnabled(true);
        if (event.success) {
            savedAnswer = event.answer;
            // same as the call in renderQuestion
            if (question.type.equals("TEXT")) {
                if (savedAnswer != null) {
                    showTextAnswer();
                }
            } else if (question.type.equals("MULTIPLE_CHOICE")) {
                showChoiceAnswer();
            }
            if (AppUtils.isEmpty(event.answer)) {
                Toast.makeText(this, R.string.answer_deleted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.answer_saved, Toast.LENGTH_SHORT).show();
            }
            AppManager.getInstance().addJob(new GalleryJob());
        } else {
            Toast.makeText(this, R.string.answer_error, Toast.LENGTH_SHORT).show();
        }
        binding.questionProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Progress is the percentage of the limit used: with a limit of 500, 250 characters give 50.0.
     * Above the limit the bar turns accent-colored; otherwise it uses the brand color, or
     * colorMainEnabled when the brand color is 0.
     */
    public void updateCharacterCount(final CharSequence text) {
        final float leftover = ((float) text.length() * 100 / AppConstants.maxAnswerLength);
        binding.questionTypeText.answerInputProgress.setProgress(leftover);
        if (text.length() > AppConstants.maxAnswerLength) {
            binding.questionTypeText.answerInputProgress.setProgressBarColor(
                    ContextCompat.getColor(binding.questionTypeText.answerInputProgress.getContext(),
                            R.color.colorAccent));
        } else {
            binding.questionTypeText.answerInputProgress.setProgressBarColor(
                    colorResolver.getBrandColor() != 0
                            ? colorResolver.getBrandColor()
                            : ContextCompat.getColor(binding.questionTypeText.answerInputProgress.getContext(),
                            R.color.colorMainEnabled));
        }
    }

    /**
     * Reveals the cursor that showTextAnswer hid, once the user taps the field.
     */
    void showTextCursor() {
        binding.questionTypeText.answerText.setCursorVisible(true);
    }
}
