package cyvetix.com.newkzbd.talent.banner.base;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a VerticalBannerView: the view makes two item views and binds them in turn.
 */
public abstract class BaseBannerAdapter<T> {

    private final List<T> datas;

    public BaseBannerAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);
}
