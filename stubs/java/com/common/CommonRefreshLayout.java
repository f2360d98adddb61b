// Stand-in for the app's refresh module (com.common.CommonRefreshLayout): a FrameLayout around one content
// view. Pulling the content down from its top starts a refresh; pulling it up from its end, or scrolling
// to its end (auto load more), starts a load of more content while that is enabled. A progress bar shows
// at the top or bottom until finishRefreshing / finishLoadmore.
package com.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.common.utils.DensityUtil;

public class CommonRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private View content;
    private ProgressBar header;
    private ProgressBar footer;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore = true;
    private boolean overScrollBottomShow = true;
    private float bottomHeight = 50;
    private boolean loadingMore;
    private float downY;
    private float offset;
    private final int touchSlop;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (autoLoadMore && content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                loadMore();
            }
        }
    };

    public CommonRefreshLayout(Context context) {
        this(context, null);
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = new ProgressBar(getContext());
        header.setVisibility(GONE);
        int size = DensityUtil.dp2px(getContext(), 40);
        addView(header, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        footer = new ProgressBar(getContext());
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOverScrollBottomShow(boolean overScrollBottomShow) {
        this.overScrollBottomShow = overScrollBottomShow;
    }

    /** The height in dp of the bottom progress bar. */
    public void setBottomHeight(float bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    public void startRefresh() {
        if (header != null) header.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefreshing() {
        if (header != null) header.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    private void loadMore() {
        if (!enableLoadmore || loadingMore) return;
        loadingMore = true;
        if (footer != null && overScrollBottomShow && bottomHeight > 0) {
            footer.getLayoutParams().height = DensityUtil.dp2px(getContext(), bottomHeight);
            footer.setVisibility(VISIBLE);
        }
        if (listener != null) listener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if ((dy > touchSlop && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1))) {
                downY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = (ev.getY() - downY) / 2;
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.animate().translationY(0).start();
                int threshold = DensityUtil.dp2px(getContext(), 40);
                if (offset >= threshold) startRefresh();
                else if (offset <= -threshold) loadMore();
                offset = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
