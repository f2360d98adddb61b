/*
 * Drives the home screen of an exam-practice app. lazyLoad binds the views and click handlers,
 * reads the logged-in user and the current subject, and starts the banner load. The current
 * subject (subjectId, subjectBean) comes from ExamUtil and is re-read when the subject picker
 * returns with request code 200. Each re-read picks the certificate lookup URL, shows or hides the
 * practice tab, fires card purchase checks and reloads the card price list. The purchase checks
 * set isLiLunBuy and isShiCaoBuy asynchronously, and most click handlers gate on canDo() and those
 * flags before opening an exam, video or search screen. Broadcast receivers repeat the purchase
 * checks after payment and are unregistered in onDestroy.
 */
package cyvetix.com.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.callback.JSONCallback;
import com.belrovio.interfaces.OnClickBack;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.BroadcastUtil;
import com.belrovio.util.DialogUtil;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.belrovio.util.glide.GlideUtil;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.activity.CustomWebActivity;
import cyvetix.com.activity.QuestionSearchActivity;
import cyvetix.com.activity.TestCardBuyActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.SplashBean;
import cyvetix.com.bean.SubjectModel;
import cyvetix.com.bean.User;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.CommonTask;
import cyvetix.com.task.GlideImageLoader;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.ApiKit;
import com.belrovio.util.ListUtils;
import cyvetix.com.utils.PreferenceUtil;
import com.belrovio.util.ToastUtil;
import cyvetix.com.view.ResizableImageView;
import cyvetix.com.view.ScrollListView;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import alleren.com.bean.ExamSubjectBean;
import alleren.com.presenter.SubjectPresenter;
import alleren.com.presenter.view.ISubjectView;
import alleren.com.util.ExamUtil;

/**
 * Also serves as the ISubjectView for SubjectPresenter, which calls back into the loading and
 * dialog methods near the end of the class.
 */
public class MainFragmentNew extends BaseFragment implements View.OnClickListener, ISubjectView {


    /**
     * Theory and practice panels; the theory and practice radio buttons show one and hide the
     * other.
     */
    private LinearLayout llTheory;
    private LinearLayout llPractice;
    private Banner banner;
    private TextView subjectSelect;
    private User user;
    /**
     * Theory card purchase flag. It starts false, so theory-only actions stay blocked until a
     * getCardBuy response for requestType "1" (or a data1 value of "true") arrives.
     */
    private boolean isLiLunBuy;
    /**
     * Practical card purchase flag, set only by getCardBuy responses for requestType "3"; it gates
     * every practice action and the four safety-skill entries.
     */
    private boolean isShiCaoBuy;
    /**
     * Current subject from ExamUtil.getCurrentSubject(3). It is null until a subject has been
     * chosen, and null is checked before purchase checks and buy-screen jumps.
     */
    private ExamSubjectBean subjectBean;

    /**
     * Bottom popup for question-type practice, created once in getPopupWindow and reused on later
     * opens.
     */
    private PopupWindow photoWindow;
    private View bottomView;
    private BroadcastReceiver loginReceiver;
    private ResizableImageView ivApply;

    /**
     * Set to 1 when the theory panel is shown and to 2 when the practice panel is shown.
     */
    private int selectModel = 1;
    /**
     * Receiver for "action_buy", registered by jumpCompetitionActivity only when the theory card
     * is not bought; each registration unregisters the previous one first.
     */
    private BroadcastReceiver buyReceiver;

    private SubjectPresenter subjectPresenter;
    /**
     * Subject id from ExamUtil; canDo treats a value of zero or below as no subject chosen.
     */
    private int subjectId;
    /**
     * tv01 to tv04 are popup rows. getPopupWindow reassigns them on every open, so they are only
     * valid after it has run.
     */
    private TextView tv01;
    private TextView tv02;
    private TextView tv03;
    private TextView tv04;
    private RadioButton practice;
    private ScrollListView listView;
    /**
     * Receiver for "apply_pay_success"; it re-runs the purchase checks and refreshes the subject
     * label.
     */
    private BroadcastReceiver applyReceiver;
    /**
     * Host-supplied handler for the apply banner and card views. While it is null, clicks on those
     * views do nothing.
     */
    private View.OnClickListener applyListener;

    /**
     * Certificate lookup page opened by the certificate_check click; getSubjectData may replace it
     * according to the department id.
     */
    private String searchUrl = "http://cx.mem.gov.cn/";

    public View.OnClickListener getApplyListener() {
        return applyListener;
    }

