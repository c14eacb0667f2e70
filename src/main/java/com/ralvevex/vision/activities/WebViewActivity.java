/*
 * Shows a localized web page inside a WebView with JavaScript, DOM storage and zoom turned on. The
 * address is built from the fixed web-app base address, the device language and the path in the
 * "urlRequested" extra. The toolbar takes the brand colour and gets the privacy-policy or terms
 * title. Links stay inside only when they start with the base address, mailto links open an email
 * composer, and back walks the WebView history before closing.
 */
package com.ralvevex.vision.activities;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.ralvevex.vision.R;

import app.analytics.BrandHelper;
import app.upload.AppUtils;
import databinding.WebviewActivityBinding;

import java.util.Locale;

import base.BaseActivity;

import api.ApiClient;
import de.cketti.mailto.EmailIntentBuilder;

public class WebViewActivity extends BaseActivity {

    private WebviewActivityBinding binding;

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited in the WebView and leaves the screen only when
        // there is no earlier page.
        if(binding.webView.canGoBack()){
            binding.webView.goBack();
        }
        else{
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebviewActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.setWebViewClient(new PrefixWebViewClient("https://webapp.example/"));
        // Overview mode with a wide viewport makes the page fit the screen width on first load.
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setUseWideViewPort(true);

        binding.webView.setWebChromeClient(new WebChromeClient() {
            // Hides the page and shows the spinner until loading reports 100, so half-drawn pages
            // are not shown.
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    binding.webView.setVisibility(View.INVISIBLE);
                    binding.progressBar.setVisibility(View.VISIBLE);
                } else {
                    binding.webView.setVisibility(View.VISIBLE);
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        });
        String urlRequested = getIntent().getStringExtra("urlRequested");

        String currentLanguage = Locale.getDefault().getLanguage();
        // For language "de" and path "/privacy-policy", this is the base address followed by
        // "de/privacy-policy", passed through ApiClient.localAddress before loading.
        String url = ApiClient.localAddress("https://webapp.example/" + currentLanguage + urlRequested);
        binding.webView.loadUrl(url);
        // set brand color
        binding.toolbar.getRoot().setBackgroundColor(new BrandHelper(this).getBrandColor());

        // When the brand colour fails AppUtils.isContrastSafe, the back button text, its drawable
        // tint and the title turn black.
        if (!AppUtils.isContrastSafe(new BrandHelper(this).getBrandColor())) {
            binding.toolbar.backButton.setTextColor(Color.BLACK);
            TextViewCompat.setCompoundDrawableTintList(binding.toolbar.backButton, ColorStateList.valueOf(Color.BLACK));
            binding.toolbar.headerTitle.setTextColor(Color.BLACK);
        }
        // prepare toolbar appearance
        if (urlRequested.equals("/privacy-policy"))
            binding.toolbar.headerTitle.setText(R.string.privacy_policy_title);
        else
            binding.toolbar.headerTitle.setText(R.string.terms_title);

        binding.toolbar.backButton.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Handles link taps and always returns true, so the WebView never navigates on its own. Mailto
     * links go to composeEmail with the scheme removed, links starting with urlPrefix are loaded
     * in the same view, and any other link is ignored.
     */
    private class PrefixWebViewClient extends WebViewClient {

        private String urlPrefix;

        public PrefixWebViewClient(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (view != null && !AppUtils.isEmpty(url)) {
                if (url.startsWith("mailto:")) {
                    composeEmail(url.replace("mailto:", ""));
                } else if (url.startsWith(urlPrefix)) {
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }

    /**
     * Opens an email composer addressed to the given text; if the builder throws, a toast reports
     * an invalid email instead.
     */
    private void composeEmail(String email) {
        try {
            EmailIntentBuilder.from(this)
                    .to(email)
                    .start();
        } catch (Exception e) {
            Toast.makeText(this, R.string.webview_invalid_email, Toast.LENGTH_SHORT).show();
        }
    }

}
