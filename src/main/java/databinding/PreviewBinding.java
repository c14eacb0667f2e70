/*
 * Inflates the activity_preview_new layout, or binds a view already inflated from it, and exposes
 * eighteen of its children through non-null public fields. Both inflate overloads end in bind.
 * bind looks up each id among the root's descendants in alphabetical order of id. It stops at the
 * first one missing and throws a NullPointerException naming it. Only when every lookup succeeds
 * does it cast the root to ConstraintLayout and pass all the views to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public final class PreviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomDropShadow;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final RalvevexButton previewAddDesc;

  @NonNull
  public final ImageView previewBackArrow;

  @NonNull
  public final ViewPager2 previewContainer;

  @NonNull
  public final AppCompatImageView previewDropdownArrow;

  @NonNull
  public final AppCompatTextView previewDropdownBtnText;

  @NonNull
  public final RecyclerView previewDropdownList;

  @NonNull
  public final View previewDropdownOverlay;

  @NonNull
  public final FrameLayout previewDropdownParent;

  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final RalvevexButton previewRetryUpload;

  @NonNull
  public final Toolbar previewToolbar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final TextView textPreview;

  @NonNull
  public final ImageView topDropShadow;

  /**
   * Takes nineteen arguments, and their order must match the call in bind exactly. Several share a
   * type, such as the six ImageViews, so a swap would compile and bind the wrong view to a field.
   */
  private PreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomDropShadow, @NonNull ImageView deleteButton,
      @NonNull TextView noteText, @NonNull RalvevexButton previewAddDesc,
      @NonNull ImageView previewBackArrow, @NonNull ViewPager2 previewContainer,
      @NonNull AppCompatImageView previewDropdownArrow,
      @NonNull AppCompatTextView previewDropdownBtnText,
      @NonNull RecyclerView previewDropdownList, @NonNull View previewDropdownOverlay,
      @NonNull FrameLayout previewDropdownParent, @NonNull ConstraintLayout previewLayout,
      @NonNull RalvevexButton previewRetryUpload, @NonNull Toolbar previewToolbar,
      @NonNull NestedScrollView scrollView, @NonNull ImageView shareButton,
      @NonNull TextView textPreview, @NonNull ImageView topDropShadow) {
    this.rootView = rootView;
    this.bottomDropShadow = bottomDropShadow;
    this.deleteButton = deleteButton;
    this.noteText = noteText;
    this.previewAddDesc = previewAddDesc;
    this.previewBackArrow = previewBackArrow;
    this.previewContainer = previewContainer;
    this.previewDropdownArrow = previewDropdownArrow;
    this.previewDropdownBtnText = previewDropdownBtnText;
    this.previewDropdownList = previewDropdownList;
    this.previewDropdownOverlay = previewDropdownOverlay;
    this.previewDropdownParent = previewDropdownParent;
    this.previewLayout = previewLayout;
    this.previewRetryUpload = previewRetryUpload;
    this.previewToolbar = previewToolbar;
    this.scrollView = scrollView;
    this.shareButton = shareButton;
    this.textPreview = textPreview;
    this.topDropShadow = topDropShadow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root handed to bind, not the
    // parent. Attaching is done afterwards with addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preview_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any break from this labelled block skips the return and lands on the throw after it, with id
    // left holding the id that failed.
    missingId: {
      // Ids are checked alphabetically, from bottom_drop_shadow to top_drop_shadow. If both
      // delete_button and share_button are missing, the error names delete_button.
      id = R.id.bottom_drop_shadow;
      ImageView bottomDropShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomDropShadow == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.preview_add_desc;
      RalvevexButton previewAddDesc = ViewBindings.findChildViewById(rootView, id);
      if (previewAddDesc == null) {
        break missingId;
      }

      id = R.id.preview_back_arrow;
      ImageView previewBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (previewBackArrow == null) {
        break missingId;
      }

      // findChildViewById returns the type the variable asks for. A view with this id that is not
      // a ViewPager2 fails with ClassCastException rather than the missing-view message.
      id = R.id.preview_container;
      ViewPager2 previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.preview_dropdown_arrow;
      AppCompatImageView previewDropdownArrow = ViewBindings.findChildViewById(rootView, id);
      if (previewDropdownArrow == null) {
        break missingId;
      }

      id = R.id.preview_dropdown_btn_text;
      AppCompatTextView previewDropdownBtnText = ViewBindings.findChildViewById(rootView, id);
      if (previewDropdownBtnText == null) {
        break missingId;
      }

      id = R.id.preview_dropdown_list;
      RecyclerView previewDropdownList = ViewBindings.findChildViewById(rootView, id);
      if (previewDropdownList == null) {
        break missingId;
      }

      id = R.id.preview_dropdown_overlay;
      View previewDropdownOverlay = ViewBindings.findChildViewById(rootView, id);
      if (previewDropdownOverlay == null) {
        break missingId;
      }

      id = R.id.preview_dropdown_parent;
      FrameLayout previewDropdownParent = ViewBindings.findChildViewById(rootView, id);
      if (previewDropdownParent == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      ConstraintLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.preview_retry_upload;
      RalvevexButton previewRetryUpload = ViewBindings.findChildViewById(rootView, id);
      if (previewRetryUpload == null) {
        break missingId;
      }

      id = R.id.preview_toolbar;
      Toolbar previewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (previewToolbar == null) {
        break missingId;
      }

      // Bound as androidx NestedScrollView; a plain ScrollView under this id would fail the
      // assignment's cast.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.text_preview;
      TextView textPreview = ViewBindings.findChildViewById(rootView, id);
      if (textPreview == null) {
        break missingId;
      }

      id = R.id.top_drop_shadow;
      ImageView topDropShadow = ViewBindings.findChildViewById(rootView, id);
      if (topDropShadow == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeeded. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new PreviewBinding((ConstraintLayout) rootView, bottomDropShadow, deleteButton,
          noteText, previewAddDesc, previewBackArrow, previewContainer, previewDropdownArrow,
          previewDropdownBtnText, previewDropdownList, previewDropdownOverlay,
          previewDropdownParent, previewLayout, previewRetryUpload, previewToolbar, scrollView,
          shareButton, textPreview, topDropShadow);
    }
    // getResourceName yields package:type/entry, so a missing toolbar reads Missing required view
    // with ID: com.ralvevex.vision:id/preview_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
