/*
 * ViewPager whose touch interception catches IllegalArgumentException from the superclass and
 * reports the event as not intercepted, so the page content keeps receiving it instead of the app
 * crashing.
 */
package cyvetix.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 承载可缩放图片的 ViewPager：缩放手势中多指触摸可能使 ViewPager 抛出 IllegalArgumentException，这里忽略该事件
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
