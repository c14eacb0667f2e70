/*
 * Binds a text-answer layout to final fields: a ConstraintLayout root holding an EditText, two
 * RalvevexButtons and a CircularProgressBar. Both inflate methods funnel into bind. bind finds the
 * four children by id and builds the binding or throws, naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;
import androidx.viewbinding.ViewBindings;

public final class QuestionTypeTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * answerDeleteBtn and answerSaveBtn share the RalvevexButton type, so only the constructor's
   * argument order keeps them apart.
   */
  @NonNull
  public final RalvevexButton answerDeleteBtn;

  @NonNull
  public final CircularProgressBar answerInputProgress;

  @NonNull
  public final RalvevexButton answerSaveBtn;

  @NonNull
  public final EditText answerText;

  private QuestionTypeTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton answerDeleteBtn, @NonNull CircularProgressBar answerInputProgress,
      @NonNull RalvevexButton answerSaveBtn, @NonNull EditText answerText) {
    this.rootView = rootView;
    this.answerDeleteBtn = answerDeleteBtn;
    this.answerInputProgress = answerInputProgress;
    this.answerSaveBtn = answerSaveBtn;
    this.answerText = answerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root's XML layout params are dropped and the view
   * is not attached.
   */
  @NonNull
  public static QuestionTypeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionTypeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding afterwards keeps the return value the layout root,
    // whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.question_type_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionTypeTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    missingId: {
      id = R.id.answer_delete_btn;
      RalvevexButton answerDeleteBtn = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (answerDeleteBtn == null) {
        break missingId;
      }

      id = R.id.answer_input_progress;
      CircularProgressBar answerInputProgress = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (answerInputProgress == null) {
        break missingId;
      }

      id = R.id.answer_save_btn;
      RalvevexButton answerSaveBtn = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (answerSaveBtn == null) {
        break missingId;
      }

      id = R.id.answer_text;
      EditText answerText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast can still throw
      // ClassCastException if the root is not a ConstraintLayout.
      return new QuestionTypeTextBinding((ConstraintLayout) rootView, answerDeleteBtn,
          answerInputProgress, answerSaveBtn, answerText);
    }
    // Example: if answer_text alone is missing, the first three lookups pass and the message names
    // answer_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
