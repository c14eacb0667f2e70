/*
 * Runs the main gallery screen of an inspection. It shows either a grouped photo list with search,
 * when the stored photo list has entries, or a three-column grid of captured media. It also guards
 * the finish flow. The mode is fixed in onCreate, so listAdapter and linearLayoutManager exist
 * only in list mode and gridAdapter only in grid mode. Clicks, screen results and network changes
 * mostly end by queuing a GalleryJob on AppManager, while EventBus subscribers react to gallery,
 * status and upload events and update the shared counters that gate the bottom bar and finish
 * dialogs. Finishing queues UploadFinishedEventJob and waits up to 30 seconds for an
 * UploadFinishedEvent before showing a failure dialog.
 */
package com.ralvevex.vision.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.db.VisionRepository;
import com.ralvevex.vision.views.GridLayoutManagerWrapper;
import com.ralvevex.vision.views.RalvevexButton;

import databinding.DownloadDialogBinding;
import databinding.GalleryBinding;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.search.GalleryAdapter;
import app.search.PreviewAdapter;
import app.search.SearchResultsAdapter;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.jobs.DownloadImagesJob;
import app.jobs.FetchStatusRetryTask;
import app.jobs.UploadFinishedEventJob;
import app.jobs.UploadNoteJob;

import app.screens.ConfirmSheetFragment;
import app.screens.GalleryFragment;
import app.screens.HelpDialogFragment;
import app.screens.SupportFragment;

import app.analytics.Analytics;
import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;
import app.analytics.BrandedDialog;

import viewmodel.GalleryViewModel;

import base.BaseActivity;

import app.core.AppManager;

import app.gallery.MediaItem;
import app.upload.AppUtils;
import app.data.GalleryItem;
import images.ViewUtils;
import events.AnswerSavedEvent;
import events.AnswerStateEvent;
import events.AnswerUploadedEvent;
import events.GalleryItemsEvent;
import events.ImagesDownloadedEvent;
import events.RequiredGalleryRefreshEvent;
import events.StatusEvent;
import events.UploadFinishedEvent;
import events.UploadPercentEvent;
import re.GalleryJob;
import app.ui.ScrollSyncHelper;
import scroll.SearchOffsetListener;

/**
 * Receives clicks from the list, grid, search-group and drawer-menu adapters; each callback either
 * opens another screen or dialog, or queues a refresh.
 */
