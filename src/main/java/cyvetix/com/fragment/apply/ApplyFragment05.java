/*
 * Shows the last step of an exam application, a summary of the applicant and subject with the fee,
 * and starts payment for it. lazyLoad reads the arguments bundle set by the parent wizard, binds
 * the views and wires the payment and red-packet controls. setData fills the summary and then
 * getRedBag asks the server for a usable red packet. The lookup result and the red-packet picker's
 * result both update finalPrice, checkedIds and redBagData. createPayRecord later sends those
 * values when the parent's pay button is pressed, then hands the returned signing data to the
 * WeChat or Alipay task, depending on the checked radio button.
 */
package cyvetix.com.fragment.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrovio.callback.JSONCallback;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.ApplyListActivity;
import cyvetix.com.activity.SelectRedPacketActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.bean.ApplySubject;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.bean.WXPayBean;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.task.AliPayTask;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.task.WxPayTask;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.utils.DateUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class ApplyFragment05 extends BaseFragment {
    private TextView user_phone,card_id,subject_name,exam_type,create_time,exam_area,user_company,apply_fee,redBagMoney,totalPrice;
    private Bundle bundle;
    /**
     * Fee string from the arguments. Every recalculation of finalPrice starts again from this
     * value, so a new discount replaces the old one instead of stacking on it.
     */
    private String price;
    private ImageView user_head;
    /**
     * Discount taken off the fee, from the server lookup or the picker result.
     */
    private BigDecimal subMoney = new BigDecimal(0.00);
    /**
     * Amount actually charged. It starts at zero, becomes the parsed fee in setData and is then
     * reduced by the red packet. This is the amount createPayRecord encrypts and sends.
     */
    private BigDecimal finalPrice = new BigDecimal(0.00);
    /**
     * Ids of the applied red packets, sent as key1 with the payment; empty when none apply.
     */
    private String checkedIds = "";
    private String buMen;
    private TextView user_name;
    private RadioButton rb_wxPay,rb_aliPay;
    /**
     * Raw data field from the red-packet lookup, passed to the picker as its keyWord extra.
     */
    private String redBagData;
    private RelativeLayout rlRedBag,rl_wxPay,rl_aliPay;

    @Override
    protected int setContentView() {
        return R.layout.fragment_apply_confirm;
    }

    @Override
    protected void lazyLoad() {
        // setData depends on this bundle. With no arguments the summary stays empty and no
        // red-packet lookup is made.
        bundle = getArguments();
        rl_wxPay = findView(R.id.rl_wxPay);
        rl_aliPay = findView(R.id.rl_aliPay);
        rb_wxPay = findView(R.id.rb_wxPay);
        rb_aliPay = findView(R.id.rb_aliPay);
        user_head = findView(R.id.user_head);
        user_name = findView(R.id.user_name);
        user_phone = findView(R.id.user_phone);
        card_id = findView(R.id.card_id);
        subject_name = findView(R.id.subject_name);
        exam_type = findView(R.id.exam_type);
        create_time = findView(R.id.create_time);
        exam_area = findView(R.id.exam_area);
        user_company = findView(R.id.user_company);
        apply_fee = findView(R.id.apply_fee);
        rlRedBag = findView(R.id.rlRedBag);
        redBagMoney = findView(R.id.redBagMoney);
        totalPrice = findView(R.id.totalPrice);
        // Runs only after every view is bound, because it writes to them and its network callback
        // updates them later.
        setData();
        // The two pay options are kept mutually exclusive by hand: tapping either the row or its
        // radio button checks that option and clears the other. createPayRecord treats anything
        // other than a checked Alipay button as WeChat, so WeChat is the fallback when neither is
        // checked.
        rl_wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_wxPay.setChecked(true);
                rb_aliPay.setChecked(false);
            }
        });
        rl_aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_aliPay.setChecked(true);
                rb_wxPay.setChecked(false);
            }
        });
        rb_wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_wxPay.setChecked(true);
                rb_aliPay.setChecked(false);
            }
        });
        rb_aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_aliPay.setChecked(true);
                rb_wxPay.setChecked(false);
            }
        });
        // Opens the red-packet picker with request code 600, which must match the case in
        // onActivityResult. The activity starts it, and ApplyFragmentNew forwards the result down
        // to this fragment.
        rlRedBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SelectRedPacketActivity.class);
                intent.putExtra("keyWord", redBagData);
                activity.startActivityForResult(intent, 600);
            }
        });
    }

    /**
     * Fills the summary from the arguments and chooses which optional rows show, based on the
     * subject's flags.
     */
    private void setData() {
        if(bundle != null) {
            ApplySubject subject = (ApplySubject) bundle.get("subject");
            buMen = bundle.getString("buMen");
            if(subject != null) {
                // Each optional row is hidden when its need flag is 0 and shown otherwise.
                if(subject.getNeedReexamine() == 0) {
                    exam_type.setVisibility(View.GONE);
                }else {
                    exam_type.setVisibility(View.VISIBLE);
                }

                // When both the exam-centre flag and the school flag are 1, the exam-centre label
                // wins because that branch is tested first. Flag values other than 0 and 1 leave
                // this row's visibility and text as they were.
                if(subject.getNeedExamCenter() == 0 && subject.getNeedSchool() == 0) {
                    exam_area.setVisibility(View.GONE);
                } else if(subject.getNeedExamCenter() == 1){
                    exam_area.setVisibility(View.VISIBLE);
                    exam_area.setText("报名考点：" + bundle.getString("examSite"));
                } else if(subject.getNeedSchool() == 1) {
                    exam_area.setVisibility(View.VISIBLE);
                    exam_area.setText("报名学校：" + bundle.getString("examSite"));
                }

                if(subject.getNeedCompany() == 0) {
                    user_company.setVisibility(View.GONE);
                }else {
                    user_company.setVisibility(View.VISIBLE);
                }
            }
            user_name.setText(bundle.getString("userName") + "  " + bundle.getString("userSex"));
            user_phone.setText(bundle.getString("userPhone"));
            CommonUtil.loadUserImage(user_head, bundle.getString("userImg"), R.mipmap.default_head_icon);
            card_id.setText("证件号码：" + bundle.getString("cardId"));
            subject_name.setText("报名科目：" + bundle.getString("subjectName"));
            exam_type.setText("报考类型：" + bundle.getString("examType"));
            create_time.setText("报名时间：" + DateUtil.getStringDateShort());
            user_company.setText("工作单位：" + bundle.getString("userUnit"));
            // A missing or empty fee leaves finalPrice at zero; otherwise the string must parse as
            // a number. For example, applyFee "120" gives finalPrice 120.0 before any red packet.
            price = bundle.getString("applyFee");
            apply_fee.setText(price + "元");
            if(!TextUtils.isEmpty(price)) {
                finalPrice = BigDecimal.valueOf(Double.valueOf(price));
            }

            // Started last so the lookup can send the fee and the department read above.
            getRedBag();
        }
    }

    /**
     * Only delegates to the base class. The parent calls it to pass the applicant details to this
     * step.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    public void createPayRecord() {
        String payType = "";
        // The label chosen here is sent as data6 and also selects the branch in the response
        // callback.
        if(rb_aliPay.isChecked()) {
            payType = "支付宝";
        }else {
            payType = "微信";
        }
        Map<String, String> param = new HashMap<>();
        User user = UserTask.getInstance().getUser();
        // With no logged-in user, no request is made and the login screen opens instead.
        if(user != null) {
            // The user id, amount and description are RSA-encrypted by SafeUtil; the description
            // is also sent in plain form. The application id defaults to an empty string when the
            // bundle lacks it.
            param.put("data1", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
            param.put("data2", SafeUtil.rsaEncrypt(finalPrice.toString(), 3));
            param.put("data3", SafeUtil.rsaEncrypt("考证宝典app报名", 3));
            param.put("data4", "考证宝典app报名");
            param.put("data5", bundle.getString("applyId", ""));
            param.put("data6", payType);
            param.put("key1", checkedIds);

            // Copied into an effectively final local so the anonymous callback can read it, since
            // payType was reassigned above.
            String finalPayType = payType;
            OkHttpUtils.post().url("https://www.exam-pay.example/kzbd/aliPay/info")
                    .params(param)
                    .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show("服务连接异常，请稍后重试");
                }

                @Override
                public void onResponse(RetStringResult response, int id) {
                    if ("ok".equals(response.getState())) {
                        // On success, message carries the encrypted order string and data carries
                        // the encrypted payment record. Both are decrypted before use.
                        String orderInfo = SafeUtil.decryptData(response.getMessage());
                        String recordId = SafeUtil.decryptData(response.getData());
                        if (!TextUtils.isEmpty(recordId)) {
                            switch (finalPayType) {
                                case "微信":
                                    if(WxPayTask.isInstallWX(getActivity())) {
                                        // For WeChat, the decrypted data is parsed as a WXPayBean
                                        // holding the signing fields. Unlike the Alipay branch,
                                        // this branch does not navigate afterwards.
                                        WXPayBean wxPayBean = JsonUtil.fromJson(recordId, WXPayBean.class);
                                        if(wxPayBean != null) {
                                            WxPayTask.registerWX(wxPayBean);
                                        } else {
                                            ToastUtil.show("获取微信签名信息失败，请重试");
                                        }
                                    } else {
                                        ToastUtil.show("请先安装微信客户端");
                                    }
                                    break;
                                case "支付宝":
                                    // Alipay takes both the order string and the record id. On
                                    // success it opens the application list and sends
                                    // apply_pay_success, which ApplyFragmentNew also handles by
                                    // opening the same list.
                                    new AliPayTask.AliPayStartTask(getActivity(), orderInfo, recordId,
                                            new CommonCallBack() {
                                                @Override
                                                public void success(String... results) {
                                                    IntentUtil.getInstance().jumpActivity(activity, ApplyListActivity.class, true);
                                                    LocalBroadcastManager.getInstance(activity)
                                                            .sendBroadcast(new Intent("apply_pay_success"));
                                                }

                                                @Override
                                                public void fail(int code, String errorInfo) {
                                                    ToastUtil.show(errorInfo);
                                                }
                                            }).execute();
                                    break;
                            }
                        } else {
                            ToastUtil.show("获取签名信息失败，请重试");
                        }
                    } else {
                        // Any state other than ok shows the server's message as it is.
                        ToastUtil.show(response.getMessage());
                    }
                }
            });
        } else {
            IntentTask.getInstance().jumpActivity(getActivity(), UserLoginActivity.class);
        }
    }

    /**
     * Asks the server for the best red packet for this fee and applies it. The department picks
     * the category sent as key1. The user id is encrypted and sent only when someone is logged in,
     * and key4 carries the undiscounted fee.
     */
    public void getRedBag() {
        Map<String, String> param = new HashMap<>();
        if(buMen.contains("安监")) {
            param.put("key1", "安监局");
        } else {
            param.put("key1", "其他");
        }
        param.put("key2", "报名");
        User user = UserTask.getInstance().getUser();
        if(user != null) {
            param.put("key3", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
        }
        param.put("key4", price);

        OkHttpUtils.post().url("https://www.exam-pay.example/kzbd/redBag/search")
                .params(param)
                .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request falls back to the full fee with no red packet. It clears the
                // ids and the picker data so a stale discount is not sent with the payment.
                redBagMoney.setText("暂无可用红包");
                redBagData = "";
                checkedIds = "";
                totalPrice.setText(price + "元");
                finalPrice = BigDecimal.valueOf(Double.valueOf(price));
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                Logger.getDefaultLogger().e("查询红包数据：" + JsonUtil.toJson(response));
                if (response != null) {
                    if (response.isOk()) {
                        // message holds the discount amount and data1 holds the red-packet ids.
                        // The discount passes through float, so the result is rounded half-up to
                        // two places: fee "100" minus "0.1" is 100.0 minus 0.10000000149011612,
                        // which rounds to 99.90.
                        subMoney = BigDecimal.valueOf(Float.valueOf(response.getMessage()));
                        checkedIds = response.getData1();
                        finalPrice = BigDecimal.valueOf(Double.valueOf(price)).subtract(subMoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                        totalPrice.setText(finalPrice.toString());
                        redBagMoney.setText("-" + response.getMessage());
                        redBagData = response.getData();
                    } else {
                        // A not-ok answer and a null response both reset to the full fee, the same
                        // way a network error does.
                        checkedIds = "";
                        redBagMoney.setText("暂无可用红包");
                        redBagData = "";
                        totalPrice.setText(price + "元");
                        finalPrice = BigDecimal.valueOf(Double.valueOf(price));
                    }
                } else {
                    checkedIds = "";
                    redBagMoney.setText("暂无可用红包");
                    redBagData = "";
                    totalPrice.setText(price + "元");
                    finalPrice = BigDecimal.valueOf(Double.valueOf(price));
                }
            }
        });
    }

    /**
     * Handles the picker result. Only RESULT_OK changes anything, so cancelling the picker keeps
     * the current discount.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 红包选择返回
                case 600:
                    // Recomputes from the original fee, replacing any earlier discount. For
                    // example, fee "120" and redBagMoney "20" give 100.00.
                    subMoney = BigDecimal.valueOf(Float.valueOf(data.getStringExtra("redBagMoney")));
                    checkedIds = data.getStringExtra("checkedIds");
                    finalPrice = BigDecimal.valueOf(Double.valueOf(price)).subtract(subMoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                    totalPrice.setText(finalPrice.toString());
                    // Only the exact string "0" is shown as no red packet; the total above is
                    // recomputed either way.
                    if("0".equals(data.getStringExtra("redBagMoney"))) {
                        redBagMoney.setText("暂无可用红包");
                    } else {
                        redBagMoney.setText("-" + data.getStringExtra("redBagMoney"));
                    }
                    break;
            }
        }
    }
}
