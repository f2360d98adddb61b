/*
 * Computes each item's offsets in a grid so every gap between columns equals columnSpacing and
 * every row after the first sits rowSpacing below the one above. Both values are converted from dp
 * to pixels on each call, and the outer edges get no space.
 */
package cyvetix.com.newkzbd.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid of spanCount columns, in dp: rowSpacing between rows, columnSpacing between
 * columns, none at the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount, rowSpacing, columnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int spacing = (int) (columnSpacing * density);
        // Splits each gap between neighbouring cells. With spanCount 3 and a spacing of 24 px, the
        // left/right offsets are 0/16, 8/8 and 16/0, so each inner gap is 24 px and every cell
        // gives up 16 px.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = position >= spanCount ? (int) (rowSpacing * density) : 0;
    }
}
