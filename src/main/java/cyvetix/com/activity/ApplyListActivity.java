package cyvetix.com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.callback.JSONCallback;
import com.belrovio.interfaces.OnPaySelectClick;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.belrovio.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.bean.ApplyBean;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.WXPayBean;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.AliPayTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.task.WxPayTask;
import com.belrovio.util.BroadcastUtil;
import cyvetix.com.utils.CommonUtil;

import okhttp3.Call;

/**
 * Lists the current user's exam applications from the server, one page at a time. Rows in the
 * ordinary class offer a paid VIP upgrade. A broadcast reloads the list from page one.
 */
public class ApplyListActivity extends BaseListMapActivity<ApplyBean> {
    private BroadcastReceiver receiver;

    @Override
    protected void setData() {
        ImmersionBar(true, "#ffffff");
        backClick();
        setCenterTitle("我的报名");
        rightButton().setVisibility(View.GONE);
        listView.setDividerHeight(0);

        // startRefresh goes through the base onRefresh, which resets pageNow to 1, so the reload
        // replaces the rows instead of appending. The receiver is unregistered in onDestroy.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                xRefreshView.startRefresh();
            }
        };
        BroadcastUtil.registerDataChangeReceiver(activity, receiver, "upgrade_success");
    }

    @Override
    protected void getData() {

    }

    @Override
    protected CommonAdapter<ApplyBean> getAdapter() {
        return new CommonAdapter<ApplyBean>(activity, list, R.layout.item_list_apply) {
            @Override
            public void convert(ViewHolder holder, final ApplyBean item, int position) {
                holder.setText(R.id.user_name, item.getUser_name() + "  " + item.getUser_sex());
                holder.setText(R.id.level, item.getUser_phone());
                CommonUtil.loadUserImage((ImageView) holder.getView(R.id.user_head), item.getUser_img(), R.mipmap.default_head_icon);
                holder.setText(R.id.card_id, "证件号码：" + item.getCard_id());
                holder.setText(R.id.user_state, "报名工种：" + item.getSubject_name());
                holder.setText(R.id.exam_type, "报考类型：" + item.getExam_type());
                holder.setText(R.id.create_time, "报名时间：" + item.getCreate_time());
                holder.setText(R.id.exam_area, "报名考点：" + item.getExam_site());
                TextView banCiType = (TextView) holder.getView(R.id.banCi_type);
                TextView upgradeView = (TextView) holder.getView(R.id.upgrade);
                // isVip 1 shows VIP with no upgrade button, 0 shows the ordinary class with the
                // upgrade button, and any other value hides both views.
                if (item.getIsVip() == 1) {
                    banCiType.setVisibility(View.VISIBLE);
                    banCiType.setText("报班类型：VIP");
                    upgradeView.setVisibility(View.GONE);
                } else if (item.getIsVip() == 0) {
                    banCiType.setText("报班类型：普通班");
                    banCiType.setVisibility(View.VISIBLE);
                    upgradeView.setVisibility(View.VISIBLE);
                } else {
                    banCiType.setVisibility(View.GONE);
                    upgradeView.setVisibility(View.GONE);
                }
                holder.setText(R.id.user_company, "工作单位：" + item.getUser_unit());
                // Rows are recycled, so the listener is set on every bind; the final item makes
                // the dialog pay for the row's current entry.
                upgradeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonDialog.getPayDialog(activity, "升级VIP享受权益",
                                "1、VIP班包含所有普通班权益，并额外享受VIP专享服务\n" +
                                        "2、VIP精品小班培训，VIP优先考试通道\n",
                                "取消", "确定", new OnPaySelectClick() {
                                    @Override
                                    public void button02ClickListener(String payPlatform) {
                                        // The confirm button passes the chosen platform name, and
                                        // cancel does nothing.
                                        createPayRecord(payPlatform, item);
                                    }

                                    @Override
                                    public void button01ClickListener() {

                                    }
                                });
                    }
                });
            }
        };
    }

    @Override
    protected void getMap(Map map) {
        // The second argument here is 1, while createPayRecord passes 3 for the same user id.
        map.put("userId", SafeUtil.rsaEncrypt(UserTask.getInstance().getUser().getUser_id() + "", 1));
    }

    @Override
    protected String getPath() {
        return "https://www.admin.example/mixAdmin/institution/apply/userApplyList";
    }

    @Override
    protected List<ApplyBean> getLocalList() {
        return null;
    }

    /**
     * Posts a payment record for upgrading one application (data5 is its id). On state "ok",
     * message holds the encrypted company code and data holds the encrypted payment info.
     */
    private void createPayRecord(String payPlatform, ApplyBean item) {
        Map<String, String> map = new HashMap<>();
        map.put("data1", SafeUtil.rsaEncrypt(UserTask.getInstance().getUser().getUser_id() + "", 3));
        map.put("data2", SafeUtil.rsaEncrypt("", 3));
        map.put("data3", SafeUtil.rsaEncrypt(item.getUser_name() + item.getSubject_name() + item.getExam_type() + "升级VIP", 3));
        map.put("data4", "报名升级VIP");
        map.put("data5", item.getId() + "");
        map.put("data6", payPlatform);
        OkHttpUtils.post().url("https://www.portal.example/kzbd/aliPay/info")
                .params(map)
                .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("服务连接异常，请稍后重试");
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                if ("ok".equals(response.getState())) {
                    String companyCode = SafeUtil.decryptData(response.getMessage());
                    String info = SafeUtil.decryptData(response.getData());
                    if (!TextUtils.isEmpty(info)) {
                        // Only the exact names "微信" and "支付宝" start a payment; any other name does
                        // nothing. A null name throws, because switching on a null String does.
                        switch (payPlatform) {
                            case "微信":
                                // The client must be installed before the signed info is parsed
                                // and handed to WxPayTask.
                                if (WxPayTask.isInstallWX(activity)) {
                                    WXPayBean wxPayBean = JsonUtil.fromJson(info, WXPayBean.class);
                                    if (wxPayBean != null) {
                                        WxPayTask.registerWX(wxPayBean);
                                    } else {
                                        ToastUtil.show("获取微信签名信息失败，请重试");
                                    }
                                } else {
                                    ToastUtil.show("请先安装微信客户端");
                                }
                                break;
                            case "支付宝":
                                new AliPayTask.AliPayStartTask(activity, companyCode, info, new CommonCallBack() {
                                    @Override
                                    public void success(String... args) {
                                        ToastUtil.show("升级VIP成功");
                                    }

                                    @Override
                                    public void fail(int resultState, String message) {
                                        ToastUtil.show(message);
                                    }
                                }).execute();
                                break;
                        }
                    } else {
                        ToastUtil.show("获取签名信息失败，请重试");
                    }
                } else {
                    // Any state other than "ok" shows the server's message as the error.
                    ToastUtil.show(response.getMessage());
                }

            }
        });
    }


    @Override
    protected List<ApplyBean> parseNetData(String data) {
        // Returns null when the body cannot be parsed or is not ok; the base class then treats the
        // page as empty.
        RetStringResult result = JsonUtil.fromJson(data, RetStringResult.class);
        if (result != null) {
            if (result.isOk()) {
                TypeToken<ArrayList<ApplyBean>> type = new TypeToken<ArrayList<ApplyBean>>() {
                };
                return JsonUtil.fromJson(result.getData(), type);
            } else {
                ToastUtil.show(result.getMessage());
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_common_list;
    }

    /**
     * Any value other than 0 makes the base class load from the network, so getLocalList is never
     * called here.
     */
    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering if setData never created the receiver.
        if (receiver != null) {
            BroadcastUtil.unregisterReceiver(activity, receiver);
        }
    }
}
