/*
 * Binds an inflated subsection_question_toolbar view (a Toolbar root with back, title and clear
 * text views) to typed fields. bind() checks the three children in order and throws with the first
 * missing id's resource name. A binding is therefore only ever built with all three views present.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

/**
 * Binds the toolbar included by activity_question: back, title and clear.
 */
public final class SubsectionQuestionToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatTextView backButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView clearButton;

  private SubsectionQuestionToolbarBinding(@NonNull Toolbar rootView,
      @NonNull AppCompatTextView backButton, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView clearButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.clearButton = clearButton;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static SubsectionQuestionToolbarBinding bind(@NonNull View rootView) {
    // The first view that is not found is reported by its id.
    int id;
    // A missing view breaks out of this labelled block with id set to it. Full success returns
    // from inside the block, so the throw below is reached only by a break.
    missingId: {
      id = R.id.subsection_question_toolbar_back_btn;
      AppCompatTextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.subsection_question_toolbar_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subsection_question_toolbar_clear;
      AppCompatTextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // The root must be the Toolbar itself, since only its children are searched.
      return new SubsectionQuestionToolbarBinding((Toolbar) rootView, backButton, titleText,
          clearButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
