/*
 * Wraps one swipe page layout: an image, a main text and a sub text under a ConstraintLayout root.
 * inflate builds the page from R.layout.vision_fragment_swipe_page and calls bind. bind checks the
 * three IDs in order, throws on the first missing one, and otherwise builds an instance whose
 * fields are all set. Nothing here fills in the text or image; callers set them through the public
 * fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class VisionFragmentSwipePageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView swipePageCopy;

  @NonNull
  public final AppCompatTextView swipePageCopySub;

  /**
   * Typed as AppCompatImageView, so a plain ImageView or other view under this ID fails at the
   * cast in bind.
   */
  @NonNull
  public final AppCompatImageView swipePageImage;

  /**
   * Called only by bind, after all three lookups have succeeded.
   */
  private VisionFragmentSwipePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView swipePageCopy, @NonNull AppCompatTextView swipePageCopySub,
      @NonNull AppCompatImageView swipePageImage) {
    this.rootView = rootView;
    this.swipePageCopy = swipePageCopy;
    this.swipePageCopySub = swipePageCopySub;
    this.swipePageImage = swipePageImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisionFragmentSwipePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent, if given, only supplies layout params until the
    // manual addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vision_fragment_swipe_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisionFragmentSwipePageBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks here with id still holding that ID, so later lookups are skipped.
    missingId: {
      id = R.id.swipe_page_copy;
      AppCompatTextView swipePageCopy = ViewBindings.findChildViewById(rootView, id);
      if (swipePageCopy == null) {
        break missingId;
      }

      id = R.id.swipe_page_copy_sub;
      AppCompatTextView swipePageCopySub = ViewBindings.findChildViewById(rootView, id);
      if (swipePageCopySub == null) {
        break missingId;
      }

      id = R.id.swipe_page_image;
      AppCompatImageView swipePageImage = ViewBindings.findChildViewById(rootView, id);
      if (swipePageImage == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root is checked last, after all children were found.
      return new VisionFragmentSwipePageBinding((ConstraintLayout) rootView, swipePageCopy,
          swipePageCopySub, swipePageImage);
    }
    // Turns the failed ID into a name such as package:id/swipe_page_image for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
