/*
 * Builds its progress bar in code rather than from a layout, sizes it from screen density and
 * applies web settings once in the constructor; nothing here updates the bar.
 */
package com.belrovio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView；进度由 WebChromeClient 通过 getProgressbar() 更新。
 * 页面内链接在本控件中打开，并开启 JavaScript 供注入的 JS 桥调用。
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3 dp in pixels, e.g. 9 px at density 3, truncated toward zero.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView's own layout params take x and y, placing the full-width bar at the top-left.
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        progressbar.setMax(100);
        addView(progressbar);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }
}
