/*
 * Inflates the activity_question layout, or binds a view already inflated from it, and exposes its
 * children. Three embedded sections are held as nested binding objects: answer navigation,
 * question type text and the subsection toolbar. Both inflate overloads lead to bind. bind looks
 * up each id in order, builds each nested binding right after its view is found, and throws a
 * NullPointerException naming the first id that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.AnswersView;

public final class QuestionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AnswersView answersView;

  @NonNull
  public final TextView conditionalsWarning;

  @NonNull
  public final AnswerNavigationBinding questionBottomNav;

  @NonNull
  public final ConstraintLayout questionLayout;

  @NonNull
  public final ProgressBar questionProgressBar;

  @NonNull
  public final TextSwitcher questionTitle;

  @NonNull
  public final QuestionTypeTextBinding questionTypeText;

  @NonNull
  public final ConstraintLayout scrollContent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SubsectionQuestionToolbarBinding subsectionToolbar;

  /**
   * Argument order must match the call in bind. questionLayout and scrollContent are both
   * ConstraintLayout, so swapping them would still compile.
   */
  private QuestionBinding(@NonNull ConstraintLayout rootView, @NonNull AnswersView answersView,
      @NonNull TextView conditionalsWarning, @NonNull AnswerNavigationBinding questionBottomNav,
      @NonNull ConstraintLayout questionLayout, @NonNull ProgressBar questionProgressBar,
      @NonNull TextSwitcher questionTitle, @NonNull QuestionTypeTextBinding questionTypeText,
      @NonNull ConstraintLayout scrollContent, @NonNull ScrollView scrollView,
      @NonNull SubsectionQuestionToolbarBinding subsectionQuestionToolbar) {
    this.rootView = rootView;
    this.answersView = answersView;
    this.conditionalsWarning = conditionalsWarning;
    this.questionBottomNav = questionBottomNav;
    this.questionLayout = questionLayout;
    this.questionProgressBar = questionProgressBar;
    this.questionTitle = questionTitle;
    this.questionTypeText = questionTypeText;
    this.scrollContent = scrollContent;
    this.scrollView = scrollView;
    this.subsectionToolbar = subsectionQuestionToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout's own root, which bind
    // requires. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run answers_view, conditionals_warning, question_bottom_nav,
      // question_progress_bar, question_title, question_type_text_id, scroll_content, scroll_view,
      // subsection_question_toolbar. A missing answers_view is reported even if later ids are also
      // missing.
      id = R.id.answers_view;
      AnswersView answersView = ViewBindings.findChildViewById(rootView, id);
      if (answersView == null) {
        break missingId;
      }

      id = R.id.conditionals_warning;
      TextView conditionalsWarning = ViewBindings.findChildViewById(rootView, id);
      if (conditionalsWarning == null) {
        break missingId;
      }

      id = R.id.question_bottom_nav;
      View questionBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (questionBottomNav == null) {
        break missingId;
      }
      // Built only after the null check above, so the nested bind never receives null.
      AnswerNavigationBinding binding_questionBottomNav = AnswerNavigationBinding.bind(questionBottomNav);

      // The root is used directly, because findChildViewById searches only descendants and could
      // not find the root under its own id. This cast also throws ClassCastException for a
      // non-ConstraintLayout root before the later lookups run.
      ConstraintLayout questionLayout = (ConstraintLayout) rootView;

      id = R.id.question_progress_bar;
      ProgressBar questionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (questionProgressBar == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextSwitcher questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.question_type_text_id;
      View questionTypeText = ViewBindings.findChildViewById(rootView, id);
      if (questionTypeText == null) {
        break missingId;
      }
      QuestionTypeTextBinding binding_questionTypeText = QuestionTypeTextBinding.bind(questionTypeText);

      id = R.id.scroll_content;
      ConstraintLayout scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // The same scroll_view id is a NestedScrollView in PreviewBinding, but here the view must be
      // a plain android.widget.ScrollView.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subsection_question_toolbar;
      View subsectionQuestionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subsectionQuestionToolbar == null) {
        break missingId;
      }
      SubsectionQuestionToolbarBinding binding_subsectionQuestionToolbar = SubsectionQuestionToolbarBinding.bind(subsectionQuestionToolbar);

      // rootView is cast a second time here; both casts yield the same object already stored in
      // questionLayout.
      return new QuestionBinding((ConstraintLayout) rootView, answersView, conditionalsWarning,
          binding_questionBottomNav, questionLayout, questionProgressBar, questionTitle,
          binding_questionTypeText, scrollContent, scrollView, binding_subsectionQuestionToolbar);
    }
    // A missing progress bar, for example, gives a message ending in
    // com.ralvevex.vision:id/question_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
