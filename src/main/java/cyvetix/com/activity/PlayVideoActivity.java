/*
 * Plays the video whose path arrives in the "webPath" intent extra, using a VideoView with
 * standard media controls, and stops playback when the activity is destroyed.
 */
package cyvetix.com.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belrovio.ui.activity.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cyvetix.com.R;

import okhttp3.Call;

/**
 * 视频播放
 */
public class PlayVideoActivity extends BaseActivity {
    private VideoView webView;
    private String webData;

    @Override
    protected void initView() {
        webView = (VideoView) findView(R.id.video);
    }

    @Override
    protected void getData() {
        // setData uses webData as the video path, so this value must already be set when setData
        // runs.
        webData = getIntent().getStringExtra("webPath");
    }

    @Override
    protected void setData() {
        MediaController mediaController = new MediaController(this);
        webView.setMediaController(mediaController);
        webView.setVideoPath(webData);
        webView.start();
        // Also fetches the same path as text and only logs the response body; errors are ignored
        // and playback does not depend on this request.
        OkHttpUtils.get()
                .url(webData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("TAG", "onResponse: " + response);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.stopPlayback();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.web_view;
    }


}
