/*
 * Binds the activity_webview layout, whose ConstraintLayout root holds a WebView, a ProgressBar
 * and an included toolbar wrapped in SubsectionToolbarBinding. Both inflate overloads end in bind.
 * bind fetches and binds the toolbar first, then the web view and the progress bar, and throws on
 * the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class WebviewActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the toolbar's binding rather than its view, and the field name differs from the
   * subsection_toolbar id it is found under.
   */
  @NonNull
  public final SubsectionToolbarBinding toolbar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressBar progressBar;

  private WebviewActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubsectionToolbarBinding toolbar, @NonNull WebView webView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.subsection_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Anything thrown by the toolbar's own bind propagates from here before webview and
      // webview_progress are even checked.
      SubsectionToolbarBinding binding_toolbar = SubsectionToolbarBinding.bind(toolbar);

      id = R.id.webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_progress;
      // The field is called progressBar, but the id is webview_progress, and layout edits must
      // keep that id.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new WebviewActivityBinding((ConstraintLayout) rootView, binding_toolbar, webView,
          progressBar);
    }
    // For example, a layout that has the toolbar and the web view but no webview_progress reports
    // webview_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
