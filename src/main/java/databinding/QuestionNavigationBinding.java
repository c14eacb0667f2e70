/*
 * Wraps an already-inflated question navigation bar with next and previous RalvevexButtons and a
 * counter text. It offers only bind, so the caller must supply a view that already holds these
 * children. The root must be a ConstraintLayout. bind checks the three IDs in order and throws on
 * the first missing one.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public final class QuestionNavigationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RalvevexButton nextButton;

  @NonNull
  public final RalvevexButton previousButton;

  @NonNull
  public final AppCompatTextView questionCounter;

  /**
   * Parameter names follow the layout IDs answer_next_btn and answer_prev_btn, but they are stored
   * as nextButton and previousButton.
   */
  private QuestionNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton answerNextButton, @NonNull RalvevexButton answerPrevButton,
      @NonNull AppCompatTextView questionCounter) {
    this.rootView = rootView;
    this.nextButton = answerNextButton;
    this.previousButton = answerPrevButton;
    this.questionCounter = questionCounter;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionNavigationBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Lookups run in the order next, previous, counter, so if both buttons are missing the error
    // names answer_next_btn.
    missingId: {
      id = R.id.answer_next_btn;
      // The result is cast to RalvevexButton on assignment. A plain view under this ID throws
      // ClassCastException instead of the missing-view error.
      RalvevexButton answerNextButton = ViewBindings.findChildViewById(rootView, id);
      if (answerNextButton == null) {
        break missingId;
      }

      id = R.id.answer_prev_btn;
      RalvevexButton answerPrevButton = ViewBindings.findChildViewById(rootView, id);
      if (answerPrevButton == null) {
        break missingId;
      }

      id = R.id.question_counter;
      AppCompatTextView questionCounter = ViewBindings.findChildViewById(rootView, id);
      if (questionCounter == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root happens only after all three children were found.
      return new QuestionNavigationBinding((ConstraintLayout) rootView, answerNextButton,
          answerPrevButton, questionCounter);
    }
    // Builds a message such as package:id/question_counter and throws it as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
