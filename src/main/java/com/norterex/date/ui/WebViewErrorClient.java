/*
 * Keeps link navigation inside the activity's WebView and shows a toast with the description when
 * a load fails. It cancels every load that reports an SSL error.
 */
package com.norterex.date.ui;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norterex.date.util.ToastUtil;

/**
 * @Display com.norterex.date.ui
 * @ClassName WebViewErrorClient
 */
class WebViewErrorClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewErrorClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true keeps each link in this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ToastUtil.showToast(activity.getApplicationContext(), "Sorry" + description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load for any certificate error, so no page with such an error is
        // displayed.
        handler.cancel();
    }
}
