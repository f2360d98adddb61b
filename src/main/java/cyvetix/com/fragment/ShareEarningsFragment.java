/*
 * Lists red-packet earnings for one user, with the earningsType argument choosing the view: 1
 * shows completed earnings, 2 shows predicted earnings with a claim button, and any other value
 * renders each item as expired. The base list class is given the URL, the params (RSA-encrypted
 * user id, plain type) and parseNetData, which turns the response into RedPacket items. Claiming
 * through getRedBagEarnings refreshes this list and broadcasts get_earnings_success; a type 1
 * instance listens for that broadcast from lazyLoad until onDestroy and refreshes too, keeping
 * both lists in step.
 */
package cyvetix.com.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.callback.JSONCallback;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseListFragment;
import com.belrovio.util.DateUtil;
import com.belrovio.util.DialogUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.bean.RedPacket;
import cyvetix.com.bean.RetStringResult;
import com.belrovio.util.BroadcastUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class ShareEarningsFragment extends BaseListFragment<RedPacket> {

    /**
     * 需要用于向服务器传递用户id的key1参数
     */
    private String userId;
    /**
     * 传递一个key2参数，用于区分需要加载的是收益明细还是预测收益
     */
    private int earningsType;
    private BroadcastReceiver receiver;

    @Override
    protected int setContentView() {
        return R.layout.common_refresh_list;
    }

    @Override
    protected void lazyLoad() {
        // Arguments are read before super.lazyLoad(); with no bundle, userId stays null and
        // earningsType stays 0, so setParams encrypts the text "null" and every row takes the
        // expired branch.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("key1");
            earningsType = bundle.getInt("key2");
        }

        Logger.getDefaultLogger().e("bundle:" + bundle);

        super.lazyLoad();

        // Rows are separated by a 20 px band in the main background color.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.main_bg)));
        listView.setDividerHeight(20);

        // Only the completed-earnings list (type 1) listens, so a claim made in a type 2 list
        // makes it reload.
        if (earningsType == 1) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onRefresh();
                }
            };

            BroadcastUtil.registerDataChangeReceiver(activity, receiver, "get_earnings_success");
        }
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    protected List<RedPacket> getLocalList() {
        return null;
    }

    @Override
    protected List<RedPacket> parseNetData(String json) {
        // Returns null, after a toast, for an empty body, an unparsable body or a state other than
        // "ok"; only an "ok" state yields the list parsed from the data field.
        List<RedPacket> userList = null;
        if (!TextUtils.isEmpty(json)) {
            RetStringResult result = JsonUtil.fromJson(json, RetStringResult.class);
            if (result == null) {
                ToastUtil.show(R.string.tip_parse_error);
            } else {
                if ("ok".equals(result.getState())) {
                    TypeToken<ArrayList<RedPacket>> typeToken = new TypeToken<ArrayList<RedPacket>>() {
                    };
                    userList = JsonUtil.fromJson(result.getData(), typeToken);
                } else {
                    ToastUtil.show(result.getMessage());
                }
            }
        } else {
            ToastUtil.show("获取数据为空");
        }
        return userList;
    }

    @Override
    protected void setParams() {
        // userId + "" turns a null id into the text "null" before encryption; the type is sent
        // unencrypted.
        map.put("key1", SafeUtil.rsaEncrypt(userId + "", 3));
        map.put("key2", earningsType + "");
    }

    @Override
    protected String getPath() {
        return "https://www.app-host.example/app/redBagUser/earnList";
    }

    @Override
    protected CommonAdapter<RedPacket> getAdapter() {
        return new CommonAdapter<RedPacket>(getActivity(), list, R.layout.item_list_share_earn) {
            @Override
            public void convert(ViewHolder holder, RedPacket item, int position) {

                TextView tvEarnGet = null;


                // Branches on earningsType: 1 hides both action views and shows the use summary, 2
                // shows the prediction states below, and any other value shows the expired state.
                if (earningsType == 1) {
                    holder.setText(R.id.tvEarnPredict, "收益金额");
                    holder.setText(R.id.tvEarnsTate, "收益成功");
                    holder.getView(R.id.tvEarnDetail).setVisibility(View.GONE);
                    holder.getView(R.id.tvEarnGet).setVisibility(View.GONE);
                    holder.setText(R.id.tvEarnDate, "已收益");
                    holder.setText(R.id.tvUseSummary, item.getUseSummary());
                } else if (earningsType == 2) {
                    tvEarnGet = (TextView) holder.getView(R.id.tvEarnGet);
                    holder.setText(R.id.tvEarnPredict, "预计收益");


                    // The type 2 state comes from useState and from DateUtil.compareTime on the
                    // day seven days after useTime: unused items show pending with no button, a
                    // true comparison shows pending with a gray button, and otherwise the item is
                    // claimable with a blue button.
                    if (item.getUseState() == 0) {
                        holder.getView(R.id.tvEarnDetail).setVisibility(View.GONE);
                        tvEarnGet.setVisibility(View.GONE);
                        holder.setText(R.id.tvEarnsTate, "待收益");
                        holder.setText(R.id.tvEarnDate, "收益日期：使用后7日");
                        holder.setText(R.id.tvUseSummary, "该用户暂未使用");
                    } else if (DateUtil.compareTime(DateUtil.getCustomDay(item.getUseTime(), 7))) {
                        holder.getView(R.id.tvEarnDetail).setVisibility(View.GONE);
                        tvEarnGet.setVisibility(View.VISIBLE);
                        tvEarnGet.setBackgroundResource(R.drawable.btn_gray_shape);
                        holder.setText(R.id.tvEarnsTate, "待收益");
                        holder.setText(R.id.tvUseSummary, item.getUseSummary());
                        // The shown date is the substring at indices 5 to 9 of that
                        // seven-days-later string.
                        holder.setText(R.id.tvEarnDate, "收益日期：" + DateUtil.getCustomDay(item.getUseTime(), 7).substring(5, 10));
                    } else {
                        holder.getView(R.id.tvEarnDetail).setVisibility(View.GONE);
                        tvEarnGet.setVisibility(View.VISIBLE);
                        tvEarnGet.setBackgroundResource(R.drawable.btn_blu_shape);
                        holder.setText(R.id.tvEarnsTate, "可收益");
                        holder.setText(R.id.tvUseSummary, item.getUseSummary());
                        holder.setText(R.id.tvEarnDate, "收益日期：" + DateUtil.getCustomDay(item.getUseTime(), 7).substring(5, 10));
                    }

                    TextView finalTvEarnGet = tvEarnGet;
                    // The listener is removed exactly in the gray-button case; every other type 2
                    // row, including unused ones whose button is hidden, gets a listener that
                    // claims this item.
                    if (item.getUseState() != 0 && DateUtil.compareTime(DateUtil.getCustomDay(item.getUseTime(), 7))) {
                        tvEarnGet.setOnClickListener(null);
                    } else {
                        tvEarnGet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getRedBagEarnings(userId, item.getCorrelationId(), finalTvEarnGet, item.getReturnMoney());
                            }
                        });
                    }
                } else {
                    holder.setText(R.id.tvEarnPredict, "收益金额");
                    holder.setText(R.id.tvEarnsTate, "收益失败");
                    holder.setText(R.id.tvEarnDate, "红包已过期");
                    holder.getView(R.id.tvEarnDetail).setVisibility(View.GONE);
                    holder.getView(R.id.tvEarnGet).setVisibility(View.GONE);
                    holder.setText(R.id.tvUseSummary, item.getUseSummary());
                }

                holder.setText(R.id.tvEarnMoney, "+" + item.getReturnMoney());
                holder.setText(R.id.tvEarnTime, item.getUseTime());

                String phone = item.getGetUserPhone();
                // Masks the phone as its first three characters, four asterisks and characters 7
                // to 10, so 13812345678 becomes 138****5678; the value needs at least 11
                // characters.
                holder.setText(R.id.tvUseUser, phone.substring(0, 3) + "****" + phone.substring(7, 11) + "用户");
            }
        };
    }

    /**
     * Claims one item: the button is made unclickable and the load dialog is shown until the
     * server answers, then both are restored on error and on response, so taps made during the
     * request are not handled.
     */
    public void getRedBagEarnings(String userId, long correlationId, TextView tvEarnGet, int returnMoney) {
        tvEarnGet.setClickable(false);
        loadDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("key1", SafeUtil.rsaEncrypt(userId, 3));
        map.put("key2", SafeUtil.rsaEncrypt(correlationId + "", 3));
        OkHttpUtils
                .post()
                .url("https://www.app-host.example/app/redBagUser/getEarn")
                .params(map)
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.show("请求网络失败");
                        tvEarnGet.setClickable(true);
                    }

                    @Override
                    public void onResponse(RetStringResult response, int id) {
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (response.isOk()) {
                            // A successful claim reloads this list and tells any listening type 1
                            // list to reload as well.
                            refreshView.startRefresh();
                            BroadcastUtil.sendDataChangeBroadcast(activity,
                                    new Intent("get_earnings_success"));

                            // Only amounts of 50 and 5 get an image dialog, each with its own
                            // picture; other amounts show nothing extra.
                            if (returnMoney == 50) {
                                DialogUtil.getInstance()
                                        .showImageDialog(activity, "http://www.app-host.example/files/images/red_bag/yaoqinghongbao.png");
                            } else if (returnMoney == 5) {
                                DialogUtil.getInstance()
                                        .showImageDialog(activity, "http://www.app-host.example/files/images/red_bag/fenxianghongbao.png");
                            }
                        } else {
                            ToastUtil.show(response.getMessage());

                        }
                        tvEarnGet.setClickable(true);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same condition as registration in lazyLoad, so only a receiver that was
        // registered gets removed.
        if (earningsType == 1) BroadcastUtil.unregisterReceiver(activity, receiver);
    }
}
