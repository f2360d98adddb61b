package cyvetix.com.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import cyvetix.com.task.AndroidJsInterface;

/**
 * Shop tab: the web shop named by the "webPath" argument, in a WebView. The page calls the app
 * through AndroidJsInterface (JS object "webView", like the app's other bridges); its
 * getPopupWindow sends what 1 with "imgUrl" to handler, which shows that image over the page
 * until it is tapped.
 */
public class ShopFragment extends Fragment {
    public static Handler handler;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (webView == null) {
            webView = new WebView(getActivity());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setTextZoom(100);
            webView.setWebViewClient(new WebViewClient());
            webView.addJavascriptInterface(new AndroidJsInterface(), "webView");
            String webPath = getArguments() == null ? null : getArguments().getString("webPath");
            if (webPath != null) webView.loadUrl(webPath);
        }
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && getActivity() != null) showImage(msg.getData().getString("imgUrl"));
            }
        };
        return webView;
    }

    private void showImage(String imgUrl) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setBackgroundColor(0x99000000);
        final PopupWindow window = new PopupWindow(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        imageView.setOnClickListener(v -> window.dismiss());
        Glide.with(getActivity()).load(imgUrl).into(imageView);
        window.showAtLocation(webView, Gravity.CENTER, 0, 0);
    }
}
