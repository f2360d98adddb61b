/*
 * Lets the user pick red packets, which arrive as a JSON list in the keyWord extra, and returns
 * their total and ids. lazyLoad splits the list by isMutex into two lists: a multi-choice list
 * that starts fully checked, and a single-choice list that starts on its largest amount.
 * getCheckedData recomputes the total and the ids from the checked state of both lists. It runs
 * after every row tap, once at the end of lazyLoad, and again before the right button returns
 * redBagMoney and checkedIds in the result intent.
 */
package cyvetix.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.DateUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.ListUtils;
import com.belrovio.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.bean.RedPacket;

public class SelectRedPacketFragment extends BaseFragment {
    private ListView overlapListView, mutexListView;
    /**
     * Running total of the selected packets. It is null until getCheckedData first runs, which
     * lazyLoad makes sure of by calling it at the end.
     */
    private BigDecimal money;
    private TextView overlapNullTip, mutexNullTip, checkedMoney;
    /**
     * Backing data of the two list views; positions in each view index directly into these lists.
     */
    private List<RedPacket> overlapList = new ArrayList<>();
    private List<RedPacket> mutexList = new ArrayList<>();
    /**
     * Correlation ids of the current selection, rebuilt from scratch on every getCheckedData call.
     */
    private List<String> checkedIds = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_select_red_bag;
    }

    @Override
    protected void lazyLoad() {

        overlapListView = findView(R.id.overlapListView);
        overlapNullTip = findView(R.id.overlapNullTip);
        mutexListView = findView(R.id.mutexListView);
        mutexNullTip = findView(R.id.mutexNullTip);
        checkedMoney = findView(R.id.checkedMoney);

        // Multiple choice lets any number of stackable packets be checked together, while single
        // choice keeps at most one mutex packet selected.
        overlapListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mutexListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        overlapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getCheckedData();
            }
        });
        mutexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getCheckedData();
            }
        });

        String keyWord = activity.getIntent().getStringExtra("keyWord");
        if (!TextUtils.isEmpty(keyWord)) {
            List<RedPacket> redBagArrayList = JsonUtil.fromJson(keyWord, new TypeToken<ArrayList<RedPacket>>() {
            });
            for (RedPacket r : redBagArrayList) {
                // An isMutex of 0 puts the packet in the stackable list; any other value, such as
                // 1 or -1, puts it in the single-choice list.
                if (r.getIsMutex() == 0) {
                    overlapList.add(r);
                } else {
                    mutexList.add(r);
                }
            }

            if (!ListUtils.isEmpty(overlapList)) {
                CommonAdapter<RedPacket> adapter = getOverlapRedBagAdapter(overlapList);
                overlapListView.setAdapter(adapter);
                for (int i = 0; i < overlapList.size(); i++) {
                    // Every stackable packet starts checked, so the first total includes all of
                    // them.
                    overlapListView.setItemChecked(i, true);
                }
                overlapNullTip.setVisibility(View.GONE);
            } else {
                overlapNullTip.setVisibility(View.VISIBLE);
            }
            if (!ListUtils.isEmpty(mutexList)) {
                int maxMoneyPosition = 0;
                BigDecimal maxMoney = new BigDecimal("0");
                for (int i = 0; i < mutexList.size(); i++) {
                    // The strict greater-than keeps the first of equal maxima, so amounts 5, 10,
                    // 10 select position 1. If no amount is above 0, position 0 stays selected.
                    if (mutexList.get(i).getMoney().compareTo(maxMoney) > 0) {
                        maxMoney = mutexList.get(i).getMoney();
                        maxMoneyPosition = i;
                    }
                }
                CommonAdapter<RedPacket> adapter = getMutexRedBagAdapter(mutexList);
                mutexListView.setAdapter(adapter);
                mutexListView.setItemChecked(maxMoneyPosition, true);
                mutexNullTip.setVisibility(View.GONE);
            } else {
                mutexNullTip.setVisibility(View.VISIBLE);
            }
        } else {
            overlapNullTip.setVisibility(View.VISIBLE);
            mutexNullTip.setVisibility(View.VISIBLE);
        }

        backClick();
        setCenterTitle("可用红包");
        rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckedData();
                Intent intent = new Intent();
                // The total is rounded half-up to two places, so 15.5 is sent as 15.50 and 3.005
                // as 3.01.
                intent.putExtra("redBagMoney", money.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "");
                // Ids are joined with commas: the stackable ones first, in checked order, and the
                // mutex id last.
                intent.putExtra("checkedIds", StringUtils.join(checkedIds.toArray(new String[]{}), ","));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        getCheckedData();
    }

    public CommonAdapter<RedPacket> getOverlapRedBagAdapter(List<RedPacket> lists) {
        CommonAdapter<RedPacket> mAdapter = new CommonAdapter<RedPacket>(getActivity(),
                lists, R.layout.item_list_redbag_check) {
            @Override
            public void convert(ViewHolder holder, RedPacket item, int position) {
                holder.setText(R.id.tvMoney, item.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
                holder.setText(R.id.useLimit, "满" + item.getUsableMoney() + "可用");
                holder.setText(R.id.describe, item.getDescribe() + "");
                String dateTime = DateUtil.getCustomDay(item.getGetTime(), item.getValidTime());
                // Shows the first 16 characters of the get time and of the computed end time; a
                // null end time from DateUtil.getCustomDay leaves the part after the separator
                // empty.
                holder.setText(R.id.validTime, item.getGetTime().substring(0, 16) + "至" + (dateTime == null ? "" : dateTime.substring(0, 16)));
            }
        };
        return mAdapter;
    }


    /**
     * Builds the same row layout and bindings as getOverlapRedBagAdapter; the two lists differ
     * only in their choice mode.
     */
    public CommonAdapter<RedPacket> getMutexRedBagAdapter(List<RedPacket> lists) {
        CommonAdapter<RedPacket> mAdapter = new CommonAdapter<RedPacket>(getActivity(),
                lists, R.layout.item_list_redbag_check) {
            @Override
            public void convert(ViewHolder holder, RedPacket item, int position) {
                holder.setText(R.id.tvMoney, item.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
                holder.setText(R.id.useLimit, "满" + item.getUsableMoney() + "可用");
                holder.setText(R.id.describe, item.getDescribe() + "");
                String dateTime = DateUtil.getCustomDay(item.getGetTime(), item.getValidTime());
                holder.setText(R.id.validTime, item.getGetTime().substring(0, 16) + "至" + (dateTime == null ? "" : dateTime.substring(0, 16)));
            }
        };
        return mAdapter;
    }

    public void getCheckedData() {
        checkedIds.clear();
        money = new BigDecimal("0.00");
        // Each checked item id is cast to int and used as an index into overlapList.
        long[] co = overlapListView.getCheckedItemIds();
        for (long l : co) {
            money = money.add(overlapList.get((int) l).getMoney());
            checkedIds.add(overlapList.get((int) l).getCorrelationId() + "");
            Logger.getDefaultLogger().e("多选数据：" + JsonUtil.toJson(overlapList.get((int) l)));
        }
        // The mutex packet is added only when that list is non-empty, using the single checked
        // position.
        if (!ListUtils.isEmpty(mutexList)) {
            int position = mutexListView.getCheckedItemPosition();
            money = money.add(mutexList.get((int) position).getMoney());
            checkedIds.add(mutexList.get((int) position).getCorrelationId() + "");
            Logger.getDefaultLogger().e("单选数据：" + JsonUtil.toJson(mutexList.get((int) position)));
        }
        // For example, checked stackable packets of 2.5 and 3 plus a mutex packet of 10 show a
        // total of 15.50.
        checkedMoney.setText("已选择" + (money.setScale(2, BigDecimal.ROUND_HALF_UP)) + "元红包");
    }
}
