/*
 * Draws a grid of numbered circles, one per TestQuestionLibrary, coloured by each question's
 * answer state. Tapping a cell turns the ViewPagerCompat to that question and then collapses the
 * sliding panel. The list, pager and panel come from the caller and are shared with it, so the
 * list and the pager pages must line up index for index.
 */
package cyvetix.com.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.ui.view.UpPanel.SlidingUpPanelLayout;
import com.belrovio.ui.view.ViewPagerCompat;

import java.util.ArrayList;

import cyvetix.com.R;
import cyvetix.com.bean.TestQuestionLibrary;
import cyvetix.com.utils.CommonUtil;
import com.belrovio.util.ListUtils;

public class GridNumberAdapter extends RecyclerView.Adapter<GridNumberAdapter.GridViewHolder> {
    private Activity activity;
    private ArrayList<TestQuestionLibrary> list;
    private ViewPagerCompat viewPager;
    private SlidingUpPanelLayout mLayout;
    public GridNumberAdapter(Activity activity,ArrayList<TestQuestionLibrary> list, ViewPagerCompat viewPager, SlidingUpPanelLayout mLayout) {
        this.activity=activity;
        this.list=list;
        this.viewPager=viewPager;
        this.mLayout=mLayout;
    }

    @NonNull
    @Override
    public GridNumberAdapter.GridViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the cell size is set explicitly in the holder instead of
        // coming from the layout.
        return new GridViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_grid_test,null));
    }


    @Override
    public void onBindViewHolder(@NonNull GridNumberAdapter.GridViewHolder holder, int position) {
        // The state strings are "0" for unanswered, "1" for right and "-1" for wrong, and an empty
        // state is drawn as unanswered. Any other value matches no case, so the cell keeps
        // whatever background and colour it had when recycled.
        if(!ListUtils.isEmpty(list)){
            String test_right_error = list.get(position).getTest_right_error();
            if(!TextUtils.isEmpty(test_right_error)){
                switch (test_right_error){
                    case "0"://默认状态
                        holder.textView.setBackgroundResource(R.mipmap.circle_nor);
                        holder.textView.setTextColor(activity.getResources().getColor(R.color.text_title));
                        break;
                    case "1"://答对状态
                        holder.textView.setBackgroundResource(R.mipmap.circle_right);
                        holder.textView.setTextColor(activity.getResources().getColor(R.color.text_right));
                        break;
                    case "-1"://答错状态
                        holder.textView.setBackgroundResource(R.mipmap.circle_error);
                        holder.textView.setTextColor(activity.getResources().getColor(R.color.text_error));
                        break;
                }
            }else {
                holder.textView.setBackgroundResource(R.mipmap.circle_nor);
                holder.textView.setTextColor(activity.getResources().getColor(R.color.text_title));
            }
        }

        // Labels are 1-based: position 0 shows "1".
        holder.textView.setText( (position+1)+"");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens, so the index is current even if
                // items moved after binding.
                viewPager.setCurrentItem(holder.getAdapterPosition());
                // The panel collapses 200 ms after the page switch, posted on a Handler tied to
                // the thread that handled the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                },200);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        GridViewHolder(View itemView) {
            super(itemView);
            // Cells are square at one sixth of the screen width; on a 1080 px wide screen each
            // cell is 180 × 180 px.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(activity) / 6, CommonUtil.getScreenWidth(activity) / 6));
            textView = itemView.findViewById(com.pay.ui.R.id.text);
        }
    }
}
