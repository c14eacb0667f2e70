/*
 * Wraps the answer_custom_add layout, a FrameLayout root holding a single text view, and exposes
 * that view as answerTextView. Both inflate overloads end in bind, which rejects any root that
 * lacks the text child.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class AnswerCustomAddBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView answerTextView;

  private AnswerCustomAddBinding(@NonNull FrameLayout rootView,
      @NonNull TextView answerTextView) {
    this.rootView = rootView;
    this.answerTextView = answerTextView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerCustomAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerCustomAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so the inflated root reaches bind rather than parent.
    View root = inflater.inflate(R.layout.answer_custom_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerCustomAddBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its id.
    int id;
    missingId: {
      id = R.id.answerTextView;
      TextView answerTextView = ViewBindings.findChildViewById(rootView, id);
      if (answerTextView == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout. The text child is searched for below the root, not
      // on the root itself.
      return new AnswerCustomAddBinding((FrameLayout) rootView, answerTextView);
    }
    // Only one lookup can fail here, so the message always names the answerTextView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