public class GalleryActivity extends BaseActivity implements GalleryAdapter.OnItemClickListener,
        PreviewAdapter.OnPreviewClickListener, SearchResultsAdapter.ItemListener {

  /**
   * Registered in onCreate, before the activity starts as registerForActivityResult requires, and
   * used only by onItemClick(String) to open a media preview.
   */
  ActivityResultLauncher<Intent> previewLauncher;

  /**
   * Kept in a field so showSearchBar sets the same listener instance each time it attaches
   * listeners.
   */
  private final View.OnFocusChangeListener searchFocusListener = this::onSearchFocusChanged;

  /**
   * Opens the preview for one media id. The upload animation is stopped and hidden first;
   * updateBottomBar starts it again on a later gallery event if uploads remain. The current open
   * flag travels with the intent.
   */
  @Override
  public void onItemClick(String mediaId) {
    Analytics.logEvent("Preview Opened");
    binding.uploadProgress.cancelAnimation();
    binding.uploadProgress.setVisibility(View.GONE);
    Intent previewIntent = new Intent(GalleryActivity.this, PreviewActivity.class);
    previewIntent.putExtra("extraMedia", mediaId);
    previewIntent.putExtra("extraInspectionOpen", inspectionOpen);
    previewLauncher.launch(previewIntent);
  }

  /**
   * Static, so the launcher callback holds no reference to this activity. An OK result from the
   * preview queues a gallery refresh and any other result is ignored.
   */
  private static void onPreviewResult(ActivityResult result) {
    if (result.getResultCode() == RESULT_OK){
      AppManager.getInstance().addJob(new GalleryJob());
    }
  }

  /**
   * Handles a tap on a list row. A maxImages of zero shows only the limit dialog; otherwise
   * showConfirm chooses between a confirmation sheet and going straight to the camera path.
   * Example: maxImages 3 with showConfirm true shows the sheet, whose first action opens
   * PhotoPickerActivity limited to 3 images.
   */
  @Override
  public void onItemClick(int listId, String title, boolean showConfirm, int maxImages) {
    if (maxImages == 0) {
      showGalleryLimitDialog();
    } else if (showConfirm) {
      new ConfirmSheetFragment(title,
              () -> openPhotoPicker(maxImages, listId),
              () -> retryPhotoPicker(listId))
              .show(getSupportFragmentManager(), null);
    } else {
      launchPhotoPicker(listId);
    }
  }

  /**
   * Kotlin-typed callback for the confirm sheet. It starts PhotoPickerActivity without asking for
   * a result, so no refresh is triggered from here.
   */
  private Unit openPhotoPicker(int maxImages, int listId) {
    Intent intent = new Intent(this, PhotoPickerActivity.class);
    intent.putExtra("extraMaxImages", maxImages);
    intent.putExtra("extraListId", listId);
    startActivity(intent);
    return null;
  }

  /**
   * Second action of the confirm sheet: it goes through the same permission-aware camera launch as
   * a row that needs no confirmation.
   */
  private Unit retryPhotoPicker(int listId) {
    launchPhotoPicker(listId);
    return null;
  }

  /**
   * Fires only for networks matching the validated-internet request built in onCreate. These
   * callbacks do not run on the main thread, which is why the icon change goes through
   * postOfflineIconUpdate.
   */
  private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
    @Override
    public void onAvailable(Network n) {
      super.onAvailable(n);
      postOfflineIconUpdate(); //Refresh icon
      AppManager.getInstance().addJob(new GalleryJob()); //Refresh finish button

    }
    // Overridden with no extra work, so capability changes alone do not refresh the screen.
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilites) {
      super.onCapabilitiesChanged(network, capabilites);
    }

    @Override
    public void onLost(Network n) {
      super.onLost(n);
      postOfflineIconUpdate(); //Refresh icon
      AppManager.getInstance().addJob(new GalleryJob()); //Refresh finish button
    }

  };

  /**
   * Set by onGalleryEvent when any media is Pending or Image_Processing, or when its scan throws;
   * finishInspectionChecked then shows the pending-upload dialog.
   */
  private boolean hasPendingImages = false;
  /**
   * True while some media is neither complete nor failed; it switches the bottom bar to its
   * progress layout.
   */
  private boolean hasUploadingImages = false;
  /**
   * Starts false, and requiredRemaining starts at 1, so finishing is blocked until the first
   * gallery event has counted required items.
   */
  private boolean allRequiredComplete = false;
  /**
   * Number of required list items still without a completed upload; shown in the
   * incomplete-required dialog.
   */
  private int requiredRemaining = 1;
  /**
   * Changed only through setInspectionOpen, which also updates the group fragment and the buttons.
   */
  private boolean inspectionOpen = true;
  /**
   * Once set, every later gallery event writes STATUS_READY_FOR_REVIEW to preferences again.
   */
  private boolean reviewReady = false;

  /**
   * Kept so the network callback can be unregistered in onStop.
   */
  private ConnectivityManager connectivityManager;

  /**
   * Last status known to this screen, read from preferences in onCreate; onStatusEvent compares
   * new statuses against it to decide whether to show the status dialog.
   */
  private String currentStatus;
  /**
   * First visible list row, saved when the search field gains focus and restored after the search
   * is cleared with a scroll.
   */
  private int scrollPosition = 0;
  private GalleryViewModel viewModel;

  /**
   * Applies brand colors and the logo to the drawer header, toolbar, header icon and search box.
   * It reads inspection, so onCreate calls it only after the preference manager is loaded. It also
   * sets theme, which every dialog builder reads later.
   */
  private void setupTheme() {
    BrandHelper brandHelper = new BrandHelper(this);
    theme = brandHelper;
    brandHelper.loadLogo(binding.drawerHeader.logo, brandHelper.getLogoUrl(BrandHelper.LogoType.Social), ViewUtils.getPlaceholder());
    binding.drawerHeader.nameText.setText(inspection.getFullName());

    // The brand icon keeps its own colors when the brand color equals the default blue.
    if (theme.getBrandColor() != ContextCompat.getColor(this, R.color.blue_600)) {
      binding.brandIcon.setColorFilter(theme.getBrandColor());
    }

    binding.drawerHeader.getRoot().setBackgroundColor(theme.getBrandColor());
    binding.galleryToolbar.setBackgroundColor(theme.getBrandColor());

    // When the brand color fails the contrast check, the drawer header's close button and name
    // turn black so they stay readable on the brand background.
    if (!AppUtils.isContrastSafe(theme.getBrandColor())) {
      binding.drawerHeader.closeButton.setImageTintList(ColorStateList.valueOf(Color.BLACK));
      binding.drawerHeader.nameText.setTextColor(Color.BLACK);
    }

    ImageViewCompat.setImageTintList(binding.listHeaderIcon, ColorStateList.valueOf(theme.getBrandColor()));

    binding.drawerAppVersion.setText(getString(R.string.version, "3.9.0", Integer.toString(1731732)));

    binding.tooltipText.setText(AppUtils.styleTaggedText(this, getString(R.string.gallery_tooltip), R.style.TP12SemiboldGray900, "link", true));

    // The stroke colors come from a state list that the theme builds from the focused state and a
    // light gray fallback.
    binding.searchBar.searchLayout.setBoxStrokeColorStateList(theme.getColorStateList(android.R.attr.state_focused, ContextCompat.getColor(this, R.color.gray_100)));
  }

  private SearchResultsAdapter listAdapter;
  private LinearLayoutManager linearLayoutManager;
  private GalleryAdapter gridAdapter;
  /**
   * Photo list from preferences; whether it is empty fixes the screen's mode for the life of the
   * activity.
   */
  private ArrayList<GalleryItem> photoItems;
  /**
   * True selects list mode with search; false selects the three-column grid.
   */
  private boolean hasPhotos;

  private GalleryBinding binding;
  /**
   * finishDialog is non-null only while the finish confirmation exists; cancelFinishDialog clears
   * it.
   */
  private BrandedDialog photoListDialog, finishDialog;
  private BrandHelper theme;
  private PreferenceManager inspection;

  /**
   * Latest group fragment; setInspectionOpen also passes open and closed changes to it.
   */
  private GalleryFragment searchFragment;

  /**
   * Built once by attachScrollListener and reused, so resetSearchState can remove the same
   * instance.
   */
  private RecyclerView.OnScrollListener scrollListener;

  /**
   * Created in onCreate on the main thread, so the finish timeout runs on the main looper.
   */
  private Handler handler;
  /**
   * A single instance, so removeCallbacks in cancelFinishDialog cancels exactly the posted
   * timeout.
   */
  private Runnable finishTimeoutRunnable;

  /**
   * Builds the screen in a fixed order: window feature, binding, click handlers, mode choice,
   * theme, first-run dialog, result launcher and network callback. Later steps rely on earlier
   * ones; for example, showPhotoListDialog reads the theme set by setupTheme.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView adds content, or the framework
    // throws.
    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

    //Initialize view model
    viewModel = new ViewModelProvider(GalleryActivity.this).get(GalleryViewModel.class);

    binding = GalleryBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // Takes the queue-count text out of the visible layout.
    binding.galleryParent.removeView(binding.textQ);

    //Back stack
    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      // Sends the system back action through onBackPressedCompat, so the drawer and the group
      // fragment close before the activity does.
      @Override
      public void handleOnBackPressed() {
        onBackPressedCompat();
      }
    });

    //Click handlers
    binding.finishBar.setOnClickListener(this::onFinishFabClick);
    binding.finishButton.setOnClickListener(this::onFinishButtonClick);
    binding.tooltipText.setOnClickListener(this::onHelpPromptDismissClick);
    binding.addPhotosButton.setOnClickListener(this::onAddPhotosClick);
    binding.btnHelp.setOnClickListener(this::onHelpButtonClick);
    binding.btnMenu.setOnClickListener(v -> openDrawer());

    binding.drawerHeader.closeButton.setOnClickListener(v -> closeDrawer());
    binding.downloadButton.setOnClickListener(v -> downloadAllMedia());

    handler = new Handler();
    finishTimeoutRunnable = this::onFinishTimeout;

    inspection = PreferenceManager.getInstance();
    photoItems = inspection.getPhotoList();

    // A null list counts as empty, so grid mode is chosen.
    hasPhotos = photoItems != null && !photoItems.isEmpty();

    // List mode: vertical rows, with a scroll listener built by ScrollSyncHelper for the list and
    // the top drop shadow.
    if (hasPhotos) {
      linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      binding.galleryList.setLayoutManager(linearLayoutManager);

      // Created with the initial open flag, which stays true until a status says otherwise.
      listAdapter = new SearchResultsAdapter(this, inspectionOpen, this, this, false);
      binding.galleryList.setAdapter(listAdapter);

      binding.listHeaderIcon.setVisibility(View.VISIBLE);

      ScrollSyncHelper helper = new ScrollSyncHelper(
              binding.galleryList, binding.topDropShadow, null);
      binding.galleryList.addOnScrollListener(helper.build());

    } else {
      // Grid mode: three columns that start empty; media arrives with the first gallery event.
      GridLayoutManagerWrapper gridLayoutManager = new GridLayoutManagerWrapper(this, 3);
      binding.galleryList.setLayoutManager(gridLayoutManager);
      gridAdapter = new GalleryAdapter(new ArrayList<>(), this, false);
      binding.galleryList.setAdapter(gridAdapter);

      // With no item animator, item changes such as upload-percent updates are drawn without
      // change animations.
      binding.galleryList.setItemAnimator(null);

      binding.listHeaderIcon.setVisibility(View.GONE);
    }

    // Hidden at start; onGalleryEvent shows the bar only in list mode once the item count reaches
    // the minimum searchable size.
    binding.searchBar.getRoot().setVisibility(View.GONE);

    // Recycler view caching

    binding.galleryList.setItemViewCacheSize(20);
    binding.galleryList.setDrawingCacheEnabled(true);
    binding.galleryList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    // The pool limit applies to view type 0 only; other view types keep the default pool size.
    binding.galleryList.getRecycledViewPool().setMaxRecycledViews(0, 20);

    setupTheme();

    binding.uploadProgress.setVisibility(View.GONE);
    binding.drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    //Set the last known status
    currentStatus = inspection.getInspectionStatus();

    // First-run dialog, shown only in list mode and only until dismissPhotoListDialog records it
    // as shown.
    if (!inspection.isPhotoListModalShown() && hasPhotos) {
      showPhotoListDialog();
    }

    previewLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            GalleryActivity::onPreviewResult);

    // Both capabilities are required, so a connected network without validated internet does not
    // trigger the callbacks.
    NetworkRequest networkRequest = new NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build();

    connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // This registration is paired with the unregister call in onStop.
    connectivityManager.registerNetworkCallback(networkRequest, networkCallback);

    //Update the remote config
    VisionApplication.getInstance().refreshRemoteConfig();
  }

  @Override
  protected void onStop() {
    super.onStop();
    //Unregister callback when finishing activity, or when a configuration change makes it anew
    if (isFinishing() || isChangingConfigurations()) {
      // Unregistered only when the activity is finishing or made anew, so the callback stays
      // active while the screen is just in the background.
      if (connectivityManager != null && networkCallback != null)
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
  }

  /**
   * Runs on every return to the screen. It reloads the drawer menu, re-enables the add button that
   * onAddPhotosAction disabled, and shows the loading state until the next gallery event calls
   * setToolbarVisibility(false).
   */
  @Override
  protected void onResume() {
    super.onResume();

    viewModel.loadMenu(this::updateSearchAdapter);

    setFinishEnabled(true);
    setToolbarVisibility(true);

    // App mode 1 only queues a status fetch. Mode 2 reapplies the current open flag to the buttons
    // and queues a gallery refresh. Other modes do neither.
    if (inspection.getAppMode() == 1) {
      // Fetch status on generic background thread
      AppManager.getInstance().addJob(new FetchStatusRetryTask(AppUtils.getUserDisplayName(), inspection.getEventId()));
    } else if (inspection.getAppMode() == 2) {
      setInspectionOpen(inspectionOpen);

      //Refresh gallery
      AppManager.getInstance().addJob(new GalleryJob());
    }
  }

  /**
   * Handles results by request code; each branch queues a refresh or navigates. Every result then
   * schedules refocusSearch half a second later, so a search in progress gets its keyboard back.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 202) { //From camera
      //Refresh Gallery
      AppManager.getInstance().addJob(new GalleryJob());
    } else if (requestCode == 212) {
      // The permission screen's result is acted on only when every permission is now granted; its
      // ListID extra, defaulting to 0, is passed on to the camera.
      if (AppUtils.hasAllPermissions()) {
        //Open RalveVex
        int listId = data.getIntExtra("ListID", 0);
        VisionApplication.openRalvevexCamera(GalleryActivity.this, 202, true, listId);
      }
    } else if (requestCode == 213) { //From Preview
      //Refresh gallery and restore position from previous
      AppManager.getInstance().addJob(new GalleryJob());
      // Restores the list position returned by the preview, offset by the search bar height when
      // the bar is shown. In grid mode linearLayoutManager is null, and the resulting exception is
      // swallowed, leaving the position as it was.
      if (resultCode == RESULT_OK) {
        try {
          Bundle b = data.getExtras();
          if (b != null) {
            int listID = b.getInt("ListIDPosition");
            linearLayoutManager.scrollToPositionWithOffset(listID,
                    binding.searchBar.getRoot().getVisibility() == View.VISIBLE ? binding.searchBar.getRoot().getMeasuredHeight() : 0);
          }
        } catch (Exception ignored) {
        }
      }
    } else if (requestCode == 215) { //From survey
      // After the survey, mode 2 leaves for the create-inspection screen; other modes mark the
      // inspection ready for review and close it.
      if (inspection.getAppMode() == 2) {
        exitToInspections();
      } else {
        reviewReady = true;
        markReadyForReview();
      }
    } else if (requestCode == 436) {
      DrawerLayout drawerLayout = binding.drawerLayout;
      if (drawerLayout != null) {
        drawerLayout.closeDrawer(Gravity.START);
      }
    }

    binding.searchBar.searchInput.postDelayed(this::refocusSearch,500);
  }

  /**
   * List mode asks the list adapter and grid mode checks the grid item count. With hasPhotos
   * false, the first clause is false and only the grid count matters.
   */
  private boolean hasNoPhotosToReview() {
    return (hasPhotos && listAdapter.isEmpty2()) || (gridAdapter != null && gridAdapter.getItemCount() == 0);
  }

  /**
   * Sticky events are removed on receipt so a later registration does not handle the same event
   * again; the other sticky subscribers follow the same pattern.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onRequiredGalleryRefreshEvent(RequiredGalleryRefreshEvent e) {
    EventBus.getDefault().removeStickyEvent(e);
    // Refreshes only when the event says photos were requested.
    if (e.requestedPhotos) AppManager.getInstance().addJob(new GalleryJob());
  }

  /**
   * Reports the download outcome and refreshes the gallery, which re-enables the download button
   * when media exists, then logs the count.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onDownloadImagesEvent(ImagesDownloadedEvent e) {
    EventBus.getDefault().removeStickyEvent(e);

    if (e.didSucceed) {
      Toast.makeText(this, R.string.download_all_media_allowed, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this, R.string.download_all_storage_issue, Toast.LENGTH_SHORT).show();
    }

    AppManager.getInstance().addJob(new GalleryJob());

    Analytics.logDownloadImages(e.count, e.didSucceed);
  }

  //Search search_results
  @Override
  public void onGroupClick(String predictionGroupId, String label) {

    // Opens a GalleryFragment for one prediction group over the list. Its tag and back-stack name
    // are both the class simple name, which dismissFragmentIfShown uses to find and pop it.
    searchFragment = GalleryFragment.newInstance(predictionGroupId, label, inspectionOpen);
    getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .add(R.id.fragment, searchFragment, GalleryFragment.class.getSimpleName())
            .addToBackStack(GalleryFragment.class.getSimpleName())
            .commit();

    binding.galleryList.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS); //no cators from list view when in search
    binding.finishBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS); //no cators from list view when in search
  }

  /**
   * Shown by finishInspectionChecked while uploads are still pending; its only button closes it.
   */
  public void showImagesPendingDialog() {
    new BrandedDialog.Builder(this)
            .setTitle(getString(R.string.images_pending_upload))
            .setMessage(getString(R.string.we_are_still))
            .addButtonWithListener(getString(R.string.images_pending_button), BrandedDialog::dismiss)
            .setFullWidth()
            .setBrandColor(theme.getBrandColor())
            .show();
  }

  /**
   * Formats the count of missing required items into the description string.
   */
  public void showIncompleteRequiredDialog(int requiredItems) {
    new BrandedDialog.Builder(this)
            .setTitle(getString(R.string.incomplete_required_title))
            .setMessage(getString(R.string.incomplete_required_desc, requiredItems))
            .addButtonWithListener(getString(R.string.incomplete_required_button), BrandedDialog::dismiss)
            .setFullWidth()
            .setBrandColor(theme.getBrandColor())
            .show();
  }

  //Helpers

  public boolean checkStoragePermission(Context context) {
    //For older devices
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // The cast expects an Activity context; this class passes itself from downloadAllMedia.
      Activity activity = (Activity) context;

      // After an earlier denial, the rationale dialog is shown and the request is made from its
      // button; otherwise the system prompt is requested at once. Both paths use code 123, which
      // onRequestPermissionsResult handles.
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showPermissionRationale(getString(R.string.gallery_external_storage), context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      } else {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
      }
      // False means the download waits for the permission result.
      return false;
    }
    return true;
  }

  /**
   * isPreviewing true is the loading state: the finish bar, finish icon and offline icon become
   * invisible and the loading bar shows. With false, those three keep their current visibility and
   * the loading bar is hidden.
   */
  public void setToolbarVisibility(boolean isPreviewing) {
    binding.finishBar.setVisibility(isPreviewing ? View.INVISIBLE : binding.finishBar.getVisibility());
    binding.finishIcon.setVisibility(isPreviewing ? View.INVISIBLE : binding.finishIcon.getVisibility());
    binding.offlineIcon.setVisibility(isPreviewing ? View.INVISIBLE : binding.offlineIcon.getVisibility());

    // The add-photos button depends only on the open flag and grid mode, not on isPreviewing.
    binding.addPhotosButton.setVisibility(inspectionOpen && !hasPhotos ? View.VISIBLE : View.GONE);

    binding.galleryLoadingProgressBar.setVisibility(isPreviewing ? View.VISIBLE : View.INVISIBLE);
    binding.listHeaderIcon.setVisibility((hasPhotos && !isPreviewing && !binding.searchBar.searchInput.hasFocus()) ? View.VISIBLE : View.GONE);

    // Always true in list mode, so the empty-gallery group appears only in grid mode with no
    // items.
    if (hasPhotos || !hasNoPhotosToReview()) {
      binding.emptyGalleryGroup.setVisibility(View.GONE);
      // The list is hidden while loading, or while the search field has focus but no text, which
      // leaves a blank search screen.
      if (isPreviewing || (binding.searchBar.searchInput.hasFocus() && AppUtils.isEmpty(binding.searchBar.searchInput.getText())))
        binding.galleryList.setVisibility(View.INVISIBLE);
      else binding.galleryList.setVisibility(View.VISIBLE);
    } else {
      binding.emptyGalleryGroup.setVisibility(isPreviewing ? View.GONE : View.VISIBLE);
      binding.galleryList.setVisibility(View.INVISIBLE);
    }
  }

  public void openDrawer() {
    Analytics.logEvent("Menu Drawer Opened");
    binding.drawerLayout.openDrawer(Gravity.START);
    // Hides the keyboard as the drawer opens so it does not cover the menu.
    VisionApplication.setSoftInputVisible(false, this, binding.drawerLayout);
  }

  private void closeDrawer() {
    Analytics.logEvent("Menu Drawer Closed");
    binding.drawerLayout.closeDrawer(Gravity.START);
  }

  //Bring the keyboard back when there is a search in progress
  private void refocusSearch() {
    // Only a non-empty query gets focus and the keyboard back; an empty field is left alone.
    if (!AppUtils.isEmpty(binding.searchBar.searchInput.getText())) {
      binding.searchBar.searchInput.requestFocus();
      VisionApplication.showSoftInput(true, this, binding.searchBar.searchInput, true);
    }
  }


  /**
   * Code 123 is the storage permission for downloads. A grant queues the download. A denial that
   * no longer offers a rationale shows the enable-in-settings toast, and other denials show the
   * denied toast. Other codes go to the base class.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 123) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        AppManager.getInstance().addJob(new DownloadImagesJob());
      } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        Toast.makeText(this, R.string.download_all_storage_enable, Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(this, R.string.download_all_media_denied, Toast.LENGTH_SHORT).show();
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Only toggles the add-photos button's enabled state.
   */
  private void setFinishEnabled(boolean enabled) {
    binding.addPhotosButton.setEnabled(enabled);
  }

  //Finish cancel
  private void cancelFinishDialog() {
    // Used on the success, failure, timeout and offline paths. The timeout is removed first so it
    // cannot fire after the dialog is gone, and the dialog is made dismissible again before it is
    // dismissed.
    if (finishDialog != null) {
      handler.removeCallbacks(finishTimeoutRunnable);
      finishDialog.setDismissible(true);
      finishDialog.dismiss();
      finishDialog = null;
    }
  }

  /**
   * Controls the download button: disabled and gray when there is no media, otherwise enabled and
   * tinted with the brand color, or black when the brand color fails the contrast check.
   */
  private void updateAddButtonTint(boolean disabled) {
    if (disabled) {
      binding.downloadButton.setEnabled(false);
      binding.downloadButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_600)));
    } else {
      binding.downloadButton.setEnabled(true);
      binding.downloadButton.setImageTintList(ColorStateList.valueOf(AppUtils.isContrastSafe(theme.getBrandColor()) ? theme.getBrandColor() : Color.BLACK));
    }
  }

  /**
   * Disables the add button until onResume re-enables it, then goes through the camera path for
   * list id 0.
   */
  public void onAddPhotosAction() {
    setFinishEnabled(false);
    launchPhotoPicker(0);
  }

  /**
   * Given to SearchOffsetListener so it can check whether a query is active.
   */
  private boolean hasSearchText() {
    return !AppUtils.isEmpty(binding.searchBar.searchInput.getText());
  }

  /**
   * Runs after a successful finish upload. When survey items exist, the status is set to ready for
   * review before the survey opens with request 215, which onActivityResult handles. Otherwise a
   * success dialog appears, and its buttons and dismiss action depend on the app mode.
   */
  private void handleFinishInspection() {

    if (PreferenceManager.getInstance().getSurveyItems().size() > 0) {
      currentStatus = "STATUS_READY_FOR_REVIEW";
      inspection.setInspectionStatus("STATUS_READY_FOR_REVIEW");

      VisionApplication.openSurvey(GalleryActivity.this, 215);
    } else {
      BrandedDialog.Builder builder = new BrandedDialog.Builder(this)
              .setBrandColor(theme.getBrandColor())
              .setFullWidth()
              .setTitleRes(R.string.finished_success);

      if (inspection.getAppMode() == 2) {
        builder.setMessageRes(R.string.finished_success_subtext2);
      } else {
        // The message joins two format strings around the brand's success message, with one space
        // after the first part.
        builder.setMessage(getString(R.string.finished_success_subtext1, theme.getBrandName()) + " " +
                theme.getSuccessMessage() +
                getString(R.string.finished_success_subtext1_2));
      }

      // Mode 2 stores the create-inspection screen and leaves the gallery on the button or on
      // dismissal. Other modes stay and mark the inspection ready for review when the dialog
      // closes.
      if (inspection.getAppMode() == 2) {
        inspection.setActivityScreen(PreferenceManager.ActivityScreen.CreateInspection);
        builder.addButtonWithListener(
                getString(R.string.finished_begin_a_new_inspection),
                this::onFinishNewInspection);
        builder.setDismissListener(this::onFinishReturn);
      } else {
        builder.addButtonWithListener(
                getString(R.string.finished_return_to_gallery),
                BrandedDialog::dismiss);
        builder.setDismissListener(this::onReviewReturn);
      }
      builder.show();
    }
  }

  /**
   * Network callbacks arrive off the main thread, so the view change is posted to it.
   */
  private void postOfflineIconUpdate() {
    runOnUiThread(this::updateOfflineIcon);
  }

  /**
   * The offline icon is visible exactly when AppUtils reports no connection.
   */
  private void updateOfflineIcon() {
    binding.offlineIcon.setVisibility(
            AppUtils.hasInternetConnection() ? View.GONE : View.VISIBLE
    );
  }

  /**
   * Lays out the bottom bar in one of three states. It is hidden when the inspection is closed. It
   * becomes a status bar with upload and required-item texts when required items are missing in
   * list mode or uploads are running. Otherwise it is a white bar with the finish button. Example:
   * list mode, 2 required missing and nothing uploading gives the status bar with a two-remaining
   * text and no progress.
   */
  private void updateBottomBar(int inProcess, int requiredItems) {
    if (!inspectionOpen) {
      binding.finishBar.setVisibility(View.GONE);
      return;
    }

    // In grid mode with media, onGalleryEvent sets allRequiredComplete to true, so only running
    // uploads select this branch there.
    if ((!allRequiredComplete && hasPhotos) || hasUploadingImages) {
      binding.finishBar.setVisibility(View.VISIBLE);
      binding.finishButton.setVisibility(View.GONE);
      binding.finishIcon.setVisibility(View.GONE);

      binding.finishBar.setBackground(ContextCompat.getDrawable(this, R.drawable.finish_inspection_background));

      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.offlineIcon.getLayoutParams();
      layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.offline_icon_margin_start);
      binding.offlineIcon.setLayoutParams(layoutParams);

      // Progress is shown only while online; offline, the same count is worded as pending instead
      // of uploading.
      if (hasUploadingImages) {
        binding.uploadProgress.playAnimation();
        binding.uploadProgress.setVisibility(AppUtils.hasInternetConnection() ? View.VISIBLE : View.GONE);

        binding.uploadPendingTextView.setVisibility(View.VISIBLE);
        binding.uploadPendingTextView.setText(AppUtils.hasInternetConnection() ? getResources().getQuantityString(R.plurals.gallery_images_uploading, inProcess, inProcess) : getResources().getQuantityString(R.plurals.gallery_images_pending, inProcess, inProcess));
      } else {
        binding.uploadProgress.cancelAnimation();
        binding.uploadProgress.setVisibility(View.GONE);
        binding.uploadPendingTextView.setVisibility(View.GONE);
      }

      if (!allRequiredComplete) {
        binding.requiredRemainingTextView.setVisibility(View.VISIBLE);
        binding.requiredRemainingTextView.setText(getResources().getQuantityString(R.plurals.gallery_required_items_remaining, requiredItems, requiredItems));
      } else {
          binding.requiredRemainingTextView.setVisibility(View.GONE);
      }

    } else {
      binding.uploadProgress.cancelAnimation();
      binding.uploadProgress.setVisibility(View.GONE);
      binding.requiredRemainingTextView.setVisibility(View.GONE);
      binding.uploadPendingTextView.setVisibility(View.GONE);

      // Same rule as in setToolbarVisibility: always visible in list mode, and in grid mode only
      // when there are items.
      int visibility = (hasPhotos || !hasNoPhotosToReview()) ? View.VISIBLE : View.GONE;
      binding.finishBar.setVisibility(visibility);
      binding.finishIcon.setVisibility(visibility);

      // Fades the finish button in over 250 ms only when it is not already visible, so repeated
      // events do not restart the animation. The button becomes visible as the animation starts.
      if (visibility == View.VISIBLE && binding.finishButton.getVisibility() != View.VISIBLE) {
        Animation fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
        fadeIn.setDuration(250);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            binding.finishButton.setVisibility(visibility);
          }

          @Override
          public void onAnimationEnd(Animation animation) { }

          @Override
          public void onAnimationRepeat(Animation animation) { }
        });

        binding.finishButton.startAnimation(fadeIn);
      }

      binding.finishBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

      // The offline icon margin differs between the two bar layouts, which is why the icon is
      // refreshed afterwards.
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.offlineIcon.getLayoutParams();
      layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.offline_icon_button_margin_start);
      binding.offlineIcon.setLayoutParams(layoutParams);
    }

    //Update offline icon needed as layout param changed
    postOfflineIconUpdate();
  }

  /**
   * Shows a cancelable dialog with fixed title and message strings; its positive button requests
   * the given permission with code 123.
   */
  public void showPermissionRationale(String permission1, final Context context, final String permission) {
    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
    alertBuilder.setCancelable(true);
    alertBuilder.setTitle(R.string.gallery_enable_permissions);
    alertBuilder.setMessage(R.string.gallery_vision_camera_needs_access);

    alertBuilder.setPositiveButton(android.R.string.yes,
            (dialog, which) -> ActivityCompat.requestPermissions((Activity) context,
            new String[]{permission},
            123));

    AlertDialog alert = alertBuilder.create();
    alert.show();
  }

  /**
   * Sets the finish button's enabled look and the submit tooltip. Disabled always hides the
   * tooltip; enabled shows it only until dismissHelpPrompt records it as shown. Taps still reach
   * finishInspection, which runs its own checks.
   */
  private void setRequiredButtonEnabled(boolean enabled) {
    //Safe null check
    if (binding.finishButton != null) {
      binding.finishButton.setEnabledDesignOnly(enabled);
      if (!enabled) {
        binding.tooltipText.setVisibility(View.GONE);
      } else {
        if (!this.inspection.isSubmitTooltipShown())
          binding.tooltipText.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Attaches the focus, text and clear listeners when the bar becomes visible; the early return
   * keeps a visible bar from being set up again. The list padding waits for a post so the header
   * has been measured.
   */
  private void showSearchBar() {

    if (binding.searchBar.getRoot().getVisibility() == View.VISIBLE) return;

    binding.searchBar.getRoot().setVisibility(View.VISIBLE);

    binding.searchBar.searchResultsText.setVisibility(View.GONE);
    binding.searchBar.searchLayout.setHintAnimationEnabled(false);
    binding.searchBar.searchLayout.setHint(R.string.gallery_search);

    binding.searchBar.searchInput.setOnFocusChangeListener(searchFocusListener);

    // Textview listener
    binding.searchBar.searchInput.addTextChangedListener(searchWatcher);

    binding.searchBar.clearButton.setOnClickListener(this::onSearchClearClick);

    //Update the paddings of recycler view (after measure)
    binding.headerContainer.post(this::attachScrollListener);

    // Reset the search when the app goes to the background (one observer, however often the bar
    // shows again; removed in onDestroy)
    ProcessLifecycleOwner.get().getLifecycle().addObserver(searchResetObserver);
  }

  /**
   * Clears the search without restoring the scroll position whenever the whole app goes to the
   * background, as ProcessLifecycleOwner reports it.
   */
  private final DefaultLifecycleObserver searchResetObserver = new DefaultLifecycleObserver() {
    @Override
    public void onStop(LifecycleOwner owner) {
      DefaultLifecycleObserver.super.onStop(owner);
      hideSearchBar(false);
    }
  };

  /**
   * Removes the process-level observer, which outlives this activity and would otherwise keep it
   * reachable.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    ProcessLifecycleOwner.get().getLifecycle().removeObserver(searchResetObserver);
  }

  /**
   * When focus is gained, it saves the first visible row, shows the clear button, hides the list
   * and header decorations, and anchors the content to the header. When focus is lost, it restores
   * the search icon, keeps the clear button only if text remains, and puts the hint back only for
   * an empty field. Only list mode shows the bar, so linearLayoutManager is set here.
   */
  private void onSearchFocusChanged(View view, boolean hasFocus) {
    boolean isEmpty = AppUtils.isEmpty(binding.searchBar.searchInput.getText());
    if (hasFocus) {
      scrollPosition = linearLayoutManager.findFirstVisibleItemPosition();
      binding.searchBar.clearButton.setVisibility(View.VISIBLE);

      binding.searchBar.searchLayout.setHint("");

      binding.galleryList.setVisibility(View.INVISIBLE);

      binding.listHeaderIcon.setVisibility(View.GONE);
      binding.topDropShadow.setVisibility(View.GONE);

      binding.searchBar.searchIcon.setVisibility(View.INVISIBLE); //Don't show open search

      binding.searchBar.searchResultsText.setVisibility(View.INVISIBLE);

      // The constraint is changed on the existing layout params object and takes effect on the
      // container's next layout.
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.contentContainer.getLayoutParams();
      layoutParams.topToTop = binding.headerContainer.getId();

    } else {
      binding.searchBar.searchIcon.setVisibility(View.VISIBLE);
      binding.searchBar.clearButton.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
      binding.searchBar.searchLayout.setHint(isEmpty ? getString(R.string.gallery_search) : "");

      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.contentContainer.getLayoutParams();
      layoutParams.topToTop = binding.galleryParent.getId();
    }
  }

  /**
   * Clearing from the button also restores the saved scroll position.
   */
  private void onSearchClearClick(View view) {
    hideSearchBar(true);
  }

  /**
   * emitEvent true posts a scroll back to the row saved on focus; the app-background observer
   * passes false. Padding is recomputed after layout because the header height changes when the
   * results text hides.
   */
  private void hideSearchBar(boolean emitEvent) {
    binding.searchBar.searchInput.setText("");

    binding.searchBar.clearButton.setVisibility(View.GONE);
    binding.searchBar.searchResultsText.setVisibility(View.GONE);

    binding.galleryList.setVisibility(View.VISIBLE);

    binding.searchBar.searchIcon.setVisibility(View.VISIBLE);

    VisionApplication.setSoftInputVisible(false, this, binding.searchBar.searchInput);
    binding.searchBar.searchInput.clearFocus();

    if (emitEvent) binding.galleryList.post(this::scrollToPosition);

    binding.listHeaderIcon.setVisibility(View.VISIBLE);

    binding.headerContainer.post(this::updateSearchOffset);
  }
  
  /**
   * Filters the list on every edit. An open group fragment is popped first so the results show on
   * the main list.
   */
  private final TextWatcher searchWatcher = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      String searchText = s.toString();
      dismissFragmentIfShown();

      // For non-empty text, the filter callback receives the match count. Example: 3 matches shows
      // the results text for 3 and the list, while 0 matches shows the no-results text and hides
      // the list and the icon.
      if (!AppUtils.isEmpty(searchText)) {
        listAdapter.getFilter().filter(searchText, count -> {
          binding.searchBar.searchIcon.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
          binding.searchBar.searchResultsText.setText(count > 0 ? getResources().getQuantityString(R.plurals.gallery_search_results, count, count) : getString(R.string.gallery_search_no_results));

          binding.galleryList.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
          binding.searchBar.searchResultsText.setVisibility(View.VISIBLE);

          // Posted so the new results text has been laid out before the header is measured.
          binding.searchBar.searchResultsText.post(() -> repositionList());
        });
      } else {
        // Empty text resets the filter and returns to the blank search state.
        listAdapter.getFilter().filter("");
        binding.searchBar.searchResultsText.setVisibility(View.INVISIBLE);
        binding.galleryList.setVisibility(View.INVISIBLE);
        binding.searchBar.searchIcon.setVisibility(View.INVISIBLE);
      }
    }

    //Reposition the list after the ui updates
    private void repositionList() {
      // Measures the search bar with unspecified width and height (a spec of 0), then pads the
      // list by the header's measured height and jumps to the top of the filtered results.
      binding.searchBar.getRoot().measure(0, 0);

      AppUtils.setPaddingVertical(binding.galleryList, binding.headerContainer.getMeasuredHeight());
      linearLayoutManager.scrollToPosition(0);
    }
  };

  //Update the paddings of recycler view (after measure)
  private void attachScrollListener() {
    // Builds the listener only once. topInset is the header height minus the header icon height;
    // for example, 180 px minus 48 px gives 132. These heights are read on the first build and not
    // updated on later calls.
    if (scrollListener == null) {
      int topInset = binding.headerContainer.getMeasuredHeight() - binding.listHeaderIcon.getMeasuredHeight();
      scrollListener = new SearchOffsetListener(binding.headerContainer, topInset, this::hasSearchText);
    }

    // Added on each showSearchBar; resetSearchState removes it before it hides the bar, so the bar
    // can be shown again.
    binding.galleryList.addOnScrollListener(scrollListener);

    AppUtils.setPaddingVertical(binding.galleryList, binding.headerContainer.getMeasuredHeight());
  }

  /**
   * Used while the list is shorter than the searchable minimum. It clears the query, restores the
   * scroll position, detaches the scroll listener and hides the whole bar. It runs on every such
   * gallery event, even when the bar was never shown.
   */
  private void resetSearchState() {
    //Hide search bar if list becomes too small
    hideSearchBar(true);
    if (scrollListener != null) binding.galleryList.removeOnScrollListener(scrollListener);
    binding.searchBar.getRoot().setVisibility(View.GONE);

    //Update the paddings of recycler view (after measure)
    binding.headerContainer.post(this::updateSearchHeight);
  }


  //Update the paddings of recycler view (after measure)
  private void updateSearchOffset() {
    // Pads by the header height minus the drop shadow height when the shadow is visible; for
    // example, 200 − 8 = 192 px.
    AppUtils.setPaddingVertical(binding.galleryList, binding.headerContainer.getMeasuredHeight() - (binding.topDropShadow.getVisibility() == View.VISIBLE ? binding.topDropShadow.getMeasuredHeight() : 0));
  }

  /**
   * Callback from viewModel.loadMenu. It rebuilds the drawer menu adapter with the brand color and
   * this activity as its click listener, and skips the update when no binding exists.
   */
  private Unit updateSearchAdapter(List items) {
    GalleryBinding currentBinding = binding;
    if (currentBinding != null) {
      currentBinding.drawerRecyclerView.setAdapter(new PreviewAdapter(items, theme.getBrandColor(), this));
    }
    return null;
  }

  //Update the paddings of recycler view (after measure)
  private void updateSearchHeight() {
    // Recomputes list padding once the hidden search bar no longer adds to the header height.
    AppUtils.setPaddingVertical(binding.galleryList, binding.headerContainer.getMeasuredHeight());
  }

  /**
   * Posted from hideSearchBar so the restore happens after the list is visible again.
   */
  private void scrollToPosition() {
    linearLayoutManager.scrollToPosition(scrollPosition);
  }

  /**
   * The bar and its button both start the same finish checks, with the button-press analytics
   * logged.
   */
  private void onFinishFabClick(View v) {
    finishInspection(true);
  }

  private void onFinishButtonClick(View v) {
    finishInspection(true);
  }

  private void onHelpPromptDismissClick(View v) {
    dismissHelpPrompt();
  }

  private void onAddPhotosClick(View v) {
    onAddPhotosAction();
  }

  private void onHelpButtonClick(View v) {
    showHelpDialog();
  }

  //Download all media
  public void downloadAllMedia() {
    // Disabled before asking so it cannot be tapped again meanwhile; updateAddButtonTint
    // re-enables it when the next gallery event has media.
    binding.downloadButton.setEnabled(false); //Disable button
    binding.downloadButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_600)));

    DownloadDialogBinding layout = DownloadDialogBinding.inflate(getLayoutInflater());

    // Auto-dismisses after 30 seconds with the denied toast. The dismiss listener queues a gallery
    // refresh, which restores the button state.
    BrandedDialog dialog = new BrandedDialog.Builder(this)
            .setFullWidth()
            .addContent(layout.getRoot())
            .setAutoDismiss(30000, this::onDownloadAllDenied)
            .setDismissListener(GalleryActivity::onDownloadAllAllowed)
            .create();

    layout.title.setText(R.string.download_all);
    layout.message.setText(AppUtils.fromHtml(getString(R.string.download_all_confirm_2)));
    layout.allowButton.setText(R.string.download_all_allow_2);

    // From Android 10 (API 29) the job is queued without the storage permission. Older versions
    // queue it only when the permission is already granted; otherwise the permission result queues
    // it later.
    layout.allowButton.setOnClickListener(l -> {
      //For new devices
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        AppManager.getInstance().addJob(new DownloadImagesJob());
      } else if (checkStoragePermission(GalleryActivity.this)) {
        AppManager.getInstance().addJob(new DownloadImagesJob());
      }
      dialog.dismiss();
    });

    layout.denyButton.setOnClickListener(l -> {
      Toast.makeText(GalleryActivity.this, R.string.download_all_media_denied, Toast.LENGTH_SHORT).show();
      dialog.dismiss();
    });

    dialog.show();
  }

  private void onDownloadAllDenied(BrandedDialog dialog) {
    Toast.makeText(this, R.string.download_all_media_denied, Toast.LENGTH_SHORT).show();
  }

  private static void onDownloadAllAllowed(BrandedDialog dialog) {
    AppManager.getInstance().addJob(new GalleryJob());
  }

  //Finish
  public void finishInspection(boolean shouldAnalyze) {
    finishInspectionChecked(false, shouldAnalyze);
  }

  /**
   * Checks run in a fixed order and stop at the first failure: empty list, missing required items,
   * pending uploads, no connection; only then does the confirmation dialog open. mustPoll true,
   * used by retry, skips the confirm tap and starts waiting for the finish upload at once.
   * Example: with one required item missing and images pending, only the required dialog appears.
   */
  public void finishInspectionChecked(boolean mustPoll, boolean shouldAnalyze) {
    if (shouldAnalyze) Analytics.logEvent("Finish Button Pressed");

    // Don't finish a gallery that has no photos
    if (hasPhotos && hasNoPhotosToReview()) {

      new BrandedDialog.Builder(this)
              .setTitleRes(R.string.finished_gallery_empty_title)
              .setMessageRes(R.string.finished_gallery_empty)
              .addButtonWithListener(getString(R.string.finished_gallery_empty_button), BrandedDialog::dismiss)
              .setFullWidth()
              .setBrandColor(theme.getBrandColor())
              .show();

    } else if (!allRequiredComplete) {
      showIncompleteRequiredDialog(requiredRemaining);
    } else if (hasPendingImages) {
      showImagesPendingDialog();
    } else if (!AppUtils.hasInternetConnection()) {
      Analytics.logConditionalEvent("No Internet Modal Presented", "Action attempted", "Finish button pressed");

      new BrandedDialog.Builder(this)
              .setTitleRes(R.string.device_disconnected_title)
              .setMessage(getString(R.string.device_disconnected_desc))
              .addStyledButton(getString(R.string.device_disconnected_button), BrandedDialog::dismiss, RalvevexButton.ButtonStyle.SECONDARY)
              .setFullWidth()
              .setBrandColor(theme.getBrandColor())
              .show();
    } else {
      // Reaching the confirmation counts as having seen the submit tooltip.
      dismissHelpPrompt();

      int message = (inspection.getAppMode() == 2) ? R.string.finished_all_set_subtext1 : R.string.finished_all_set_text;

      finishDialog = new BrandedDialog.Builder(this)
              .setTitleRes(R.string.finished_all_set)
              .setMessage(getString(message))
              .addStyledButton(getString(R.string.finished_review), BrandedDialog::dismiss, RalvevexButton.ButtonStyle.SECONDARY)
              .addStyledButton(getString(R.string.finished_im_finished), this::onFinishConfirm, RalvevexButton.ButtonStyle.PRIMARY)
              .setFullWidth()
              .setBrandColor(theme.getBrandColor())
              .create();

      // Progress and timeout start before show, so a retry opens straight into the waiting state.
      if (mustPoll) {
        finishDialog.showProgress();
        startFinishTimeout();
      }

      finishDialog.show();
    }
  }

  /**
   * The finish button keeps the dialog open in its progress state while the finish upload runs.
   */
  private void onFinishConfirm(BrandedDialog dialog) {
    dialog.showProgress();
    startFinishTimeout();
  }

  /**
   * Online, it queues the finish upload and arms a 30-second timeout; onUploadFinishedStatusEvent
   * or onFinishTimeout ends the wait, and each cancels the other through cancelFinishDialog.
   * Offline, it closes the finish dialog and shows the no-internet dialog instead.
   */
  private void startFinishTimeout() {
    if (AppUtils.hasInternetConnection()) {
      AppManager.getInstance().addJob(new UploadFinishedEventJob(AppUtils.getUserDisplayName(), inspection.getEventId()));
      handler.postDelayed(finishTimeoutRunnable, 30 * 1000);
    } else {
      cancelFinishDialog();
      Analytics.logConditionalEvent("No Internet Modal Presented", "Action attempted", "Finish button pressed");

      AppUtils.showNoInternetDialog(this);
    }
  }

  /**
   * Reached when no UploadFinishedEvent arrived within 30 seconds.
   */
  private void onFinishTimeout() {
    cancelFinishDialog();

    showFinishFailed();
  }

  /**
   * Closes the first-run dialog first so only one dialog is on screen. Statuses outside the four
   * cases leave the title and message empty.
   */
  private void showInspectionStatusDialog(String status) {

    dismissPhotoListDialog();

    String title = "";
    String message = "";
    switch (status) {
      case "STATUS_INSPECTION_CLOSED":
        message = getString(R.string.inspection_state_closed_msg, theme.getBrandName());
        title = getString(R.string.inspection_state_closed);
        break;
      case "STATUS_EXPIRED":
        message = getString(R.string.inspection_state_expired_msg, theme.getBrandName());
        title = getString(R.string.inspection_state_expired);
        break;
      case "STATUS_CANCELED":
        message = getString(R.string.inspection_state_canceled_msg, theme.getBrandName());
        title = getString(R.string.inspection_state_canceled);
        break;
      case "STATUS_READY_FOR_REVIEW":
        message = getString(R.string.inspection_state_finished_msg, theme.getBrandName());
        title = getString(R.string.inspection_state_finished);
        break;
    }

    new BrandedDialog.Builder(this)
            .setTitle(getString(R.string.modal_state_closed_title, title))
            .setMessage(message)
            .setFullWidth()
            .addButtonWithListener(getString(R.string.modal_state_got_it), BrandedDialog::dismiss)
            .setBrandColor(theme.getBrandColor())
            .show();
  }

  private void onFinishNewInspection(BrandedDialog dialog) {
    exitToInspections();
  }

  private void showGalleryLimitDialog() {
    new BrandedDialog.Builder(this)
            .setTitle(getString(R.string.gallery_limit_title))
            .setMessage(getString(R.string.gallery_limit_content))
            .addStyledButton(getString(R.string.gallery_limit_button), BrandedDialog::dismiss, RalvevexButton.ButtonStyle.SECONDARY)
            .setBrandColor(theme.getBrandColor()).setFullWidth()
            .show();
  }

  /**
   * For any status not treated as open, mode 2 leaves the screen, while other modes keep it but
   * close the inspection for edits.
   */
  private void handleDefaultStatus() {
    if (inspection.getAppMode() == 2) {
      exitToInspections();
    } else {
      setInspectionOpen(false);
    }
  }

  private void onFinishReturn(BrandedDialog dialog) {
    exitToInspections();
  }

  private void onReviewReturn(BrandedDialog dialog) {
    reviewReady = true;
    markReadyForReview();
  }

  /**
   * Starts the create-inspection screen and finishes this one.
   */
  private void exitToInspections() {
    VisionApplication.openCreateInspection(this);
    finish();
  }

  /**
   * Offers closing, the help website, or a retry that polls immediately.
   */
  private void showFinishFailed() {
    new BrandedDialog.Builder(this)
            .setBrandColor(theme.getBrandColor())
            .setTitleRes(R.string.finished_fail)
            .setFullWidth()
            .addDefaultCloseButton()
            .setMessageRes(R.string.finished_fail_subtext1)
            .addButtonWithListener(getString(R.string.support_web), this::onSupportWebClick)
            .addStyledButton(getString(R.string.finished_try_again), this::onRetryFinishClick, RalvevexButton.ButtonStyle.PRIMARY)
            .show();
  }

  private void onSupportWebClick(BrandedDialog dialog) {
    dialog.dismiss();
    VisionApplication.openHelpWebsite(this);
  }

  private void onRetryFinishClick(BrandedDialog dialog) {
    dialog.dismiss();
    finishInspectionChecked(true, true);
  }

  /**
   * Bottom padding keeps the last rows clear of the floating button. The add button takes
   * precedence over the help button, and with neither visible the default margin applies. Measured
   * heights are valid because setInspectionOpen posts this after layout.
   */
  private void updateBottomMargin() {
    int margin = getResources().getDimensionPixelSize(R.dimen.photo_item_recycler_view_margin_bottom);
    if (binding.addPhotosButton.getVisibility() == View.VISIBLE) {
      margin = binding.addPhotosButton.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.gallery_launcher_margin_bottom);
    } else if (binding.btnHelp.getVisibility() == View.VISIBLE) {
      margin = binding.btnHelp.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.gallery_help_margin_bottom);
    }

    AppUtils.setPaddingBottom(binding.galleryList, margin);
  }

  /**
   * Stores that the tooltip was shown so setRequiredButtonEnabled does not show it again.
   */
  public void dismissHelpPrompt() {
    inspection.markSubmitTooltipShown();
    binding.tooltipText.setVisibility(View.GONE);
  }

  /**
   * The status is stored before closing, and the queued refresh rebuilds the list with the closed
   * flag.
   */
  private void markReadyForReview() {
    currentStatus = "STATUS_READY_FOR_REVIEW";
    inspection.setInspectionStatus("STATUS_READY_FOR_REVIEW");

    setInspectionOpen(false);

    AppManager.getInstance().addJob(new GalleryJob());
  }

  /**
   * Routes each upload percent to the adapter of the current mode; the event is not sticky, so
   * missed updates are not replayed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public synchronized void onGalleryImagePercentUploadEvent(UploadPercentEvent e) {
    if (hasPhotos) {
      listAdapter.selectItem(e.getId(), e.getPercent());
    } else {
      gridAdapter.updateItemStatus(e.getId(), e.getPercent());
    }
  }

  /**
   * Main rebuild step. It counts uploads and required items and feeds the adapter, then updates
   * the finish button, bottom bar, search bar and review status, and finally handles a pending
   * finish request.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onGalleryEvent(GalleryItemsEvent e) {
    EventBus.getDefault().removeStickyEvent(e);
    GalleryItemsEvent globalEvent = e;

    // Keep the download button disabled if there is no media
    updateAddButtonTint(globalEvent.media.isEmpty());

    // Collects all media in event order for the adapter.
    List<MediaItem> items = new ArrayList<>();

    // Ids of required items that are not uploaded yet
    List<Integer> requiredIncomplete = new ArrayList<>();
    // Starts with every required list item; an id is removed once completed media for it is found.
    for (GalleryItem galleryItem : globalEvent.flattenedItems) {
      if (galleryItem.required) {
        requiredIncomplete.add(galleryItem.id);
      }
    }
    int requiredCount = requiredIncomplete.size();
    requiredRemaining = requiredCount;

    int inQueue;
    // With media present, each item is counted as pending, complete or failed.
    if (!globalEvent.media.isEmpty()) {
      binding.finishBar.setVisibility(View.VISIBLE);

      hasPendingImages = false;
      // Distinct list ids that have at least one completed upload.
      Set<Integer> validIds = new LinkedHashSet<>();
      inQueue = 0;

      try {
        // Starts from the event's own completed-required count and adds the matches found below.
        int requiredComplete = globalEvent.requiredCompleteCount;
        int complete = 0;

        for (int i = 0; i < globalEvent.media.size(); i++) {
          MediaItem mediaItem = globalEvent.media.get(i);
          if (mediaItem.getStatus() == RalvevexCamera.UploadStatus.Pending || mediaItem.getStatus() == RalvevexCamera.UploadStatus.Image_Processing)
            hasPendingImages = true;

          // Failed uploads count toward complete, so they do not hold the bar in its uploading
          // state.
          if (mediaItem.getStatus() == RalvevexCamera.UploadStatus.Complete) {
            complete++;

            validIds.add(mediaItem.getListId());
          } else if (mediaItem.getStatus() == RalvevexCamera.UploadStatus.Failed || mediaItem.getStatus() == RalvevexCamera.UploadStatus.Hash_Upload_Failed) {
            complete++;
          }

          // The Integer cast makes remove drop the value rather than an index. Removing it means a
          // second completed photo for the same required item is not counted again. Example: 3
          // required, requiredCompleteCount 0 and two items with one completed photo each give
          // requiredComplete 2 and 1 remaining.
          if (requiredIncomplete.contains(mediaItem.getListId()) && mediaItem.getStatus() == RalvevexCamera.UploadStatus.Complete) {
            requiredComplete++;
            requiredIncomplete.remove((Integer) mediaItem.getListId());
          }

          items.add(mediaItem);
        }

        // Example: 5 media with 3 complete, 1 failed and 1 pending give complete 4, so uploading
        // is true and inQueue is 1.
        if (complete >= globalEvent.media.size()) {
          hasUploadingImages = false;
          inQueue = 0;
        } else {
          hasUploadingImages = true;
          inQueue = globalEvent.media.size() - complete;
        }

        // Logged when the number of distinct completed list ids equals the flattened item count.
        if (validIds.size() == globalEvent.flattenedItems.size()) {
          Analytics.logEvent("Photo List Completed");
        }

        if (hasPhotos) {
          listAdapter.updateItems(globalEvent.items, globalEvent.flattenedItems, items, inspectionOpen, false, null);
        } else {
          gridAdapter.setItems(items);
        }

        // A changed gallery size or answer count clears the requested-photos flag, which
        // canRequestFinish requires to be clear.
        if (globalEvent.media.size() != inspection.getGallerySize()) {
          inspection.setGallerySize(globalEvent.media.size());
          inspection.setRequestedPhotos(false);
        }

        int answerCount = VisionRepository.getInstance().getAnswerCount();
        if (answerCount != inspection.getAnswerCount()) {
          inspection.setAnswerCount(answerCount);
          inspection.setRequestedPhotos(false);
        }

        // Finish can look enabled only with media, the requested-photos flag clear, no running
        // uploads and a connection.
        boolean canRequestFinish = !items.isEmpty() && !inspection.hasRequestedPhotos() && !hasUploadingImages && AppUtils.hasInternetConnection();

        // Grid mode has no required items, so it counts as complete and depends only on
        // canRequestFinish.
        if (hasPhotos && listAdapter != null) {
          allRequiredComplete = requiredCount == requiredComplete;

          requiredRemaining = requiredCount - requiredComplete;
          setRequiredButtonEnabled(allRequiredComplete && canRequestFinish);
        } else {
          //Clear out required status for grid view
          allRequiredComplete = true;
          setRequiredButtonEnabled(canRequestFinish);
        }
      } catch (Exception ignored) {
        // Any failure while scanning marks images as pending, which blocks finishing until a later
        // event succeeds.
        hasPendingImages = true;
      }

    } else {

      // With no media, list mode computes completion from the event's own count and refreshes
      // editability, while grid mode marks required items incomplete. The finish button stays
      // disabled either way.
      if (hasPhotos) {
        allRequiredComplete = requiredCount - globalEvent.requiredCompleteCount == 0;
        listAdapter.updateItems(globalEvent.items, globalEvent.flattenedItems, items, inspectionOpen, false, null);
        listAdapter.setEditable(inspectionOpen);
      } else {
        allRequiredComplete = false;
        gridAdapter.setItems(items);
      }

      setRequiredButtonEnabled(false);
      inQueue = 0;
    }

    // Leaves the loading state started by onResume before the bottom bar is laid out.
    setToolbarVisibility(false);
    updateBottomBar(inQueue, requiredRemaining);

    // Show search when the list is large enough
    if (hasPhotos) {
      // The search bar appears once the top-level item count reaches the application's minimum
      // searchable size.
      if (globalEvent.items.size() >= VisionApplication.getInstance().getMinimumSearchableSize()) {
        showSearchBar();
      } else {
        resetSearchState();
      }
    }

    // Once reviewReady is set, every event writes ready for review to preferences again.
    if (reviewReady) inspection.setInspectionStatus("STATUS_READY_FOR_REVIEW");

    // When an expired inspection still has uploads outstanding, viewModel.promptAddPhotos is
    // called.
    if ((hasPendingImages || hasUploadingImages) && currentStatus.equals("STATUS_EXPIRED"))
      viewModel.promptAddPhotos();

    // A finish requested elsewhere is handled only after the counters are updated, so its checks
    // use this event's values.
    AnswerStateEvent stickyEvent = EventBus.getDefault().getStickyEvent(AnswerStateEvent.class);
    if (stickyEvent != null) handleStatusRefresh(stickyEvent);
  }

  /**
   * Consumes the sticky request; finishInspection(false) runs the usual checks without logging the
   * button-press event.
   */
  public void handleStatusRefresh(AnswerStateEvent event) {
    EventBus.getDefault().removeStickyEvent(event);
    if (event.finishRequested) {
      finishInspection(false);
    }
  }

  /**
   * Not sticky, so only events posted while subscribed update the queue count.
   */
  @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
  public void onOutboundAnswersJobQueueCountEvent(AnswerUploadedEvent e) {
    TextView queueText = binding.textQ;
    queueText.setText(new StringBuilder().append("Q: ").append(e.index));
    // A sent answer changes its question's row, so the gallery is rebuilt.
    AppManager.getInstance().addJob(new GalleryJob());
  }

  /**
   * Maps the server status onto the open flag, then shows the status dialog on a change and stores
   * the new status. An empty status skips the mapping. A gallery refresh is queued at the end in
   * every case.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStatusEvent(StatusEvent e) {
    EventBus.getDefault().removeStickyEvent(e);
    String status = e.getStatus();
    if (!AppUtils.isEmpty(status)) {
      switch (status) {
        // Statuses that keep the inspection editable.
        case "STATUS_INSPECTION_CREATED":
        case "STATUS_INSPECTION_IN_PROGRESS":
        case "STATUS_INSPECTION_STARTED":
        case "STATUS_WAITING_ON_PHOTOS":
          setInspectionOpen(true);
          break;
        // Status not retrieved: reapplies the current open flag and refreshes.
        case "STATUS_NOT_RETRIEVED":
          setInspectionOpen(inspectionOpen);
          AppManager.getInstance().addJob(new GalleryJob());
          break;
        default:
          handleDefaultStatus();
          break;
      }
    }

    // Only a status that differs from the last known one can show the dialog and is persisted; a
    // repeated status only refreshes.
    if (!status.equals(currentStatus)) {
      if (status.equals("STATUS_INSPECTION_CLOSED") || status.equals("STATUS_READY_FOR_REVIEW")
              || status.equals("STATUS_EXPIRED") || status.equals("STATUS_CANCELED")
              && (currentStatus.equals("STATUS_INSPECTION_IN_PROGRESS") || currentStatus.equals("STATUS_INSPECTION_STARTED")
              || currentStatus.equals("STATUS_WAITING_ON_PHOTOS"))) {
        showInspectionStatusDialog(status);
      }
      currentStatus = status;
      inspection.setInspectionStatus(status);
    }

    AppManager.getInstance().addJob(new GalleryJob());
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onUploadAnswerForEventIDEvent(AnswerSavedEvent e) {
    EventBus.getDefault().removeStickyEvent(e);
    AppManager.getInstance().addJob(new GalleryJob());
  }

  /**
   * Ends the wait started by startFinishTimeout. Cancelling first removes the pending timeout so
   * the failure dialog cannot also appear from it.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onUploadFinishedStatusEvent(UploadFinishedEvent e) {
    EventBus.getDefault().removeStickyEvent(e);
    Analytics.logEventWithBoolean("Inspection Finished", "Successful", e.isSuccessful());
    cancelFinishDialog();
    if (e.isSuccessful()) {
      handleFinishInspection();
    } else {
      showFinishFailed();
    }
  }

  //Drawer menu
  @Override
  public void onPreviewClick(int position) {
    // Shift positions when the first menu entry is not shown
    if (!viewModel.hasInspections()) position++;

    // Menu positions with the first entry present: 0 inspections, 1 account, 2 support, 3 terms, 4
    // privacy, 5 about. Example: without inspections, tapping the first row gives 0, which is
    // shifted to 1 and opens the account screen. Positions outside 0–5 do nothing.
    switch (position) {
      case 0:
        startActivity(new Intent(this, InspectionsActivity.class));
        break;
      case 1:
        Analytics.logEvent("Account Info Opened");
        startActivity(new Intent(this, AccountActivity.class));
        break;
      case 2:
        Analytics.logEvent("Support Opened");
        startActivity(new Intent(this, SupportActivity.class));
        break;
      case 3:
        Analytics.logEvent("T&C Opened");
        // Web pages open only with a connection; otherwise the no-internet dialog is shown and
        // logged.
        if (AppUtils.hasInternetConnection()) {
          VisionApplication.openWebView("/terms-and-conditions", this);
        } else {
          Analytics.logConditionalEvent("No Internet Modal Presented", "Action attempted", "Open T&Cs");

          AppUtils.showNoInternetDialog(this);
        }
        break;
      case 4:
        Analytics.logEvent("PP Opened");
        if (AppUtils.hasInternetConnection()) {
          VisionApplication.openWebView("/privacy-policy", this);
        } else {
          Analytics.logConditionalEvent("No Internet Modal Presented", "Action attempted", "Open PP");

          AppUtils.showNoInternetDialog(this);
        }
        break;
      case 5:
        Analytics.logEvent("About Opened");
        startActivity(new Intent(this, AboutActivity.class));
        break;
    }
  }

  //Help bottom
  public void showHelpDialog() {
    Analytics.logEvent("Help Button Pressed");
    showHelpChooser();
  }

  //Choose between general help and add photos help
  private void showHelpChooser() {
    // The chooser is told whether the gallery has photos to review; each option returns null as
    // its Kotlin callback result.
    new HelpDialogFragment(!hasNoPhotosToReview(),
            () -> {
              openSupportHelp();
              return null;
            },
            () -> {
              openAddPhotosHelp();
              return null;
            })
            .show(getSupportFragmentManager(), HelpDialogFragment.class.getSimpleName());
  }

  /**
   * Opens a general support form prefilled with contact details stored in preferences.
   */
  public void openSupportHelp() {
    Analytics.logEvent("General Help Opened");

    new SupportFragment(UploadNoteJob.NoteType.GENERAL,
                    AppUtils.getUserDisplayName(),
                    PreferenceManager.getInstance().getEventId(),
                    PreferenceManager.getInstance().getFullName(),
                    PreferenceManager.getInstance().getCustomerId(),
                    PreferenceManager.getInstance().getPhoneNum(),
                    PreferenceManager.getInstance().getEmailAddress(),
                    false, getString(R.string.support_need_help),
                    null)
            .show(getSupportFragmentManager(), null);
  }

  /**
   * Opens the camera when all permissions are granted, otherwise the permission screen with
   * request 212, whose result reopens the camera with the same list id.
   */
  private void launchPhotoPicker(int listId) {
    if (AppUtils.hasAllPermissions()) {
      VisionApplication.openRalvevexCamera(GalleryActivity.this, 202, true, listId);
    } else {
      VisionApplication.openPermissions(GalleryActivity.this, 212, listId);
    }
  }

  /**
   * Back closes the drawer first, then an open group fragment, and only then the activity.
   */
  public void onBackPressedCompat() {
    if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
      closeDrawer();
      return;
    }
    if (dismissFragmentIfShown()) {
      return;
    }
    finish();
  }

  /**
   * Same support form as openSupportHelp, but typed for adding photos, with its own title and
   * hint.
   */
  public void openAddPhotosHelp() {
    Analytics.logEvent("Add Photos Opened");

    new SupportFragment(UploadNoteJob.NoteType.ADD_PHOTOS,
                    AppUtils.getUserDisplayName(),
                    PreferenceManager.getInstance().getEventId(),
                    PreferenceManager.getInstance().getFullName(),
                    PreferenceManager.getInstance().getCustomerId(),
                    PreferenceManager.getInstance().getPhoneNum(),
                    PreferenceManager.getInstance().getEmailAddress(),
                    false,
                    getString(R.string.help_title_addphotos),
                    getString(R.string.help_desc_hint_photos))
            .show(getSupportFragmentManager(), null);
  }

  /**
   * English locales get a title and English-only texts; other locales show only a message. In
   * both, the message mentions questions when the photo list contains them, and the begin button
   * dismisses the dialog and records it as shown.
   */
  private void showPhotoListDialog() {
    if (Locale.getDefault().getLanguage().contentEquals("en")) {
      String title = getString(R.string.modal_photo_list_title_en_only);
      String listMessage = getString(R.string.modal_photo_list_en_only);
      String message = GalleryItem.hasQuestions(photoItems) ? getString(R.string.modal_photo_question_list_en_only) : listMessage;
      (photoListDialog = new BrandedDialog.Builder(this)
              .setIcon(R.drawable.ic_dialog_pictures, PorterDuff.Mode.SCREEN)
              .setCentered()
              .setAlignedTitle(title, 4)
              .setMessage(message)
              .setBrandColor(theme.getBrandColor())
              .addButton(getString(R.string.modal_photo_list_begin), view -> dismissPhotoListDialog())
              .create())
              .show();
    } else {
      String listMessage = getString(R.string.modal_photo_list);
      String message = GalleryItem.hasQuestions(photoItems) ? getString(R.string.modal_photo_question_list) : listMessage;
      (photoListDialog = new BrandedDialog.Builder(this)
              .setIcon(R.drawable.ic_dialog_pictures, PorterDuff.Mode.SCREEN)
              .setMessage(message)
              .setBrandColor(theme.getBrandColor())
              .setCentered()
              .addButton(getString(R.string.modal_photo_list_begin), view -> dismissPhotoListDialog())
              .create())
              .show();
    }
  }

  /**
   * Works with or without an open dialog and always records it as shown, so onCreate does not show
   * it again.
   */
  private void dismissPhotoListDialog() {
    BrandedDialog dialog = photoListDialog;
    if (dialog != null) {
      dialog.dismiss();
    }
    photoListDialog = null;
    inspection.markPhotoListModalShown();
  }

  /**
   * The only place that changes the open flag. It updates the group fragment, the add and help
   * buttons, and the add button color: brand color with an empty photo list, a dark tab color
   * otherwise, transparent when closed. It then recomputes the bottom padding after layout.
   */
  private void setInspectionOpen(boolean inspectionOpen) {
    this.inspectionOpen = inspectionOpen;
    if (searchFragment != null) {
      searchFragment.setInspectionOpen(inspectionOpen);
    }

    binding.addPhotosButton.setVisibility(this.inspectionOpen && photoItems.isEmpty() ? View.VISIBLE : View.GONE);
    binding.btnHelp.setVisibility(!this.inspectionOpen ? View.VISIBLE : View.GONE);
    binding.addPhotosButton.setColorFilter(this.inspectionOpen ? photoItems.isEmpty() ? theme.getBrandColor() : ContextCompat.getColor(this, R.color.tab_nav_dark) : Color.TRANSPARENT);

    binding.addPhotosButton.post(this::updateBottomMargin);
  }

  /**
   * Pops the group fragment if present and sets the list's and bar's accessibility importance;
   * exceptions from the pop are ignored. It returns whether a fragment was found, which lets back
   * handling stop there.
   */
  private boolean dismissFragmentIfShown() {
    if (getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getSimpleName()) != null) {
      try {
        getSupportFragmentManager().popBackStackImmediate();

      } catch (Exception ignored) {
      }

      binding.galleryList.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
      binding.finishBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

      return true;
    }

    return false;
  }
}
