/*
 * Lists the user's coupons and lets an unused coupon be redeemed for a study card in the currently
 * selected subject. The list plugs into BaseListFragment through the overridden hooks: setParams
 * fills the request map, getPath supplies the URL, parseNetData turns the response text into
 * coupons and getAdapter renders each row. Tapping a row checks login, then the current subject,
 * then whether the coupon is unused, before a dialog offers to switch subject or redeem. A
 * successful redeem calls onRefresh to reload the list. subjectBean is shared by the tap handler,
 * the dialog and onActivityResult, which re-reads it after the subject picker returns with request
 * code 100.
 */
package cyvetix.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.callback.JSONCallback;
import com.belrovio.interfaces.OnButtonClick;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.activity.CouponGetWayActivity;
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.bean.Coupon;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.UserTask;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import alleren.com.bean.ExamSubjectBean;
import alleren.com.util.ExamUtil;

public class PersonCouponFragment extends BaseListFragment<Coupon> {
    /**
     * The current subject is re-read on each row tap and after a successful return from the
     * subject picker.
     */
    private ExamSubjectBean subjectBean;

    @Override
    protected int setContentView() {
        return R.layout.activity_common_list;
    }

    @Override
    protected CustomProgress getDialog() {
        // Besides returning the progress dialog, this hook also sets up the title bar, the
        // right-hand button that opens CouponGetWayActivity, and row click handling, so all of
        // that setup happens whenever the base class calls it.
        listView.setDividerHeight(0);
        backClick();
        setCenterTitle("红包卡券");

        rightButton().setText("领取");

        rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CouponGetWayActivity.class);
                activity.startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checks run in order: login first, then a selected subject, then whether the
                // coupon is unused. With no subject selected, the user goes straight to the
                // subject picker with request code 100 and no dialog.
                if (UserTask.getInstance().getUser() != null) {

                    subjectBean = ExamUtil.getInstance().getCurrentSubject(3);
                    if (subjectBean != null) {
                        final Coupon coupon = list.get(position);
                        // A cu_isUsed value of 0 means unused, which matches the row rendering in
                        // getAdapter. Any other value is treated as used.
                        if (coupon.getCu_isUsed() == 0) {
                            CommonDialog.getDialog(getActivity(), "温馨提示", "当前选择的科目是 " + subjectBean.getSubjectName() + ",要使用兑换券兑换该科目学习卡吗？", "切换科目", "确定", new OnButtonClick() {
                                @Override
                                public void button01ClickListener() {
                                    //切换科目跳转至选择科目
                                    ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false, 100, null);
                                }

                                @Override
                                public void button02ClickListener() {
                                    // The confirm handler reads the subjectBean field when
                                    // clicked, not when the dialog was built, so it uses whatever
                                    // subject the field holds at that moment.
                                    useCoupon(coupon.getCu_connect_id(), subjectBean.getSubjectId());
                                }
                            });
                        } else {
                            ToastUtil.show("兑换券已使用");
                        }
                    } else {
                        // Request code 100 ties this launch to the subject reload in
                        // onActivityResult.
                        ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false, 100, null);
                    }
                } else {
                    //跳转到登录界面
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }
            }
        });
        return new CustomProgress(getActivity());
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    protected List<Coupon> getLocalList() {
        // Returns null, so no locally stored coupons are supplied.
        return null;
    }

    @Override
    protected String getPath() {
        return "https://www.exam-app.example/api/coupon/list";
    }

    @Override
    protected List<Coupon> parseNetData(String sourceData) {
        // The coupon list is returned only when the response envelope parses and reports ok.
        // Otherwise a toast shows the server message or a parse error, and null is returned.
        RetStringResult retStringResult = JsonUtil.fromJson(sourceData, RetStringResult.class);
        if (retStringResult != null) {
            if (retStringResult.isOk()) {
                // The anonymous TypeToken subclass keeps the generic ArrayList<Coupon> type
                // available at runtime, so the JSON array is read as Coupon elements.
                TypeToken<ArrayList<Coupon>> typeToken = new TypeToken<ArrayList<Coupon>>() {
                };
                return (List<Coupon>) JsonUtil.fromJson(retStringResult.getData(), typeToken);
            } else {
                ToastUtil.show(retStringResult.getMessage());
            }
        } else {
            ToastUtil.show("数据解析异常");
        }
        return null;
    }

    @Override
    protected void setParams() {
        // The encrypted user id is added only when a user is logged in, while the request type
        // entry is always set. A logged-out request therefore carries no user key.
        if (UserTask.getInstance().getUser() != null) {
            map.put("key1", SafeUtil.rsaEncrypt("" + UserTask.getInstance().getUser().getUser_id(), 3));
        }
        map.put(ConstantsBean.REQUEST_TYPE, "0");
    }

    @Override
    protected CommonAdapter<Coupon> getAdapter() {
        return new CommonAdapter<Coupon>(getActivity(), list, R.layout.item_person_coupon) {
            @Override
            public void convert(ViewHolder holder, Coupon coupon, int position) {
                // Row views are reused, so both branches set the text and the colour. Skipping
                // either would leave the text or colour from an earlier row.
                TextView view = (TextView) holder.getView(R.id.tv_over_time);
                if (coupon.getCu_isUsed() == 0){
                    view.setText("有效期至"+coupon.getCu_over_time());
                    view.setTextColor(getResources().getColor(R.color.c_999));
                }else {
                    view.setText("已使用");
                    view.setTextColor(getResources().getColor(R.color.red));
                }
            }
        };
    }

    /**
     * 使用兑换券
     *
     * @param crId
     * @param subjectId
     */
    private void useCoupon(long crId, int subjectId) {
        // The coupon's connect id and the subject id are each encrypted the same way as the user
        // id in setParams. The server message is toasted whatever the outcome, and only success
        // triggers onRefresh, so the redeemed coupon then shows as used.
        OkHttpUtils.post()
                .url("https://www.exam-app.example/api/coupon/use")
                .addParams("key1", SafeUtil.rsaEncrypt(crId + "", 3))
                .addParams("key2", SafeUtil.rsaEncrypt(subjectId + "", 3))
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onResponse(RetStringResult response, int id) {
                        ToastUtil.show(response.getMessage());
                        if (response.isOk()) {
                            onRefresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("网络异常，兑换失败");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 100 updates the subject. A cancelled pick
        // leaves the previous subjectBean in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                subjectBean = ExamUtil.getInstance().getCurrentSubject(3);
            }
        }
    }
}
