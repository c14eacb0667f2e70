/*
 * Holds typed references to the views of the activity_gallery layout, so callers look each one up
 * only once. The inflate overloads build the view tree and hand its root to bind. bind finds each
 * required view under that root in a fixed order, and wraps the two included sub-layouts in their
 * own binding objects. Only then does it create the instance through the private constructor. If a
 * required view is absent, bind stops at the first one and throws a NullPointerException naming
 * that id, so no partly filled binding is ever returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexBubble;
import com.ralvevex.vision.views.RalvevexButton;

/**
 * Instances come only from bind, directly or through inflate, so every public field is set once
 * construction finishes. All fields are final, so the references never change afterwards.
 */
public final class GalleryBinding {
  /**
   * The layout root returned by getRoot; bind casts this same view to fill drawerLayout, so the
   * two fields hold one object.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView btnHelp;

  /**
   * Bound from the id btn_launcher, so search the layout for that id, not for this field name.
   */
  @NonNull
  public final ImageView addPhotosButton;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final AppCompatTextView drawerAppVersion;

  /**
   * Nested binding built from the view whose id is drawer_header_container; the header's own
   * children are reached through this object, not as fields here.
   */
  @NonNull
  public final DrawerHeaderBinding drawerHeader;

  /**
   * Taken from the root itself rather than found by id, so it can never be the view reported as
   * missing.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView drawerNavView;

  @NonNull
  public final RecyclerView drawerRecyclerView;

  @NonNull
  public final ImageView emptyGalleryCenterIcon;

  @NonNull
  public final ImageView emptyGalleryCenterIconCheckmark;

  @NonNull
  public final AppCompatTextView emptyGalleryFillText;

  /**
   * A ConstraintLayout Group is a helper, not a drawn view; setting its visibility applies to
   * every view it references in the layout.
   */
  @NonNull
  public final Group emptyGalleryGroup;

  /**
   * Bound from the id finish_inspection_tooltip.
   */
  @NonNull
  public final RalvevexBubble tooltipText;

  @NonNull
  public final FragmentContainerView fragment;

  @NonNull
  public final AppCompatTextView galleryEmptyTitle;

  @NonNull
  public final ProgressBar galleryLoadingProgressBar;

  @NonNull
  public final ConstraintLayout galleryParent;

  /**
   * Bound from the id gallery_photo_list.
   */
  @NonNull
  public final RecyclerView galleryList;

  /**
   * Nested binding built from the view whose id is gallery_search_layout.
   */
  @NonNull
  public final SearchLayoutBinding searchBar;

  @NonNull
  public final Toolbar galleryToolbar;

  /**
   * A Barrier is a constraint helper that sits at the edge of the views it references and shows no
   * content.
   */
  @NonNull
  public final Barrier launchersBarrier;

  /**
   * Bound from the id list_overlay.
   */
  @NonNull
  public final LinearLayout headerContainer;

  /**
   * Bound from the id offlineImageView.
   */
  @NonNull
  public final AppCompatImageView offlineIcon;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View progressImageLoading;

  @NonNull
  public final TextView requiredLabel;

  @NonNull
  public final AppCompatTextView requiredRemainingTextView;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  /**
   * Bound from the id submit_inspection_btn.
   */
  @NonNull
  public final RalvevexButton finishButton;

  /**
   * Bound from the id submitLayout.
   */
  @NonNull
  public final ConstraintLayout finishBar;

  @NonNull
  public final ImageView submitShadow;

  @NonNull
  public final TextView textGallery;

  @NonNull
  public final TextView textQ;

  @NonNull
  public final ImageView topDropShadow;

  @NonNull
  public final AppCompatTextView uploadPendingTextView;

  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView finishIcon;

  @NonNull
  public final ImageView listHeaderIcon;

  @NonNull
  public final LottieAnimationView uploadProgress;

