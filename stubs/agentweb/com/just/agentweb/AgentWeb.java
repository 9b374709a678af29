// Stand-in for AgentWeb (not served by Maven Central): only the members this app calls, on a plain WebView put into the
// given parent. The library's helper objects (web creator, URL loader, JS holder, settings, lifecycle) are this object.
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static PreAgentWeb with(Activity activity) {
        return new PreAgentWeb(activity);
    }

    public static PreAgentWeb with(Fragment fragment) {
        return new PreAgentWeb(fragment.requireActivity());
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public AgentWeb getUrlLoader() {
        return this;
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public AgentWeb getAgentWebSettings() {
        return this;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public AgentWeb addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }

    public AgentWeb clearWebCache() {
        webView.clearCache(true);
        return this;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        webView.stopLoading();
        if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }

    /** The library's builder steps (parent, indicator, clients, create, ready) in one object. */
    public static class PreAgentWeb {
        private final WebView webView;

        PreAgentWeb(Activity activity) {
            webView = new WebView(activity);
            webView.setWebViewClient(new WebViewClient());
            // The library's default settings switch on more than JavaScript, DOM storage among
            // them; this WebView has only JavaScript enabled, so pages that need the rest may act
            // differently here.
            webView.getSettings().setJavaScriptEnabled(true);
        }

        public PreAgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            parent.addView(webView, params);
            return this;
        }

        /** No progress bar is drawn here. */
        public PreAgentWeb useDefaultIndicator() {
            return this;
        }

        public PreAgentWeb setWebChromeClient(WebChromeClient client) {
            webView.setWebChromeClient(client);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return this;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb get() {
            return new AgentWeb(webView);
        }

        public AgentWeb go(String url) {
            if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
