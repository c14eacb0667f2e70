/*
 * Binds an inflated inspection_header view (a RelativeLayout root with one exit text view) for
 * code that already has the header. bind() fails fast with the exit view's resource name if that
 * view is missing.
 */
package databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

/**
 * Binds the inspection_header layout of the agent welcome screen.
 */
public final class InspectionHeaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView exitButton;

  private InspectionHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView exitButton) {
    this.rootView = rootView;
    this.exitButton = exitButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspectionHeaderBinding bind(@NonNull View rootView) {
    // The first view that is not found is reported by its id.
    int id;
    // With only one view, a miss here is the only way to reach the throw below.
    missingId: {
      id = R.id.inspection_header_exit;
      AppCompatTextView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new InspectionHeaderBinding((RelativeLayout) rootView, exitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
