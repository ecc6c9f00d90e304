/*
 * Shows a web page from the "url" extra in a WebView and lets the page send commands back through
 * JavaScript prompt() calls. A prompt whose text parses to scheme js and authority hook is taken
 * as a command: its msg is shown as a toast, and action closeWeb finishes the screen with result
 * code 8. Page loads are sent through cookie sync when the link is a same-host /cloudRelocation
 * one. Cookie sync clears all cookies and sets only the app's token cookie before loading. When
 * isSign is true the first page loads without cookie sync. SSL errors cancel the request, and the
 * Back key also finishes with result 8.
 */
package com.midenor.lltg.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;

import midenor.tougu.ebook.R;

public class JsWebViewActivity extends BaseActivity {
    @Bind(R.id.webView)
    WebView webView;
    /**
     * The start page address. shouldOverrideUrlLoading compares hosts against it through
     * JsWebViewActivity.this.url, because that method's own url parameter hides this field.
     */
    private String url = "";
    /**
     * When true, the first load skips syncCookieAndLoad and so sets no token cookie.
     */
    private boolean isSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yunsign_webview);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        isSign = getIntent().getBooleanExtra("isSign", false);
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient() {
            //定义prompt为js与原生交互的通道  webview与js进行交互的三种方式：拦截url, js prompt , WebChromeClient 接口处理 JavaScript 的对话框，网站图标，网站标题等等。
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                Uri uri = Uri.parse(message);
                if ("js".equals(uri.getScheme()) && "hook".equals(uri.getAuthority())) {
                    String action = uri.getQueryParameter("action");
                    String msg = uri.getQueryParameter("msg");
                    // The prompt is answered with "200" before the command runs, so the page's
                    // prompt() call returns "200" for every hook message.
                    result.confirm("200");
                    if (!TextUtils.isEmpty(msg)) {
                        BaseApplication.showShortToast(msg);
                    }
                    if (!TextUtils.isEmpty(action) && action.equals("closeWeb")) {
                        // Result code 8 is the same code the Back key sets, so the caller sees
                        // both ways of leaving alike.
                        setResult(8);
                        finish();
                    }
                    return true;
                }
                // Prompts that are not hook messages get "-1". Returning true means the WebView
                // never shows its own prompt dialog.
                result.confirm("-1");
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); //证书错误时中止请求
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("/cloudRelocation") && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(JsWebViewActivity.this.url).getHost())) {
                    syncCookieAndLoad(url, view);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView not to load the link itself, because both
                // branches above already start the load.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Each failed page load shows the check-network toast, so one page with several
                // failing requests can show it more than once.
                BaseApplication.showShortToast(R.string.check_net);
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        // This is 8 × 1024 × 1024 = 8,388,608 bytes, which is 8 MiB, for the app cache placed in
        // the app's cache directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

        // setMixedContentMode exists only from API 21 (Lollipop), so older devices keep their
        // default handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        BaseApplication.logDebug("mUrl--" + url);
        if (isSign) {
            webView.loadUrl(url);
        } else {
            syncCookieAndLoad(url, webView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leaves the screen with result 8, even if the WebView has pages it could go
        // back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(8);
            finish();
        }
        // Returns true for Back, so the event is consumed. Any other key goes to the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 在app 端创建 cookie 并在 webview 进行同步
     */
    private void syncCookieAndLoad(String syncUrl, WebView view) {
        //注意,在调用setCookie()之前一定要先调用CookieSyncMnager.createInstance() 创建一个CookieSyncMnager实例
        CookieSyncManager.createInstance(this);
        // CookieSyncManager.createInstance must run before the CookieManager is used to set
        // cookies, as the note above says.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clearing every cookie first means the token is the only cookie the app adds before this
        // load. It also drops cookies set earlier by other pages.
        cookieManager.removeAllCookie(); //移除cookie
        cookieManager.setCookie(syncUrl, "token=" + BaseApplication.token);
        // The cookie is flushed before loadUrl so the request for syncUrl already carries the
        // token.
        CookieSyncManager.getInstance().sync();
        view.loadUrl(syncUrl);
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return false;
    }
}
