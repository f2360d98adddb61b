/*
 * Lists exam centres held in mList, which setData replaces and clear empties, each followed by a
 * full redraw. Binding fills the picture, name, rating, apply count, first class-type price and
 * distance. A tap stamps the current subjectId onto the bean and opens CenterActivity with that
 * bean as Parcelable "bean".
 */
package alleren.com.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.util.IntentUtil;
import com.belrovio.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import alleren.com.activity.CenterActivity;
import alleren.com.bean.LocationBean;
import alleren.com.view.StarBarView;
import alleren.modelquestion.R;

//适配器
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
    /**
     * Owned by the adapter: setData copies the entries in instead of keeping the caller's list.
     */
    ArrayList<LocationBean.DataDTO> mList = new ArrayList<>();

    private String subjectId;
    public LocationAdapter(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * data must be non-null, since addAll throws NullPointerException on null.
     */
    public void setData(List<LocationBean.DataDTO> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }
    /**
     * Only later taps see the new id, because the click handler reads the field when it runs.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                                             .inflate(R.layout.location_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        LocationBean.DataDTO data = mList.get(position);
        GlideUtil.loadRoundImage((ImageView) viewHolder.itemView.findViewById(R.id.image), data.getExamCenterPicture(),
                R.mipmap.suoluetu,20);
        TextView name = viewHolder.itemView.findViewById(R.id.name);
        TextView apply_num = viewHolder.itemView.findViewById(R.id.apply_num);
        name.setText(data.getExamCenterName());
        ViewHolder holder = viewHolder;
        TextView price = viewHolder.itemView.findViewById(R.id.price);
        StarBarView view = holder.itemView.findViewById(R.id.star);
        // Null or empty difficulty resets the rating to zero.
        // Non-numeric text throws.
        if (data.getDifficulty() != null&&!data.getDifficulty().isEmpty()){
            view.setStarRating(Float.parseFloat(data.getDifficulty()));
        } else {
            view.setStarRating(0f);
        }
        // When the apply count is missing the text is cleared.
        if(data.getApplyNum()!=null&&!data.getApplyNum().isEmpty()) {
            apply_num.setText(data.getApplyNum() + "人报名");
        } else {
            apply_num.setText("");
        }
        // Needs a non-null price with at least one class type, otherwise get(0) throws; a first
        // price of "99" shows as "￥99".
        price.setText("￥"+data.getPrice().getClassType().get(0).getPrice());
        ((TextView) viewHolder.itemView.findViewById(R.id.distance)).setText("距您" + data.getDistance());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Changes the bean inside mList itself, so the id stays on that item after the
                // tap.
                data.setSubjectId(subjectId);
                bundle.putParcelable("bean", data);
                // The cast holds only while the list's context is an Activity.
                IntentUtil.getInstance()
                          .jumpActivity(((Activity) viewHolder.itemView.getContext()), CenterActivity.class, false,
                                  bundle);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View inflate) {
            super(inflate);
        }
    }
}
