/*
 * Runs one page of an exam-application form: it collects identity photos, personal details and a
 * chosen subject, checks them, uploads the images and posts the application. A photo flows from a
 * bottom popup to the camera or the gallery (request 601), then to a cropper, then to
 * setImagePath, which stores a local path in the slot chosen by the type field. The front ID photo
 * is also sent for recognition, which pre-fills name, number, sex and nation. Picking a subject
 * (result 100) stores subject1, subject2 and subject3, and subject3's need flags and price string
 * decide which rows show and what setData charges. collectInformation validates the form, then
 * compresses and uploads each image in a fixed chain, after which uploadData posts the form and
 * hands a summary Bundle to the parent fragment. Several single-choice dialogs share one
 * AlertDialog.Builder, and the exam-center and school name lists arrive from the server
 * asynchronously.
 */
package cyvetix.com.fragment.apply;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.belrovio.callback.JSONCallback;
import com.belrovio.interfaces.OnButtonClick;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.ExtraUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.belrovio.util.ToastUtil;
import com.google.android.cameraview.TakePhotoActivity;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.wildma.idcardcamera.utils.PermissionUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.ApplySubjectSelectActivity;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.bean.ApplySubject;
import cyvetix.com.bean.ExamCenter;
import cyvetix.com.bean.HttpResultBean;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.School;
import cyvetix.com.bean.User;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.AccountValidatorUtil;
import cyvetix.com.utils.ApiKit;
import cyvetix.com.utils.CommonUtil;

import okhttp3.Call;

/**
 * Lifecycle order: setContentView captures the host as MainActivity, lazyLoad binds views and
 * starts the exam-center request, and onResume pushes values held in fields back into the views
 * whenever the page returns.
 */
public class ApplyFragment01 extends BaseFragment implements View.OnClickListener {

    /**
     * Selects which image slot the next picked photo fills: 1 is the front of the ID card, 2 the
     * back, 3 the head photo and 4 the old certificate. setImagePath treats any value other than
     * 1, 2 or 4 as the head photo.
     */
    private int type;
    /**
     * Local paths of the picked and cropped images. collectInformation always requires the first
     * three, and requires the certificate only for a non-initial exam type on a subject that needs
     * reexamination.
     */
    private String headPath;
    private String cardUpPath;
    private String cardDownPath;
    private String certificatePath;
    /**
     * Exam-center names for each exam type, filled by getExamCenter. They stay null until that
     * request succeeds, and getExamAreaDialog picks one array by the exam-type text.
     */
    private String[] chuXun;
    private String[] fuXun;
    private String[] huanZheng;
    /**
     * School names for each education route, filled by getSchoolList when onResume sees subject3
     * id 177, 178 or 179 and the matching array is still null or empty.
     */
    private String[] gaoQiZhuan;
    private String[] GaoQiBen;
    private String[] zhuanShengBen;


    /**
     * Address read from the ID-card recognition response. uploadData sends an empty string when no
     * recognition has succeeded.
     */
    private String address;
    private String exam_site;
    private String exam_type;
    private String exam_level;
    private String card_id;
    /**
     * Server URLs of the uploaded images, built by uploadFile. When set, onResume shows these
     * rather than the local paths.
     */
    private String httpHeadPath, httpCardUpPath, httpCardDownPath, httpCertificatePath;
    private String name;
    private String sex;
    private String user_sex;
    /**
     * Birth date from the ID-number parser or from the recognition response, with every slash
     * turned into a dash. uploadData sends it unchanged.
     */
    private String birth;
    private String cardId;
    /**
     * Last fee computed by setData and shown in tvPrice. It stays null until a subject with a
     * price string has been priced.
     */
    private String price;
    private String nation;
    private String schoolName;
    /**
     * Snapshot of the view text taken at the start of collectInformation. uploadData and the
     * success Bundle read these fields, not the views.
     */
    private String user_phone, user_name, user_company, user_education, user_nation, user_duty;
    /**
     * Host activity, cast in setContentView. Its loadDialog is shown around uploads and
     * recognition.
     */
    private MainActivity fragmentActivity;
    private View bottomView;
    private PopupWindow photoWindow;
    /**
     * Uri handed to the cropper, taken from the camera file or from the gallery result.
     */
    private Uri outputFileUri;
    /**
     * Set to camera or photo just before a picker starts, so the 601 result branch knows whether
     * to read a filePath extra or the Uri in the result data.
     */
    private String fileType;
    /**
     * True once every required image has been uploaded by the chain in collectInformation.
     * setImagePath clears it, so any newly picked image makes the next submit run the whole upload
     * chain again.
     */
    private boolean compressState;
    private TextView school;
    private EditText company;
    private TextView userAge;
    private EditText cardIdNum;
    private ImageView userHead, cardPositive, cardNegative, old_certificate;
    private EditText userName;
    private EditText userPhone;
    private TextView userSex;
    private TextView examType;
    private TextView applySubject;
    private TextView userEducation;
    private TextView userNation;
    private TextView examLevel;
    private TextView examArea;
    private EditText et_duty;
    private TextView duty;
    /**
     * Subject selection returned from ApplySubjectSelectActivity. subject3 carries the need flags
     * and the price string that shape the form, and subject1's id 174 switches the site field from
     * exam area to school.
     */
    private ApplySubject subject1;
    private ApplySubject subject2;
    private ApplySubject subject3;
    private LinearLayout ll_type;
    private LinearLayout ll_old_certificate;
    private LinearLayout ll_exam_center;
    private LinearLayout ll_company;
    private LinearLayout ll_duty;
    private LinearLayout ll_type_level;
    private LinearLayout ll_level;
    private LinearLayout llNotXueLi;
    private LinearLayout ll_school;
    private RadioGroup radioGroup;
    private RadioButton rbVip;
    private RadioButton rbCommon;
    private TextView tvVipTip;
    /**
     * One builder is shared by every single-choice dialog. Each dialog method overwrites its
     * title, items and positive button before calling show.
     */
    private AlertDialog.Builder singleDialog;
    private TextView tvPrice;
    /**
     * Index of the last tapped entry in each dialog, used as the preselected item when that dialog
     * reopens. examAreaChoice is reset to 0 whenever the exam type or the subject changes, because
     * a different exam-center list can be shorter.
     */
    private int nationChoice;
    private int examAreaChoice;
    private int educationChoice;
    private int examLevelChoice;
    private int examTypeChoice;
    private int sexChoice;
    private int schoolChoice;
    /**
     * Mirrors the VIP radio button. Pricing and submission read the radio group itself.
     */
    private boolean isVip;


    @Override
    protected int setContentView() {
        // Cast here because the page needs the host's loadDialog. A host that is not a
        // MainActivity makes this throw ClassCastException.
        fragmentActivity = (MainActivity) getActivity();
        return R.layout.fragment_apply_information_fill_in;
    }

