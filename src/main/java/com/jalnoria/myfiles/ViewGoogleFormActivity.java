/*
 * Screen that loads the URL from the URLGoogleForm extra in a WebView with JavaScript, DOM storage
 * and cookies enabled. onCreate applies a title-bar theme, reads the URL, requests storage write
 * permission, configures the view and loads the page. A progress bar shows until the page finishes
 * or fails. The back key steps back through web history while it can, the activity's back handler
 * closes it, and onDestroy releases the WebView.
 */
package com.jalnoria.myfiles;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class ViewGoogleFormActivity extends androidx.appcompat.app.AppCompatActivity {
    public String formUrl;
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public final void onCreate(Bundle bundle) {
        if (MainActivity.themeNo == 1) {
            setTheme(R.style.Theme_RedBlue_TitleBar);
        }
        if (MainActivity.themeNo == 2) {
            setTheme(R.style.Theme_Brown_TitleBar);
        }
        if (MainActivity.themeNo == 3) {
            setTheme(R.style.Theme_Red_TitleBar);
        }
        if (MainActivity.themeNo == 4) {
            setTheme(R.style.Theme_Green_TitleBar);
        }
        super.onCreate(bundle);
        Intent intent = getIntent();
        try {
            // A missing extras bundle is ignored and leaves formUrl null, yet the check below
            // dereferences it, so callers must supply the extra.
            this.formUrl = intent.getExtras().getString("URLGoogleForm");
        } catch (Exception ignored) {
        }
        setContentView(R.layout.activity_webview);
        // Request code 1; loading carries on without waiting for the user's answer.
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        this.webView = (WebView) findViewById(R.id.googleFormView);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        if (this.formUrl.toLowerCase().contains("https://ielts")) {
            // Such links are not handled here and close the screen
            finish();
            return;
        }
        this.progressBar = (ProgressBar) findViewById(R.id.pb);
        this.progressBar.setVisibility(View.VISIBLE);
        this.webView.requestFocus();
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAllowContentAccess(true);
        // File URLs may not read other files or cross-origin content, while plain file and content
        // access for the view stays on.
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setSaveFormData(true);
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so each load goes to the network.
        this.webView.getSettings().setCacheMode(2);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Layer type 2 is View.LAYER_TYPE_HARDWARE.
        this.webView.setLayerType(2, null);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView view, String url) {
                ViewGoogleFormActivity.this.progressBar.setVisibility(View.GONE);
                // After each page load, runs script that passes the page's html innerHTML, wrapped
                // in head tags, to window.HTMLOUT.processHTML.
                ViewGoogleFormActivity.this.webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ViewGoogleFormActivity.this.progressBar.setVisibility(View.GONE);
            }

            @Override
            @TargetApi(23)
            public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The newer error callback forwards to the older signature, so both error paths
                // hide the progress bar.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                ViewGoogleFormActivity.this.progressBar.setVisibility(View.GONE);
            }
        });
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.setLayerType(2, null);
        this.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                ViewGoogleFormActivity.this.getClass();
                // Action 0 is KeyEvent.ACTION_DOWN and key code 4 is KEYCODE_BACK. Returning false
                // for every other key lets the default handling, including onBackPressed, run.
                if (keyEvent.getAction() == 0) {
                    WebView webView = (WebView) view;
                    if (keyCode == 4 && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        this.webView.loadUrl(this.formUrl);
    }

    @Override
    public final void onDestroy() {
        // destroy() frees the WebView's resources, and the field is then nulled so the destroyed
        // view is not used again.
        this.webView.destroy();
        this.webView = null;
        super.onDestroy();
    }
}
