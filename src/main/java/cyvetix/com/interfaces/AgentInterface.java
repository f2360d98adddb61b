/*
 * Bridges a web page to its hosting activity through one JavaScript-callable method.
 */
package cyvetix.com.interfaces;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/**
 * WebFileActivity 页面的 JS 接口（对象名 webView）：页面填写完成后关闭当前页，结果为 RESULT_OK
 */
public class AgentInterface {
    private Activity activity;

    public AgentInterface(AgentWeb agentWeb, Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void finishWeb() {
        // Bridge calls arrive on a WebView background thread, so setResult and finish are posted
        // to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Result is set before finish so the caller's onActivityResult receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