  /**
   * Private, so the only path to an instance is bind, after each lookup has succeeded; it only
   * stores the references in parameter order.
   */
  private GalleryBinding(@NonNull DrawerLayout rootView, @NonNull TextView btnHelp,
      @NonNull ImageView addPhotosButton, @NonNull ImageView btnMenu, @NonNull ImageView downloadButton,
      @NonNull AppCompatTextView drawerAppVersion, @NonNull DrawerHeaderBinding drawerHeader,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView drawerNavView,
      @NonNull RecyclerView drawerRecyclerView, @NonNull ImageView emptyGalleryCenterIcon,
      @NonNull ImageView emptyGalleryCenterIconCheckmark,
      @NonNull AppCompatTextView emptyGalleryFillText, @NonNull Group emptyGalleryGroup,
      @NonNull RalvevexBubble tooltipText, @NonNull FragmentContainerView fragment,
      @NonNull AppCompatTextView galleryEmptyTitle, @NonNull ProgressBar galleryLoadingProgressBar,
      @NonNull ConstraintLayout galleryParent, @NonNull RecyclerView galleryList,
      @NonNull SearchLayoutBinding searchBar, @NonNull Toolbar galleryToolbar,
      @NonNull Barrier launchersBarrier, @NonNull LinearLayout headerContainer,
      @NonNull AppCompatImageView offlineIcon, @NonNull View progressImageLoading,
      @NonNull TextView requiredLabel, @NonNull AppCompatTextView requiredRemainingTextView,
      @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull RalvevexButton finishButton, @NonNull ConstraintLayout finishBar,
      @NonNull ImageView submitShadow, @NonNull TextView textGallery, @NonNull TextView textQ,
      @NonNull ImageView topDropShadow, @NonNull AppCompatTextView uploadPendingTextView,
      @NonNull ImageView brandIcon, @NonNull FrameLayout contentContainer, @NonNull ImageView finishIcon,
      @NonNull ImageView listHeaderIcon, @NonNull LottieAnimationView uploadProgress) {
    this.rootView = rootView;
    this.btnHelp = btnHelp;
    this.addPhotosButton = addPhotosButton;
    this.btnMenu = btnMenu;
    this.downloadButton = downloadButton;
    this.drawerAppVersion = drawerAppVersion;
    this.drawerHeader = drawerHeader;
    this.drawerLayout = drawerLayout;
    this.drawerNavView = drawerNavView;
    this.drawerRecyclerView = drawerRecyclerView;
    this.emptyGalleryCenterIcon = emptyGalleryCenterIcon;
    this.emptyGalleryCenterIconCheckmark = emptyGalleryCenterIconCheckmark;
    this.emptyGalleryFillText = emptyGalleryFillText;
    this.emptyGalleryGroup = emptyGalleryGroup;
    this.tooltipText = tooltipText;
    this.fragment = fragment;
    this.galleryEmptyTitle = galleryEmptyTitle;
    this.galleryLoadingProgressBar = galleryLoadingProgressBar;
    this.galleryParent = galleryParent;
    this.galleryList = galleryList;
    this.searchBar = searchBar;
    this.galleryToolbar = galleryToolbar;
    this.launchersBarrier = launchersBarrier;
    this.headerContainer = headerContainer;
    this.offlineIcon = offlineIcon;
    this.progressImageLoading = progressImageLoading;
    this.requiredLabel = requiredLabel;
    this.requiredRemainingTextView = requiredRemainingTextView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.finishButton = finishButton;
    this.finishBar = finishBar;
    this.submitShadow = submitShadow;
    this.textGallery = textGallery;
    this.textQ = textQ;
    this.topDropShadow = topDropShadow;
    this.uploadPendingTextView = uploadPendingTextView;
    this.brandIcon = brandIcon;
    this.contentContainer = contentContainer;
    this.finishIcon = finishIcon;
    this.listHeaderIcon = listHeaderIcon;
    this.uploadProgress = uploadProgress;
  }

