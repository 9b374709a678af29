// Stand-in for AgentWeb's AgentWebConfig (AgentWeb is not served by Maven Central).
package com.just.agentweb;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class AgentWebConfig {
    public static void removeAllCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** WebView's disk cache is shared by the whole app, so any WebView clears it. */
    public static void clearDiskCache(Context context) {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
    }
}
