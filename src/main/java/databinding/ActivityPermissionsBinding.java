/*
 * Wraps the activity_permissions layout, which bind splits into eleven required children: two
 * custom buttons, six text views, a ScrollView, a plain divider View, and a toolbar wrapped in its
 * own SubsectionToolbarBinding2. inflate creates the tree from the layout and always ends in bind,
 * so both entry points share its checks. bind either returns a binding with every field set or
 * throws a NullPointerException naming the first absent ID, so no partly filled instance can
 * exist. The root is kept private and reached through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityPermissionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RalvevexButton cameraButton;

  @NonNull
  public final AppCompatTextView enableCameraRequired;

  @NonNull
  public final AppCompatTextView enableCameraText;

  @NonNull
  public final AppCompatTextView enableCameraTitle;

  @NonNull
  public final RalvevexButton locationButton;

  @NonNull
  public final AppCompatTextView locationRequired;

  @NonNull
  public final AppCompatTextView locationText;

  @NonNull
  public final AppCompatTextView locationTitle;

  /**
   * Holds the ScrollView found under permissions_content, stored as its concrete type so no cast
   * is needed to use ScrollView methods.
   */
  @NonNull
  public final ScrollView permissionsContent;

  /**
   * A nested binding for the included toolbar, not the toolbar view itself.
   */
  @NonNull
  public final SubsectionToolbarBinding2 subsectionToolbar;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View supportTechnicalDivider;

  /**
   * Private; bind is the only caller and passes the views in the same order as the fields.
   */
  private ActivityPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton cameraButton, @NonNull AppCompatTextView enableCameraRequired,
      @NonNull AppCompatTextView enableCameraText, @NonNull AppCompatTextView enableCameraTitle,
      @NonNull RalvevexButton locationButton, @NonNull AppCompatTextView locationRequired,
      @NonNull AppCompatTextView locationText, @NonNull AppCompatTextView locationTitle,
      @NonNull ScrollView permissionsContent, @NonNull SubsectionToolbarBinding2 subsectionToolbar,
      @NonNull View supportTechnicalDivider) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.enableCameraRequired = enableCameraRequired;
    this.enableCameraText = enableCameraText;
    this.enableCameraTitle = enableCameraTitle;
    this.locationButton = locationButton;
    this.locationRequired = locationRequired;
    this.locationText = locationText;
    this.locationTitle = locationTitle;
    this.permissionsContent = permissionsContent;
    this.subsectionToolbar = subsectionToolbar;
    this.supportTechnicalDivider = supportTechnicalDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is left unattached and gets no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here stops the inflater from returning the parent; the root is added by hand
    // below when asked. A null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // A break anywhere in this block skips to the throw; returning at the end of the block is the
    // only way to avoid it. When several IDs are absent, the earliest in this sequence is the one
    // named.
    missingId: {
      id = R.id.camera_button;
      RalvevexButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.enable_camera_required;
      AppCompatTextView enableCameraRequired = ViewBindings.findChildViewById(rootView, id);
      if (enableCameraRequired == null) {
        break missingId;
      }

      id = R.id.enable_camera_text;
      AppCompatTextView enableCameraText = ViewBindings.findChildViewById(rootView, id);
      if (enableCameraText == null) {
        break missingId;
      }

      id = R.id.enable_camera_title;
      AppCompatTextView enableCameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (enableCameraTitle == null) {
        break missingId;
      }

      id = R.id.location_button;
      RalvevexButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.location_required;
      AppCompatTextView locationRequired = ViewBindings.findChildViewById(rootView, id);
      if (locationRequired == null) {
        break missingId;
      }

      id = R.id.location_text;
      AppCompatTextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.location_title;
      AppCompatTextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.permissions_content;
      ScrollView permissionsContent = ViewBindings.findChildViewById(rootView, id);
      if (permissionsContent == null) {
        break missingId;
      }

      id = R.id.subsection_toolbar;
      View subsectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subsectionToolbar == null) {
        break missingId;
      }
      // The toolbar view is checked for null before it is wrapped, so
      // SubsectionToolbarBinding2.bind is only called with a view that was found.
      SubsectionToolbarBinding2 binding_subsectionToolbar = SubsectionToolbarBinding2.bind(subsectionToolbar);

      id = R.id.support_technical_divider;
      View supportTechnicalDivider = ViewBindings.findChildViewById(rootView, id);
      if (supportTechnicalDivider == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root is another
      // type.
      return new ActivityPermissionsBinding((ConstraintLayout) rootView, cameraButton,
          enableCameraRequired, enableCameraText, enableCameraTitle, locationButton,
          locationRequired, locationText, locationTitle, permissionsContent, binding_subsectionToolbar,
          supportTechnicalDivider);
    }
    // id holds the last ID tried, which is the one that was not found; getResourceName turns it
    // into a package:id/entry string such as package:id/location_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
