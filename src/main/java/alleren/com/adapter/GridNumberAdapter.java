/*
 * Draws one numbered circle per question in list and colours it by the answer state held in
 * testData9. Each cell is square and a sixth of the window width wide. A tap reports the cell's
 * current zero-based position through ClickPositionBack and leaves the reaction to the caller.
 */
package alleren.com.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.ui.view.UpPanel.SlidingUpPanelLayout;
import com.belrovio.ui.view.ViewPagerCompat;
import com.belrovio.util.DisplayUtil;
import com.belrovio.util.ListUtils;

import java.util.ArrayList;

import alleren.com.bean.TestQuestionBean;
import alleren.com.callback.ClickPositionBack;
import alleren.modelquestion.R;

public class GridNumberAdapter extends RecyclerView.Adapter<GridNumberAdapter.GridViewHolder> {

    private Activity activity;
    private ArrayList<TestQuestionBean> list;
    private ViewPagerCompat viewPager;
    /**
     * Receives the zero-based adapter position of the tapped cell.
     */
    private final ClickPositionBack clickBack;


    public GridNumberAdapter(Activity activity, ArrayList<TestQuestionBean> list, ViewPagerCompat viewPager,
                             SlidingUpPanelLayout slidingUpPanelLayout, ClickPositionBack click) {
        this.activity = activity;
        this.list = list;
        this.viewPager = viewPager;
        this.mLayout = slidingUpPanelLayout;
        clickBack = click;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the cell size comes from the layout params the holder
        // sets, not from the item layout root.
        return new GridViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_grid_test, null));
    }


    private SlidingUpPanelLayout mLayout;

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {
        if (!ListUtils.isEmpty(list)) {
            // "1" gives the right style, "-1" the error style, and "0" or empty the neutral style;
            // any other value keeps whatever a recycled holder last showed.
            String type = list.get(position).getTestData9();
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "1":
                        holder.textView.setBackgroundResource(R.mipmap.circle_right);
                        holder.textView.setTextColor(activity.getResources().getColor(R.color.text_right));
                        break;
                    case "-1":
                        holder.textView.setBackgroundResource(R.mipmap.circle_error);
                        holder.textView.setTextColor(activity.getResources().getColor(R.color.text_error));
                        break;
                    case "0":
                        holder.textView.setBackgroundResource(R.mipmap.circle_nor);
                        holder.textView.setTextColor(activity.getResources().getColor(R.color.text_title));
                        break;
                }
            } else {
                holder.textView.setBackgroundResource(R.mipmap.circle_nor);
                holder.textView.setTextColor(activity.getResources().getColor(R.color.text_title));
            }
        }
        // Labels are one-based, so position 0 shows "1".
        holder.textView.setText((position + 1) + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches the item's current place
                // rather than the one captured at bind.
                clickBack.backPosition(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        GridViewHolder(View view) {
            super(view);
            // For example, a 1080 px wide window gives 180 × 180 px cells.
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getWindowWidth(activity) / 6, DisplayUtil.getWindowWidth(activity) / 6));
            textView = view.findViewById(R.id.text);
        }
    }
}
