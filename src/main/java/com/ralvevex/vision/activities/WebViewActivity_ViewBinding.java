/*
 * Binds WebViewActivity's web view and progress bar fields from source and routes back-button
 * clicks to backButtonClicked. unbind may run only once; it clears both fields and detaches the
 * back-button listener.
 */
package com.ralvevex.vision.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.d_2;

import com.ralvevex.vision.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backButton;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = d_2.d(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.progressBar = d_2.d(source, R.id.webview_progress, "field 'progressBar'", ProgressBar.class);
    view = d_2.c(source, R.id.webview_back_btn, "method 'backButtonClicked'");
    backButton = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.backButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;

    // Only the back button carries a listener, so it is the only view kept for detaching here.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
