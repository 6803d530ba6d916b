/*
 * Mirrors WebView load progress in activity.progressBar. The bar is shown when progress below 100
 * arrives while it is hidden, updated on every call, and hidden again at 100.
 */
package com.norterex.date.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * @Display com.norterex.date.ui
 * @ClassName WebViewProgressChromeClient
 */
class WebViewProgressChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewProgressChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // For example, progress 40 with the bar invisible makes it visible and sets 40, and a
        // later 100 sets the value and then hides the bar.
        if (newProgress < 100 && activity.progressBar.getVisibility() == View.INVISIBLE) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
