/*
 * Opens the URL from the "bundle" extra in an AgentWeb view that fills flContent, with a default
 * progress indicator and a centred title from the same bundle. AgentInterface is exposed to page
 * scripts as "webView". Pause, resume and destroy are forwarded to AgentWeb's lifecycle so the web
 * view follows the activity.
 */
package cyvetix.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belrovio.ui.activity.BaseActivity;
import com.just.agentweb.AgentWeb;

import cyvetix.com.R;
import cyvetix.com.interfaces.AgentInterface;

public class WebFileActivity extends BaseActivity {
    private AgentWeb mAgentWeb;

    private String title;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_common_layout;
    }
    @Override
    protected void initView() {

        // Requires a "bundle" extra; "url" and "title" are read from inside it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String url = bundle.getString("url");
        title = bundle.getString("title");

        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent((FrameLayout) findView(R.id.flContent), new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.getJsInterfaceHolder().addJavaObject("webView",new AgentInterface(mAgentWeb,activity));


    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        // title was read in initView, which is why it can be used here.
        backClick();
        setCenterTitle(title);
        rightClick().setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // The web lifecycle is paused before super; on resume and destroy it is also handled
        // before super.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();

    }

}
