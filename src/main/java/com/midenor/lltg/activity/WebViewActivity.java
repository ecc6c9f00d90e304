/*
 * Shows a web page under this screen's own title bar, with a right-hand action that either toggles
 * a stored "collected" mark or shares text. onCreate copies all intent extras into fields first
 * and then derives isNews, which decides the action's label and click behaviour and whether a read
 * record is written. The collected state is read from the News table by news_id and current user,
 * and read records go to NewsRead. The WebView keeps link navigation inside itself and shows the
 * page's own title when no title extra was passed.
 */
package com.midenor.lltg.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.db.News;
import com.midenor.lltg.db.NewsRead;
import com.midenor.lltg.db.News_Table;
import com.midenor.lltg.utils.ConfigUtils;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Date;

import midenor.tougu.ebook.R;

/**
 * 网页页面：自带标题栏（返回、标题、操作按钮）。
 * 资讯（type 为 "3" 或 actionType 为 "collect"）记入已读并可收藏；actionType 为 "share" 时可分享。
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView titleText;
    private TextView actionText;

    private String url;
    private String title;
    private String type;
    private String actionType;
    private String informationNo;
    private String imageUrl;
    private String releaseDate;
    private String shareTitle;
    private String shareMsg;
    private boolean isNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView below, otherwise the
        // framework throws, so this check comes first.
        if (getIntent().getBooleanExtra("HIDE_TITLE_BAR", false)) {
            // 隐藏窗口自带的标题栏，只显示本页面的标题栏
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.activity_web_view);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        actionType = getIntent().getStringExtra("actionType");
        informationNo = getIntent().getStringExtra("informationNo");
        imageUrl = getIntent().getStringExtra("imageUrl");
        releaseDate = getIntent().getStringExtra("releaseDate");
        shareTitle = getIntent().getStringExtra("sharetitle");
        shareMsg = getIntent().getStringExtra("sharemsg");
        // Example: type "3" with any actionType gives true; type "1" with actionType "collect"
        // gives true; type "1" with actionType "share" gives false and falls to the share branch.
        isNews = "3".equals(type) || "collect".equals(actionType);

        titleText = findViewById(R.id.title);
        actionText = findViewById(R.id.tv_action);
        webView = findViewById(R.id.webView);
        titleText.setText(title);
        // Must run after isNews is set, because both the button label and the click branch read
        // it.
        initActionButton();
        initWebView();
        // A NewsRead row with the current time is saved each time a news page is created, not only
        // the first time.
        if (isNews) {
            saveRead();
        }
    }

    /**
     * Only news pages and share pages show the action; otherwise it is GONE, so the click branch
     * below is never reached for it.
     */
    private void initActionButton() {
        if (isNews) {
            actionText.setVisibility(View.VISIBLE);
            // The label starts from what the database holds now, so reopening a collected item
            // shows it as collected.
            showCollected(isCollected());
        } else if ("share".equals(actionType)) {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(R.string.web_share);
        } else {
            actionText.setVisibility(View.GONE);
        }
        // The back arrow and the action share one listener and are told apart by the clicked view
        // id.
        setClickListeners(new int[]{R.id.arrow_left, R.id.tv_action}, new OnIdClickListener() {
            @Override
            public void onViewClick(int id) {
                if (id == R.id.arrow_left) {
                    finish();
                } else if (id == R.id.tv_action) {
                    // Non-news pages can only reach here when actionType is "share", since the
                    // action is hidden otherwise.
                    if (isNews) {
                        toggleCollect();
                    } else {
                        share();
                    }
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link in this same WebView and returns true, so navigation
                // never leaves the page for another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // 没有传入标题时显示网页标题
                if (TextUtils.isEmpty(title)) {
                    titleText.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(url);
    }

    private String currentUser() {
        // Falls back to the default_username string when no username is stored, so read and
        // collected rows are still tied to a user value.
        return ConfigUtils.getString("username", BaseApplication.getAppContext().getString(R.string.default_username));
    }

    /**
     * 记录已读资讯
     */
    private void saveRead() {
        NewsRead read = new NewsRead();
        read.news_id = informationNo;
        read.url = url;
        read.title = title;
        read.releaseDate = releaseDate;
        read.image = imageUrl;
        read.user = currentUser();
        read.operatorDate = new Date(System.currentTimeMillis());
        read.save();
    }

    private boolean isCollected() {
        // True when at least one News row matches both this informationNo and the current user;
        // the same item collected under another user does not count.
        return new Select().from(News.class)
                .where(OperatorGroup.clause()
                        .and(News_Table.news_id.eq(informationNo))
                        .and(News_Table.user.eq(currentUser())))
                .querySingle() != null;
    }

    /**
     * 收藏或取消收藏当前资讯
     */
    private void toggleCollect() {
        // Only news_id is set before the branch; the delete path uses the object as is, and the
        // save path fills the remaining fields first.
        News news = new News();
        news.news_id = informationNo;
        if (isCollected()) {
            news.delete();
            // The label and toast are updated right after the database call so the button mirrors
            // the new state without querying again.
            showCollected(false);
            BaseApplication.showShortToast(R.string.web_collect_cancelled);
        } else {
            news.url = url;
            news.title = title;
            news.releaseDate = releaseDate;
            news.image = imageUrl;
            news.user = currentUser();
            news.operatorDate = new Date(System.currentTimeMillis());
            news.save();
            showCollected(true);
            BaseApplication.showShortToast(R.string.web_collect_done);
        }
    }

    private void showCollected(boolean collected) {
        actionText.setText(collected ? R.string.web_collected : R.string.web_collect);
    }

    private void share() {
        // Plain-text share; shareTitle serves as both the subject and the chooser title, and
        // either extra may be null if the intent lacked it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        startActivity(Intent.createChooser(intent, shareTitle));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base class tears down its own state.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return false;
    }
}
