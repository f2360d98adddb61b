package cyvetix.com.interfaces;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/**
 * WebFileActivity 页面的 JS 接口（对象名 webView）：页面填写完成后关闭当前页
 */
public class AgentInterface {
    private Activity activity;

    public AgentInterface(AgentWeb agentWeb, Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void finishWeb() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
