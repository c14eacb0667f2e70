/*
 * Fills a GalleryActivity's fields from d_2 calls on a source view and attaches nine click
 * listeners that call activity methods, then undoes both in unbind. Seven of the clicked views are
 * also fields, while help_modal_close and btn_menu only get listeners. helpModalCloseClicked is
 * reachable from two views, modal_help_parent and help_modal_close. unbind is single-use: it
 * clears target, nulls all twenty-two fields, and removes each listener before dropping its stored
 * view.
 */
package com.ralvevex.vision.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.d_2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvevex.vision.R;

public class GalleryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second call finds it null and throws.
     */
    private GalleryActivity target;

    /**
     * Each of the nine stored views below holds one click source, kept only so unbind can remove
     * its listener.
     */
    private View launcherView;

    private View submitView;

    private View tooltipView;

    private View helpParentView;

    private View addPhotosView;

    private View generalHelpView;

    private View downloadView;

    private View helpCloseView;

    private View menuView;

    public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
        this.target = target;

        // view is reused: it holds each clickable view from its d_2.c call until its listener is
        // set and its reference stored.
        View view;
        target.parentLayout = d_2.d(source, R.id.gallery_parent, "field 'parentLayout'", ConstraintLayout.class);
        target.mPhotoList = d_2.d(source, R.id.gallery_photo_list, "field 'mPhotoList'", RecyclerView.class);
        target.mDrawer = d_2.d(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
        target.drawerHeader = d_2.d(source, R.id.drawer_header_container, "field 'drawerHeader'", ConstraintLayout.class);
        target.drawerRecyclerView = d_2.d(source, R.id.drawer_recycler_view, "field 'drawerRecyclerView'", RecyclerView.class);
        target.drawerHeaderIcon = d_2.d(source, R.id.drawer_header_icon, "field 'drawerHeaderIcon'", ImageView.class);
        target.drawerHeaderName = d_2.d(source, R.id.drawer_header_name, "field 'drawerHeaderName'", AppCompatTextView.class);
        target.drawerHeaderCustId = d_2.d(source, R.id.drawer_header_id, "field 'drawerHeaderCustId'", AppCompatTextView.class);
        target.drawerAppVersion = d_2.d(source, R.id.drawer_app_version, "field 'drawerAppVersion'", AppCompatTextView.class);
        // launcherButton is obtained once from source via d_2.c, then d_2.b receives that same
        // view with ImageView.class, so the field and the click source are one object. The next
        // six clickable fields follow this pattern.
        view = d_2.c(source, R.id.btn_launcher, "field 'launcherButton' and method 'launcherButtonClicked'");
        target.launcherButton = d_2.b(view, R.id.btn_launcher, "field 'launcherButton'", ImageView.class);
        launcherView = view;
        // The anonymous listener captures the final target parameter, not this.target, so it keeps
        // calling the activity after unbind clears the field, until the listener itself is
        // removed.
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.launcherButtonClicked();
            }
        });
        target.loadingProgressBar = d_2.d(source, R.id.gallery_loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
        view = d_2.c(source, R.id.submit_inspection_btn, "field 'submitInspectionButton' and method 'submitInspectionButtonClicked'");
        target.submitInspectionButton = d_2.b(view, R.id.submit_inspection_btn, "field 'submitInspectionButton'", AppCompatTextView.class);
        submitView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.submitInspectionButtonClicked();
            }
        });
        view = d_2.c(source, R.id.finish_inspection_tooltip, "field 'finishInspectionTooltip' and method 'finishInspectionTooltipClicked'");
        target.finishInspectionTooltip = d_2.b(view, R.id.finish_inspection_tooltip, "field 'finishInspectionTooltip'", ImageView.class);
        tooltipView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.finishInspectionTooltipClicked();
            }
        });
        // The modal_help_parent container calls helpModalCloseClicked, the same handler that
        // help_modal_close triggers further down.
        view = d_2.c(source, R.id.modal_help_parent, "field 'modalHelpParent' and method 'helpModalCloseClicked'");
        target.modalHelpParent = d_2.b(view, R.id.modal_help_parent, "field 'modalHelpParent'", ConstraintLayout.class);
        helpParentView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.helpModalCloseClicked();
            }
        });
        target.modalHelpAddPhotosGroup = d_2.d(source, R.id.help_modal_addphotos_group, "field 'modalHelpAddPhotosGroup'", Group.class);
        view = d_2.c(source, R.id.help_modal_addphotos, "field 'modalHelpAddPhotosIcon' and method 'helpRequestAddPhotosClicked'");
        target.modalHelpAddPhotosIcon = d_2.b(view, R.id.help_modal_addphotos, "field 'modalHelpAddPhotosIcon'", ImageView.class);
        addPhotosView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.helpRequestAddPhotosClicked();
            }
        });
        view = d_2.c(source, R.id.help_modal_generalhelp, "field 'modalHelpGeneralIcon' and method 'generalHelpClicked'");
        target.modalHelpGeneralIcon = d_2.b(view, R.id.help_modal_generalhelp, "field 'modalHelpGeneralIcon'", ImageView.class);
        generalHelpView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.generalHelpClicked();
            }
        });
        target.emptyGalleryGroup = d_2.d(source, R.id.empty_gallery_group, "field 'emptyGalleryGroup'", Group.class);
        target.emptyGalleryIcon = d_2.d(source, R.id.empty_gallery_center_icon, "field 'emptyGalleryIcon'", ImageView.class);
        // Unlike its neighbours, progressImageLoading goes through d_2.c with no widget class
        // argument.
        target.progressImageLoading = d_2.c(source, R.id.progress_image_loading, "field 'progressImageLoading'");
        target.uploadShimmer = d_2.d(source, R.id.shimmer_view_container, "field 'uploadShimmer'", ShimmerFrameLayout.class);
        view = d_2.c(source, R.id.download_button, "field 'downloadButton' and method 'onDownloadButtonClickedLogic'");
        target.downloadButton = d_2.b(view, R.id.download_button, "field 'downloadButton'", ImageView.class);
        downloadView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.onDownloadButtonClickedLogic();
            }
        });
        // Second binding for helpModalCloseClicked. This view has no activity field, so
        // helpCloseView is its only stored reference.
        view = d_2.c(source, R.id.help_modal_close, "method 'helpModalCloseClicked'");
        helpCloseView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.helpModalCloseClicked();
            }
        });
        // The menu button likewise gets only a listener and no field.
        view = d_2.c(source, R.id.btn_menu, "method 'menuButtonClicked'");
        menuView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.menuButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GalleryActivity target = this.target;
        // Checking and clearing target first makes a repeated unbind throw before any field or
        // listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twenty-two fields are nulled in constructor order, so the two lists line up. A field
        // assigned there but missed here would stay referenced after unbind.
        target.parentLayout = null;
        target.mPhotoList = null;
        target.mDrawer = null;
        target.drawerHeader = null;
        target.drawerRecyclerView = null;
        target.drawerHeaderIcon = null;
        target.drawerHeaderName = null;
        target.drawerHeaderCustId = null;
        target.drawerAppVersion = null;
        target.launcherButton = null;
        target.loadingProgressBar = null;
        target.submitInspectionButton = null;
        target.finishInspectionTooltip = null;
        target.modalHelpParent = null;
        target.modalHelpAddPhotosGroup = null;
        target.modalHelpAddPhotosIcon = null;
        target.modalHelpGeneralIcon = null;
        target.emptyGalleryGroup = null;
        target.emptyGalleryIcon = null;
        target.progressImageLoading = null;
        target.uploadShimmer = null;
        target.downloadButton = null;

        // Each listener is set to null before its stored view is dropped, since the field is the
        // only handle left for that view. Both views that call helpModalCloseClicked are cleared
        // here.
        launcherView.setOnClickListener(null);
        launcherView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        tooltipView.setOnClickListener(null);
        tooltipView = null;
        helpParentView.setOnClickListener(null);
        helpParentView = null;
        addPhotosView.setOnClickListener(null);
        addPhotosView = null;
        generalHelpView.setOnClickListener(null);
        generalHelpView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        helpCloseView.setOnClickListener(null);
        helpCloseView = null;
        menuView.setOnClickListener(null);
        menuView = null;
    }
}
