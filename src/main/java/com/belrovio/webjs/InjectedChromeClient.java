/*
 * Wires a WebView's progress and title into optional views and connects the page to JsCallJava. It
 * re-runs the bridge script early in each load, and the bridge answers every JavaScript prompt.
 */
package com.belrovio.webjs;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 显示加载进度（及未给定标题时的页面标题），并在页面加载时注入 JsCallJava 的 JS 桥、处理桥的 prompt 调用
 */
public class InjectedChromeClient extends WebChromeClient {
    private final TextView title;
    private final ProgressBar progressBar;
    private final JsCallJava jsCallJava;
    private boolean isInjected;

    public InjectedChromeClient(TextView title, ProgressBar progressBar, String injectedName, Class<?> injectedCls) {
        this.title = title;
        this.progressBar = progressBar;
        this.jsCallJava = new JsCallJava(injectedName, injectedCls);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            // The bar hides once progress reaches 100.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            progressBar.setProgress(newProgress);
        }
        // 新页面开始加载时重新注入
        if (newProgress <= 25) {
            // Progress at or below 25 counts as a fresh load; for example, 10 clears the flag, 30
            // injects, and 60 and 100 do nothing.
            isInjected = false;
        } else if (!isInjected) {
            view.loadUrl(jsCallJava.getPreloadInterfaceJS());
            isInjected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String pageTitle) {
        super.onReceivedTitle(view, pageTitle);
        // 页面标题只在没有给定标题时填入
        if (title != null && TextUtils.isEmpty(title.getText()) && !TextUtils.isEmpty(pageTitle)
                && !pageTitle.contains("about:blank")) {
            title.setText(pageTitle);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Every prompt is treated as a bridge call; returning true suppresses the browser's own
        // prompt dialog.
        result.confirm(jsCallJava.call(view, message));
        return true;
    }
}
