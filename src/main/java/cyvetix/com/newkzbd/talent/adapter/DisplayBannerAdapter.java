package cyvetix.com.newkzbd.talent.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import cyvetix.com.newkzbd.talent.banner.base.BaseBannerAdapter;
import cyvetix.com.newkzbd.talent.banner.base.VerticalBannerView;

/**
 * 学习页滚动消息：每条为报名用户的称呼
 */
public class DisplayBannerAdapter extends BaseBannerAdapter<String> {

    public DisplayBannerAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(VerticalBannerView parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#268DFD"));
        return textView;
    }

    @Override
    public void setItem(View view, String data) {
        ((TextView) view).setText("用户" + data + " 报名成功");
    }
}
