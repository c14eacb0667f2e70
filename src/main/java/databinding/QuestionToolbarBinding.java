/*
 * Binds an inflated question_toolbar view (a Toolbar root holding exit, title and upload text
 * views) to typed fields. bind() is the only way in: it looks up the three children in that order
 * and, on the first miss, throws with that id's resource name. Every field of a returned binding
 * is therefore non-null.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

/**
 * Binds the toolbar included by activity_survey: exit, title and upload.
 */
public final class QuestionToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatTextView exitButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView uploadButton;

  private QuestionToolbarBinding(@NonNull Toolbar rootView, @NonNull AppCompatTextView exitButton,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView uploadButton) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.titleText = titleText;
    this.uploadButton = uploadButton;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionToolbarBinding bind(@NonNull View rootView) {
    // The first view that is not found is reported by its id.
    int id;
    // Each miss breaks out with id still naming that view; otherwise the block ends by returning.
    missingId: {
      id = R.id.question_toolbar_exit;
      AppCompatTextView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.question_toolbar_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.question_toolbar_upload;
      AppCompatTextView uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      // The passed root must itself be the Toolbar; it is not searched, only its children are.
      return new QuestionToolbarBinding((Toolbar) rootView, exitButton, titleText, uploadButton);
    }
    // Reached only from a break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
