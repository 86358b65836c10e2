/*
 * Hosts a WebView for a local H5 page or any URL. Static helpers build the target and start this
 * activity with a URL extra and a pwd flag. onCreate enables JavaScript, DOM storage and file
 * access, then loads the URL. GetPwsByQuestion is bound as "wd6" only when the pwd flag is set.
 * Back walks the page history before closing the activity.
 */
package com.wd6.moduel.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wd6.local.SdkSession;
import com.wd6.moduel.h5.GetPwsByQuestion;

/**
 * 网页界面：本地 H5 页面（账号、福利、找回密码、协议）或网址
 */
public class ProxyWebActivity extends Activity {

    private static final String EXTRA_URL = "url";
    /** 为 true 时绑定找回密码的 JS 接口 */
    private static final String EXTRA_PWD = "pwd";
    private static final String JS_NAME = "wd6";

    private WebView webView;

    public static void openAccountHtml(Activity activity) {
        loadLocalHtml(activity, "Account");
    }

    public static void openGiftHtml(Activity activity) {
        loadLocalHtml(activity, "Gift");
    }

    public static void openAccountPwdHtml(Activity activity) {
        // Only the password page gets pwd=true, so only that page can reach the JavaScript
        // interface.
        start(activity, localUrl("Password"), true);
    }

    public static void loadLocalHtml(Activity activity, String name) {
        start(activity, localUrl(name), false);
    }

    public static void openWebView(Activity activity, String url) {
        start(activity, url, false);
    }

    private static String localUrl(String name) {
        return "file://" + SdkSession.getInstance().getHtmlDir() + name + ".html";
    }

    private static void start(Activity activity, String url, boolean pwd) {
        Intent intent = new Intent(activity, ProxyWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PWD, pwd);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        if (getIntent().getBooleanExtra(EXTRA_PWD, false)) {
            // The page reaches this object as window.wd6. It must be registered before loadUrl so
            // the first page load can see it.
            webView.addJavascriptInterface(new GetPwsByQuestion(this, webView), JS_NAME);
        }
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through page history, so the activity only closes from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy to release its resources along with the
        // activity.
        webView.destroy();
        super.onDestroy();
    }
}
