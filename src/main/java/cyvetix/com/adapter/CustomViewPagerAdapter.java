/*
 * Pages through a fixed list of prebuilt views. Each view serves as its own page key, so
 * isViewFromObject is a plain identity check.
 */
package cyvetix.com.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CustomViewPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<View> list;
    public CustomViewPagerAdapter(Activity activity,List<View> list) {
        this.activity=activity;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("添加的位置：",position+"");
        // Attaches the view for this position and returns that same view as the page key.
        container.addView(list.get(position));
        return list.get(position);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d("销毁的位置：",position+"");
        // The view is looked up by position in the list, not by the object passed in, so the list
        // must not change while pages are attached.
        container.removeView(list.get(position));
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
