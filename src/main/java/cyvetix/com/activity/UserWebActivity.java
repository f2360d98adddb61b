/*
 * Shows either a URL or a raw HTML string from the launching Intent in a ProgressWebView. It can
 * also show a title bar and a share button on the right. getData reads the extras, and setData
 * uses them with the views found in initView, so setData must run after both. setData wires the
 * page to UserJSMondth through the chrome client, registers a broadcast receiver that reloads the
 * page, and loads the content. The back key and the close button both go through backFinish.
 * onDestroy releases the WebView and the receiver.
 */
package cyvetix.com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.ui.view.ProgressWebView;
import com.belrovio.util.BroadcastUtil;
import com.belrovio.webjs.InjectedChromeClient;
import com.yc.toollib.R;

import cyvetix.com.task.UserJSMondth;

/**
 * Used for web browsing
 */
public class UserWebActivity extends BaseActivity implements View.OnClickListener {

    private ProgressWebView webView;
    private TextView tvTitle;
    private BroadcastReceiver bargainReceiver;
    private String titleName;
    private String webData;
    private boolean isHasMore;
    private boolean isFinish;
    private boolean isHasTitle;

    @Override
    protected void initView() {

        webView = (ProgressWebView) findView(R.id.webView);
        tvTitle = (TextView) findView(cyvetix.com.R.id.tvTitle);
        findView(cyvetix.com.R.id.btnClose).setOnClickListener(this);

    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        titleName = intent.getStringExtra("title");
        webData = intent.getStringExtra("webPath");
        isHasMore = intent.getBooleanExtra("isHasMore", false);
        isFinish = intent.getBooleanExtra("isFinish", false);

        // Unlike the other flags, this one defaults to true, so a caller that omits "isHasTitle"
        // still gets the title bar.
        isHasTitle = intent.getBooleanExtra("isHasTitle",true);


    }

    @Override
    protected void setData() {
        if (isHasTitle){
            tvTitle.setText(titleName);
        }else {
            findView(cyvetix.com.R.id.rl_title).setVisibility(View.GONE);
        }

        // The chrome client gets the title view, the WebView's own progress bar and UserJSMondth,
        // registered under the name "webView".
        webView.setWebChromeClient(new InjectedChromeClient(tvTitle, webView.getProgressbar(), "webView", UserJSMondth.class));
        // the page's reloadWeb call comes back as this broadcast
        bargainReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads whatever page is current, which is not always the first URL if the user
                // has navigated since.
                webView.reload();
            }
        };
        BroadcastUtil.registerDataChangeReceiver(activity, bargainReceiver, getString(cyvetix.com.R.string.action_update_web));

        // Values beginning with "http" or "file" are loaded as addresses. Any other value is
        // rendered as HTML text with no base URL; for example, "<p>Hi</p>" appears as markup and
        // is not requested.
        if (webData.startsWith("http") || webData.startsWith("https") || webData.startsWith("file")) {
            webView.loadUrl(webData);
        } else {
            webView.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
        }
        // Only when isHasMore is set does btnRight get this activity as its click listener;
        // otherwise the button is removed from the layout.
        if (isHasMore){
            findView(cyvetix.com.R.id.btnRight).setOnClickListener(this);
        }else {
            findView(cyvetix.com.R.id.btnRight).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return cyvetix.com.R.layout.activity_common_web;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == cyvetix.com.R.id.btnClose) {
            backFinish();
        } else if (v.getId() == cyvetix.com.R.id.btnRight) {
            // Shares the original "webPath" extra and title, not the page currently shown.
            UserJSMondth.homeShare(webView, webData, titleName);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backFinish() {
        // With isFinish set, the page's own finish() script is called and the activity stays open.
        // Without it, history is walked first: after two link hops, two presses go back and a
        // third calls finish() and closes the activity.
        if (isFinish) {
            webView.loadUrl("javascript:finish()");
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.loadUrl("javascript:finish()");
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if setData created it.
        webView.destroy();
        if (bargainReceiver != null) {
            BroadcastUtil.unregisterReceiver(activity, bargainReceiver);
        }
    }

}
