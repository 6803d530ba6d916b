/*
 * In-app browser for the URL passed in the intent, with an optional toolbar title carried inside
 * that URL. onCreate splits off the title, sets up the WebView's clients and settings, and loads
 * the page with two extra headers. The back key and goBack both step back through the WebView
 * history before leaving.
 */
package com.norterex.date.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    ProgressBar progressBar;
    private String pageUrl;

    /**
     * The url may end with "?title=Name"; onCreate strips that suffix and shows Name in the
     * toolbar.
     */
    public static Intent createIntent(Context context, String url) {
        return new IntentBuilder()
                .setClass(context, WebViewActivity.class)
                .putExtra("extra_web_url_key", url)
                .build();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String extraUrl = getIntent().getStringExtra("extra_web_url_key");
        String name = null;

        // the title is appended to the url after "?title="
        int index = extraUrl.indexOf("?title=");
        // Everything after the marker becomes the title, and 7 is the marker's length, so
        // "page?title=Help" loads "page" with the title "Help". Without the marker the toolbar
        // title is null.
        if (index != -1) {
            pageUrl = extraUrl.substring(0, index);
            name = extraUrl.substring(index + 7);
        } else {
            pageUrl = extraUrl;
        }
        setToolbarTitle(name);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewErrorClient(this));
        webView.setWebChromeClient(new WebViewProgressChromeClient(this));
        webView.setBackgroundColor(Color.WHITE);

        // Software rendering applies from API 19 on; older versions keep the default layer type.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // These headers are sent with this load request only; pages reached later from inside the
        // WebView are requested without them.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("X-App-Type", "Android");
        extraHeaders.put("X-App-Version", "1.4.7");
        webView.loadUrl(pageUrl, extraHeaders);

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setSupportZoom(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setDefaultFontSize(16);
        // A cached copy is used even when expired, and the network only when no cached copy
        // exists.
        webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

    }

    /**
     * The back key steps through page history first; only when there is none does the activity
     * handle it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Uses the same history rule for the other back path, but finishes directly when there is
     * nothing to go back to.
     */
    @Override
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
