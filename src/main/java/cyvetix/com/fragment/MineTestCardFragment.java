/*
 * Lists the logged-in user's purchased cards through the shared list base class. The base class
 * supplies the request map, list and list view, and this class fills in the path, parameters,
 * response parsing and row rendering. getDialog also sets up the title bar and caches the user,
 * and setParams reads that cached user to add two encrypted identity keys. Each row shows a card's
 * type, subject and expiry, and has a button that opens the comment screen while the card is still
 * unrated.
 */
package cyvetix.com.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.activity.CommentPublishActivity;
import cyvetix.com.bean.ColumnsOrAttrsBean;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.TestLibraryCardBuy;
import cyvetix.com.bean.User;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.DateUtil;
import com.belrovio.util.ToastUtil;

public class MineTestCardFragment extends BaseListFragment<TestLibraryCardBuy> {

    /**
     * Cached in getDialog; setParams sends no identity keys if it is null.
     */
    private User user;

    @Override
    protected int setContentView() {
        ImmersionBar(true, "#ffffff");
        return R.layout.activity_common_list;
    }

    @Override
    protected CustomProgress getDialog() {
        backClick();
        setCenterTitle("我的题卡");
        rightButton().setVisibility(View.GONE);
        listView.setDivider(null);
        // Cached here so setParams can build the request from the same user.
        user = UserTask.getInstance().getUser();
        return new CustomProgress(getActivity());
    }

    @Override
    protected List<TestLibraryCardBuy> getLocalList() {
        // No local cache, so the list always comes from the network.
        return null;
    }

    @Override
    protected List<TestLibraryCardBuy> parseNetData(String o) {
        // The body is an envelope whose state must equal "ok". Any other state shows the server
        // message, an unparsable body shows a parse-error toast, and both cases return null.
        RetStringResult result = JsonUtil.fromJson(o, RetStringResult.class);
        if (result != null) {
            if ("ok".equals(result.getState())) {
                TypeToken<ArrayList<ColumnsOrAttrsBean<TestLibraryCardBuy>>> type = new TypeToken<ArrayList<ColumnsOrAttrsBean<TestLibraryCardBuy>>>() {};
                List<ColumnsOrAttrsBean<TestLibraryCardBuy>> lists = JsonUtil.fromJson(result.getData(), type);
                List<TestLibraryCardBuy> cardBuys = new ArrayList<>();
                TestLibraryCardBuy buy;
                for (int i = 0; i < lists.size(); i++) {
                    // Each element wraps the card inside attrs, so attrs is serialized back to
                    // JSON and parsed again as the card type. An empty array yields an empty list,
                    // not null.
                    buy = JsonUtil.fromJson(JsonUtil.toJson(lists.get(i).getAttrs()),
                            TestLibraryCardBuy.class);
                    cardBuys.add(buy);
                }

                return cardBuys;
            } else
                ToastUtil.show(result.getMessage());
        } else
            ToastUtil.show(R.string.tip_parse_error);
        return null;
    }

    @Override
    protected void setParams() {
        if (user != null) {
            // The user id is turned into a string before encryption; the phone is passed as
            // stored.
            map.put("key1", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
            map.put("key2", SafeUtil.rsaEncrypt(user.getUser_phone(), 3));
        }
    }

    @Override
    protected CommonAdapter<TestLibraryCardBuy> getAdapter() {
        return new CommonAdapter<TestLibraryCardBuy>(getActivity(), list, R.layout.item_list_test_card) {
            @Override
            public void convert(ViewHolder holder, final TestLibraryCardBuy item, int position) {
                TextView tvSearchCount = (TextView) holder.getView(R.id.tv_search_count);
                // Type 1 and 2 have their own labels, and any other value falls to the third
                // label. Only type 2 shows the search count line, with total and used counts on
                // separate lines.
                if (item.getTest_card_type() == 1) {
                    holder.setText(R.id.tv_card_type, "学习卡");
                    tvSearchCount.setVisibility(View.GONE);
                } else if (item.getTest_card_type() == 2) {
                    tvSearchCount.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_card_type, "搜题卡");
                    tvSearchCount.setText("搜索次数：" + item.getSearch_count() + "\n已使用：" + item.getSearch_used_count());
                } else {
                    holder.setText(R.id.tv_card_type, "视频课");
                    tvSearchCount.setVisibility(View.GONE);

                }
                holder.setText(R.id.tv_subject_name, item.getTest_card_data1());
                // Expiring_date is read as epoch milliseconds for Date.
                holder.setText(R.id.tv_valid, "有效期至 " + DateUtil.dateToStr(new Date(item.getExpiring_date())));
                TextView tvComment = (TextView) holder.getView(R.id.tv_comment); //评价
                if (item.getEvaluate_state() == 0) {
                    tvComment.setText("评价");
                } else {
                    tvComment.setText("已评价");
                }

                tvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is checked again on click, so a rated card's button does
                        // nothing; type 1 and the card id identify what is being rated.
                        if (item.getEvaluate_state() == 0) {
                            Intent intent = new Intent(activity, CommentPublishActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("object", item.getTest_card_id());
                            intent.putExtra("objectName", item.getTest_card_data1());
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    protected String getPath() {
        return "https://www.exam-app.example/app/card/cardList";
    }

}
