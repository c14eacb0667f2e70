/*
 * Gives typed access to the thirteen child views of the fragment_image_captured layout, which sit
 * under a ConstraintLayout root. inflate inflates the layout without attaching it, adds it to the
 * parent only when asked, then calls bind. bind looks the views up in a fixed order and returns a
 * binding only when every one is present. The first absent id is turned into its resource name and
 * reported in a NullPointerException, so a caller never sees a half-built object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public final class ImageCapturedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so the view with this id may be of any class.
   */
  @NonNull
  public final View background;

  @NonNull
  public final ImageView bottomDropShadow;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RalvevexButton nextButton;

  @NonNull
  public final EditText noteEditText;

  @NonNull
  public final TextView noteTextView;

  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView sectionTitleTextView;

  @NonNull
  public final RalvevexButton takeAnotherButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView topDropShadow;

  /**
   * Private; only bind calls it, once every lookup has succeeded.
   */
  private ImageCapturedBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull ImageView bottomDropShadow, @NonNull AppCompatCheckBox checkbox,
      @NonNull ImageView imageView, @NonNull RalvevexButton nextButton,
      @NonNull EditText noteEditText, @NonNull TextView noteTextView,
      @NonNull ConstraintLayout previewLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView sectionTitleTextView, @NonNull RalvevexButton takeAnotherButton,
      @NonNull TextView titleTextView, @NonNull ImageView topDropShadow) {
    this.rootView = rootView;
    this.background = background;
    this.bottomDropShadow = bottomDropShadow;
    this.checkbox = checkbox;
    this.imageView = imageView;
    this.nextButton = nextButton;
    this.noteEditText = noteEditText;
    this.noteTextView = noteTextView;
    this.previewLayout = previewLayout;
    this.scrollView = scrollView;
    this.sectionTitleTextView = sectionTitleTextView;
    this.takeAnotherButton = takeAnotherButton;
    this.titleTextView = titleTextView;
    this.topDropShadow = topDropShadow;
  }

  /**
   * Returns the ConstraintLayout root that was passed to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload, so callers always choose a parent and whether to attach;
   * with a null parent, attachToParent must be false.
   */
  @NonNull
  public static ImageCapturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the inflater returns the layout root for bind rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_image_captured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a view added in the step above stays in parent.
    return bind(root);
  }

  /**
   * Each typed lookup uses an unchecked cast, so a view with a matching id but a different class
   * fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static ImageCapturedBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Lookup order, not layout order, decides which id is named when several are absent;
      // background is checked first.
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bottom_drop_shadow;
      ImageView bottomDropShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomDropShadow == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      RalvevexButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      EditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.noteTextView;
      TextView noteTextView = ViewBindings.findChildViewById(rootView, id);
      if (noteTextView == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      ConstraintLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sectionTitleTextView;
      TextView sectionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleTextView == null) {
        break missingId;
      }

      id = R.id.takeAnotherButton;
      RalvevexButton takeAnotherButton = ViewBindings.findChildViewById(rootView, id);
      if (takeAnotherButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The gallery layout uses the same id. Lookups run only under rootView, so each binding
      // finds its own view.
      id = R.id.top_drop_shadow;
      ImageView topDropShadow = ViewBindings.findChildViewById(rootView, id);
      if (topDropShadow == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ImageCapturedBinding((ConstraintLayout) rootView, background, bottomDropShadow,
          checkbox, imageView, nextButton, noteEditText, noteTextView, previewLayout, scrollView,
          sectionTitleTextView, takeAnotherButton, titleTextView, topDropShadow);
    }
    // Reached only through a break, so id is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
