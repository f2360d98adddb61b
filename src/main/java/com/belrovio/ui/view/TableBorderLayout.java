/*
 * setAdapter rebuilds the whole table: rows are horizontal LinearLayouts inside this vertical one,
 * and the same thin drawable serves as divider at both levels, drawing the lines between rows and
 * between cells.
 */
package com.belrovio.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Space;

/**
 * 带边框的表格：按列数把适配器的各项排成等宽的行，格子之间与四周画线
 */
public class TableBorderLayout extends LinearLayout {
    private final GradientDrawable border = new GradientDrawable();

    public TableBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Line thickness is one dp in pixels, at least 1 px.
        int width = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        border.setColor(0xFFDDDDDD);
        border.setSize(width, width);
        setDividerDrawable(border);
        setShowDividers(SHOW_DIVIDER_BEGINNING | SHOW_DIVIDER_MIDDLE | SHOW_DIVIDER_END);
    }

    public void setAdapter(BaseAdapter adapter, int columnCount) {
        removeAllViews();
        LinearLayout row = null;
        int count = adapter.getCount();
        // Rounds the item count up to full rows: 7 items in 3 columns give 9 cells and three rows,
        // the last with one item and two spaces.
        int cells = (count + columnCount - 1) / columnCount * columnCount;
        // Items are requested with no view to recycle, so each call makes fresh views.
        for (int i = 0; i < cells; i++) {
            if (i % columnCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setDividerDrawable(border);
                row.setShowDividers(SHOW_DIVIDER_BEGINNING | SHOW_DIVIDER_MIDDLE | SHOW_DIVIDER_END);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // 最后一行不满时用空格子补齐，保持各列等宽
            row.addView(i < count ? adapter.getView(i, null, row) : new Space(getContext()),
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