  /**
   * The view to put on screen, for example with setContentView; it is the view bind received.
   */
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout
   * parameters; this suits a view that becomes a whole activity's content.
   */
  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used to build matching layout parameters for the root. Passing
   * attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false and attaches below by hand. When the inflater attaches, it returns the
    // parent, not the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is added to parent before bind runs, so if bind throws, parent already holds the
    // new view.
    return bind(root);
  }

  /**
   * Accepts any view whose root is a DrawerLayout and whose subtree has the expected ids,
   * including one inflated elsewhere. Each lookup overwrites id before it runs, so on failure id
   * holds the id that was not found. For example, if btn_help exists but btn_launcher does not,
   * the message names btn_launcher even when later views are also absent.
   */
  @NonNull
  public static GalleryBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // break missingId skips the return and lands on the error path below the block, so reaching
    // that code always means a lookup came back null.
    missingId: {
      id = R.id.btn_help;
      // Each lookup is assigned to a specific widget type through an unchecked generic cast, so a
      // view with the right id but another class throws ClassCastException here instead of the
      // missing-view error.
      TextView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_launcher;
      ImageView addPhotosButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotosButton == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.download_button;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.drawer_app_version;
      AppCompatTextView drawerAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (drawerAppVersion == null) {
        break missingId;
      }

      // The included header is found by the id set on its include tag, then bound on its own. An
      // exception from that nested bind is not caught here and goes straight to the caller.
      id = R.id.drawer_header_container;
      View drawerHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderContainer == null) {
        break missingId;
      }
      DrawerHeaderBinding drawerHeader = DrawerHeaderBinding.bind(drawerHeaderContainer);

      // id is left unchanged because nothing is looked up. A root of another type makes this cast
      // throw ClassCastException rather than the missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawer_nav_view;
      NavigationView drawerNavView = ViewBindings.findChildViewById(rootView, id);
      if (drawerNavView == null) {
        break missingId;
      }

      id = R.id.drawer_recycler_view;
      RecyclerView drawerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (drawerRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_gallery_center_icon;
      ImageView emptyGalleryCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyGalleryCenterIcon == null) {
        break missingId;
      }

      id = R.id.empty_gallery_center_icon_checkmark;
      ImageView emptyGalleryCenterIconCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (emptyGalleryCenterIconCheckmark == null) {
        break missingId;
      }

      id = R.id.empty_gallery_fill_text;
      AppCompatTextView emptyGalleryFillText = ViewBindings.findChildViewById(rootView, id);
      if (emptyGalleryFillText == null) {
        break missingId;
      }

      id = R.id.empty_gallery_group;
      Group emptyGalleryGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGalleryGroup == null) {
        break missingId;
      }

      id = R.id.finish_inspection_tooltip;
      RalvevexBubble tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      id = R.id.fragment;
      FragmentContainerView fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.gallery_empty_title;
      AppCompatTextView galleryEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryEmptyTitle == null) {
        break missingId;
      }

      id = R.id.gallery_loading_progress_bar;
      ProgressBar galleryLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (galleryLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.gallery_parent;
      ConstraintLayout galleryParent = ViewBindings.findChildViewById(rootView, id);
      if (galleryParent == null) {
        break missingId;
      }

      id = R.id.gallery_photo_list;
      RecyclerView galleryList = ViewBindings.findChildViewById(rootView, id);
      if (galleryList == null) {
        break missingId;
      }

      // Same pattern as the drawer header: the included search layout is found by id, then passed
      // to its own binding.
      id = R.id.gallery_search_layout;
      View gallerySearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (gallerySearchLayout == null) {
        break missingId;
      }
      SearchLayoutBinding searchBar = SearchLayoutBinding.bind(gallerySearchLayout);

      id = R.id.gallery_toolbar;
      Toolbar galleryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (galleryToolbar == null) {
        break missingId;
      }

      id = R.id.launchers_barrier;
      Barrier launchersBarrier = ViewBindings.findChildViewById(rootView, id);
      if (launchersBarrier == null) {
        break missingId;
      }

      id = R.id.list_overlay;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.offlineImageView;
      AppCompatImageView offlineIcon = ViewBindings.findChildViewById(rootView, id);
      if (offlineIcon == null) {
        break missingId;
      }

      id = R.id.progress_image_loading;
      // Assigned to plain View, so any view class with this id is accepted without a cast failure.
      View progressImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressImageLoading == null) {
        break missingId;
      }

      id = R.id.required_label;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }

      id = R.id.requiredRemainingTextView;
      AppCompatTextView requiredRemainingTextView = ViewBindings.findChildViewById(rootView, id);
      if (requiredRemainingTextView == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.submit_inspection_btn;
      RalvevexButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.submitLayout;
      ConstraintLayout finishBar = ViewBindings.findChildViewById(rootView, id);
      if (finishBar == null) {
        break missingId;
      }

      id = R.id.submitShadow;
      ImageView submitShadow = ViewBindings.findChildViewById(rootView, id);
      if (submitShadow == null) {
        break missingId;
      }

      id = R.id.text_gallery;
      TextView textGallery = ViewBindings.findChildViewById(rootView, id);
      if (textGallery == null) {
        break missingId;
      }

      id = R.id.text_q;
      TextView textQ = ViewBindings.findChildViewById(rootView, id);
      if (textQ == null) {
        break missingId;
      }

      id = R.id.top_drop_shadow;
      ImageView topDropShadow = ViewBindings.findChildViewById(rootView, id);
      if (topDropShadow == null) {
        break missingId;
      }

      id = R.id.uploadPendingTextView;
      AppCompatTextView uploadPendingTextView = ViewBindings.findChildViewById(rootView, id);
      if (uploadPendingTextView == null) {
        break missingId;
      }

      id = R.id.brand_icon;
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.finish_icon;
      ImageView finishIcon = ViewBindings.findChildViewById(rootView, id);
      if (finishIcon == null) {
        break missingId;
      }

      id = R.id.list_header_icon;
      ImageView listHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (listHeaderIcon == null) {
        break missingId;
      }

      id = R.id.upload_progress;
      LottieAnimationView uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      // Casts the root again; this is the same object already stored as drawerLayout.
      return new GalleryBinding((DrawerLayout) rootView, btnHelp, addPhotosButton, btnMenu,
          downloadButton, drawerAppVersion, drawerHeader, drawerLayout, drawerNavView,
          drawerRecyclerView, emptyGalleryCenterIcon, emptyGalleryCenterIconCheckmark,
          emptyGalleryFillText, emptyGalleryGroup, tooltipText, fragment,
          galleryEmptyTitle, galleryLoadingProgressBar, galleryParent, galleryList,
          searchBar, galleryToolbar, launchersBarrier, headerContainer, offlineIcon,
          progressImageLoading, requiredLabel, requiredRemainingTextView, shimmerViewContainer,
          finishButton, finishBar, submitShadow, textGallery, textQ, topDropShadow,
          uploadPendingTextView, brandIcon, contentContainer, finishIcon, listHeaderIcon, uploadProgress);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view as it appears in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the non-null contract that callers of bind and
    // inflate rely on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