    @Override
    protected void lazyLoad() {
        // Binds every view that later methods use, so click handling and dialogs can only work
        // after lazyLoad has run.
        userHead = findView(R.id.iv_user_head);
        cardPositive = findView(R.id.iv_positive);
        cardNegative = findView(R.id.iv_opposite);
        userName = findView(R.id.user_name);
        cardIdNum = findView(R.id.card_id);
        company = findView(R.id.company);
        userPhone = findView(R.id.phone_num);
        userSex = findView(R.id.user_sex);
        userAge = findView(R.id.userAge);
        userEducation = findView(R.id.user_education);
        userNation = findView(R.id.user_nation);
        examArea = findView(R.id.exam_area);
        applySubject = findView(R.id.apply_subject);
        examType = findView(R.id.exam_type);
        et_duty = findView(R.id.et_duty);
        examLevel = findView(R.id.examLevel);
        duty = findView(R.id.duty);
        old_certificate = findView(R.id.certificate);
        ll_old_certificate = findView(R.id.ll_old_certificate);
        radioGroup = findView(R.id.radioGroup);
        rbVip = findView(R.id.rb_vip);
        rbCommon = findView(R.id.rbCommon);
        tvVipTip = findView(R.id.tvVipTip);
        ll_company = findView(R.id.ll_company);
        ll_duty = findView(R.id.ll_duty);
        ll_exam_center = findView(R.id.ll_exam_center);
        ll_level = findView(R.id.ll_level);
        ll_type = findView(R.id.ll_type);
        ll_type_level = findView(R.id.ll_type_level);
        llNotXueLi = findView(R.id.ll_notXueLi);
        school = findView(R.id.school);
        tvPrice = findView(R.id.tvPrice);
        ll_school = findView(R.id.ll_school);
        userHead.setOnClickListener(this);
        cardPositive.setOnClickListener(this);
        cardNegative.setOnClickListener(this);
        examArea.setOnClickListener(this);
        userEducation.setOnClickListener(this);
        userNation.setOnClickListener(this);
        userSex.setOnClickListener(this);
        examType.setOnClickListener(this);
        applySubject.setOnClickListener(this);
        examLevel.setOnClickListener(this);
        old_certificate.setOnClickListener(this);
        school.setOnClickListener(this);
        // Derives sex, age and birth from a typed or recognized ID number. Once isIDCard accepts
        // the text, its length chooses the 18-character or the 15-character parser. Recognition in
        // setImagePath also sets this text, so the watcher runs then as well.
        cardIdNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AccountValidatorUtil.isIDCard(s.toString())) {
                    Map<String, Object> map = null;
                    if (s.length() == 18) {
                        map = AccountValidatorUtil.identityCard18(s.toString());
                    } else {
                        map = AccountValidatorUtil.identityCard15(s.toString());
                    }
                    // The map values are shown through String.valueOf, so a missing key would
                    // appear as the text null.
                    userSex.setText(String.valueOf(map.get("sex")));
                    userAge.setText(String.valueOf(map.get("age")));
                    birth = String.valueOf(map.get("birth"));
                }

            }
        });

        // Toggling VIP versus common re-runs setData, so the shown fee follows the checked button.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_vip == checkedId) {
                    isVip = true;
                } else {
                    isVip = false;
                }
                setData(subject3, exam_type, radioGroup);
            }
        });
        // Loaded once at view setup so that the exam-area dialog has lists to show. Until this
        // request returns, the dialog has nothing to list.
        getExamCenter();
    }


    @Override
    public void onClick(View v) {
        // The four image slots first set type and then open the same photo popup. The chosen slot
        // is read later in setImagePath, when the cropped image returns.
        switch (v.getId()) {
            case R.id.iv_user_head:
                type = 3;
                getPopupWindow();
                break;
            case R.id.iv_positive:
                type = 1;
                getPopupWindow();
                break;
            case R.id.iv_opposite:
                type = 2;
                getPopupWindow();
                break;
            case R.id.certificate:
                type = 4;
                getPopupWindow();
                break;
            case R.id.user_sex:
                getUserSexDialog();
                break;
            case R.id.user_nation:
                getUserNationDialog();
                break;
            case R.id.user_education:
                getUserEducationDialog();
                break;
            case R.id.school:
                getSchoolDialog();
                break;
            case R.id.exam_area:
                getExamAreaDialog();
                break;
            case R.id.examLevel:
                getExamLevelDialog();
                break;
            case R.id.apply_subject:
                // Passes the current selection so the picker can start from it. The result comes
                // back as request 100 in onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putParcelable("applySubject1", subject1);
                bundle.putParcelable("applySubject2", subject2);
                bundle.putParcelable("applySubject3", subject3);
                IntentTask.getInstance().jumpActivity(getActivity(), ApplySubjectSelectActivity.class, bundle, 100);
                break;
            case R.id.exam_type:
                // The exam-type dialog is offered only when subject3's price string holds several
                // '&'-joined parts, one per exam type. Otherwise a toast explains that no choice
                // is needed, or that a subject must be picked first.
                if (subject3 != null) {
                    if (subject3.getBd_apply_price().contains("&")) {
                        getExamTypeDialog();
                    } else {
                        ToastUtil.show("该科目无需选择该项");
                        return;
                    }
                } else {
                    ToastUtil.show("请选择报考科目");
                    return;
                }
        }
    }

    /**
     * Entry point for submission. It snapshots view text into fields and validates in a fixed
     * order, stopping at the first problem with a toast. If compressState says the images are
     * already uploaded, it posts directly; otherwise it runs the compress-and-upload chain first.
     * With no logged-in user it only opens the login screen.
     */
    public void collectInformation() {
        User user = UserTask.getInstance().getUser();
        if (user == null) {
            UserTask.getInstance().jumpLoginActivity(activity);
            return;
        }
        user_phone = userPhone.getText().toString();
        user_name = userName.getText().toString();
        user_sex = userSex.getText().toString();
        user_company = company.getText().toString().trim();
        // A subject1 with id 174 uses the school text as the exam site. Every other case,
        // including a missing subject1, uses the exam-area text.
        if (this.subject1 != null) {
            if (this.subject1.getId() == 174) {
                exam_site = school.getText().toString();
            } else {
                exam_site = examArea.getText().toString();
            }
        } else {
            exam_site = examArea.getText().toString();
        }
        exam_type = examType.getText().toString();
        user_education = userEducation.getText().toString();
        card_id = cardIdNum.getText().toString();
        user_nation = userNation.getText().toString();
        user_duty = et_duty.getText().toString();
        exam_level = examLevel.getText().toString();

        // Checks run in the order the form shows them, and only the first failing check is
        // reported.
        if (TextUtils.isEmpty(cardUpPath)) {
            ToastUtil.show("请上传身份证正面照片");
            return;
        }
        if (TextUtils.isEmpty(cardDownPath)) {
            ToastUtil.show("请上传身份证反面照片");
            return;
        }
        if (TextUtils.isEmpty(headPath)) {
            ToastUtil.show("请上传头像");
            return;
        }
        if (TextUtils.isEmpty(user_name)) {
            ToastUtil.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(user_sex)) {
            ToastUtil.show("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(user_nation)) {
            ToastUtil.show("请选择民族");
            return;
        }
        if (TextUtils.isEmpty(user_education)) {
            ToastUtil.show("请选择学历");
            return;
        }
        if (subject3 == null) {
            ToastUtil.show("请选择报考科目");
            return;
        }
        // Exam type is required only when the subject needs reexamination. For other subjects the
        // type row is hidden.
        if (subject3.getNeedReexamine() == 1) {
            if (TextUtils.isEmpty(exam_type)) {
                ToastUtil.show("请选择类型");
                return;
            }
        }
        if (subject3.getNeedExamCenter() == 1) {
            if (TextUtils.isEmpty(exam_site)) {
                if (subject1 != null) {
                    if (subject1.getId() == 174) {
                        ToastUtil.show("请选择报名学校");
                    } else {
                        ToastUtil.show("请选择报名考点");
                    }
                } else {
                    ToastUtil.show("请选择报名考点");
                }
                return;
            }
        }

        if (TextUtils.isEmpty(card_id)) {
            ToastUtil.show("请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(user_phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (!AccountValidatorUtil.isMobile(user_phone)) {
            ToastUtil.show("请输入正确手机号");
            return;
        }
        // When the subject needs reexamination, every exam type except 初训 (initial training) also
        // requires the old certificate image.
        if (subject3.getNeedReexamine() == 1) {
            if (!"初训".equals(exam_type)) {
                if (TextUtils.isEmpty(certificatePath)) {
                    ToastUtil.show("请上传原证件照片");
                    return;
                }
            }
        }
        // A true compressState means all images already have server URLs from an earlier, fully
        // successful chain, so the form is posted straight away.
        if (compressState) {
            uploadData(user.getUser_id());
        } else {
            // Images are compressed and uploaded one after another: front, back, head, then the
            // certificate when the subject needs reexamination and the type is not 初训. Each step
            // starts only from the previous step's success, so a failure anywhere shows a toast
            // and stops without posting. Upload names are a prefix plus the ID number; card_id 123
            // gives up123.jpg.
            compressorFile(cardUpPath, "up" + card_id + ".jpg", new CommonCallBack() {
                @Override
                public void success(String... params) {
                    httpCardUpPath = params[0];
                    compressorFile(cardDownPath, "down" + card_id + ".jpg", new CommonCallBack() {
                        @Override
                        public void success(String... params) {
                            httpCardDownPath = params[0];
                            compressorFile(headPath, "head" + card_id + ".jpg", new CommonCallBack() {
                                @Override
                                public void success(String... params) {
                                    httpHeadPath = params[0];
                                    // compressState is set only after the last needed image is
                                    // uploaded. A chain that breaks part-way leaves it false, so
                                    // the next submit starts again from the front image.
                                    if (subject3.getNeedReexamine() != 0) {
                                        if (!"初训".equals(exam_type)) {
                                            compressorFile(certificatePath, "certificate" + card_id + ".jpg", new CommonCallBack() {
                                                @Override
                                                public void success(String... params) {
                                                    httpCertificatePath = params[0];
                                                    compressState = true;
                                                    uploadData(user.getUser_id());
                                                }

                                                @Override
                                                public void fail(int error, String message) {
                                                    ToastUtil.show(message);
                                                }
                                            });
                                        } else {
                                            compressState = true;
                                            uploadData(user.getUser_id());
                                        }
                                    } else {
                                        compressState = true;
                                        uploadData(user.getUser_id());
                                    }
                                }

                                @Override
                                public void fail(int error, String message) {
                                    ToastUtil.show(message);
                                }
                            });
                        }

                        @Override
                        public void fail(int error, String message) {
                            ToastUtil.show(message);
                        }
                    });
                }

                @Override
                public void fail(int error, String message) {
                    ToastUtil.show(message);
                }
            });
        }
    }

    /**
     * Builds the form for the apply endpoint. Phone, user id, name and ID number pass through
     * SafeUtil.rsaEncrypt, and the other fields are sent as plain text. Optional fields are added
     * only when subject3's matching need flag is 1, which mirrors the rows the form shows. On an
     * ok state the server's data becomes applyId and the parent fragment moves on.
     */
    public void uploadData(long userId) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("institutionApply.userPhone", SafeUtil.rsaEncrypt(user_phone, 1));
        parmas.put("institutionApply.userId", SafeUtil.rsaEncrypt(userId + "", 1));
        parmas.put("institutionApply.userName", SafeUtil.rsaEncrypt(user_name, 1));
        parmas.put("institutionApply.cardId", SafeUtil.rsaEncrypt(card_id, 1));
        // These are the server URLs from the upload chain, not local paths, so uploadData has to
        // run after that chain completes.
        parmas.put("institutionApply.userImg", httpHeadPath);
        parmas.put("institutionApply.userSex", user_sex);
        parmas.put("institutionApply.userBirth", birth);
        parmas.put("institutionApply.userEhnic", user_nation);
        parmas.put("institutionApply.politicalState", "群众");
        parmas.put("institutionApply.subjectId", subject3.getId() + "");
        parmas.put("institutionApply.subjectName", subject3.getName());
        parmas.put("institutionApply.educationLevel", user_education);
        if (subject3.getNeedReexamine() == 1) {
            parmas.put("institutionApply.examType", exam_type);
        }
        if (subject3.getNeedCompany() == 1) {
            parmas.put("institutionApply.userUnit", user_company);
        }
        if (subject3.getNeedReexamine() == 1) {
            if (!"初训".equals(exam_type)) {
                parmas.put("institutionApply.certificateImg", httpCertificatePath);
            }
        }
        if (subject3.getNeedDuty() == 1) {
            parmas.put("institutionApply.duty", user_duty);
        }
        if (subject3.getNeedSkillLevel() == 1) {
            parmas.put("institutionApply.level", exam_level);
        }
        if (subject3.getNeedExamCenter() == 1) {
            parmas.put("institutionApply.examSite", exam_site);
        }

        parmas.put("institutionApply.cardPositive", httpCardUpPath);
        parmas.put("institutionApply.cardNegative", httpCardDownPath);
        parmas.put("institutionApply.cardAddress", address != null ? address : "");
        parmas.put("institutionApply.data3", "考证宝典app");
        parmas.put("institutionApply.data5", SafeUtil.rsaEncrypt("15111111111", 1));
        // isVip takes three values: -1 when the radio group is hidden, 0 when the VIP button is
        // hidden or unchecked, and 1 when it is checked.
        if (radioGroup.getVisibility() == View.VISIBLE) {
            if (rbVip.getVisibility() == View.VISIBLE) {
                if (rbVip.isChecked()) {
                    parmas.put("institutionApply.isVip", "1");
                } else {
                    parmas.put("institutionApply.isVip", "0");
                }
            } else {
                parmas.put("institutionApply.isVip", "0");
            }
        } else {
            parmas.put("institutionApply.isVip", "-1");
        }
        OkHttpUtils.post()
                .url("https://www.exam-service.example/wx/institution/apply/singleApply")
                .params(parmas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getDefaultLogger().e(e);
                        ToastUtil.show(R.string.summit_fail);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed into RetStringResult. Only the state ok counts as
                        // success; any other state shows the server message.
                        RetStringResult result = JsonUtil.fromJson(response, RetStringResult.class);
                        if ("ok".equals(result.getState())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userImg", httpHeadPath);
                            bundle.putString("userName", user_name);
                            bundle.putString("userPhone", user_phone);
                            bundle.putString("userSex", user_sex);
                            bundle.putString("cardId", card_id);
                            bundle.putString("subjectName", subject3.getName());
                            bundle.putString("examType", exam_type);
                            bundle.putString("examSite", exam_site);
                            bundle.putString("userUnit", user_company);
                            bundle.putString("applyId", result.getData());
                            bundle.putParcelable("subject", subject3);
                            // Recomputes the fee for the next step from the same price string that
                            // setData uses. With '&', the exam type picks the part (初训 0, 复审 1, 换证
                            // 2), then the VIP button picks the side of ':'. For example,
                            // '100:80&60:50&40:30' with 复审 and VIP checked gives item[1] '60:50'
                            // and then '50'. A string without '&' or ':' is used whole, and an
                            // empty string or an unlisted exam type gives 10000.
                            String applyPrice = subject3.getBd_apply_price();
                            if (!TextUtils.isEmpty(applyPrice)) {
                                if (applyPrice.contains("&")) {
                                    String[] item = applyPrice.split("&");
                                    switch (exam_type) {
                                        case "初训":
                                            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_vip) {
                                                applyPrice = item[0].split(":")[1];
                                            } else {
                                                applyPrice = item[0].split(":")[0];
                                            }
                                            break;
                                        case "复审":
                                            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_vip) {
                                                applyPrice = item[1].split(":")[1];
                                            } else {
                                                applyPrice = item[1].split(":")[0];
                                            }
                                            break;
                                        case "换证":
                                            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_vip) {
                                                applyPrice = item[2].split(":")[1];
                                            } else {
                                                applyPrice = item[2].split(":")[0];
                                            }
                                            break;
                                        default:
                                            applyPrice = "10000";
                                            break;
                                    }
                                } else if (applyPrice.contains(":")) {
                                    if (radioGroup.getCheckedRadioButtonId() == R.id.rb_vip) {
                                        applyPrice = applyPrice.split(":")[1];
                                    } else {
                                        applyPrice = applyPrice.split(":")[0];
                                    }
                                }
                            } else {
                                applyPrice = "10000";
                            }
                            bundle.putString("applyFee", applyPrice);
                            // subject1's name goes along as buMen, and the parent must be an
                            // ApplyFragmentNew for the hand-off.
                            bundle.putString("buMen", subject1.getName());
                            ApplyFragmentNew parentFragment = (ApplyFragmentNew) getParentFragment();
                            parentFragment.jumpNext(bundle);
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Offers the three exam types. Confirming resets the page to the common price, hides the
     * old-certificate row for 初训 and shows it otherwise, and re-prices. When the type changed, it
     * also clears the chosen exam area and school, because each type has its own exam-center list.
     */
    private void getExamTypeDialog() {
        final String[] item = {"初训", "复审", "换证"};
        if (singleDialog == null) {
            singleDialog = new AlertDialog.Builder(activity);
        }
        singleDialog.setTitle("类型");
        singleDialog.setSingleChoiceItems(item, examTypeChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap only records the index. Nothing changes on screen until 确定 (OK) is
                // pressed.
                examTypeChoice = which;
            }
        });
        singleDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String oldType = exam_type;
                examType.setText(item[examTypeChoice]);
                exam_type = item[examTypeChoice];
                // VIP is reset because another exam type may have a different price part, or a
                // part with no VIP side at all.
                isVip = false;
                rbCommon.setChecked(true);
                if (examTypeChoice == 0) {
                    ll_old_certificate.setVisibility(View.GONE);
                } else {
                    ll_old_certificate.setVisibility(View.VISIBLE);
                }
                setData(subject3, exam_type, radioGroup);
                // The comparison is by text, so confirming the same type again keeps the chosen
                // site.
                if (!item[examTypeChoice].equals(oldType)) {
                    examArea.setText("");
                    school.setText("");
                    examAreaChoice = 0;
                }
            }
        });
        singleDialog.show();
    }

    /**
     * Picks the nation from a fixed list. The index persists in nationChoice, so the dialog
     * reopens on the last tapped entry.
     */
    private void getUserNationDialog() {
        final String[] item = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族", "侗族", "瑶族", "白族", "土家族",
                "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族",
                "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛难族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族",
                "鄂温克族", "崩龙族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族", "满族", "其他","外国血统中国籍人士"};
        if (singleDialog == null) {
            singleDialog = new AlertDialog.Builder(activity);
        }
        singleDialog.setTitle("民族");
        singleDialog.setSingleChoiceItems(item, nationChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nationChoice = which;
            }
        });
        singleDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userNation.setText(item[nationChoice]);
            }
        });
        singleDialog.show();
    }

    /**
     * Picks sex from two fixed entries. Recognition and the ID-number watcher set the same view
     * directly without touching sexChoice.
     */
    private void getUserSexDialog() {
        final String[] item = {"男", "女"};
        if (singleDialog == null) {
            singleDialog = new AlertDialog.Builder(activity);
        }
        singleDialog.setTitle("性别");
        singleDialog.setSingleChoiceItems(item, sexChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sexChoice = which;
            }
        });
        singleDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userSex.setText(item[sexChoice]);
            }
        });
        singleDialog.show();
    }

    /**
     * Picks the education level from a fixed list of six entries. The submitted value is the text,
     * not the index.
     */
    private void getUserEducationDialog() {
        final String[] item = {"初中", "高中或同等学历", "中专或同等学历", "专科或同等学历", "本科或同等学历", "其他"};
        if (singleDialog == null) {
            singleDialog = new AlertDialog.Builder(activity);
        }
        singleDialog.setTitle("学历选择");
        singleDialog.setSingleChoiceItems(item, educationChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                educationChoice = which;
            }
        });
        singleDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userEducation.setText(item[educationChoice]);
            }
        });
        singleDialog.show();
    }

    /**
     * Shows the exam centers for the current exam-type text. 初训 and 复审 each map to their own list,
     * and any other text, including an empty one, falls to the 换证 list. The lists come from
     * getExamCenter and are null until it succeeds.
     */
    private void getExamAreaDialog() {
        String type = examType.getText().toString();
        String[] variableItem;
        if ("初训".equals(type)) {
            variableItem = chuXun;
        } else if ("复审".equals(type)) {
            variableItem = fuXun;
        } else {
            variableItem = huanZheng;
        }
        if (singleDialog == null) {
            singleDialog = new AlertDialog.Builder(activity);
        }
        singleDialog.setTitle("考点选择");
        singleDialog.setSingleChoiceItems(variableItem, examAreaChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                examAreaChoice = which;
            }
        });
        // Copied into a final local so that the confirm listener reads the same array the dialog
        // listed.
        final String[] item = variableItem;
        singleDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                examArea.setText(item[examAreaChoice]);
            }
        });
        singleDialog.show();
    }

    /**
     * Picks a skill level. The result goes into uploadData only when subject3 needs a skill level.
     */
    private void getExamLevelDialog() {
        final String[] item = {"无", "正高级", "副高级", "中级", "初级"};
        if (singleDialog == null) {
            singleDialog = new AlertDialog.Builder(activity);
        }
        singleDialog.setTitle("技能等级选择");
        singleDialog.setSingleChoiceItems(item, examLevelChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                examLevelChoice = which;
            }
        });
        singleDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                examLevel.setText(item[examLevelChoice]);
            }
        });
        singleDialog.show();
    }

    /**
     * Chooses the school list by subject3's id: 177, 178 and 179 each have their own list, and any
     * other id leaves an empty array. subject3 is read directly here, so a subject must already be
     * selected.
     */
    private void getSchoolDialog() {
        String[] schoolList = new String[0];
        if (subject3.getId() == 177) {
            schoolList = gaoQiZhuan;
            Logger.getDefaultLogger().e("高起专点击01："+ Arrays.toString(gaoQiZhuan));
            Logger.getDefaultLogger().e("高起专点击02："+ Arrays.toString(schoolList));
        } else if (subject3.getId() == 178) {
            schoolList = GaoQiBen;
        } else if (subject3.getId() == 179) {
            schoolList = zhuanShengBen;
        }
        if (singleDialog == null) {
            singleDialog = new AlertDialog.Builder(activity);
        }
        singleDialog.setTitle("学校选择");
        singleDialog.setSingleChoiceItems(schoolList, schoolChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                schoolChoice = which;
            }
        });
        final String[] finalItem = schoolList;
        singleDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                school.setText(finalItem[schoolChoice]);
            }
        });
        singleDialog.show();
    }


    /**
     * Builds the photo-source popup once and keeps it: tv01 takes a photo, tv02 picks from the
     * gallery and tv_00 closes. Later calls only reshow it, unless it is already showing. When a
     * needed permission is missing, a consent dialog explains why, and agreeing requests it under
     * code 3 for the camera or 1 for storage, which onRequestPermissionsResult handles.
     */
    private void getPopupWindow() {
        if (bottomView == null) {
            bottomView = View.inflate(activity, R.layout.popup_sex, null);
            TextView tv_00 = bottomView.findViewById(R.id.tv00);
            TextView tv01 = bottomView.findViewById(R.id.tv01);
            TextView tv02 = bottomView.findViewById(R.id.tv02);
            tv01.setText("拍照");
            tv02.setText("相册");
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM);
            tv01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermissions(new String[]{Manifest.permission.CAMERA})) {
                        openCamera();
                    } else {
                        CommonDialog.getDialog(activity, "权限获取提示", "考证宝典将访问您的相机用于身份证照片拍摄、头像拍摄，是否同意获取相机权限？", "取消", "同意", new OnButtonClick() {
                            @Override
                            public void button01ClickListener() {
                            }

                            @Override
                            public void button02ClickListener() {
                                requestPermission(new String[]{Manifest.permission.CAMERA}, 3);
                                photoWindow.dismiss();
                            }
                        });
                    }
                }
            });
            tv02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                        openPhoto();
                    } else {
                        CommonDialog.getDialog(activity, "权限获取提示", "考证宝典将访问您的设备照片用于获取身份证照片、头像等报名资料，是否同意获取相应权限？", "取消", "同意", new OnButtonClick() {
                            @Override
                            public void button01ClickListener() {
                            }

                            @Override
                            public void button02ClickListener() {
                                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                photoWindow.dismiss();
                            }
                        });
                    }
                }
            });

            tv_00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoWindow.dismiss();
                }
            });
        }
        if (!photoWindow.isShowing()) {
            photoWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Checks storage and camera permissions together through PermissionUtils. On success it opens
     * the gallery for 2, or a camera for any other value: the general camera for the head photo,
     * and the ID-card camera, given type, for the other slots.
     */
    private void requestPermission(int camera) {
        if (PermissionUtils.checkPermissionFirst(activity, 0x13,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA})) {
            if (camera == 2) {
                openPhoto();
            } else {
                if (type == 3)
                    openCamera();
                else
                    CameraActivity.toCameraActivity(activity, type);
            }
        }
        photoWindow.dismiss();
    }

    /**
     * Starts TakePhotoActivity through the host activity with request 601. The result is read as a
     * filePath extra in onActivityResult.
     */
    public void openCamera() {

        fileType = "camera";

        Intent intentToTakePhoto = new Intent(activity, TakePhotoActivity.class);
        getActivity().startActivityForResult(intentToTakePhoto, 601);
        Logger.getDefaultLogger().e("点击拍照：601");
    }

    /**
     * Opens the system image picker under the same request 601, and fileType tells the result
     * branch to take the Uri from the returned data. Nothing starts when no app can handle the
     * pick intent.
     */
    public void openPhoto() {

        fileType = "photo";

        Intent localIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (localIntent.resolveActivity(activity.getPackageManager()) != null) {
            getActivity().startActivityForResult(localIntent, 601);
        }
    }

    /**
     * Handles results only when they are RESULT_OK; cancelled or failed results are ignored. The
     * image flow is 601 (camera or gallery), then the cropper, whose result is read under 203,
     * then setImagePath. Result 17 is read through CameraActivity.getImagePath and also ends in
     * setImagePath.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 17:
                    setImagePath(CameraActivity.getImagePath(data));
                    break;
                case 200:
                    // 200 closes the host activity with an OK result.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                // New subject selection. It stores the three levels and clears the site and VIP
                // choices, since both depend on the subject. It defaults the exam type to 初训 when
                // reexamination is needed, and sets each row's visibility from subject3's need
                // flags.
                case 100:
                    subject1 = data.getParcelableExtra("applySubject1");
                    subject2 = data.getParcelableExtra("applySubject2");
                    subject3 = data.getParcelableExtra("applySubject3");
                    applySubject.setText(subject3.getName());
                    examArea.setText("");
                    examAreaChoice = 0;
                    school.setText("");
                    exam_site = "";
                    isVip = false;
                    rbCommon.setChecked(true);
                    if (subject3.getNeedReexamine() == 0) {
                        ll_type.setVisibility(View.GONE);
                        ll_old_certificate.setVisibility(View.GONE);
                    } else {
                        ll_type.setVisibility(View.VISIBLE);
                        examType.setText("初训");
                        exam_type = "初训";
                        examTypeChoice = 0;
                    }
                    Log.e("TAG", "onActivityResult: "+exam_type );
                    setData(subject3, exam_type, radioGroup);
                    if (subject3.getNeedCompany() == 0) {
                        ll_company.setVisibility(View.GONE);
                    } else {
                        ll_company.setVisibility(View.VISIBLE);
                    }
                    if (subject3.getNeedDuty() == 0) {
                        ll_duty.setVisibility(View.GONE);
                    } else {
                        ll_duty.setVisibility(View.VISIBLE);
                    }
                    if (subject3.getNeedExamCenter() == 0) {
                        ll_exam_center.setVisibility(View.GONE);
                    } else {
                        ll_exam_center.setVisibility(View.VISIBLE);
                    }
                    if (subject3.getNeedSchool() == 0) {
                        ll_school.setVisibility(View.GONE);
                    } else {
                        ll_school.setVisibility(View.VISIBLE);
                    }
                    if (subject3.getNeedSkillLevel() == 0) {
                        ll_level.setVisibility(View.GONE);
                    } else {
                        ll_level.setVisibility(View.GONE);
                    }
                    if (subject3.getNeedReexamine() == 0 && subject3.getNeedSkillLevel() == 0) {
                        ll_type_level.setVisibility(View.GONE);
                    } else {
                        ll_type_level.setVisibility(View.VISIBLE);
                    }
                    // The VIP button follows whether the price string has a ':' anywhere. setData
                    // then refines this for each exam type.
                    if (subject3.getBd_apply_price().contains(":")) {
                        rbVip.setVisibility(View.VISIBLE);
                        tvVipTip.setVisibility(View.VISIBLE);
                    } else {
                        rbVip.setVisibility(View.GONE);
                        tvVipTip.setVisibility(View.GONE);
                    }
                    // subject1 is read here without a null check, so the picker result has to
                    // carry applySubject1.
                    if (subject1.getId() == 174) {
                        llNotXueLi.setVisibility(View.GONE);

                    } else {
                        llNotXueLi.setVisibility(View.VISIBLE);

                    }
                    setData(subject3, exam_type, radioGroup);
                    break;
                case 203:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri uri = result.getUri();
                    String filePath = ExtraUtil.getLocalPath(activity, uri);
                    setImagePath(filePath);
                    break;
                case 601:
                    if (null != data) {
                        if ("camera".equals(fileType)) {
                            String path = data.getStringExtra("filePath");
                            File file = new File(path);
                            if (file.exists()) {
                                if (Build.VERSION.SDK_INT < 24) {
                                    outputFileUri = Uri.fromFile(file);
                                } else {
                                    outputFileUri = FileProvider.getUriForFile(activity, "cyvetix.com.fileprovider", file);
                                }
                            }
                        } else {
                            // A gallery result carries the picked image's Uri as the intent data.
                            outputFileUri = data.getData();
                        }
                        // Every picked image goes through the cropper with rotation allowed, and
                        // its result is read under 203.
                        CropImage.activity(outputFileUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setActivityTitle("裁剪图片")
                                .setAllowRotation(true)
                                .start(activity);
                    }
                    break;
            }
        }
    }

    /**
     * Stores a finished image path in the slot chosen by type and shows it. Any new image clears
     * compressState, so the next submit uploads all images again. A front-side image is also
     * compressed, uploaded as up.jpg and sent to the card-check endpoint, and a successful
     * response fills name, ID number, sex and nation and saves address and birth. An empty path is
     * ignored.
     */
    private void setImagePath(String path) {
        Log.e("Tag", "path*********" + path);
        compressState = false;
        if (!TextUtils.isEmpty(path)) {
            if (type == 1) {
                cardUpPath = path;
                CommonUtil.loadImage(cardPositive, cardUpPath, R.mipmap.card_positive);
                compressorFile(cardUpPath, "up.jpg", new CommonCallBack() {
                    @Override
                    public void success(String... value) {
                        // uploadFile dismissed its own loading dialog, so it is shown again here
                        // and dismissed on either outcome of the check request.
                        fragmentActivity.loadDialog.show();
                        OkHttpUtils.post()
                                .url(ApiKit.getInstance().cardCheck())
                                .addParams("path", value[0])
                                .addParams("cardType", "0")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtil.show("身份证信息识别失败");
                                        fragmentActivity.loadDialog.dismiss();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        JSONObject json = JsonUtil.fromJson(response, JSONObject.class);
                                        if ("ok".equals(json.getString("state"))) {
                                            address = json.getString("address");
                                            cardId = json.getString("id");
                                            sex = json.getString("sex");
                                            name = json.getString("name");
                                            // Every slash in the recognized birth becomes a dash
                                            // before it is stored.
                                            birth = json.getString("birth").replace("/", "-");
                                            nation = json.getString("nation");
                                            userName.setText(name);
                                            // Setting the ID number fires the text watcher, which
                                            // can recompute sex, age and birth from the number
                                            // before the recognized sex is set on the next line.
                                            cardIdNum.setText(cardId);
                                            userSex.setText(sex);
                                            userNation.setText(nation);
                                        } else {
                                            ToastUtil.show(json.getString("message"));
                                        }
                                        fragmentActivity.loadDialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtil.show("身份证信息识别失败");
                    }
                });
            } else if (type == 2) {
                cardDownPath = path;
                CommonUtil.loadImage(cardNegative, cardDownPath, R.mipmap.card_positive);
            } else if (type == 4) {
                certificatePath = path;
                CommonUtil.loadImage(old_certificate, certificatePath, R.mipmap.card_body);
            } else {
                headPath = path;
                CommonUtil.loadImage(userHead, headPath, R.mipmap.card_body);
            }
        }
    }


    /**
     * Compresses on the io scheduler, delivers the file on the main thread, then hands it to
     * uploadFile under the given upload name. A compression error shows a toast and does not call
     * the callback, so any chain waiting on it stops there.
     */
    private void compressorFile(String path, String fileName, CommonCallBack callBack) {
        Logger.getDefaultLogger().e(path + "|||" + fileName);
        File oldFile = new File(path);
        Compressor compressor = new Compressor(activity);
        compressor.compressToFileAsFlowable(oldFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        uploadFile(file, fileName, callBack);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.show("图片压缩失败：" + throwable.getMessage());
                    }
                });

    }

    /**
     * Uploads one file as the multipart field file. A stateCode of 200 turns the returned data
     * into a full image URL passed to success. An HTTP error, an unparsable body or any other code
     * calls fail with the same message. The loading dialog is dismissed on every outcome.
     */
    private void uploadFile(File file, String fileName, CommonCallBack callBack) {
        fragmentActivity.loadDialog.show();
        OkHttpUtils.post()
                .addFile("file", fileName, file)
                .url(ApiKit.getInstance().appUpload())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        fragmentActivity.loadDialog.dismiss();
                        ToastUtil.show(R.string.summit_fail);
                        callBack.fail(id, "上传出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        fragmentActivity.loadDialog.dismiss();
                        HttpResultBean resultBean = JsonUtil.fromJson(response, HttpResultBean.class);
                        if (resultBean != null) {
                            if (resultBean.getStateCode() == 200) {
                                String url = "http://www.exam-service.example/images/classes/res/mix/" + resultBean.getData();
                                callBack.success(url);
                            } else {
                                callBack.fail(id, "上传出错");
                            }
                        } else {
                            callBack.fail(id, "上传出错");
                        }
                    }
                });
    }

    /**
     * Pushes field values back into the views when the page returns: uploaded images, the subject
     * name, and each row's visibility and text from subject3's flags. For subject ids 177, 178 and
     * 179 it fetches the matching school list when that list is missing, or shows the entry at
     * schoolChoice when it is present.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(httpHeadPath)) {
            CommonUtil.loadImage(userHead, httpHeadPath, R.mipmap.default_head_icon);
        }
        if (!TextUtils.isEmpty(httpCardUpPath)) {
            CommonUtil.loadImage(cardPositive, httpCardUpPath, R.mipmap.default_head_icon);
        }
        if (!TextUtils.isEmpty(httpCardDownPath)) {
            CommonUtil.loadImage(cardNegative, httpCardDownPath, R.mipmap.default_head_icon);
        }
        if (!TextUtils.isEmpty(httpCertificatePath)) {
            CommonUtil.loadImage(old_certificate, httpCertificatePath, R.mipmap.default_head_icon);
        }
        if (subject3 != null) {
            applySubject.setText(subject3.getName());
            if (subject3.getNeedReexamine() == 0) {
                ll_type.setVisibility(View.GONE);
                ll_old_certificate.setVisibility(View.GONE);
            } else {
                ll_type.setVisibility(View.VISIBLE);
                // The type text is restored only when known; an empty exam_type leaves the view as
                // it is.
                if (!TextUtils.isEmpty(exam_type)) {
                    examType.setText(exam_type);
                }
            }
            if (subject3.getNeedCompany() == 0) {
                ll_company.setVisibility(View.GONE);
            } else {
                ll_company.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(user_company)) {
                    company.setText(user_company);
                }
            }
            if (subject3.getNeedDuty() == 0) {
                ll_duty.setVisibility(View.GONE);
            } else {
                ll_duty.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(user_duty)) {
                    et_duty.setText(user_duty);
                }
            }
            if (subject3.getNeedExamCenter() == 0) {
                ll_exam_center.setVisibility(View.GONE);
            } else {
                ll_exam_center.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(exam_site)) {
                    examArea.setText(exam_site);
                }
            }
            if (subject3.getNeedSchool() == 0) {
                ll_school.setVisibility(View.GONE);
            } else {
                ll_school.setVisibility(View.VISIBLE);
                // The school row also shows exam_site, because collectInformation stores the
                // school text there for subject1 id 174.
                if (!TextUtils.isEmpty(exam_site)) {
                    school.setText(exam_site);
                }
            }
            if (subject3.getNeedSkillLevel() == 0) {
                ll_level.setVisibility(View.GONE);
            } else {
                ll_level.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(exam_level)) {
                    examLevel.setText(exam_level);
                }
            }
            if (subject3.getNeedReexamine() == 0 && subject3.getNeedSkillLevel() == 0) {
                ll_type_level.setVisibility(View.GONE);
            } else {
                ll_type_level.setVisibility(View.VISIBLE);
            }

            if (subject3.getId() == 177) {
                // A missing list starts a fetch. The school text is filled only on a later resume,
                // because this call returns before the response arrives.
                if (gaoQiZhuan == null || gaoQiZhuan.length == 0) {
                    getSchoolList("高起专");
                } else {
                    // schoolChoice indexes whichever list the current subject uses, so one index
                    // is shared across the three routes.
                    school.setText(gaoQiZhuan[schoolChoice]);
                }
                ll_school.setVisibility(View.VISIBLE);
            } else if (subject3.getId() == 178) {
                if (GaoQiBen == null || GaoQiBen.length == 0) {
                    getSchoolList("高起本");
                } else {
                    school.setText(GaoQiBen[schoolChoice]);
                }
                ll_school.setVisibility(View.VISIBLE);
            } else if (subject3.getId() == 179) {
                if (zhuanShengBen == null || zhuanShengBen.length == 0) {
                    getSchoolList("专升本");
                } else {
                    school.setText(zhuanShengBen[schoolChoice]);
                }
                ll_school.setVisibility(View.VISIBLE);
            }
        }
        // The llNotXueLi group is hidden only for subject1 id 174. A missing subject1 counts as
        // visible.
        if (subject1 != null && subject1.getId() == 174) {
            llNotXueLi.setVisibility(View.GONE);

        } else {
            llNotXueLi.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Requests the exam-center list and sorts the names into the three per-type arrays by each
     * center's show flags, so one center can appear in several arrays. Errors are only logged, and
     * the arrays keep their previous values.
     */
    private void getExamCenter() {
        OkHttpUtils.post()
                .url("https://www.exam-service.example/mixAdmin/examCenter/list")
                .addParams("dataType", "json")
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getDefaultLogger().e(e);
                    }

                    @Override
                    public void onResponse(RetStringResult result, int id) {
                        if (result != null) {
                            if (result.isOk()) {
                                // The TypeToken keeps the generic ArrayList<ExamCenter> type, so
                                // the JSON array in data is parsed into ExamCenter objects.
                                TypeToken<ArrayList<ExamCenter>> typeToken = new TypeToken<ArrayList<ExamCenter>>() {};
                                List<ExamCenter> examCenterList = JsonUtil.fromJson(result.getData(), typeToken);
                                List<String> textChuXun = new ArrayList<>();
                                List<String> textFuXun = new ArrayList<>();
                                List<String> textHuanZheng = new ArrayList<>();
                                for (int k = 0; k < examCenterList.size(); k++) {
                                    ExamCenter examCenter = examCenterList.get(k);
                                    if (examCenter.getFirstExamShow() == 1) {
                                        textChuXun.add(examCenter.getCenterName());
                                    }
                                    if (examCenter.getReexamineShow() == 1) {
                                        textFuXun.add(examCenter.getCenterName());
                                    }
                                    if (examCenter.getExchangeShow() == 1) {
                                        textHuanZheng.add(examCenter.getCenterName());
                                    }
                                }
                                // toArray with a presized array fills and returns that array, so
                                // each field becomes a plain String[] the dialog can list.
                                chuXun = textChuXun.toArray(new String[textChuXun.size()]);
                                fuXun = textFuXun.toArray(new String[textFuXun.size()]);
                                huanZheng = textHuanZheng.toArray(new String[textHuanZheng.size()]);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the schools for one education route and stores the names in the array matching
     * eduOrigin. An eduOrigin outside the three cases is parsed but stored nowhere. A null result
     * shows a toast, and a result that is not ok is ignored without a message.
     */
    private void getSchoolList(String eduOrigin) {
        Map<String, String> params = new HashMap<>();
        params.put("dataType", "json");
        params.put("eduOrigin", eduOrigin);
        OkHttpUtils.post()
                .url("https://www.exam-service.example/mixAdmin/school/list")
                .params(params)
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getDefaultLogger().e(e);
                    }

                    @Override
                    public void onResponse(RetStringResult result, int id) {
                        Logger.getDefaultLogger().e(JsonUtil.toJson(result));
                        if (result != null) {
                            if (result.isOk()) {
                                TypeToken<ArrayList<School>> typeToken = new TypeToken<ArrayList<School>>() {};
                                List<School> schoolList = JsonUtil.fromJson(result.getData(), typeToken);
                                List<String> schoolNameList = new ArrayList<>();
                                for (int i = 0; i < schoolList.size(); i++) {
                                    schoolNameList.add(schoolList.get(i).getSchoolName());
                                }
                                switch (eduOrigin) {
                                    case "高起专":
                                        // The array is sized from schoolList, which has the same
                                        // length as schoolNameList.
                                        gaoQiZhuan = schoolNameList.toArray(new String[schoolList.size()]);
                                        Logger.getDefaultLogger().e("高起专："+Arrays.toString(gaoQiZhuan));
                                        break;
                                    case "高起本":
                                        GaoQiBen = schoolNameList.toArray(new String[schoolList.size()]);
                                        break;
                                    case "专升本":
                                        zhuanShengBen = schoolNameList.toArray(new String[schoolList.size()]);
                                        break;
                                }
                            }
                        } else {
                            ToastUtil.show("获取学校失败");
                        }
                    }
                });
    }

    /**
     * Computes the fee and VIP options and writes price and tvPrice. For an '&'-joined string with
     * reexamination, the exam type picks the part (初训 0, 复审 1, 换证 2). A part containing ':' shows
     * the VIP option and takes the normal or VIP side by the checked button, and a part without
     * one hides VIP. For example, '200:150&120' with 复审 gives price 120 and hides VIP. An unknown
     * type shows the bare label and returns.
     */
    public void setData(ApplySubject applySubject, String type, RadioGroup radioGroup) {
        if (applySubject != null) {
            // price format: "normal:vip"; with several exam types the parts are joined by "&"
            String bd_apply_price = subject3.getBd_apply_price();
            rbVip.setVisibility(View.VISIBLE);
            rbCommon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bd_apply_price)) {
                if (bd_apply_price.contains("&") && applySubject.getNeedReexamine() == 1) {
                    String[] items = bd_apply_price.split("&");
                    switch (type) {
                        case "初训":
                            if (items[0].contains(":")) {
                                rbVip.setVisibility(View.VISIBLE);
                                tvVipTip.setVisibility(View.VISIBLE);
                                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_vip) {
                                    price = items[0].split(":")[1];
                                } else {
                                    price = items[0].split(":")[0];
                                }
                            } else {
                                rbVip.setVisibility(View.GONE);
                                tvVipTip.setVisibility(View.GONE);
                                price = items[0];
                            }
                            break;
                        case "复审":
                            if (items[1].contains(":")) {
                                rbVip.setVisibility(View.VISIBLE);
                                tvVipTip.setVisibility(View.VISIBLE);
                                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_vip) {
                                    price = items[1].split(":")[1];
                                } else {
                                    price = items[1].split(":")[0];
                                }
                            } else {
                                rbVip.setVisibility(View.GONE);
                                tvVipTip.setVisibility(View.GONE);
                                price = items[1];
                            }
                            break;
                        case "换证":
                            if (items[2].contains(":")) {
                                rbVip.setVisibility(View.VISIBLE);
                                tvVipTip.setVisibility(View.VISIBLE);
                                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_vip) {
                                    price = items[2].split(":")[1];
                                } else {
                                    price = items[2].split(":")[0];
                                }
                            } else {
                                rbVip.setVisibility(View.GONE);
                                tvVipTip.setVisibility(View.GONE);
                                price = items[2];
                            }
                            break;
                        default:
                            tvPrice.setText("费用");
                            return;
                    }
                } else if (bd_apply_price.contains(":")) {
                    rbVip.setVisibility(View.VISIBLE);
                    tvVipTip.setVisibility(View.VISIBLE);
                    // An empty normal side, as in ':99', means VIP only: VIP is checked and the
                    // common button hidden, so the lines below take the VIP side, 99.
                    if (bd_apply_price.split(":")[0] != null && !bd_apply_price.split(":")[0].isEmpty()) {
                        rbCommon.setVisibility(View.VISIBLE);
                    } else {
                        rbVip.setChecked(true);
                        rbCommon.setVisibility(View.GONE);
                    }
                    if (radioGroup.getCheckedRadioButtonId() == R.id.rb_vip) {
                        price = bd_apply_price.split(":")[1];
                    } else {
                        price = bd_apply_price.split(":")[0];
                    }
                } else {
                    // A string with neither separator is one plain fee with no VIP choice.
                    rbVip.setVisibility(View.GONE);
                    tvVipTip.setVisibility(View.GONE);
                    price = bd_apply_price;
                }
            }
        }
        // When no subject is given, price keeps its previous value, but the label is still
        // rewritten from it.
        tvPrice.setText("费用" + price + "元");
    }

    /**
     * Code 1 opens the gallery. Code 3 opens the camera only when allGranted confirms every
     * requested permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            openPhoto();
        } else if (requestCode == 3 && allGranted(grantResults)) {
            openCamera();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * An empty result array, which Android returns when the request was interrupted, counts as not
     * granted.
     */
    private boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
