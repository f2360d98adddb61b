/*
 * Replaces part of its layout with a web page and reports whether the check box is ticked.
 */
package cyvetix.com.fragment.apply;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.belrovio.ui.fragment.BaseFragment;

import cyvetix.com.R;

public class ApplyFragment02 extends BaseFragment{
    private CheckBox checkBox;
    @Override
    protected void lazyLoad() {
        checkBox = (CheckBox) findView(R.id.c_box);
        WebView webView = new WebView(activity);
        // A WebViewClient keeps link taps inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://www.cert-portal.example/patch/app/html/apply.html");
        // Replaces the first two children of the layout with the web view
        ViewGroup viewGroup = (ViewGroup) checkBox.getParent();
        // Index 1 goes first because removing index 0 first would shift the second view down to 0;
        // the check box must sit at index 2 or later to survive.
        viewGroup.removeViewAt(1);
        viewGroup.removeViewAt(0);
        viewGroup.addView(webView,0);
    }
    public boolean checkState(){
        return checkBox.isChecked();
    }
    @Override
    protected int setContentView() {
        return R.layout.fragment_apply02;
    }
}
