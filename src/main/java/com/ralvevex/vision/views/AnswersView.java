/*
 * Shows a list of answer rows in one vertical LinearLayout and keeps each row in step with the
 * Answer object it was built from. setAnswers sorts fixed answers ahead of editable ones, and
 * rebuildViews turns each answer into a choice row or, for an editable answer with no text, an add
 * row. Taps flip Answer.selected and mark the row with the "selected" tag. Other selections are
 * cleared first unless multiple choice is on. Editable rows swap in place for a text editor and
 * back again. Changes are reported through the optional AnswersListener, and getAnswers reads the
 * selected flags back.
 */
package com.ralvevex.vision.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;

import app.analytics.AppConstants;
import app.upload.AppUtils;

import databinding.AnswerChoiceBinding;
import databinding.AnswerCustomAddBinding;
import databinding.QuestionTypeTextBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AnswersView extends FrameLayout {

    /**
     * One choice. An editable answer shows its typed text once it has some; any other answer
     * always shows its label. This view changes selected and text in place, so the caller's
     * objects see the user's choices.
     */
    public static class Answer {
        public String label;
        public boolean editable;
        public boolean selected;
        public String text;

        public Answer(String label, boolean editable, String text, boolean selected) {
            this.label = label;
            this.editable = editable;
            this.selected = selected;
            this.text = text;
        }

        /**
         * Identity is label plus editable only, so two answers with the same label and kind are
         * equal even when their text or selection differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Answer answer = (Answer) o;
            return editable == answer.editable && label.equals(answer.label);
        }

        @Override
        public int hashCode() {
            return Objects.hash(label, editable);
        }
    }

    public interface AnswersListener {

        void onEditConfirmed();

        void onEditCancelled();

        void onEditStarted();

        void onAnswerClicked();
    }

    private final LayoutInflater inflater;
    private final ArrayList<Answer> answers = new ArrayList<>();
    private LinearLayout linearLayout;
    private AnswersListener listener;
    /**
     * In single-choice mode a new selection first clears all others, and choice rows hide their
     * check image.
     */
    private boolean multipleChoiceEnabled = false;
    private int branding;
    private int answerSpacing = 0;
    /**
     * Character count at which the editor's progress ring is full; the second styled attribute can
     * override it.
     */
    private int progressMax = AppConstants.gpsThreshold;

    public AnswersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        branding = ContextCompat.getColor(getContext(), R.color.brandColor);
        initLayout(attrs);
    }

    /**
     * Static bridge for the editor's TextWatcher; it only forwards to updateProgressBar on the
     * given view.
     */
    private static void updateProgress(AnswersView context, CircularProgressBar c, int textLength) {
        context.updateProgressBar(c, textLength);
    }

    /**
     * Puts fixed answers before editable ones and ranks answers of the same kind as equal, so the
     * stable Collections.sort keeps their order: [E1, F1, E2, F2] becomes [F1, F2, E1, E2].
     */
    private static int compareAnswers(Answer a1, Answer a2) {
        if (a1.editable && !a2.editable) {
            return 1;
        } else if (!a1.editable && a2.editable) {
            return -1;
        } else {
            return 0;
        }
    }

    private void initLayout(AttributeSet attrs) {
        linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(linearLayout);
        if (null != attrs) {
            // Attribute indices 0 and 1 follow the order of the R.styleable.answersView array.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.answersView, 0, 0);
            try {
                // When an attribute is absent its default is kept: no spacing, and the shared
                // constant as the max.
                answerSpacing = typedArray.getDimensionPixelSize(0, 0);
                progressMax = typedArray.getInteger(1, AppConstants.gpsThreshold);
            } finally {
                typedArray.recycle();
            }
        }
    }

    private void addAnswer(Answer answer) {
        addAnswerView(answer, -1);
    }

    /**
     * Builds a choice row. A viewIdx of -1 appends it; any other value swaps it in for the row at
     * that index. A selected answer is styled as selected before the row is placed.
     */
    private void addAnswerView(Answer answer, int viewIdx) {
        AnswerChoiceBinding binding = AnswerChoiceBinding.inflate(inflater);
        if (!multipleChoiceEnabled) {
            binding.answerImageView.setVisibility(GONE);
        }
        // Listener
        binding.getRoot().setOnClickListener(v -> onAnswerClick(answer, v));
        // Setting text
        binding.answerTextView.setText(answer.editable ? answer.text : answer.label);
        if (answer.selected) {
            selectView(binding.getRoot());
        }
        if (viewIdx > -1) {
            replaceViewAt(viewIdx, binding.getRoot());
        } else {
            linearLayout.addView(binding.getRoot());
        }
        // The row is inflated without a parent, so its LayoutParams exist only after
        // LinearLayout.addView generates them; the margin must be set after the row is placed.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.getRoot().getLayoutParams();
        params.bottomMargin = this.answerSpacing;
        binding.getRoot().setLayoutParams(params);
    }

    /**
     * Drops every row, including any open editor, and recreates the rows from the answers.
     * Selection survives because addAnswerView restyles answers whose selected flag is set.
     */
    private void rebuildViews() {
        linearLayout.removeAllViews();
        for (Answer answer : this.answers) {
            // Editable answers with text appear as normal choice rows showing that text, editable
            // ones without text get the add row, and fixed answers always get a choice row.
            if (answer.editable && !AppUtils.isEmpty(answer.text)) {
                addAnswer(answer);
            } else if (answer.editable) {
                addPlainAnswer(answer);
            } else {
                addAnswer(answer);
            }
        }
    }

    /**
     * Swaps the row at viewIdx for a text editor bound to this answer. The index is captured now
     * and reused when the editor is saved or deleted, so the row count must stay the same while
     * the editor is open.
     */
    private void showEditor(int viewIdx, Answer answer) {
        final QuestionTypeTextBinding editor = QuestionTypeTextBinding.inflate(inflater);
        if (!AppUtils.isEmpty(answer.text)) {
            editor.answerText.setText(answer.text);
        }
        editor.answerSaveBtn.setOnClickListener(v -> onEditConfirm(editor, answer, viewIdx, v));
        editor.answerDeleteBtn.setOnClickListener(v -> onEditCancel(answer, viewIdx, v));
        // The ring is recomputed from the current length on each edit; the prefilled text is set
        // before the watcher is added, so it does not trigger an update.
        editor.answerText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateProgress(AnswersView.this, editor.answerInputProgress, s.toString().length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        replaceViewAt(viewIdx, editor.getRoot());
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editor.getRoot().getLayoutParams();
        params.bottomMargin = this.answerSpacing;
        editor.getRoot().setLayoutParams(params);
        if (null != this.listener) {
            this.listener.onEditStarted();
        }
    }

    private void addPlainAnswer(Answer answer) {
        addPlainAnswerView(answer, -1);
    }

    /**
     * Builds the add row for an editable answer with no text. It shows the label, and a tap opens
     * the editor in its place; viewIdx works as in addAnswerView.
     */
    private void addPlainAnswerView(Answer answer, int viewIdx) {
        final AnswerCustomAddBinding customAddBinding = AnswerCustomAddBinding.inflate(inflater);
        customAddBinding.answerTextView.setText(answer.label);
        final View rootView = customAddBinding.getRoot();
        rootView.setOnClickListener(v -> onPlainAnswerClick(rootView, answer, v));
        if (viewIdx > -1) {
            replaceViewAt(viewIdx, rootView);
        } else {
            linearLayout.addView(rootView);
        }
    }

    /**
     * Works only on choice rows, because it binds the view as an AnswerChoiceBinding. It restores
     * the plain styling and the empty tag, which is what the "selected" checks compare against.
     */
    private void deselectView(View view) {
        final AnswerChoiceBinding binding = AnswerChoiceBinding.bind(view);
        if (multipleChoiceEnabled) {
            binding.answerImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.answer_plus));
            binding.answerImageView.setImageTintList(null);
        }
        binding.answerTextView.setTextAppearance(binding.answerTextView.getContext(), R.style.TP14RegularGray900);
        view.setBackgroundResource(R.drawable.answer_background);
        view.setBackgroundTintList(null);
        view.setTag("");
    }

    /**
     * Taps are ignored while this view is disabled. A selected editable row reopens its editor
     * instead of being deselected, a selected fixed row is deselected, and any unselected row is
     * selected. The listener hears about every handled tap, the editor case included.
     */
    private void onAnswerClick(Answer answer, View v) {
        if (!isEnabled()) {
            return;
        }
        if (null != v.getTag() && v.getTag().equals("selected")) {
            // Editable needs custom action
            if (answer.editable) {
                final int viewIdx = linearLayout.indexOfChild(v);
                showEditor(viewIdx, answer);
            } else {
                // Classic deselection
                deselectView(v);
                answer.selected = false;
            }
        } else {
            // Clear previous selection
            if (!multipleChoiceEnabled) {
                clearSelection();
            }
            // Selecting
            selectView(v);
            answer.selected = true;
        }
        // Propagate selection
        if (null != this.listener) {
            this.listener.onAnswerClicked();
        }
    }

    /**
     * Empty text takes the delete path by clicking the delete button, so it ends in onEditCancel.
     * Otherwise the keyboard is hidden and the editor is replaced by a selected choice row.
     */
    private void onEditConfirm(QuestionTypeTextBinding editor, Answer answer, int viewIdx, View v) {
        // Fetch text
        final String text = editor.answerText.getText().toString();
        if (text.isEmpty()) {
            editor.answerDeleteBtn.performClick();
        } else {
            VisionApplication.setSoftInputVisible(false, getContext(), v);
            // Clear previous selection
            if (!multipleChoiceEnabled) {
                // clearSelection resets the flag on every answer, this one included, so the new
                // text and selected flag are set only after it runs.
                clearSelection();
            }
            // Select view
            answer.text = text;
            answer.selected = true;
            addAnswerView(answer, viewIdx);
            // Propagate selection
            if (null != this.listener) {
                this.listener.onEditConfirmed();
            }
        }
    }

    /**
     * Clearing the text returns the answer to its add-row state, which matches what rebuildViews
     * would build for it.
     */
    private void onEditCancel(Answer answer, int viewIdx, View v) {
        // Re-add plain answer view
        VisionApplication.setSoftInputVisible(false, getContext(), v);
        answer.selected = false;
        answer.text = null;
        addPlainAnswerView(answer, viewIdx);
        // Propagate cancelling
        if (null != this.listener) {
            this.listener.onEditCancelled();
        }
    }

    /**
     * The row's current index is looked up at tap time and used to swap in the editor.
     */
    private void onPlainAnswerClick(View view, Answer answer, View v) {
        if (!isEnabled()) {
            return;
        }
        // Find view
        final int viewIdx = linearLayout.indexOfChild(view);
        showEditor(viewIdx, answer);
    }

    /**
     * Inserting at viewIdx shifts the old row to viewIdx + 1, which is then removed: rows [A, B,
     * C] with X at 1 become [A, X, B, C] and then [A, X, C]. viewIdx must point at an existing
     * row.
     */
    private void replaceViewAt(int viewIdx, View view) {
        this.linearLayout.addView(view, viewIdx);
        this.linearLayout.removeViewAt(viewIdx + 1);
    }

    /**
     * Resets the flag on every answer but restyles only rows tagged "selected". Only selectView
     * sets that tag, on choice rows, so add rows and editors are left as they are.
     */
    private void clearSelection() {
        for (Answer answer : this.answers) {
            answer.selected = false;
        }
        for (int i = 0; i < this.linearLayout.getChildCount(); i++) {
            final View view = this.linearLayout.getChildAt(i);
            if (null != view.getTag() && view.getTag().equals("selected")) {
                deselectView(this.linearLayout.getChildAt(i));
            }
        }
    }

    /**
     * Sets the "selected" tag that taps and clearSelection test for. In multiple-choice mode the
     * check image also switches to a branded checkmark.
     */
    private void selectView(View view) {
        final AnswerChoiceBinding binding = AnswerChoiceBinding.bind(view);
        if (multipleChoiceEnabled) {
            binding.answerImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.answer_checkmark));
            binding.answerImageView.setImageTintList(ColorStateList.valueOf(this.branding));
        }
        binding.answerTextView.setTextAppearance(binding.answerTextView.getContext(), R.style.TP14RegularGray900);
        view.setBackgroundResource(R.drawable.answer_selected_background);
        view.setBackgroundTintList(ColorStateList.valueOf(this.branding));
        view.setTag("selected");
    }

    /**
     * Progress is a percentage of progressMax: with a max of 200, 50 characters gives 25. Past the
     * max the value goes above 100 and the ring turns to the accent color.
     */
    private void updateProgressBar(CircularProgressBar progressBar, int length) {
        progressBar.setProgress(length * 100.0f / progressMax);
        if (length > progressMax) {
            progressBar.setProgressBarColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        } else {
            progressBar.setProgressBarColor(this.branding);
        }
    }

    /**
     * Returns a new list holding the selected Answer objects themselves, in sorted order.
     */
    public List<Answer> getAnswers() {
        final ArrayList<Answer> ret = new ArrayList<>();
        for (Answer answer : this.answers) {
            if (answer.selected) {
                ret.add(answer);
            }
        }
        return ret;
    }

    /**
     * The list holds the given objects themselves, so later taps change the caller's answers.
     */
    public void setAnswers(List<Answer> answers) {
        this.answers.clear();
        this.answers.addAll(answers);
        Collections.sort(this.answers, (a1, a2) -> compareAnswers(a1, a2));
        // Setting views
        rebuildViews();
    }

    public void setAnswersViewListener(AnswersListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds so every row picks up the new color; an open editor is closed by this.
     */
    public void setBranding(int branding) {
        this.branding = branding;
        rebuildViews();
    }

    /**
     * Rebuilds so every choice row shows or hides its check image to match the mode.
     */
    public void setMultipleChoiceEnabled(boolean multipleChoiceEnabled) {
        this.multipleChoiceEnabled = multipleChoiceEnabled;
        rebuildViews();
    }

    /**
     * Every answer becomes unselected with no text, so editable ones return to add rows.
     */
    public void clearAnswers() {
        for (Answer answer : this.answers) {
            answer.text = null;
            answer.selected = false;
        }
        rebuildViews();
    }

}
