/*
 * Shows a web page or raw HTML in a ProgressWebView with a title bar, a close button and an
 * optional share button. getData first copies matching cookies from the OkHttp persistent cookie
 * store into the WebView cookie manager, then reads the title, webPath and isHasMore extras.
 * setData uses those extras to load the content and to show or hide the share button. Back steps
 * through WebView history before closing.
 */
package com.belrovio.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.belrovio.R;
import com.belrovio.ui.view.ProgressWebView;
import com.belrovio.webjs.InjectedChromeClient;
import com.belrovio.webjs.WebViewJSMondth;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.List;

import okhttp3.Cookie;

/**
 * 通用广告，展示图文
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private String titleName;//标题
    private String webData;//网页地址
    private boolean isHasMore;//是否有更多按钮

    private TextView tvTitle;
    private ProgressWebView webView;

    @Override
    protected int getLayoutId(Bundle bundle) {
        return R.layout.activity_common_web;
    }

    @Override
    protected void initView() {
        webView = (ProgressWebView) findView(R.id.webView);
        tvTitle = (TextView) findView(R.id.tvTitle);
        findView(R.id.btnClose).setOnClickListener(this);
    }

    @Override
    protected void getData() {
        //向WebView同步Coockie
        PersistentCookieStore store = new PersistentCookieStore(this);
        List<Cookie> list = store.getCookies();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if ("www.portal.example".equals(list.get(i).domain())) {
                    if (list.get(i).path().contains("wx")) {
                        syncCookie("www.portal.example", list.get(i).name() + "=" + list.get(i).value());
                    }
                }
            }
        }

        Intent intent = getIntent();
        titleName = intent.getStringExtra("title");
        webData = intent.getStringExtra("webPath");
        isHasMore = intent.getBooleanExtra("isHasMore", false);
    }

    public boolean syncCookie(String domin, String value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before API 21, CookieSyncManager has to exist before CookieManager is used.
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(domin, value);
        String newCookie = cookieManager.getCookie(domin);
        // Returns true when the manager holds any cookie for the domain afterwards, which is not
        // necessarily the one just set.
        return TextUtils.isEmpty(newCookie) ? false : true;
    }

    @Override
    protected void setData() {
        tvTitle.setText(titleName);
        webView.setWebChromeClient(new InjectedChromeClient(tvTitle, webView.getProgressbar(), "webView", WebViewJSMondth.class));
        // Strings starting with http (which also covers https) or file are loaded as URLs;
        // anything else is rendered as inline HTML in UTF-8 with no base URL. webPath must be
        // present, or this throws.
        if(webData.startsWith("http")||webData.startsWith("https")||webData.startsWith("file")){
            webView.loadUrl(webData);
        }else{
            webView.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
        }

        //是否有更多按钮
        if (isHasMore) {
            findView(R.id.btnRight).setOnClickListener(this);
        } else {
            // Without isHasMore the share button is hidden rather than left inactive.
            findView(R.id.btnRight).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClose) {
            finish();
        } else if (v.getId() == R.id.btnRight) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Inline HTML and file paths have no web address to share, so a fixed site address is
            // sent instead.
            if(webData.startsWith("http")||webData.startsWith("https")){
                shareIntent.putExtra(Intent.EXTRA_TEXT, webData);
            }else{
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.portal.example");
            }
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "示例平台，示例平台"));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it steps through WebView history and closes the screen only when
        // there is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
