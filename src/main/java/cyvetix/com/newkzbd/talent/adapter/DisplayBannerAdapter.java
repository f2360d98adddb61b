/*
 * Reuses the text view and item sentence of TalenBannerAdapter and only recolors the view after
 * the parent builds it.
 */
package cyvetix.com.newkzbd.talent.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cyvetix.com.newkzbd.talent.banner.base.VerticalBannerView;

/**
 * 学习页滚动消息：每条为报名用户的称呼，与报名成功滚动消息只差颜色
 */
public class DisplayBannerAdapter extends TalenBannerAdapter {

    public DisplayBannerAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(VerticalBannerView parent) {
        // The cast holds because the parent's getView returns a TextView.
        TextView textView = (TextView) super.getView(parent);
        textView.setTextColor(Color.parseColor("#268DFD"));
        return textView;
    }
}
