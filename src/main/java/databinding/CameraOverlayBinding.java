/*
 * Holds direct references to the views of a camera overlay layout whose root is a LinearLayout, so
 * callers can reach each child without their own id lookups. The static bind method is the only
 * way to build an instance. It searches the given root for twenty-one children by resource id,
 * casts each one to its declared widget type, and passes them with the root to the private
 * constructor. Every field is final and set once, so a binding reflects the view tree as it stood
 * when bind ran. If any child is absent, bind throws instead of returning a partly filled binding.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;
import androidx.viewbinding.ViewBindings;

public final class CameraOverlayBinding {
  /**
   * The root is kept private and is reached only through getRoot. It is the same object that was
   * passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bannerContainer;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView closeNotifBtn;

  @NonNull
  public final ImageView dropdownMenu;

  @NonNull
  public final LinearLayout dropdownMenuParent;

  @NonNull
  public final TextView examplePhotoBtn;

  @NonNull
  public final ImageView exitArrow;

  @NonNull
  public final ImageView headerChangeCameraMode;

  @NonNull
  public final ImageView headerFlashBtn;

  /**
   * notifMsg and notifTitle are typed AppCompatTextView. The layout must hold that class or a
   * subclass at those ids, or the cast in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView notifMsg;

  @NonNull
  public final ImageView notifPhotoIcon;

  @NonNull
  public final AppCompatTextView notifTitle;

  @NonNull
  public final RelativeLayout notificationTextBackground;

  /**
   * photoSectionContainer is a ConstraintLayout while the other containers are RelativeLayouts,
   * and bind casts to exactly these declared types. Changing a view class in the layout therefore
   * needs the field type changed too.
   */
  @NonNull
  public final ConstraintLayout photoSectionContainer;

  @NonNull
  public final TextView photoSectionCount;

  @NonNull
  public final TextView photoSectionLimit;

  @NonNull
  public final TextView photoSectionName;

  @NonNull
  public final ImageView textVerificationStatus;

  @NonNull
  public final RelativeLayout topUiContainer;

  @NonNull
  public final ImageView verificationBullet;

  @NonNull
  public final TextView videoTimer;

  /**
   * The constructor only copies references and does no checks. Each field is non-null only because
   * bind calls this after every lookup has succeeded.
   */
  private CameraOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bannerContainer, @NonNull ImageView closeButton,
      @NonNull ImageView closeNotifBtn, @NonNull ImageView dropdownMenu,
      @NonNull LinearLayout dropdownMenuParent, @NonNull TextView examplePhotoBtn,
      @NonNull ImageView exitArrow, @NonNull ImageView headerChangeCameraMode,
      @NonNull ImageView headerFlashBtn, @NonNull AppCompatTextView notifMsg,
      @NonNull ImageView notifPhotoIcon, @NonNull AppCompatTextView notifTitle,
      @NonNull RelativeLayout notificationTextBackground,
      @NonNull ConstraintLayout photoSectionContainer, @NonNull TextView photoSectionCount,
      @NonNull TextView photoSectionLimit, @NonNull TextView photoSectionName,
      @NonNull ImageView textVerificationStatus, @NonNull RelativeLayout topUiContainer,
      @NonNull ImageView verificationBullet, @NonNull TextView videoTimer) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.closeButton = closeButton;
    this.closeNotifBtn = closeNotifBtn;
    this.dropdownMenu = dropdownMenu;
    this.dropdownMenuParent = dropdownMenuParent;
    this.examplePhotoBtn = examplePhotoBtn;
    this.exitArrow = exitArrow;
    this.headerChangeCameraMode = headerChangeCameraMode;
    this.headerFlashBtn = headerFlashBtn;
    this.notifMsg = notifMsg;
    this.notifPhotoIcon = notifPhotoIcon;
    this.notifTitle = notifTitle;
    this.notificationTextBackground = notificationTextBackground;
    this.photoSectionContainer = photoSectionContainer;
    this.photoSectionCount = photoSectionCount;
    this.photoSectionLimit = photoSectionLimit;
    this.photoSectionName = photoSectionName;
    this.textVerificationStatus = textVerificationStatus;
    this.topUiContainer = topUiContainer;
    this.verificationBullet = verificationBullet;
    this.videoTimer = videoTimer;
  }

  /**
   * Returns the view that was handed to bind, without querying the tree again.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Pass the inflated overlay root here. ViewBindings.findChildViewById searches the root's
   * descendants, not the root itself. A view found with the right id but a different class raises
   * ClassCastException at its cast, not the missing-view error below. The final cast of rootView
   * to LinearLayout fails the same way, but only after all children were found.
   */
  @NonNull
  public static CameraOverlayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // The labelled block lets any failed lookup jump past the return while id still holds the id
    // that failed. Falling out of the block is the only path to the throw.
    missingId: {
      id = R.id.banner_container;
      RelativeLayout bannerContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeNotifBtn;
      ImageView closeNotifBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeNotifBtn == null) {
        break missingId;
      }

      id = R.id.dropdownMenu;
      ImageView dropdownMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dropdownMenu == null) {
        break missingId;
      }

      id = R.id.dropdownMenuParent;
      LinearLayout dropdownMenuParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dropdownMenuParent == null) {
        break missingId;
      }

      id = R.id.example_photo_btn;
      TextView examplePhotoBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (examplePhotoBtn == null) {
        break missingId;
      }

      id = R.id.exit_arrow;
      ImageView exitArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (exitArrow == null) {
        break missingId;
      }

      id = R.id.header_change_camera_mode;
      ImageView headerChangeCameraMode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerChangeCameraMode == null) {
        break missingId;
      }

      id = R.id.header_flash_btn;
      ImageView headerFlashBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerFlashBtn == null) {
        break missingId;
      }

      id = R.id.notifMsg;
      AppCompatTextView notifMsg = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (notifMsg == null) {
        break missingId;
      }

      id = R.id.notifPhotoIcon;
      ImageView notifPhotoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notifPhotoIcon == null) {
        break missingId;
      }

      id = R.id.notifTitle;
      AppCompatTextView notifTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (notifTitle == null) {
        break missingId;
      }

      id = R.id.notificationTextBackground;
      RelativeLayout notificationTextBackground = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationTextBackground == null) {
        break missingId;
      }

      id = R.id.photo_section_container;
      ConstraintLayout photoSectionContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (photoSectionContainer == null) {
        break missingId;
      }

      id = R.id.photo_section_count;
      TextView photoSectionCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (photoSectionCount == null) {
        break missingId;
      }

      id = R.id.photo_section_limit;
      TextView photoSectionLimit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (photoSectionLimit == null) {
        break missingId;
      }

      id = R.id.photo_section_name;
      TextView photoSectionName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (photoSectionName == null) {
        break missingId;
      }

      id = R.id.text_verification_status;
      ImageView textVerificationStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (textVerificationStatus == null) {
        break missingId;
      }

      id = R.id.top_ui_container;
      RelativeLayout topUiContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topUiContainer == null) {
        break missingId;
      }

      id = R.id.verificationBullet;
      ImageView verificationBullet = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (verificationBullet == null) {
        break missingId;
      }

      id = R.id.video_timer;
      TextView videoTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoTimer == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null, which is why every constructor
      // argument can be non-null.
      return new CameraOverlayBinding((LinearLayout) rootView, bannerContainer, closeButton,
          closeNotifBtn, dropdownMenu, dropdownMenuParent, examplePhotoBtn, exitArrow,
          headerChangeCameraMode, headerFlashBtn, notifMsg, notifPhotoIcon, notifTitle,
          notificationTextBackground, photoSectionContainer, photoSectionCount, photoSectionLimit,
          photoSectionName, textVerificationStatus, topUiContainer, verificationBullet, videoTimer);
    }
    // id names the first missing view in lookup order. If both close_button and video_timer are
    // absent, only close_button is reported. getResourceName gives the full package:type/name
    // form, for example ending in ":id/banner_container".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding with absent
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
