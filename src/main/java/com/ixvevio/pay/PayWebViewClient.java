/*
 * Keeps the payment page's navigation inside the activity's WebView and stops loading when a
 * certificate error occurs.
 */
package com.ixvevio.pay;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PayWebViewClient extends WebViewClient {
        PayWebViewClient(XMXPayActivity activity) {
                this.activity = activity;
        }

        final XMXPayActivity activity;

        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each followed link in this WebView
                // instead of handing it to another app.
                activity.webView.loadUrl(url);
                return true;  
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {           
                // Cancelling refuses the page instead of proceeding past the certificate error.
                handler.cancel();
        }
}
