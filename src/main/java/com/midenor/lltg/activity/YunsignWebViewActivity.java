package com.midenor.lltg.activity;

import android.app.ActivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.midenor.lltg.utils.ConfigUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import midenor.tougu.ebook.R;

/**
 * 云签webView
 */
public class YunsignWebViewActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;

    /**
     * Static, so every instance sees the same value: true only between a first back press and the
     * timer task that clears it 2000 ms later.
     */
    private static Boolean exiting = false;
    Timer exitTimer = new Timer();

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yunsign_webview);
        ButterKnife.bind(this);
        // Must be read before initWebView, which loads this url.
        url = getIntent().getStringExtra("url");
        initWebView();
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return false;
    }

    private void initWebView() {
        webView = findViewById(R.id.webView);
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Uri uri = Uri.parse(message);
                String scheme = uri.getScheme();
                String host = uri.getAuthority();
                if ("js".equals(scheme) && "hook".equals(host)) {
                    String action = uri.getQueryParameter("action");
                    String msg = uri.getQueryParameter("msg");
                    // The page receives "200" for every hook message, whatever its action.
                    result.confirm("200");
                    if (!TextUtils.isEmpty(msg)) {
                        BaseApplication.showShortToast(msg);
                    }
                    if (!TextUtils.isEmpty(action) && action.equals("closeWeb")) {
                        ConfigUtils.putString(
                                YunsignWebViewActivity.this, "username_atuologin_save", "");
                        YunsignWebViewActivity.this.finish();
                    }
                    return true;
                }
                result.confirm("-1");
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书验证错误时，取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截点击链接事件
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error is reported with the check-network toast on top of the default
                // handling.
                BaseApplication.showShortToast(R.string.check_net);
            }
        });

        WebSettings settings = webView.getSettings();

        // 支持js
        settings.setJavaScriptEnabled(true);
        // 支持缩放
        settings.setBuiltInZoomControls(true);
        // 排版适应屏幕
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);

        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes, an 8 MB cap for the application cache kept in the app's
        // cache directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // No plain-http content inside an https page
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        BaseApplication.logDebug("mUrl--" + url);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 两秒内按2次back 退出
            // Example: back at 0 s sets the flag and shows the toast, and back again at 1.5 s
            // takes the exit branch. If the second press comes at 2.5 s, the timer has already
            // cleared the flag, so the press counts as a first press again.
            if (!exiting) {
                exiting = true;
                BaseApplication.showShortToast(R.string.click_logout);
                TimerTask task = new TimerTask() {
                    public void run() {
                        exiting = false;
                    }
                };
                exitTimer.schedule(task, 2000);
            } else {
                // Each of the app's tasks is finished and removed before System.exit(0) ends the
                // process. Below Lollipop, tasks stays null and only the process exit runs.
                ActivityManager am = (ActivityManager) this.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> tasks = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tasks = am.getAppTasks();
                }
                if (tasks != null) {
                    for (ActivityManager.AppTask appTask : tasks) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            appTask.finishAndRemoveTask();
                        }
                    }
                }
                System.exit(0);
            }
        }
        // Back is consumed here (返回true后将不执行系统方法); other keys go to the system.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
