/*
 * Drives a study home screen: lazyLoad wires click handlers, loads the current subject and
 * registers a receiver that reloads it, while onResume toggles the ll_test_do block, refreshes the
 * subject label and fires two checkBuy requests whose callbacks set isLiLunBuy and isShiCaoBuy.
 * onClick routes each tap first through canDo, which forces login and subject selection, then
 * through one of those two flags, which chooses between navigating and showing a purchase toast.
 * Results from subject selection (codes 100 and 200) and from purchase (code 300) return through
 * onActivityResult. onDestroyView unregisters the receivers registered here.
 */
package cyvetix.com.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.BroadcastUtil;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.activity.CustomWebActivity;
import cyvetix.com.activity.QuestionSearchActivity;
import cyvetix.com.activity.TestCardBuyActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.newkzbd.activity.CommentActivity;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UpdateTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.ApiKit;
import cyvetix.com.utils.PreferenceUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import alleren.com.bean.ExamSubjectBean;
import alleren.com.util.ExamUtil;

public class QuestionStudyFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_test_do;
    private TextView tvPracticeTest;
    private TextView tvSubject;
    private TextView tv01, tv02, tv03;
    private ImageButton iv_buy;
    private User user;
    private ExamSubjectBean subjectBean;
    /**
     * Purchase flags written only by the asynchronous callbacks in checkBuy, for request types "1"
     * and "3"; they start false, so a tap that arrives before a response is handled as not
     * purchased.
     */
    private boolean isLiLunBuy, isShiCaoBuy;
    private PopupWindow photoWindow;
    private View bottomView;
    /**
     * Holds only the receiver created by the latest jumpCompetitionActivity call that found
     * isLiLunBuy false; onDestroyView unregisters this one.
     */
    private BroadcastReceiver buyReceiver;
    /**
     * Target of the certificate search entry; this initial value matches the one onActivityResult
     * picks for department 10001, and it is replaced there for the other listed departments.
     */
    private String searchUrl = "http://cx.mem.gov.cn/";
    /**
     * Copied from ExamUtil in getData; canDo treats a value of zero or less as no subject chosen,
     * and it is sent as the sId parameter and the subjectId extras.
     */
    private int subjectId;

    /**
     * Reloads subject data when the home-update action is broadcast; registered in lazyLoad and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    @Override
    protected int setContentView() {
        // Caches the logged-in user when the layout is requested; getData reads this field, and
        // onResume and the video branch refresh it.
        user = UserTask.getInstance().getUser();
        return R.layout.fragment_study_question;
    }

    @Override
    protected void lazyLoad() {
        findView(R.id.tv_order_practice).setOnClickListener(this);
        tvPracticeTest = (TextView) findView(R.id.tv_practice_test);
        tvPracticeTest.setOnClickListener(this);
        tvSubject = (TextView) findView(R.id.tvSubject);
        iv_buy = findView(R.id.iv_buy);
        ll_test_do = findView(R.id.ll_test_do);

        findView(R.id.ll_theory_search).setOnClickListener(this);
        findView(R.id.ll_recite_model).setOnClickListener(this);
        findView(R.id.ll_user_comment).setOnClickListener(this);
        findView(R.id.ll_simulate_rank).setOnClickListener(this);
        findView(R.id.ll_test_error).setOnClickListener(this);
        findView(R.id.ll_exclude).setOnClickListener(this);
        findView(R.id.ll_collect).setOnClickListener(this);
        findView(R.id.ll_card_search).setOnClickListener(this);
        findView(R.id.test_do_library).setOnClickListener(this);
        findView(R.id.test_do_video).setOnClickListener(this);
        findView(R.id.tv_do_search).setOnClickListener(this);

        findView(R.id.btn_pyc).setOnClickListener(this);
        findView(R.id.btn_zjf).setOnClickListener(this);
        findView(R.id.btn_mho).setOnClickListener(this);
        findView(R.id.btn_whf).setOnClickListener(this);

        tvSubject.setOnClickListener(this);
        iv_buy.setOnClickListener(this);

        // getData runs once directly before the receiver is registered, so the first load does not
        // wait for a broadcast.
        backClick();
        getData();
        BroadcastUtil.registerDataChangeReceiver(activity, updateReceiver, getString(R.string.action_update_test_home_fragment));
    }

    /**
     * Refreshes subjectId from ExamUtil and, only when a user is cached, the kind-3 subject bean;
     * with a null user the previous subjectBean is kept.
     */
    private void getData(){
        subjectId = ExamUtil.getInstance().getSubjectId();
        if(user != null){
            subjectBean = ExamUtil.getInstance().getCurrentSubject(3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This local shadows the subjectBean field and uses kind 1; the ll_test_do block is shown
        // when there is no subject or its id is 10001 or 10008, so for example id 10002 hides it.
        ExamSubjectBean subjectBean = ExamUtil.getInstance().getCurrentSubject(1);
        if (subjectBean == null || subjectBean.getSubjectId() == 10001 || subjectBean.getSubjectId() == 10008) {
            ll_test_do.setVisibility(View.VISIBLE);
        } else {
            ll_test_do.setVisibility(View.GONE);
        }
        // The user is re-read on every resume, so a login or logout made on another screen takes
        // effect here.
        user = UserTask.getInstance().getUser();
        if (user != null) {
            ExamSubjectBean shiCaoSubjectBean = ExamUtil.getInstance().getCurrentSubject(3);
            if (shiCaoSubjectBean != null) {
                // The two checks run independently and asynchronously, so the flags can change in
                // either order after the screen is already visible.
                checkBuy(shiCaoSubjectBean.getSubjectId(), "1");
                checkBuy(shiCaoSubjectBean.getSubjectId(), "3");
                tvSubject.setText(shiCaoSubjectBean.getSubjectName());
            }
        } else {
            // On logout the cached subject is cleared and the label shows a placeholder;
            // isLiLunBuy and isShiCaoBuy keep their last values.
            this.subjectBean = null;
            tvSubject.setText("未选择科目");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the tv_do_search case puts anything into this bundle.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_practice_test:
                // canDo runs first, so login and subject selection take priority over the purchase
                // check; only then does isLiLunBuy choose between the exam screen and a toast.
                if (canDo()) {
                    if (isLiLunBuy) {
                        jumpCompetitionActivity("exam_test", "1");
                    } else {
                        ToastUtil.show("请购买试题学习卡");
                    }
                }
                break;
            case R.id.tvSubject:
                if (canDo()) {
                    // The 200 passed here matches a case in onActivityResult, which resets
                    // searchUrl and reloads the data.
                    ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false, 200, null);
                }
                break;
            case R.id.iv_buy:
                if (canDo()) {
                    IntentTask.getInstance().jumpActivity(getActivity(), TestCardBuyActivity.class);
                }
                break;
            // Order practice and recite mode skip the purchase check here; jumpCompetitionActivity
            // still runs canDo and, when isLiLunBuy is false, adds mix_position 100 and a purchase
            // receiver.
            case R.id.tv_order_practice:
                jumpCompetitionActivity("exam_order", "1");
                break;
            case R.id.ll_recite_model:
                jumpCompetitionActivity("exam_recite", "1");
                break;
            case R.id.ll_theory_search:
                if (canDo()) {
                    IntentTask.getInstance().jumpActivity(activity, QuestionSearchActivity.class);
                }
                break;
            case R.id.ll_simulate_rank:
                if (canDo()) {
                    ExamUtil.getInstance().jumpFragment(activity, "fragment_exam_rank", false, 0, null);
                }
                break;
            case R.id.ll_test_error:
                if (canDo()) {
                    if (isLiLunBuy) {
                        jumpCompetitionActivity("exam_error", "1");
                    } else {
                        ToastUtil.show("您还未购买试题卡");
                    }
                }
                break;
            case R.id.ll_exclude:
                if (canDo()) {
                    if (isLiLunBuy) {
                        jumpCompetitionActivity("exam_delete", "1");
                    } else {
                        ToastUtil.show("您还未购买试题卡");
                    }
                }
                break;
            case R.id.ll_collect:
                if (canDo()) {
                    if (isLiLunBuy) {
                        jumpCompetitionActivity("exam_collect", "1");
                    } else {
                        ToastUtil.show("您还未购买试题卡");
                    }
                }
                break;
            case R.id.ll_user_comment:
                // Opens without canDo, passing subjectId as a string together with type 1.
                Intent intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("subjectId", String.valueOf(subjectId));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_card_search:
                // searchUrl reflects the department most recently returned through
                // onActivityResult, or its initial value.
                jumpCustomWebActivity("证书查询", searchUrl);
                break;
            case R.id.test_do_library:
                if (canDo()) {
                    if (isShiCaoBuy) {
                        // The stored user id and phone are read from preferences in encrypted form
                        // and decrypted before they are handed to ExamUtil.
                        ExamUtil.getInstance().jumpDoExam(activity, SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id")), SafeUtil.decryptData(PreferenceUtil.getString("userPhone")));
                    } else {
                        ToastUtil.show("请购买实操视频课");
                    }
                }
                break;
            case R.id.test_do_video:
                if (canDo()) {
                    if (isShiCaoBuy) {
                        // The user is re-read right before use; canDo has already checked the
                        // login through UserTask.
                        user = UserTask.getInstance().getUser();
                        String phoneEncrypt = SafeUtil.encryptData(user.getUser_phone());
                        // Stops without a message when the phone cannot be encrypted, since key2
                        // would then be empty.
                        if (TextUtils.isEmpty(phoneEncrypt)) return;
                        Map<String, String> params = new HashMap<>();
                        params.put("key1", SafeUtil.encryptData(ExamUtil.getInstance().getInstitutionId()));
                        params.put("key2", phoneEncrypt);
                        params.put("sId",String.valueOf(subjectId));
                        OkHttpUtils.post()
                                .url(ApiKit.getInstance().doVideo())
                                .params(params)
                                .build()
                                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtil.show(R.string.tip_submit_fail);
                                    }

                                    @Override
                                    public void onResponse(RetStringResult response, int id) {
                                        // A state of ok with an empty decrypted message means no
                                        // video is available yet, reported as a toast; any other
                                        // state shows the server message itself.
                                        if (response != null) {
                                            if ("ok".equals(response.getState())) {
                                                String url = SafeUtil.decryptData(response.getMessage());
                                                if (!TextUtils.isEmpty(url)) {
                                                    IntentTask.getInstance().jumpUserWebActivity(QuestionStudyFragment.this.activity, url, "实操视频", false);
                                                } else {
                                                    ToastUtil.show("视频录制中,敬请期待！");
                                                }
                                            } else {
                                                ToastUtil.show(response.getMessage());
                                            }
                                        } else {
                                            ToastUtil.show(R.string.tip_submit_fail);
                                        }
                                    }
                                });
                    } else {
                        ToastUtil.show("请购买实操视频课");
                    }
                }
                break;
            case R.id.tv_do_search:
                if (canDo()) {
                    if (isShiCaoBuy) {
                        // The title joins the stored subject name with a fixed suffix, and
                        // CommonFragmentActivity receives the fragment to show as the fragmentName
                        // string.
                        bundle.putString("title", PreferenceUtil.getString("subject_name_key") + "—实操搜索");
                        bundle.putString("fragmentName", "TestDoSearchFragment");
                        bundle.putInt("subjectId", subjectId);
                        IntentUtil.getInstance().jumpActivity(activity, CommonFragmentActivity.class, false, bundle);
                    } else {
                        ToastUtil.show("请购买实操视频课");
                    }
                }
                break;
            case R.id.btn_pyc:
                if (canDo()) {
                    if (isShiCaoBuy) {
                        // Here the phone comes before the user id, the reverse of the argument
                        // order in the jumpDoExam call above.
                        ExamUtil.getInstance().jumpCommonExam(activity, "触电应急处理", 10, SafeUtil.decryptData(PreferenceUtil.getString("userPhone")), SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id")));
                    } else {
                        ToastUtil.show("请购买实操视频课");
                    }

                }
                break;
            case R.id.btn_mho:
                if (canDo()) {
                    if (isShiCaoBuy) {
                        IntentTask.getInstance().jumpUserWebActivity(activity, "http://www.video-site.example/images/video/common-miehuoqi.html", "灭火器", false);
                    } else {
                        ToastUtil.show("请购买实操视频课");
                    }

                }
                break;
            case R.id.btn_zjf:
                if (canDo()) {
                    if (isShiCaoBuy) {
                        IntentTask.getInstance().jumpUserWebActivity(activity, "http://www.video-site.example/images/video/common-baoza.html", "创伤包扎", false);
                    } else {
                        ToastUtil.show("请购买实操视频课");
                    }
                }
                break;
            case R.id.btn_whf:
                if (canDo()) {
                    if (isShiCaoBuy) {
                        IntentTask.getInstance().jumpUserWebActivity(activity, "http://www.video-site.example/images/video/common-xinfeifusu.html", "心肺复苏", false);
                    } else {
                        ToastUtil.show("请购买实操视频课");
                    }
                }
                break;
        }
    }

    /**
     * Builds the bundle for ExamUtil.jumpExamActivity and repeats canDo, because the order and
     * recite cases call it without checking first. When isLiLunBuy is false it also registers a
     * receiver for action_buy that opens the purchase screen with code 300, which onActivityResult
     * answers with an update check.
     */
    private void jumpCompetitionActivity(String examType, String libraryType) {
        if (canDo()) {
            Bundle bundle = new Bundle();
            bundle.putString("exam_type", examType);
            bundle.putString("user_phone", user.getUser_phone());
            bundle.putString("user_id", SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id")));
            bundle.putString("library_type", libraryType);
            if (!isLiLunBuy) {
                bundle.putInt("mix_position", 100);
                // A new receiver is created and registered on each such call, and buyReceiver
                // keeps only the last one.
                buyReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        IntentTask.getInstance().jumpActivity(getActivity(), TestCardBuyActivity.class, 300);
                    }
                };
                BroadcastUtil.registerDataChangeReceiver(activity, buyReceiver, "action_buy");
            }
            ExamUtil.getInstance().jumpExamActivity(activity, bundle);
        }
    }

    /**
     * Inflates the bottom popup only on the first call and reuses it afterwards; showAtLocation is
     * skipped while it is already visible, and tv00 dismisses it.
     */
    private void getPopupWindow() {
        if (null == bottomView) {
            bottomView = View.inflate(activity, R.layout.popup_test_practice, null);
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM);
        }
        if (!photoWindow.isShowing()) {
            photoWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        }
        TextView tv00 = bottomView.findViewById(R.id.tv00);
        tv01 = bottomView.findViewById(R.id.tv01);
        tv02 = bottomView.findViewById(R.id.tv02);
        tv03 = bottomView.findViewById(R.id.tv03);
        tv00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
            }
        });
    }

    /**
     * 检查是否购买相关题卡
     *
     * @param subjectId_2 subjectId
     */
    private void checkBuy(int subjectId_2, final String requestType) {
        // Posts the user id and phone, each passed through rsaEncrypt with argument 3, plus the
        // subject id and requestType; without a user it opens the login screen instead.
        Map<String, String> params = new HashMap<>();
        User user = UserTask.getInstance().getUser();
        if (user != null) {
            String aesUserId = SafeUtil.rsaEncrypt(user.getUser_id() + "", 3);
            String aesPhone = SafeUtil.rsaEncrypt(user.getUser_phone(), 3);
            params.put("key1", aesUserId);
            params.put("key2", aesPhone);
            params.put("int1", String.valueOf(subjectId_2));
            params.put("requestType", requestType);
            OkHttpUtils.post().url("https://www.exam-app.example/app/card/check")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only shows a toast, so the matching flag keeps its
                            // previous value.
                            ToastUtil.show(R.string.submit_fail_message);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An ok state sets the flag matching requestType; any other state
                            // clears it and stores isExperience from the message. A request type
                            // other than "1" or "3" changes no flag.
                            if (!TextUtils.isEmpty(response)) {
                                RetStringResult result = JsonUtil.fromJson(response, RetStringResult.class);
                                if (result != null) {
                                    if ("ok".equals(result.getState())) {
                                        switch (requestType) {
                                            case "1":
                                                isLiLunBuy = true;
                                                break;
                                            case "3":
                                                isShiCaoBuy = true;
                                                break;
                                        }
                                    } else {
                                        switch (requestType) {
                                            case "1":
                                                isLiLunBuy = false;
                                                break;
                                            case "3":
                                                isShiCaoBuy = false;
                                        }
                                        if ("免费体验".equals(result.getMessage())) {//标记是否为免费体验用户
                                            PreferenceUtil.putBoolean("isExperience", true);
                                        } else {
                                            PreferenceUtil.putBoolean("isExperience", false);
                                        }
                                    }
                                } else {
                                    ToastUtil.show(R.string.tip_parse_error);
                                }
                            } else {
                                ToastUtil.show(R.string.submit_fail_message);
                            }
                        }
                    });
        } else {
            UserTask.getInstance().jumpLoginActivity(activity);
        }
    }

    /**
     * Returns true only for a logged-in user whose subjectId is above zero and who has a kind-1
     * current subject; otherwise it opens login or subject selection (code 200) itself and returns
     * false, so callers simply stop.
     */
    private boolean canDo() {
        boolean result = true;
        if (UserTask.getInstance().isLogin()) {
            boolean subjectFlag = subjectId <= 0 || ExamUtil.getInstance().getCurrentSubject(1) == null;
            if (subjectFlag) {
                result = false;
                ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false, 200, null);
            }
        } else {
            result = false;
            UserTask.getInstance().jumpLoginActivity(activity);
        }
        return result;
    }

    private void jumpCustomWebActivity(String title, String url) {
        Intent intent = new Intent(activity, CustomWebActivity.class);
        intent.putExtra("webPath", url);
        intent.putExtra("title", title);
        intent.putExtra("isHasMore", true);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 and 200 are handled alike: a listed department id selects its search link, for
        // example 10003 and 10008 share one, and any unlisted id keeps the previous searchUrl
        // before getData reloads.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 100:
                case 200:
                    int departmentId = ExamUtil.getInstance().getDepartmentId();
                    if (departmentId == 10001) {
                        searchUrl = "http://cx.mem.gov.cn/";
                    } else if (departmentId == 10002) {
                        searchUrl = "http://cnse.samr.gov.cn";
                    } else if (departmentId == 10003 || departmentId == 10008) {
                        searchUrl = "http://zscx.osta.org.cn/";
                    } else if (departmentId == 10007) {
                        searchUrl = "http://www.mohurd.gov.cn/";
                    }
                    getData();
                    break;
                case 300:
                    // 300 is the code used when the purchase screen is opened from buyReceiver.
                    UpdateTask.getInstance().checkUpdate(activity, null, false);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // updateReceiver is set when it is declared and never reassigned; buyReceiver is non-null
        // only if jumpCompetitionActivity ran while isLiLunBuy was false.
        if (updateReceiver != null)
            BroadcastUtil.unregisterReceiver(activity, updateReceiver);
        if (buyReceiver != null) {
            BroadcastUtil.unregisterReceiver(activity, buyReceiver);
        }
    }
}
