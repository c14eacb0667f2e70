/*
 * Binds an already inflated answer navigation bar inside a ConstraintLayout: three buttons of the
 * custom button type and a question counter text view. It offers no inflate method, so callers
 * must inflate or obtain the root themselves and pass it to bind. bind resolves the four children
 * in a fixed order and throws on the first one that is absent.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public final class AnswerNavigationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RalvevexButton nextButton;

  @NonNull
  public final RalvevexButton prevButton;

  @NonNull
  public final AppCompatTextView questionCounter;

  @NonNull
  public final RalvevexButton finishButton;

  private AnswerNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton nextButton, @NonNull RalvevexButton prevButton,
      @NonNull AppCompatTextView questionCounter, @NonNull RalvevexButton finishButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.questionCounter = questionCounter;
    this.finishButton = finishButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerNavigationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // A view found under this id must be a RalvevexButton. Any other class fails with
      // ClassCastException at the assignment.
      id = R.id.answer_next_btn;
      RalvevexButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.answer_prev_btn;
      RalvevexButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      // The field names do not follow the ids (questionCounter is found under question_counter,
      // finishButton under question_finish_button), so match by id when editing the layout.
      id = R.id.question_counter;
      AppCompatTextView questionCounter = ViewBindings.findChildViewById(rootView, id);
      if (questionCounter == null) {
        break missingId;
      }

      id = R.id.question_finish_button;
      RalvevexButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      // The constructor arguments are positional and three of them share a type, so swapping
      // nextButton and prevButton here would still compile but wire the buttons backwards.
      return new AnswerNavigationBinding((ConstraintLayout) rootView, nextButton, prevButton,
          questionCounter, finishButton);
    }
    // This resolves the id recorded by the step that failed. The first absent child wins, so a
    // layout missing both of the other buttons reports answer_next_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
