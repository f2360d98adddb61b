/*
 * Loads and lists the logged-in user's red packets and coupons. lazyLoad binds the two list views
 * and then calls getData, which posts the encrypted user id and waits for an asynchronous reply.
 * On an "ok" reply, one JSON list is parsed into red packets and another into coupons, and each
 * list gets its own adapter. Each red packet row opens RedBagDetailActivity with its item. Coupon
 * rows show only an expiry date or a used state.
 */
package cyvetix.com.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.callback.JSONCallback;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.DateUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.belrovio.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.RedBagDetailActivity;
import cyvetix.com.bean.Coupon;
import cyvetix.com.bean.RedPacket;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.view.ScrollListView;

import okhttp3.Call;

/**
 * Description: 红包卡券
 */
public class MineCardBagFragment extends BaseFragment implements View.OnClickListener {
    private ScrollListView redBagListView, couponListView;
    private RelativeLayout rlRedBag, rlCoupon;

    @Override
    protected int setContentView() {
        ImmersionBar(true, "#ffffff");
        return R.layout.fragment_card_bag;
    }

    @Override
    protected void lazyLoad() {
        // The views are looked up before getData runs, because the response callback writes
        // adapters straight into redBagListView and couponListView.
        redBagListView = (ScrollListView) findView(R.id.redBagListView);
        couponListView = (ScrollListView) findView(R.id.couponListView);
        rlRedBag = (RelativeLayout) findView(R.id.rlRedBag);
        rlCoupon = (RelativeLayout) findView(R.id.rlCoupon);
        rlRedBag.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);

        backClick();
        setCenterTitle("红包卡券");
        rightButton().setVisibility(View.GONE);
        // Only called once here, so the lists are filled when the fragment first loads lazily and
        // are not refreshed on resume.
        getData();
    }

    /**
     * 请求红包和卡券列表
     */
    private void getData() {
        // With no logged-in user no request is sent; the user only sees a login prompt toast.
        User user = UserTask.getInstance().getUser();
        if (user != null) {
            Logger.getDefaultLogger().e("红包请求接口访问");
            Map<String, String> params = new HashMap<>();
            // The user id is turned into a string, encrypted by SafeUtil, and sent as the single
            // form field key1.
            params.put("key1", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
            String url = "https://www.studyapp.example/app/coupon/redBagAndCoupon";
            // The reply is parsed into RetStringResult before onResponse, so both callbacks handle
            // only the parsed object or the failure.
            OkHttpUtils.post().url(url).params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network or parse failures are logged with the exception and shown to the
                    // user as a generic failure toast.
                    Logger.getDefaultLogger().e("红包卡券结果：" + e);
                    ToastUtil.show("获取数据红包卡券失败");
                }

                @Override
                public void onResponse(RetStringResult response, int id) {
                    Logger.getDefaultLogger().e("红包卡券结果：" + JsonUtil.toJson(response));
                    if (response != null) {
                        // Adapters are set only when the state is exactly "ok"; any other state
                        // leaves both lists as they were.
                        if ("ok".equals(response.getState())) {
                            TypeToken<ArrayList<RedPacket>> type1 = new TypeToken<ArrayList<RedPacket>>() {
                            };
                            // Red packets come from the data field, but coupons below come from
                            // the message field, so both lists travel in one reply.
                            List<RedPacket> redPacketList = JsonUtil.fromJson(response.getData(), type1);

                            TypeToken<ArrayList<Coupon>> type2 = new TypeToken<ArrayList<Coupon>>() {
                            };
                            List<Coupon> couponList = JsonUtil.fromJson(response.getMessage(), type2);

                            redBagListView.setAdapter(getRedBagAdapter(redPacketList));
                            couponListView.setAdapter(getCouponAdapter(couponList));
                        }
                    } else {
                        ToastUtil.show("获取数据红包卡券失败");
                    }
                }
            });
        } else {
            ToastUtil.show("请登录后查看");
        }
    }

    public CommonAdapter<RedPacket> getRedBagAdapter(List<RedPacket> dataList) {
        CommonAdapter<RedPacket> questionAdapter = new CommonAdapter<RedPacket>(getActivity(), dataList, R.layout.item_list_redbag) {
            @Override
            public void convert(ViewHolder holder, final RedPacket item, int position) {
                // The amount is rounded half up to two decimals before the unit is added, so 5.005
                // shows as "5.01元" and 3 shows as "3.00元".
                holder.setText(R.id.tvMoney, item.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP)+"元");
                holder.setText(R.id.useLimit, "满"+item.getUsableMoney()+"可用");
                holder.setText(R.id.describe, ""+item.getDescribe());
                String customDay = DateUtil.getCustomDay(item.getGetTime(), item.getValidTime());
                // Both the get time and the computed end time are cut to their first 16
                // characters, so each must be at least that long or substring throws. When
                // DateUtil returns null for the end, the range ends empty after "至".
                holder.setText(R.id.validTime, item.getGetTime().substring(0,16)+ "至"+ (customDay == null ? "" : customDay.substring(0,16)));

                holder.getView(R.id.item_red_bag).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is final so this listener can pass the row's own red packet to the
                        // detail screen.
                        IntentTask.getInstance().jumpActivity(getActivity(), RedBagDetailActivity.class, item);
                    }
                });
            }
        };
        return questionAdapter;
    }

    public CommonAdapter<Coupon> getCouponAdapter(List<Coupon> dataList) {
        CommonAdapter<Coupon> questionAdapter = new CommonAdapter<Coupon>(getActivity(), dataList, R.layout.item_person_coupon) {
            @Override
            public void convert(ViewHolder holder, Coupon item, int position) {
                TextView view = (TextView) holder.getView(R.id.tv_over_time);
                // A cu_isUsed of 0 shows the expiry date in grey; any other value shows "已使用" in
                // red.
                if (item.getCu_isUsed() == 0) {
                    view.setText("有效期至" + item.getCu_over_time());
                    view.setTextColor(getResources().getColor(R.color.c_999));
                } else {
                    view.setText("已使用");
                    view.setTextColor(getResources().getColor(R.color.red));
                }


            }
        };
        return questionAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
