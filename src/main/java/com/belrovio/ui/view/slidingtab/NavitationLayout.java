/*
 * Stacks three children: a row of title text views, a full-width background line and a moving
 * navigation line at the bottom, both lines zero-sized until their setters run. setViewPager
 * builds the titles and listens to the pager: scrolls store position and offset, selection
 * restyles titles. moveNavLine places the line from those stored values and the titles' laid-out
 * positions, which is why it also runs after each layout.
 */
package com.belrovio.ui.view.slidingtab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * 滑动页的标题栏：点击标题切换页面，选中标题变色变大，底部导航线随页面滑动
 */
public class NavitationLayout extends FrameLayout {
    private final LinearLayout titleLayout;
    private final View bgLine;
    private final View navLine;
    /**
     * Empty until setViewPager runs, so moveNavLine does nothing before then.
     */
    private TextView[] titleViews = new TextView[0];
    private int unselectColor, selectColor, unselectSize, selectSize;
    /**
     * Fixed line width in pixels; 0 means follow the current title's width.
     */
    private int navLineWidth;
    private int currentPosition;
    /**
     * Fraction of the way from currentPosition to the next page, set by onPageScrolled.
     */
    private float currentOffset;

    public NavitationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleLayout = new LinearLayout(context);
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bgLine = new View(context);
        addView(bgLine, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        navLine = new View(context);
        addView(navLine, new LayoutParams(0, 0, Gravity.BOTTOM));
    }

    /**
     * @param unselectColorRes 未选中文字颜色
     * @param selectColorRes   选中文字颜色
     * @param unselectTextSize 未选中文字大小（sp）
     * @param selectTextSize   选中文字大小（sp）
     * @param titlePadding     标题左右内边距（dp）
     * @param titleMargin      标题左右外边距（dp）
     * @param isAverage        标题是否平分宽度
     */
    public void setViewPager(Context context, String[] titles, final ViewPager viewPager, int unselectColorRes,
                             int selectColorRes, int unselectTextSize, int selectTextSize, int titlePadding,
                             int titleMargin, boolean isAverage) {
        unselectColor = ContextCompat.getColor(context, unselectColorRes);
        selectColor = ContextCompat.getColor(context, selectColorRes);
        unselectSize = unselectTextSize;
        selectSize = selectTextSize;
        titleLayout.removeAllViews();
        titleViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tv = new TextView(context);
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(dp(titlePadding), 0, dp(titlePadding), 0);
            // Equal weights share the width evenly; otherwise each title wraps its text.
            LinearLayout.LayoutParams lp = isAverage
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.leftMargin = lp.rightMargin = dp(titleMargin);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking only moves the pager; the styling follows from its page callbacks.
                    viewPager.setCurrentItem(position);
                }
            });
            titleLayout.addView(tv, lp);
            titleViews[i] = tv;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                moveNavLine();
            }

            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
            }
        });
        // Styles the pager's current page right away, since no selection callback fires for it.
        selectTitle(viewPager.getCurrentItem());
    }

    /**
     * 底部通栏线
     */
    public void setBgLine(Context context, int heightDp, int colorRes) {
        // Layout params exist from the constructor, so only the height is changed here.
        bgLine.getLayoutParams().height = dp(heightDp);
        bgLine.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        bgLine.requestLayout();
    }

    /**
     * 导航线；widthDp 为0时与标题同宽
     */
    public void setNavLine(Context context, int heightDp, int colorRes, int widthDp) {
        navLine.getLayoutParams().height = dp(heightDp);
        navLine.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        navLineWidth = dp(widthDp);
        navLine.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Title positions are only known after layout, so the line is placed again here.
        moveNavLine();
    }

    private void selectTitle(int position) {
        // The offset is left as is; the next scroll callback replaces it.
        currentPosition = position;
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setTextColor(i == position ? selectColor : unselectColor);
            titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? selectSize : unselectSize);
        }
        moveNavLine();
    }

    private void moveNavLine() {
        // Guards against an empty title list and positions beyond it.
        if (currentPosition >= titleViews.length) {
            return;
        }
        TextView tv = titleViews[currentPosition];
        float left = tv.getLeft();
        if (currentOffset > 0 && currentPosition + 1 < titleViews.length) {
            // Slides between neighbouring titles: lefts 0 and 200 at offset 0.25 give 50.
            left += (titleViews[currentPosition + 1].getLeft() - tv.getLeft()) * currentOffset;
        }
        // The width follows the current title only, not interpolated toward the next one.
        int width = navLineWidth > 0 ? navLineWidth : tv.getWidth();
        if (navLine.getLayoutParams().width != width) {
            navLine.getLayoutParams().width = width;
            navLine.requestLayout();
        }
        // Centres the line under the title: left 50, a 200-wide title and a 40-wide line give x =
        // 130.
        navLine.setTranslationX(left + (tv.getWidth() - width) / 2f);
    }

    private int dp(int value) {
        // Truncates, e.g. 3 dp at density 2.75 is 8 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
