/*
 * Holds typed references to the answer_choice layout, a ConstraintLayout root with one image child
 * and one text child. Callers either inflate the layout through one of the inflate overloads or
 * pass an existing root to bind. Every path ends in bind, which looks up both children and throws
 * NullPointerException if either is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class AnswerChoiceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView answerImageView;

  @NonNull
  public final AppCompatTextView answerTextView;

  private AnswerChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView answerImageView, @NonNull AppCompatTextView answerTextView) {
    this.rootView = rootView;
    this.answerImageView = answerImageView;
    this.answerTextView = answerTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the inflated root rather than the
    // parent, and that root is what bind needs. When a parent is given, it still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.answer_choice, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerChoiceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.answerImageView;
      ImageView answerImageView = ViewBindings.findChildViewById(rootView, id);
      if (answerImageView == null) {
        break missingId;
      }

      id = R.id.answerTextView;
      AppCompatTextView answerTextView = ViewBindings.findChildViewById(rootView, id);
      if (answerTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new AnswerChoiceBinding((ConstraintLayout) rootView, answerImageView, answerTextView);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
