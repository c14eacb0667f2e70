/*
 * Binds one row of the photo_list_item layout, a ConstraintLayout holding eight children. These
 * are a name and a subtext, a required-marker image, an add area made of a background and a plus
 * image, a camera launch image, a box view and a nested RecyclerView. Only the three-argument
 * inflate exists, so each call names the parent and decides whether the row is attached. bind
 * looks up the eight children in constructor order and throws, naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class PhotoListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView photoAddBackground;

  @NonNull
  public final AppCompatImageView photoAddPlus;

  @NonNull
  public final View photoBox;

  @NonNull
  public final ImageView photoCameraLaunch;

  @NonNull
  public final AppCompatTextView photoName;

  /**
   * A list nested inside this row. Nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final AppCompatImageView photoRequired;

  @NonNull
  public final AppCompatTextView photoSubtext;

  /**
   * Five arguments share two types (three AppCompatImageView, two AppCompatTextView). Reordering
   * them in the call from bind still compiles but mixes up, for example, photoName and
   * photoSubtext.
   */
  private PhotoListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView photoAddBackground, @NonNull AppCompatImageView photoAddPlus,
      @NonNull View photoBox, @NonNull ImageView photoCameraLaunch,
      @NonNull AppCompatTextView photoName, @NonNull RecyclerView photoRecyclerView,
      @NonNull AppCompatImageView photoRequired, @NonNull AppCompatTextView photoSubtext) {
    this.rootView = rootView;
    this.photoAddBackground = photoAddBackground;
    this.photoAddPlus = photoAddPlus;
    this.photoBox = photoBox;
    this.photoCameraLaunch = photoCameraLaunch;
    this.photoName = photoName;
    this.photoRecyclerView = photoRecyclerView;
    this.photoRequired = photoRequired;
    this.photoSubtext = photoSubtext;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The field names drop or change parts of each id, as photo_item_add_bg becomes
      // photoAddBackground, so search by id when editing the layout.
      id = R.id.photo_item_add_bg;
      AppCompatImageView photoAddBackground = ViewBindings.findChildViewById(rootView, id);
      if (photoAddBackground == null) {
        break missingId;
      }

      id = R.id.photo_item_add_plus;
      AppCompatImageView photoAddPlus = ViewBindings.findChildViewById(rootView, id);
      if (photoAddPlus == null) {
        break missingId;
      }

      // photo_item_box is fetched as a plain View, so any widget class under that id satisfies the
      // lookup.
      id = R.id.photo_item_box;
      View photoBox = ViewBindings.findChildViewById(rootView, id);
      if (photoBox == null) {
        break missingId;
      }

      id = R.id.photo_item_camera_launch;
      ImageView photoCameraLaunch = ViewBindings.findChildViewById(rootView, id);
      if (photoCameraLaunch == null) {
        break missingId;
      }

      id = R.id.photo_item_name;
      AppCompatTextView photoName = ViewBindings.findChildViewById(rootView, id);
      if (photoName == null) {
        break missingId;
      }

      id = R.id.photo_item_recycler_view;
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.photo_item_required;
      AppCompatImageView photoRequired = ViewBindings.findChildViewById(rootView, id);
      if (photoRequired == null) {
        break missingId;
      }

      id = R.id.photo_item_subtext;
      AppCompatTextView photoSubtext = ViewBindings.findChildViewById(rootView, id);
      if (photoSubtext == null) {
        break missingId;
      }

      // The root cast happens only after all eight lookups succeed. A root of another type fails
      // here with ClassCastException, not with the missing-id message.
      return new PhotoListItemBinding((ConstraintLayout) rootView, photoAddBackground,
          photoAddPlus, photoBox, photoCameraLaunch, photoName, photoRecyclerView, photoRequired,
          photoSubtext);
    }
    // If both photo_item_name and photo_item_subtext were missing, only photo_item_name would be
    // named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
