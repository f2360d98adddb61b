/*
 * Lazily created singleton that keeps no state of its own. Each call reads the chosen subject,
 * department or subject id from preferences, or returns a fixed institution id or record endpoint.
 * It also runs an async question search on the local database and builds the bundles that open the
 * exam and fragment screens.
 */
package alleren.com.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrovio.util.IntentUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

import alleren.com.bean.ExamSubjectBean;
import alleren.com.bean.TestQuestionBean;
import alleren.com.callback.ListCallBack;
import alleren.com.controller.activity.CommonFragmentActivity;
import alleren.com.controller.activity.ExamActivity;
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.utils.PreferenceUtil;

/**
 * 题库模块的入口：当前科目（SelectSubjectFragment 存入的偏好）、考试记录地址、本地题库搜索和各做题界面的跳转
 */
public class ExamUtil {
    /**
     * 本应用所属机构
     */
    private static final String INSTITUTION_ID = "1";

    private ExamUtil() {
    }

    /**
     * The holder class is initialized on the first call, so the instance is created once, lazily,
     * with thread safety from class initialization.
     */
    public static ExamUtil getInstance() {
        return ExamHolder.EXAM_UTIL;
    }

    /**
     * 当前科目
     *
     * @param type 1 部门（顶级科目），2 父科目，3 选中的科目
     * @return 未选择时为 null
     */
    public ExamSubjectBean getCurrentSubject(int type) {
        // Any type other than 1 or 2 reads "sub_subject", so 0 or 4 behave like 3.
        String key = type == 1 ? "department_subject" : type == 2 ? "parent_subject" : "sub_subject";
        String data = PreferenceUtil.getString(key);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Stored values are encrypted JSON; an empty decryption result also yields null.
        String json = SafeUtil.decryptData(data);
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, ExamSubjectBean.class);
    }

    public int getSubjectId() {
        return PreferenceUtil.getInt("subjectId");
    }

    public int getDepartmentId() {
        return PreferenceUtil.getInt("departmentCode");
    }

    public String getInstitutionId() {
        return INSTITUTION_ID;
    }

    public String examRecord() {
        return ConstantsBean.TEST_RECORD_LIST;
    }

    public String addExamRecord() {
        return ConstantsBean.TEST_RECORD_ADD;
    }

    /**
     * 打开 CommonFragmentActivity 中的页面，bundle 以 extra "bundle" 传递；requestCode 大于0时等待结果
     */
    public void jumpFragment(Activity activity, String fragmentName, boolean finish, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, CommonFragmentActivity.class);
        intent.putExtra("fragment_name", fragmentName);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        // Zero or negative codes start the screen without expecting a result.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // Finishing after the start leaves the new screen on top and removes the caller from the
        // back stack.
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 做题，bundle 见 ExamActivity
     */
    public void jumpExamActivity(Activity activity, Bundle bundle) {
        IntentUtil.getInstance().jumpActivity(activity, ExamActivity.class, false, bundle);
    }

    /**
     * 实操模拟考试
     */
    public void jumpDoExam(Activity activity, String userId, String userPhone) {
        Bundle bundle = new Bundle();
        bundle.putString("exam_type", "exam_test");
        bundle.putString("library_type", "2");
        bundle.putString("user_phone", userPhone);
        bundle.putString("user_id", userId);
        jumpExamActivity(activity, bundle);
    }

    /**
     * 公共科目的实操题，按顺序练习
     *
     * @param examId       科目（题目章节）名称
     * @param headExamCode 大类型编号
     */
    public void jumpCommonExam(Activity activity, String examId, int headExamCode, String userPhone, String userId) {
        Bundle bundle = new Bundle();
        // Both practical entry points pass library type "2"; the order mode also names the
        // chapter.
        bundle.putString("exam_type", "exam_order");
        bundle.putString("library_type", "2");
        bundle.putString("exam_chapter", examId);
        bundle.putString("user_phone", userPhone);
        bundle.putString("user_id", userId);
        jumpExamActivity(activity, bundle);
    }

    /**
     * 在本地理论题库中按题干搜索（题库中 "%" 存为 "sign"）
     */
    public void searchQuestions(String key, final ListCallBack<TestQuestionBean> callBack) {
        // The key gets the same "%" to "sign" substitution as stored text and is wrapped in
        // wildcards, so "a%b" matches "asignb" anywhere in the stem; only rows with testdata3 =
        // "1" match.
        DataSupport.where("testquestion like ? and testdata3 = ?", "%" + key.replace("%", "sign") + "%", "1")
                .findAsync(TestQuestionBean.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                // The cast is unchecked; the query targets TestQuestionBean, so the list holds
                // those beans.
                callBack.success((List<TestQuestionBean>) t);
            }
        });
    }

    private static class ExamHolder {
        private static final ExamUtil EXAM_UTIL = new ExamUtil();
    }
}
