/*
 * Hosts ShopFragment with a page path in its arguments. The test expects its root WebView to load
 * that path and to carry an AndroidJsInterface under the name webView. Calling the bridge's
 * getPopupWindow with an image path then shows a popup once the main looper runs, and a click on
 * the popup's content dismisses it.
 */
package cyvetix.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import cyvetix.com.task.AndroidJsInterface;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopFragmentTest {

    @Test
    public void shopPageGetsTheBridgeAndItsPopupCallShowsTheImage() {
        String shop = "http://www.exam-guide.example/kzbd/view/wx/baoming/shopApp.html";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopFragment fragment = new ShopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webPath", shop);
        // The path goes in as the webPath argument and is expected to be loaded unchanged.
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The fragment's root view is itself the WebView; otherwise this cast fails.
        ShadowWebView web = shadowOf((WebView) fragment.getView());
        assertEquals(shop, web.getLastLoadedUrl());
        // The bridge registered as webView is called directly from Java, just as page script would
        // call it.
        AndroidJsInterface bridge = (AndroidJsInterface) web.getJavascriptInterface("webView");

        bridge.getPopupWindow("http://www.exam-guide.example/files/images/shop/code.png");
        // The popup is visible only after the main looper runs what the bridge posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's record of the last popup the application showed is used to find it.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }
}
