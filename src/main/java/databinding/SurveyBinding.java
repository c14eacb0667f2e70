/*
 * Holds typed references to the survey screen: a question text switcher, a progress bar, an
 * answers view, a scroll view with its content, and three nested bindings for the bottom
 * navigation, the text answer area and the toolbar. Both inflate overloads inflate the survey
 * layout and pass the root to bind. bind checks eight children in a fixed order and wraps each of
 * the three included layouts in its own binding as soon as it is found. It treats the root itself
 * as the content layout and throws naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.AnswersView;
import androidx.viewbinding.ViewBindings;

public final class SurveyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuestionNavigationBinding bottomNav;

  @NonNull
  public final TextSwitcher questionSwitcher;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AnswersView answersView;

  /**
   * Nested binding built from the child under the text answer id, not the raw view.
   */
  @NonNull
  public final QuestionTypeTextBinding textAnswer;

  @NonNull
  public final ConstraintLayout scrollContent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final QuestionToolbarBinding toolbar;

  private SurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuestionNavigationBinding bottomNav, @NonNull TextSwitcher questionSwitcher,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull AnswersView answersView, @NonNull QuestionTypeTextBinding textAnswer,
      @NonNull ConstraintLayout scrollContent, @NonNull ScrollView scrollView,
      @NonNull QuestionToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.questionSwitcher = questionSwitcher;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.answersView = answersView;
    this.textAnswer = textAnswer;
    this.scrollContent = scrollContent;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and without attaching.
   */
  @NonNull
  public static SurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. The root is added before bind runs, so if
   * bind throws, the parent keeps the unbound root.
   */
  @NonNull
  public static SurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.question_bottom_nav;
      View questionBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (questionBottomNav == null) {
        break missingId;
      }
      // Created right away, before the later lookups, so the nested binding exists even if a later
      // child is missing and bind throws.
      QuestionNavigationBinding binding_questionBottomNav = QuestionNavigationBinding.bind(questionBottomNav);

      id = R.id.question_id;
      TextSwitcher questionSwitcher = (TextSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (questionSwitcher == null) {
        break missingId;
      }

      // A cast of the root, not a lookup. id is unchanged here, so it cannot be the id reported on
      // failure.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.question_progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.question_type_mc_id;
      AnswersView answersView = (AnswersView) ViewBindings.findChildViewById(rootView, id);
      if (answersView == null) {
        break missingId;
      }

      id = R.id.question_type_text_id;
      View questionTypeTextId = ViewBindings.findChildViewById(rootView, id);
      if (questionTypeTextId == null) {
        break missingId;
      }
      QuestionTypeTextBinding binding_questionTypeTextId = QuestionTypeTextBinding.bind(questionTypeTextId);

      id = R.id.scroll_content;
      ConstraintLayout scrollContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subsection_question_toolbar;
      View subsectionQuestionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subsectionQuestionToolbar == null) {
        break missingId;
      }
      QuestionToolbarBinding binding_subsectionQuestionToolbar = QuestionToolbarBinding.bind(subsectionQuestionToolbar);

      return new SurveyBinding((ConstraintLayout) rootView, binding_questionBottomNav, questionSwitcher,
          contentLayout, progressBar, answersView, binding_questionTypeTextId, scrollContent,
          scrollView, binding_subsectionQuestionToolbar);
    }
    // For example, with the scroll view and toolbar both absent, the scroll view id is named
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
