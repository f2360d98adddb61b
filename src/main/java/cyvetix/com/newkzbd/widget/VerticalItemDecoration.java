/*
 * Gives every item of a vertical list the same four margins, converting the dp values to pixels on
 * each call.
 */
package cyvetix.com.newkzbd.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around each item of a vertical list, in dp: left, right, top, bottom.
 */
public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final int left, right, top, bottom;

    public VerticalItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        // The casts truncate: 5 dp at density 1.5 is 7.5 px and becomes 7. The first and last
        // items get no special treatment.
        outRect.set((int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density));
    }
}
