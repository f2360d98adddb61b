/*
 * Builds its views in code: a back text in the top-start corner, and a centred column holding the
 * warning and the continue-play text, over a dark backdrop. It starts hidden and checks the
 * network once, when it is attached to a window. After that its visibility changes only through
 * hide() or the caller, and the caller wires the button actions through the setters.
 */
package cyvetix.com.newkzbd.widget.video.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The layer over a video that warns of playing on mobile data: it shows itself when the active
 * network is a mobile one, with "continue" and (optionally) back buttons.
 */
public class VideoPhoneDataLayout extends FrameLayout {

    private final TextView back;
    private final TextView play;

    public VideoPhoneDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xE6000000);
        // Being clickable, the layer consumes taps, so they do not reach the video below while it
        // is shown.
        setClickable(true);
        setVisibility(GONE);
        back = text(context, "返回", 0x00000000);
        // -2 is WRAP_CONTENT for both the back text and the centre column.
        addView(back, new LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        center.addView(text(context, "当前为移动网络，继续播放将消耗流量", 0x00000000));
        play = text(context, "继续播放", 0xFF268DFD);
        center.addView(play);
        addView(center, new LayoutParams(-2, -2, Gravity.CENTER));
    }

    /**
     * Shared style for the three texts: 10 dp padding on each side, white text and the given ARGB
     * background, which is transparent for all but the play text.
     */
    private static TextView text(Context context, String text, int background) {
        TextView view = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(background);
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // Shows the layer only on a connected mobile network. Wi-Fi, no network or a missing
        // service leaves it as it was.
        if (network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_MOBILE) {
            setVisibility(VISIBLE);
        }
    }

    public void needBackBtn(boolean need) {
        back.setVisibility(need ? VISIBLE : GONE);
    }

    public void setBackListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setDataPlayListener(View.OnClickListener listener) {
        play.setOnClickListener(listener);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
