package cyvetix.com.newkzbd.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the items of a horizontal list, in dp: left, right, top, bottom; the first item
 * gets no left space and the last no right space.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int left, right, top, bottom;

    public HorizontalItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        outRect.set(position == 0 ? 0 : (int) (left * density), (int) (top * density),
                position == last ? 0 : (int) (right * density), (int) (bottom * density));
    }
}