    /**
     * Clicks on the apply image, the llVip and llCommon blocks and the two detail rows all reach
     * this listener, always with ivApply as the view argument.
     */
    public void setApplyListener(View.OnClickListener applyListener) {
        this.applyListener = applyListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_main_new;
    }

    /**
     * The presenter is created first because jumpCompetitionActivity uses it to download a missing
     * question library. getUserData must run before getSubjectData, because getSubjectData only
     * fires purchase checks when the user field is non-null.
     */
    @Override
    protected void lazyLoad() {
        subjectPresenter = new SubjectPresenter(this);
        subjectPresenter.initSubjectView();
        subjectSelect = findView(R.id.subject_select);
        banner = findView(com.belrovio.R.id.banner);
        RadioButton theory = findView(R.id.theory);
        practice = findView(R.id.practice);
        llTheory = findView(R.id.ll_theory);
        TextView theoryBeiTi = findView(R.id.theory_beiTi);
        TextView theoryOrder = findView(R.id.theory_order);
        TextView theoryMoNi = findView(R.id.theory_moNi);
        TextView theoryError = findView(R.id.theory_error);
        TextView theorySearch = findView(R.id.theory_search);
        TextView theoryCollect = findView(R.id.theory_collect);
        TextView certificateCheck = findView(R.id.certificate_check);
        TextView gradeRank = findView(R.id.grade_rank);
        llPractice = findView(R.id.ll_practice);
        TextView practiceBeiTi = findView(R.id.practice_beiTi);
        TextView practiceVideo = findView(R.id.practice_video);
        TextView practiceMoNi = findView(R.id.practice_moNi);
        TextView practiceSearch = findView(R.id.practice_search);
        TextView tvChuDian = findView(R.id.test_public_chuDian);
        TextView tvBaoZa = findView(R.id.baoZa);
        TextView tvMieHuoQi = findView(R.id.mieHuoQi);
        TextView tvXinFeiFuSu = findView(R.id.xinFeiFuSu);
        TextView tvCommonOriginalPrice = findView(R.id.tvCommonOriginalPrice);
        TextView tvVipOriginalPrice = findView(R.id.tvVipOriginalPrice);

        // Original prices are drawn struck through so they read as the price before discount.
        tvCommonOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvVipOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        RelativeLayout rlCommonDetail = findView(R.id.rlCommonDetail);
        RelativeLayout rlVipDetail = findView(R.id.rlVipDetail);
        rlCommonDetail.setOnClickListener(this);
        rlVipDetail.setOnClickListener(this);
        ivApply = findView(R.id.iv_apply);
        listView = findView(com.yc.toollib.R.id.listView);

        LinearLayout llVip = findView(R.id.llVip);
        LinearLayout llCommon = findView(R.id.llCommon);
        llVip.setOnClickListener(this);
        llCommon.setOnClickListener(this);
        subjectSelect.setOnClickListener(this);
        ivApply.setOnClickListener(this);
        theory.setOnClickListener(this);
        practice.setOnClickListener(this);
        theoryBeiTi.setOnClickListener(this);
        theoryMoNi.setOnClickListener(this);
        theoryOrder.setOnClickListener(this);
        theoryError.setOnClickListener(this);
        practiceBeiTi.setOnClickListener(this);
        practiceMoNi.setOnClickListener(this);
        practiceVideo.setOnClickListener(this);
        tvMieHuoQi.setOnClickListener(this);
        tvXinFeiFuSu.setOnClickListener(this);
        tvBaoZa.setOnClickListener(this);
        tvChuDian.setOnClickListener(this);
        practiceSearch.setOnClickListener(this);
        certificateCheck.setOnClickListener(this);
        gradeRank.setOnClickListener(this);
        theoryCollect.setOnClickListener(this);
        theorySearch.setOnClickListener(this);

        // This order sets the label to the login prompt or picker prompt before getSubjectData
        // overwrites it with the subject name when one exists.
        getUserData();
        getSubjectData();
        setBanner("default");
        // Loads the apply banner image from the server, with the bundled mipmap shown as
        // placeholder or fallback.
        GlideUtil.loadImage(ivApply, "http://www.exam-cert.example/files/images/banner/home_apply_icon.png", R.mipmap.home_apply_banner);
        // After a successful application payment, both card types ("1" theory, "3" practical) are
        // re-checked so the flags reflect the new purchase without restarting the screen.
        applyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (subjectBean != null) {
                    checkBuy(subjectBean.getSubjectId(), "1");
                    checkBuy(subjectBean.getSubjectId(), "3");
                }
                getUserData();
            }
        };
        BroadcastUtil.registerDataChangeReceiver(activity, applyReceiver, "apply_pay_success");

        ImmersionBarHight(findView(com.pay.ui.R.id.start));
    }


    /**
     * Sets the subject label to one of three states: a login prompt when no user exists, the
     * subject name when one is chosen, or a prompt to choose a type of work.
     */
    private void getUserData() {

        // Caches the user in the field that getSubjectData, jumpCompetitionActivity and the card
        // rows read later.
        user = UserTask.getInstance().getUser();
        if (user == null) {
            subjectSelect.setText("请登录");
        } else {
            if (subjectBean != null) {
                subjectSelect.setText(subjectBean.getSubjectName());
            } else {
                subjectSelect.setText("选择工种");
            }
        }
    }


    /**
     * Routes every click on the home screen. The five apply and card views share one branch; the
     * others open exam modes, web pages or the question-type popup after login, subject and
     * purchase checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_apply:
            case R.id.llVip:
            case R.id.llCommon:
            case R.id.rlCommonDetail:
            case R.id.rlVipDetail:
                // When no host listener has been set, the apply and card clicks are ignored.
                if (this.applyListener != null) {
                    applyListener.onClick(ivApply);
                }
                break;
            case R.id.theory_beiTi:
                //理论备题
                jumpCompetitionActivity("exam_recite", "1");
                break;
            case R.id.theory_order:
                //理论顺序练题
                jumpCompetitionActivity("exam_order", "1");
                break;
            case R.id.theory_moNi:
                //理论模拟考试
                if (isLiLunBuy) {
                    jumpCompetitionActivity("exam_test", "1");
                } else {
                    ToastUtil.show("请购买试题学习卡");
                }
                break;
            case R.id.theory_error:
                //理论错题集
                if (isLiLunBuy) {
                    jumpCompetitionActivity("exam_error", "1");
                } else {
                    ToastUtil.show("您还未购买试题卡");
                }
                break;
            case R.id.theory_search:
                //理论题库搜索
                if (canDo()) {
                    IntentTask.getInstance().jumpActivity(activity, QuestionSearchActivity.class);
                }
                break;
            case R.id.theory:
                //切换理论
                llTheory.setVisibility(View.VISIBLE);
                llPractice.setVisibility(View.GONE);
                selectModel = 1;
                break;
            case R.id.practice: {
                //切换实操
                llTheory.setVisibility(View.GONE);
                llPractice.setVisibility(View.VISIBLE);
                selectModel = 2;
                break;
            }
            case R.id.practice_beiTi: {
                //实操备题
                if (canDo()) {
                    if (isShiCaoBuy) {
                        jumpCompetitionActivity("exam_order", "2");
                    } else {
                        ToastUtil.show("报名后免费赠送全部题库，包含实操");
                    }
                }
                break;
            }
            case R.id.practice_moNi: {
                //实操模拟考试
                if (canDo()) {
                    if (isShiCaoBuy) {
                        // The user id and phone are stored encrypted in preferences and are
                        // decrypted just before being passed to the practical exam screen.
                        ExamUtil.getInstance().jumpDoExam(activity, SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id")), SafeUtil.decryptData(PreferenceUtil.getString("userPhone")));
                    } else {
                        ToastUtil.show("报名后免费赠送全部题库，包含实操");
                    }
                }
                break;
            }
            case R.id.practice_search: {
                //实操搜索
                if (canDo()) {
                    if (isShiCaoBuy) {
                        Bundle bundle = new Bundle();
                        // The title combines the stored subject name with a suffix, and the
                        // subject id tells the search fragment which library to query.
                        bundle.putString("title", PreferenceUtil.getString("subject_name_key") + "—实操搜索");
                        bundle.putString("fragmentName", "TestDoSearchFragment");
                        bundle.putInt("subjectId", subjectId);
                        IntentUtil.getInstance().jumpActivity(activity, CommonFragmentActivity.class, false, bundle);
                    } else {
                        ToastUtil.show("报名后免费赠送全部题库，包含实操");
                    }
                }
                break;
            }
            case R.id.practice_video: {
                //实操视频列表
                if (canDo()) {
                    if (isShiCaoBuy) {
                        // Re-reads the user and encrypts the phone. If encryption yields an empty
                        // string, the click ends silently without a request.
                        user = UserTask.getInstance().getUser();
                        String userPhone = SafeUtil.encryptData(user.getUser_phone());
                        if (TextUtils.isEmpty(userPhone)) {
                            return;
                        }
                        // The video request sends the encrypted institution id as key1, the
                        // encrypted phone as key2 and the plain subject id as sId.
                        Map<String, String> param = new HashMap<>();
                        param.put("key1", SafeUtil.encryptData(ExamUtil.getInstance().getInstitutionId()));
                        param.put("key2", userPhone);
                        param.put("sId", String.valueOf(subjectId));
                        PostFormBuilder params = OkHttpUtils.post().url(ApiKit.getInstance().doVideo()).params(param);
                        params.build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.show(R.string.tip_submit_fail);
                            }

                            @Override
                            public void onResponse(RetStringResult response, int id) {
                                // On state "ok" the message is decrypted into the video page URL.
                                // An empty result shows the "coming soon" toast instead. Any other
                                // state shows the server message, and a null response shows the
                                // generic failure toast.
                                if (response != null) {
                                    if ("ok".equals(response.getState())) {
                                        String s = SafeUtil.decryptData(response.getMessage());
                                        if (!TextUtils.isEmpty(s)) {
                                            IntentTask.getInstance().jumpUserWebActivity(activity, s, "实操视频", false);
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
                        ToastUtil.show("报名后免费赠送全部题库，包含实操");
                    }
                }
                break;
            }
            case R.id.subject_select:
                //切换科目
                if (UserTask.getInstance().isLogin()) {
                    // Request code 200 is the value onActivityResult watches for, so a successful
                    // return from the picker reloads the subject data.
                    ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false, 200, null);
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
                break;

            case R.id.mieHuoQi:
                //灭火器
                if (canDo()) {
                    if (isShiCaoBuy) {
                        // Each of these three safety-skill entries opens a fixed video page in the
                        // in-app web screen; only the page and title differ.
                        IntentTask.getInstance().jumpUserWebActivity(activity,
                                "http://www.cert-video.example/images/video/common-miehuoqi.html", "灭火器", false);
                    } else {
                        ToastUtil.show("报名后免费赠送全部题库，包含实操");
                    }
                }
                break;
            case R.id.xinFeiFuSu:
                //心肺复苏
                if (canDo()) {
                    if (isShiCaoBuy) {
                        IntentTask.getInstance().jumpUserWebActivity(activity,
                                "http://www.cert-video.example/images/video/common-xinfeifusu.html", "心肺复苏", false);
                    } else {
                        ToastUtil.show("报名后免费赠送全部题库，包含实操");
                    }
                }
                break;
            case R.id.baoZa:
                //创伤包扎
                if (canDo()) {
                    if (isShiCaoBuy) {
                        IntentTask.getInstance().jumpUserWebActivity(activity,
                                "http://www.cert-video.example/images/video/common-baoza.html", "创伤包扎", false);
                    } else {
                        ToastUtil.show("报名后免费赠送全部题库，包含实操");
                    }
                }
                break;
            case R.id.test_public_chuDian:
                //触电应急处理
                if (canDo()) {
                    if (isShiCaoBuy) {
                        // This call passes phone before user id, the reverse of the argument order
                        // used for jumpDoExam above.
                        ExamUtil.getInstance().jumpCommonExam(activity, "触电应急处理", 10, SafeUtil.decryptData(PreferenceUtil.getString("userPhone")), SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id")));
                    } else {
                        ToastUtil.show("报名后免费赠送全部题库，包含实操");
                    }
                }
                break;
            case R.id.certificate_check:
                //证书查询
                IntentTask.getInstance().jumpUserWebActivity(activity, searchUrl, "证书查询", false);
                break;
            case R.id.grade_rank:
                //按题型练习
                getPopupWindow();
                tv01.setText("判断题(正确答案)");
                tv02.setText("判断题(错误答案)");
                tv03.setText("单选题");
                tv04.setText("多选题");
                tv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without the theory card, the popup stays open and only a toast is shown;
                        // it is dismissed only after a successful jump.
                        if (isLiLunBuy) {
                            jumpCompetitionActivity("exam_judge_right", "1");
                            photoWindow.dismiss();
                        } else {
                            ToastUtil.show("您还未购买试题卡");
                        }
                    }
                });
                tv02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLiLunBuy) {
                            jumpCompetitionActivity("exam_judge_error", "1");
                            photoWindow.dismiss();
                        } else {
                            ToastUtil.show("您还未购买试题卡");
                        }
                    }
                });
                tv03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLiLunBuy) {
                            jumpCompetitionActivity("exam_radio", "1");
                            photoWindow.dismiss();
                        } else {
                            ToastUtil.show("您还未购买试题卡");
                        }
                    }
                });
                tv04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLiLunBuy) {
                            jumpCompetitionActivity("exam_checkbox", "1");
                            photoWindow.dismiss();
                        } else {
                            ToastUtil.show("您还未购买试题卡");
                        }
                    }
                });
                break;
            case R.id.theory_collect:
                //我的收藏
                if (canDo()) {
                    // Collection needs login, a subject and the theory card.
                    if (isLiLunBuy) {
                        jumpCompetitionActivity("exam_collect", "1");
                    } else {
                        ToastUtil.show("您还未购买试题卡");
                    }
                }
                break;
        }
    }

    /**
     * Inflates the popup layout once, on first use. Later calls reuse the same view and window and
     * only show it if it is not already showing, so repeated taps do not stack popups.
     */
    private void getPopupWindow() {
        if (bottomView == null) {
            bottomView = View.inflate(activity, R.layout.popup_double_option, null);
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM);
        }
        if (!photoWindow.isShowing()) {
            photoWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        }
        TextView tv00 = bottomView.findViewById(R.id.tv00);
        tv01 = bottomView.findViewById(R.id.tv01);
        tv02 = bottomView.findViewById(R.id.tv02);
        tv03 = bottomView.findViewById(R.id.tv03);
        tv04 = bottomView.findViewById(R.id.tv04);
        // tv00 acts as the popup's cancel row.
        tv00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
            }
        });
    }


    /**
     * Returns true only when the user is logged in and both subjectId > 0 and a current subject
     * exist. Otherwise it navigates as a side effect: not logged in opens login; logged in with
     * subjectId 0 opens the subject picker with request code 200 and returns false.
     */
    private boolean canDo() {
        if (UserTask.getInstance().isLogin()) {
            if (subjectId <= 0 || ExamUtil.getInstance().getCurrentSubject(1) == null) {
                ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false, 200, null);
                return false;
            }
        } else {
            UserTask.getInstance().jumpLoginActivity(activity);
            return false;
        }
        return true;
    }


    /**
     * Only a RESULT_OK return for request code 200 (the subject picker) reloads the subject data;
     * other codes such as 100 and 300 from the buy screens are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                Logger.getDefaultLogger().e("科目选择返回结果");
                getSubjectData();
            }
        }
    }

    /**
     * Pulls the current subject from ExamUtil and refreshes everything that depends on it: the
     * lookup URL, label, practice tab, purchase flags and card price list.
     */
    private void getSubjectData() {
        subjectId = ExamUtil.getInstance().getSubjectId();
        subjectBean = ExamUtil.getInstance().getCurrentSubject(3);
        int departmentId = ExamUtil.getInstance().getDepartmentId();


        // Department ids 10003 and 10008 share one lookup page. An id that matches no branch keeps
        // the previous searchUrl, which is the field's initial value or the one from the last
        // subject.
        if (departmentId == 10001) {
            searchUrl = "http://cx.mem.gov.cn/";
        } else if (departmentId == 10002) {
            searchUrl = "http://www.cnse.gov.cn/Publicity/Staff";
        } else if (departmentId == 10003 || departmentId == 10008) {
            searchUrl = "http://zscx.osta.org.cn/";
        } else if (departmentId == 10007) {
            searchUrl = "http://www.mohurd.gov.cn/";
        }


        if (subjectBean != null) {
            subjectSelect.setText(subjectBean.getSubjectName());
            // When data17 is "1", the subject has a practical part. The practice tab is shown and
            // both card types are checked; otherwise only the theory card is checked and the tab
            // is hidden.
            if ("1".equals(subjectBean.getData17())) {
                practice.setVisibility(View.VISIBLE);
                if (user != null) {
                    checkBuy(subjectBean.getSubjectId(), "1");
                    checkBuy(subjectBean.getSubjectId(), "3");
                }
            } else {
                if (user != null) {
                    checkBuy(subjectBean.getSubjectId(), "1");
                }
                practice.setVisibility(View.GONE);
            }
        } else {
            // With no subject chosen, only a toast is shown, yet getModel still runs below using
            // the current subjectId.
            ToastUtil.show("科目选择为空");
        }
        getModel();
    }


    /**
     * Runs one purchase check for the given subject and card type ("1" theory, "3" practical).
     * Without a logged-in user it opens the login screen instead.
     */
    private void checkBuy(int subjectId, String requestType) {
        User user = UserTask.getInstance().getUser();
        if (user != null) {
            String userId = SafeUtil.rsaEncrypt(user.getUser_id() + "", 3);
            String uPhone = user.getUser_phone();
            PreferenceUtil.getString("card" + uPhone + subjectId + requestType);

            MainFragmentNew.this.getCardBuy(userId, uPhone, requestType, subjectId);
        } else {
            UserTask.getInstance().jumpLoginActivity(activity);
        }

    }

    /**
     * Posts the RSA-encrypted user id and phone, the subject id and the card type to the card
     * check endpoint; the response updates the matching purchase flag. Calls for both types run in
     * parallel, and their responses may arrive in either order.
     */
    private void getCardBuy(String userId, String uPhone, String requestType, int subjectId) {
        Map<String, String> param = new HashMap<>();
        param.put("key1", SafeUtil.rsaEncrypt(String.valueOf(user.getUser_id()), 3));
        param.put("key2", SafeUtil.rsaEncrypt(user.getUser_phone(), 3));
        param.put("int1", String.valueOf(subjectId));
        param.put("requestType", requestType);
        PostFormBuilder params = OkHttpUtils.post().url("https://www.exam-cert.example/app/card/check").params(param);
        params.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(R.string.submit_fail_message);
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body and an unparsable body each show a toast and leave the flags
                // unchanged.
                if (!TextUtils.isEmpty(response)) {
                    Log.e("TAG", "onResponse: sssss" + requestType + response);
                    RetStringResult result = JsonUtil.fromJson(response, RetStringResult.class);
                    if (result != null) {
                        // On "ok", the flag for the type is set and the encrypted card data is
                        // cached under "card" + phone + subjectId + type. For example, phone P,
                        // subject 12 and type "1" give the key "cardP121".
                        if ("ok".equals(result.getState())) {
                            switch (requestType) {
                                case "1":
                                    isLiLunBuy = true;
                                    break;
                                case "3":
                                    isShiCaoBuy = true;
                                    break;
                            }
                            PreferenceUtil.putString("card" + uPhone + subjectId + requestType, SafeUtil.encryptData(result.getData()));

                        } else {
                            // On any other state, the flag is cleared and the cached card data
                            // removed. isExperience is stored as true only when the message equals
                            // the free-trial text.
                            switch (requestType) {
                                case "1":
                                    isLiLunBuy = false;
                                    break;
                                case "3":
                                    isShiCaoBuy = false;
                                    break;
                            }
                            PreferenceUtil.removeVal("card" + uPhone + subjectId + requestType);
                            if ("免费体验".equals(result.getMessage())) {
                                PreferenceUtil.putBoolean("isExperience", true);
                            } else {
                                PreferenceUtil.putBoolean("isExperience", false);
                            }
                        }
                        // Runs after either branch and for both card types. If theory is still not
                        // bought, data1 decides it: Boolean.parseBoolean gives true only for
                        // "true" (any case), and false for null or anything else. So a practical
                        // check can also switch theory on.
                        if (!isLiLunBuy) {
                            isLiLunBuy= Boolean.parseBoolean(result.getData1());

                        }

                    } else {
                        ToastUtil.show(R.string.tip_parse_error);
                    }
                } else {
                    ToastUtil.show(R.string.submit_fail_message);
                }
            }
        });
    }

    /**
     * Opens an exam mode after canDo passes. If the subject's local question database is missing
     * or empty, it starts a library download and returns; otherwise it builds the exam bundle and,
     * without the theory card, arms the buy receiver.
     */
    private void jumpCompetitionActivity(String examType, String libraryType) {
        if (canDo()) {
            // The library file is expected at <app data dir>/databases/<subjectId>.db, the sibling
            // of the files directory. For subject 12 that is .../databases/12.db.
            File databasePath = new File(activity.getFilesDir().getParent() + "/databases/" + subjectId + ".db");
            if (!databasePath.exists()) {
                // Resetting the stored download time to 0 before downloading is done in both the
                // missing-file and empty-table cases.
                PreferenceUtil.putLong(subjectId + "down-library-time", 0L);
                subjectPresenter.downLibrary(activity, subjectId);
                return;
            }
            // Counts rows in the question table through LitePal. A null cursor skips the check and
            // proceeds to the exam.
            Cursor cursor = DataSupport.findBySQL("SELECT * FROM testquestionbean");
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                if (count <= 0) {
                    PreferenceUtil.putLong(subjectId + "down-library-time", 0L);
                    subjectPresenter.downLibrary(activity, subjectId);
                    return;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("exam_type", examType);
            bundle.putString("user_phone", user.getUser_phone());
            bundle.putString("user_id", SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id")));
            bundle.putString("library_type", libraryType);
            // Without the theory card, mix_position 100 is added to the bundle and the
            // "action_buy" receiver is registered. When that broadcast arrives, it opens the card
            // buy screen (request 300) if a subject exists, or the subject picker otherwise.
            if (!isLiLunBuy) {
                bundle.putInt("mix_position", 100);
                if (buyReceiver != null) {
                    BroadcastUtil.unregisterReceiver(activity, buyReceiver);
                }
                buyReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (subjectBean != null) {
                            IntentTask.getInstance().jumpActivity(getActivity(), TestCardBuyActivity.class, 300);
                        } else {
                            ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false, 200, null);
                        }

                    }
                };
                BroadcastUtil.registerDataChangeReceiver(activity, buyReceiver, "action_buy");
            }
            ExamUtil.getInstance().jumpExamActivity(activity, bundle);
        }
    }

    /**
     * Opens CustomWebActivity with the page path and title, with isHasMore set to true.
     */
    private void jumpCustomWebActivity(String title, String webPath) {
        Intent intent = new Intent(activity, CustomWebActivity.class);
        intent.putExtra("webPath", webPath);
        intent.putExtra("title", title);
        intent.putExtra("isHasMore", true);
        activity.startActivity(intent);
    }

    /**
     * Loads the card models and prices for the current subjectId and hands them to getAdapter.
     * loadDialog is shown during the request and dismissed in both callbacks.
     */
    public void getModel() {
        if (loadDialog != null) {
            loadDialog.show();
        }
        Map<String, String> param = new HashMap<>();
        param.put("key1", subjectId + "");
        PostFormBuilder params = OkHttpUtils.post().url("https://www.exam-cert.example/app/subject/model").params(param);
        params.build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (loadDialog != null)
                    if (loadDialog.isShowing())
                        loadDialog.dismiss();
                ToastUtil.show("获取题卡价格失败");

            }

            @Override
            public void onResponse(RetStringResult result, int id) {
                if (loadDialog != null)
                    if (loadDialog.isShowing())
                        loadDialog.dismiss();
                // On a non-"ok" state, the server message is shown and an empty list is bound, so
                // the previous subject's cards are cleared.
                if ("ok".equals(result.getState())) {
                    TypeToken<ArrayList<SubjectModel>> typeToken = new TypeToken<ArrayList<SubjectModel>>() {
                    };
                    List<SubjectModel> list = JsonUtil.fromJson(result.getData(), typeToken);
                    getAdapter(list);
                } else {
                    ToastUtil.show(result.getMessage());
                    getAdapter(new ArrayList<SubjectModel>());
                }
            }
        });

    }

    /**
     * Binds one row per card model: title, description, struck-through original price, current
     * price and sales count. Tapping a row opens the buy screen (request 100) if the user and
     * subject exist, the subject picker if only the subject is missing, or login otherwise.
     */
    private void getAdapter(List<SubjectModel> list) {

        CommonAdapter adapter = new CommonAdapter<SubjectModel>(getActivity(), list, R.layout.item_card_buy) {
            @Override
            public void convert(ViewHolder holder, final SubjectModel subjectModel, int position) {
                Logger.getDefaultLogger().e("getModel_describe3:::" + subjectModel.getModel_describe3());
                holder.setText(R.id.model_title, subjectModel.getModel_title());
                holder.setText(R.id.item_card_buy_tv_describe, subjectModel.getModel_explain());
                holder.setText(R.id.model_describe, subjectModel.getModel_describe2());
                TextView original_price = holder.getView(R.id.tv_original_price);
                original_price.setText(subjectModel.getModel_original_price() + "");
                // ORing in the strike-through flag keeps the paint's existing flags on the
                // recycled row view.
                original_price.setPaintFlags(original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.setText(R.id.tv_current_price, subjectModel.getModel_current_price() + "");
                holder.setText(R.id.tv_sale_num, "已售" + subjectModel.getModel_describe1());
                // Model type 3 gets its own background image; every other type shares the second
                // one.
                if (subjectModel.getModel_type() == 3) {
                    holder.getView(R.id.item_card_buy).setBackgroundResource(R.mipmap.bg_tika_tehui);
                } else {
                    holder.getView(R.id.item_card_buy).setBackgroundResource(R.mipmap.bg_tika_teka);
                }
                holder.getView(R.id.item_card_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user != null) {
                            if (subjectBean != null) {
                                IntentTask.getInstance().jumpActivity(getActivity(), TestCardBuyActivity.class, subjectModel, 100);
                            } else {
                                ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false, 200, null);
                            }
                        } else {
                            IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Loads banner entries for this class name and the given group key. On success it fills the
     * banner with images and titles; on failure nothing happens and the banner is never started.
     */
    private void setBanner(String banner_group_key) {
        CommonTask.getInstance().loadBanner(activity, getClass().getSimpleName(), banner_group_key, 5, new CommonCallBack() {
            @Override
            public void success(String[] results) {
                final ArrayList<String> images = new ArrayList<>();
                final ArrayList<String> titles = new ArrayList<>();
                TypeToken<ArrayList<SplashBean>> typeToken = new TypeToken<ArrayList<SplashBean>>() {
                };
                System.out.println(results[0]);
                // results[0] holds the JSON array of banner entries. images, titles and bannerList
                // share the same index, so a click position addresses all three.
                final List<SplashBean> bannerList = JsonUtil.fromJson(results[0], typeToken);
                for (int i = 0; i < bannerList.size(); i++) {
                    SplashBean bannerBean = bannerList.get(i);
                    String url = bannerBean.getSplash_image_url();
                    // Absolute http URLs are used as they are. Any other value, including an empty
                    // one, is appended to the server's banner image directory.
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        images.add(url);
                    } else {
                        images.add("http://www.exam-cert.example/files/images/banner" + url);
                    }
                    titles.add(bannerBean.getSplash_title());
                }
                // A title is added for every entry, so the titled style is used whenever at least
                // one entry arrived.
                if (!ListUtils.isEmpty(titles)) {
                    //设置指示器样式（带标题）
                    banner.setBannerStyle(5);
                    banner.setBannerTitles(titles);
                } else {
                    banner.setBannerStyle(1);
                }
                //设置图片加载器
                banner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                banner.setImages(images);
                //设置banner动画效果
                banner.setBannerAnimation(Transformer.Default);
                //设置自动轮播
                banner.isAutoPlay(true);
                //设置轮播时间
                banner.setDelayTime(5000);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(7);
                banner.setOffscreenPageLimit(5);

                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Logger.getDefaultLogger().e("轮播位置：" + position);
                        SplashBean splashBean = bannerList.get(position);

                        String splash_web_url = splashBean.getSplash_web_url();

                        // Click handling depends on the web URL. Empty opens the image full
                        // screen; http opens the web page with data5 as title; anything else is
                        // treated as an activity class name under this package's ".activity."
                        // subpackage and started with the entry's data as extras.
                        if (TextUtils.isEmpty(splash_web_url)) {
                            String bannerUrl = images.get(position);
                            IntentTask.getInstance().jumpImageActivity(activity, bannerUrl, 0);
                        } else if (splash_web_url.startsWith("http")) {
                            IntentTask.getInstance().jumpUserWebActivity(getActivity(), splash_web_url, splashBean.getSplash_data5(), false);
                        } else {
                            try {
                                Class<?> activityClass = Class.forName(activity.getPackageName() + ".activity." + splash_web_url);
                                Intent intent = new Intent(activity, activityClass);
                                intent.putExtra("data1", splashBean.getSplash_content());
                                intent.putExtra("key1", splashBean.getSplash_data1());
                                intent.putExtra("key2", splashBean.getSplash_data2());
                                intent.putExtra("key3", splashBean.getSplash_data3());
                                intent.putExtra("key4", splashBean.getSplash_data4());
                                intent.putExtra("title", splashBean.getSplash_title());
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                //banner设置方法全部调用完毕时最后调用
                banner.start();
            }

            @Override
            public void fail(int errCode, String errInfo) {

            }
        });
    }


    /**
     * Refreshes the label on every return to the screen, for example after logging in from a
     * prompt opened here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserData();
    }

    /**
     * Presenter callbacks, which assume loadDialog already exists, unlike getModel, which checks
     * it for null.
     */
    @Override
    public void showLoadingView() {
        loadDialog.show();
    }

    @Override
    public void closeLoadingView() {
        loadDialog.dismiss();
    }

    @Override
    public void showDialogSure(String title, String content, String sure, boolean trueCancel, OnClickBack onclickBack) {
        DialogUtil.getInstance().showDialogSure(activity, title, content, sure, trueCancel, onclickBack);
    }

    @Override
    public void refreshAdapter(List<ExamSubjectBean> items) {

    }

    /**
     * Unregisters both receivers created by this fragment so they stop firing after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (buyReceiver != null) {
            BroadcastUtil.unregisterReceiver(getActivity(), buyReceiver);
        }
        if (applyReceiver != null) {
            BroadcastUtil.unregisterReceiver(getActivity(), applyReceiver);
        }
    }
}
