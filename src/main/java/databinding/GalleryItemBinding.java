/*
 * Wraps the gallery_item layout, whose bind looks up ten required children by ID. These are images
 * for the gallery picture, a check mark and a description icon; text views for duration, upload
 * progress and upload status; the layout holding that status; and a failure layout with its title
 * and action text. Only the three-argument inflate is offered, so callers always state a parent
 * and whether to attach. bind returns a fully filled binding or throws a NullPointerException
 * naming the first ID it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;

import androidx.viewbinding.ViewBindings;

public final class GalleryItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final AppCompatTextView uploadProgress;

  @NonNull
  public final AppCompatTextView uploadStatus;

  /**
   * Holds the LinearLayoutCompat under gal_item_upload_status_layout; its type differs from the
   * plain LinearLayout used for failedLayout.
   */
  @NonNull
  public final LinearLayoutCompat uploadStatusLayout;

  @NonNull
  public final ImageView descIcon;

  @NonNull
  public final ImageView galleryImage;

  @NonNull
  public final LinearLayout failedLayout;

  @NonNull
  public final AppCompatTextView failedAction;

  @NonNull
  public final AppCompatTextView failedTitle;

  /**
   * Private; bind passes the views in field order after confirming that each one is non-null.
   */
  private GalleryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkMark,
      @NonNull AppCompatTextView duration, @NonNull AppCompatTextView uploadProgress,
      @NonNull AppCompatTextView uploadStatus,
      @NonNull LinearLayoutCompat uploadStatusLayout, @NonNull ImageView descIcon,
      @NonNull ImageView galleryImage, @NonNull LinearLayout failedLayout,
      @NonNull AppCompatTextView failedAction, @NonNull AppCompatTextView failedTitle) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.duration = duration;
    this.uploadProgress = uploadProgress;
    this.uploadStatus = uploadStatus;
    this.uploadStatusLayout = uploadStatusLayout;
    this.descIcon = descIcon;
    this.galleryImage = galleryImage;
    this.failedLayout = failedLayout;
    this.failedAction = failedAction;
    this.failedTitle = failedTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so parent can supply layout parameters while the
    // inflated root, not parent, is what gets bound. parent may be null, but attachToParent must
    // then be false or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // Each break below skips straight to the throw after this block. Lookups run in field order,
    // so when several IDs are absent only the first is reported.
    missingId: {
      id = R.id.gal_item_check_mark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.gal_item_duration;
      AppCompatTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.gal_item_upload_progress;
      AppCompatTextView uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      id = R.id.gal_item_upload_status;
      AppCompatTextView uploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (uploadStatus == null) {
        break missingId;
      }

      id = R.id.gal_item_upload_status_layout;
      LinearLayoutCompat uploadStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadStatusLayout == null) {
        break missingId;
      }

      // The ID naming style changes here: galleryDescIcon and galleryImageView are camel case,
      // unlike the gal_item_ prefix above, so searching by prefix will not find them.
      id = R.id.galleryDescIcon;
      ImageView descIcon = ViewBindings.findChildViewById(rootView, id);
      if (descIcon == null) {
        break missingId;
      }

      id = R.id.galleryImageView;
      ImageView galleryImage = ViewBindings.findChildViewById(rootView, id);
      if (galleryImage == null) {
        break missingId;
      }

      id = R.id.item_failed;
      LinearLayout failedLayout = ViewBindings.findChildViewById(rootView, id);
      if (failedLayout == null) {
        break missingId;
      }

      id = R.id.item_failed_action;
      AppCompatTextView failedAction = ViewBindings.findChildViewById(rootView, id);
      if (failedAction == null) {
        break missingId;
      }

      id = R.id.item_failed_title;
      AppCompatTextView failedTitle = ViewBindings.findChildViewById(rootView, id);
      if (failedTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the item layout's root is
      // another type.
      return new GalleryItemBinding((ConstraintLayout) rootView, checkMark, duration,
          uploadProgress, uploadStatus, uploadStatusLayout, descIcon, galleryImage, failedLayout,
          failedAction, failedTitle);
    }
    // Reached only by a break, with id holding the failed lookup; for example, item_failed_title
    // gives a package:id/item_failed_title string in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
