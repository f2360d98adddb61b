/*
 * Shows a web address or an HTML string from the launching Intent in a ProgressWebView, with a
 * title bar, a close button and an optional share button. getData copies the title, webPath and
 * isHasMore extras into fields, and setData uses them, so setData depends on getData having run
 * first. initView sets up the WebView, and the chrome client drives the progress bar and can fill
 * an empty title from the page. The back key steps through page history before finishing, and
 * onDestroy releases the WebView.
 */
package cyvetix.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.ui.view.ProgressWebView;

import cyvetix.com.R;

public class CustomWebActivity extends BaseActivity implements View.OnClickListener {
    private ProgressWebView webView;
    /**
     * Holds either an address (starting with http, https or file) or raw HTML markup; setData and
     * onClick choose their behaviour from this prefix.
     */
    private String webData;
    /**
     * True wires the right-hand button to share; false hides it.
     */
    private boolean isHasMore;
    private String titleName;
    private TextView tvTitle;

    @Override
    protected void initView() {
        webView = findView(R.id.webView);
        tvTitle = findView(R.id.tvTitle);
        findView(R.id.btnClose).setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Cached content is used whenever it exists, even if stale, and the network only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");


    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        titleName = intent.getStringExtra("title");
        webData = intent.getStringExtra("webPath");
        isHasMore = intent.getBooleanExtra("isHasMore", false);

    }

    @Override
    protected void setData() {
        tvTitle.setText(titleName);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Hands the alert to the default handling with the URL argument replaced by null.
                return super.onJsAlert(view, null, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is shown and set to the value, e.g. 40 shows it at 40; at 100
                // the bar is hidden.
                if (newProgress < 100) {
                    if (webView.getProgressbar().getVisibility() == View.GONE) {
                        webView.getProgressbar().setVisibility(View.VISIBLE);
                    }
                    webView.getProgressbar().setProgress(newProgress);
                } else {
                    webView.getProgressbar().setVisibility(View.GONE);
                }
                // The page title fills the bar only when no title extra was given, and titles
                // containing about:blank are skipped.
                if (TextUtils.isEmpty(titleName) && !TextUtils.isEmpty(view.getTitle())) {
                    if (tvTitle != null && !view.getTitle().contains("about:blank")) {
                        tvTitle.setText(view.getTitle());
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // webPath must be non-null here, or startsWith throws. A value without a URL prefix is
        // rendered as HTML text with no base URL.
        if (webData.startsWith("http") || webData.startsWith("https") || webData.startsWith("file")) {
            webView.loadUrl(webData);
        } else {
            webView.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
        }
        if (isHasMore) {
            findView(R.id.btnRight).setOnClickListener(this);
        } else {
            findView(R.id.btnRight).setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_common_web;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClose) {
            finish();
        } else if (v.getId() == R.id.btnRight) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Only http or https addresses are shared as they are; a file path or HTML string is
            // shared as a fixed fallback address instead.
            if (webData.startsWith("http") || webData.startsWith("https")) {
                intent.putExtra(Intent.EXTRA_TEXT, webData);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "http://www.app-home.example");
            }
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "考证宝典"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history before closing. Other keys fall through to the default
        // handling.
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
        // Releases the WebView once the activity is being torn down.
        webView.destroy();
    }
}
