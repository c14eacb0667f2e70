/*
 * Wraps the activity_onboarding layout. inflate builds the tree and passes its root to bind, which
 * looks up six required children by ID: three dot images, a button, a header wrapped in
 * ToolbarHeaderBinding, and a ViewPager2. It stores them in final public fields. An absent child
 * stops bind with a NullPointerException naming its resource, so an instance never holds a null
 * view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityOnboardingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView pagerDot1;

  @NonNull
  public final AppCompatImageView pagerDot2;

  @NonNull
  public final AppCompatImageView pagerDot3;

  @NonNull
  public final RalvevexButton preparePicsButton;

  /**
   * Bound from prepare_pics_header as a ToolbarHeaderBinding, not as a raw view; the field name
   * drops part of the ID.
   */
  @NonNull
  public final ToolbarHeaderBinding prepareHeader;

  /**
   * Bound from preparePicsPager.
   */
  @NonNull
  public final ViewPager2 pager;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView pagerDot1, @NonNull AppCompatImageView pagerDot2,
      @NonNull AppCompatImageView pagerDot3, @NonNull RalvevexButton preparePicsButton,
      @NonNull ToolbarHeaderBinding prepareHeader, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.pagerDot1 = pagerDot1;
    this.pagerDot2 = pagerDot2;
    this.pagerDot3 = pagerDot3;
    this.preparePicsButton = preparePicsButton;
    this.prepareHeader = prepareHeader;
    this.pager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no parent-derived layout parameters
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand after inflating, so the method always binds the inflated root.
    // Passing true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // Any break jumps to the throw after this block. Lookups follow a fixed order, so the first
    // absent ID in that order is the one reported.
    missingId: {
      id = R.id.pagerDot1;
      AppCompatImageView pagerDot1 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot1 == null) {
        break missingId;
      }

      id = R.id.pagerDot2;
      AppCompatImageView pagerDot2 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot2 == null) {
        break missingId;
      }

      id = R.id.pagerDot3;
      AppCompatImageView pagerDot3 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot3 == null) {
        break missingId;
      }

      id = R.id.preparePicsBtn;
      RalvevexButton preparePicsButton = ViewBindings.findChildViewById(rootView, id);
      if (preparePicsButton == null) {
        break missingId;
      }

      id = R.id.prepare_pics_header;
      View preparePicsHeader = ViewBindings.findChildViewById(rootView, id);
      if (preparePicsHeader == null) {
        break missingId;
      }
      // This runs only after the null check above, so the nested bind always gets a view that was
      // found.
      ToolbarHeaderBinding binding_preparePicsHeader = ToolbarHeaderBinding.bind(preparePicsHeader);

      id = R.id.preparePicsPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, pagerDot1, pagerDot2,
          pagerDot3, preparePicsButton, binding_preparePicsHeader, pager);
    }
    // id still holds the failed lookup's ID, for example preparePicsPager, which is resolved to
    // its package:id/preparePicsPager name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
