/*
 * Keeps two child views from the adapter, the shown one and a hidden spare. Each step binds the
 * next item into the spare, slides both up together, and then swaps their roles. Call setAdapter
 * before start; stop and detaching both cancel the pending step.
 */
package cyvetix.com.newkzbd.talent.banner.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one adapter item at a time; after start() the next item scrolls up into place every few
 * seconds, in a loop.
 */
public class VerticalBannerView extends FrameLayout {

    /**
     * The pause in milliseconds after each slide ends, because the next step is posted only from
     * the animation's end action.
     */
    private static final long GAP = 4000;
    private static final long ANIM_DURATION = 500;

    private BaseBannerAdapter<?> adapter;
    private View current;
    private View next;
    private int position;
    private boolean running;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 items, the positions go 1, 2, 0, 1.
            position = (position + 1) % adapter.getCount();
            bind(adapter, next, position);
            next.setTranslationY(getHeight());
            next.setVisibility(VISIBLE);
            current.animate().translationY(-getHeight()).setDuration(ANIM_DURATION);
            next.animate().translationY(0).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    View shown = next;
                    next = current;
                    current = shown;
                    next.setVisibility(INVISIBLE);
                    // Checked here because stop may run during the 500 ms slide, and
                    // removeCallbacks cannot cancel a step that has not been posted yet.
                    if (running) postDelayed(scroll, GAP);
                }
            });
        }
    };

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static <T> void bind(BaseBannerAdapter<T> adapter, View view, int position) {
        adapter.setItem(view, adapter.getItem(position));
    }

    public void setAdapter(BaseBannerAdapter<?> adapter) {
        stop();
        removeAllViews();
        this.adapter = adapter;
        position = 0;
        // With no items, no view is added and current and next keep references to the removed
        // views; start then refuses to run.
        if (adapter.getCount() == 0) return;
        current = adapter.getView(this);
        next = adapter.getView(this);
        next.setVisibility(INVISIBLE);
        addView(next);
        // Added last so that current draws above the spare.
        addView(current);
        bind(adapter, current, 0);
    }

    /**
     * Starts the loop; nothing scrolls with fewer than two items.
     */
    public void start() {
        if (running || adapter == null || adapter.getCount() < 2) return;
        running = true;
        postDelayed(scroll, GAP);
    }

    public void stop() {
        running = false;
        removeCallbacks(scroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
