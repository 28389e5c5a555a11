package com.ixvevio.pay;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Chrome client for the payment page. It hides the progress bar at full load, grants geolocation,
 * answers JavaScript dialogs without showing them, and swaps the WebView for full-screen custom views.
 */
final class PayWebChromeClient extends WebChromeClient {
        PayWebChromeClient(XMXPayActivity activity) {
                this.activity = activity;
        }

        final XMXPayActivity activity;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
                // Only the 100% event is acted on; partial progress leaves the bar unchanged.
                if (newProgress >= 100) {
                        if (activity.progressBar != null) {
                                activity.progressBar.setVisibility(View.GONE);
                        }else {
                                activity.progressBar.setVisibility(View.VISIBLE);
                        }
                }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                        GeolocationPermissions.Callback callback) {
                // Allows the origin without retaining the grant (third argument false), so later
                // requests prompt again.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                        JsResult result) {
                // Returning true tells the WebView the dialog is handled, so no alert is shown;
                // the result is answered at once, so the page's script goes on. The confirm,
                // prompt and unload overrides below do the same: they answer as a dismissed
                // dialog would (confirm false, prompt null), and the page may be left.
                result.confirm();
                return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url,
                        String message, JsResult result) {
                result.confirm();
                return true;
        }


        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                        JsResult result) {
                result.cancel();
                return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                        String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
        }

        @Override
        public boolean onJsTimeout() {
                return true;
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                        long currentQuota, long estimatedSize, long totalUsedQuota,
                        WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size; for example, an estimate of 5 MB becomes a 10
                // MB quota.
                quotaUpdater.updateQuota(estimatedSize *2);

        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                        WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the space needed; for example, 2 MB needed becomes a 4 MB quota.
                quotaUpdater.updateQuota(spaceNeeded *2);
        }

        private View customView = null;
        private CustomViewCallback customViewCallback = null;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
                // a custom view is already showing: notify its callback and drop it
                if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                        return;
                }

                // Add the custom view to its container.
                ViewGroup parent = (ViewGroup)activity.webView.getParent();
                // The custom view takes the WebView's place in the same parent, and
                // onHideCustomView reverses the swap.
                parent.removeView(activity.webView);
                parent.addView(view);
                customView = view;
                customViewCallback = callback;
                activity.chromeClient = this;
        }


        @Override
        public void onHideCustomView() {
                // With no custom view showing there is nothing to swap back.
                if (customView == null)
                        return;

                // hide the custom view.
                if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                }

                // Remove the custom view from its container.
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                // Puts the WebView back into the parent the custom view occupied.
                parent.addView(activity.webView);
                customView = null;
        }
}
