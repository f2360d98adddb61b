/*
 * Shows the result of one exam and the exam rooms near the user. lazyLoad reads the record and
 * related values from the activity's "bundle" extra. It hands the record to ExamResultPresenter,
 * which reaches the views through the IExamResultView getters, and it may submit the record.
 * iniLocation loads a class by name, calls it reflectively for a service URL, posts the stored
 * coordinates with the subject id, and fills LocationAdapter on an "ok" reply. Clicks on the error
 * view open the wrong-question review, the practice button repeats the exam, and anything else
 * closes the screen.
 */
package alleren.com.controller.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.PreferenceUtil;
import com.belrovio.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Method;

import okhttp3.Call;

import alleren.com.adapter.LocationAdapter;
import alleren.com.bean.LocationBean;
import alleren.com.bean.TestRecordBean;
import alleren.com.presenter.ExamResultPresenter;
import alleren.com.presenter.view.IExamResultView;
import alleren.modelquestion.R;

public class ExamResultFragment extends BaseFragment implements View.OnClickListener, IExamResultView {

    private ExamResultPresenter presenter;
    private TestRecordBean recordBean;
    private String userPhone;
    private String userId;
    /**
     * Read from the bundle. The record is submitted only when this is 0 or less, and it is passed
     * on to repeatExam.
     */
    private int mixPosition;
    private CustomProgress loadingDialog;
    private Bundle bundle;
    LocationAdapter locationAdapter;

    @Override
    protected int setContentView() {
        // 设置状态栏
        ImmersionBar(this, false, "#1E90FF");
        // The status bar is set before the layout id is returned.
        return R.layout.fragment_exam_result;
    }

    @Override
    protected void lazyLoad() {
        // The presenter and dialog are created before any presenter call, so showLoadingView
        // always finds a dialog.
        presenter = new ExamResultPresenter(this);
        loadingDialog = new CustomProgress(activity);
        findView(R.id.tv_practice).setOnClickListener(this);
        // getErrorView returns tv_error, so its clicks reach onClick's first branch.
        getErrorView().setOnClickListener(this);
        findView(R.id.back).setOnClickListener(this);

        bundle = activity.getIntent().getBundleExtra("bundle");
        // The bundle must hold "bean", because getSubjectId is called on it just below for the
        // adapter.
        recordBean = bundle.getParcelable("bean");
        userPhone = bundle.getString("user_phone");
        // getInt returns 0 when the key is missing, which counts as eligible for submission.
        mixPosition = bundle.getInt("mix_position");
        userId = bundle.getString("user_id");
        locationAdapter = new LocationAdapter(String.valueOf(recordBean.getSubjectId()));
        RecyclerView locationList = findView(R.id.locationList);
        locationList.setLayoutManager(new LinearLayoutManager(activity));
        locationList.setAdapter(locationAdapter);

        // The view state is filled from the record before any submission starts.
        presenter.setViewState(recordBean);
        // 提交考试记录
        if (bundle.getBoolean("submit_record", false) && mixPosition <= 0)
            presenter.submitRecord(recordBean);
        // data7 不为 1 时隐藏练习按钮
        if (recordBean != null && !"1".equals(recordBean.getData7())) {
            TextView tv = findView(R.id.tv_practice);
            tv.setVisibility(View.GONE);
        }
        iniLocation();
    }

    private void iniLocation() {
        String longitude = PreferenceUtil.getString("longitude");//经度
        String latitude = PreferenceUtil.getString("latitude");//纬度
        try {
            // The class is loaded by name from the activity's class loader. If it is absent, the
            // exception is caught below and no location request is made.
            Class<?> targetClass = activity.getClassLoader().loadClass("cyvetix.com.utils.ApiKit");
            // 获取需要反射调用的方法
            Method getInstanceMethod = targetClass.getMethod("getInstance");
            // Passing null as the target means getInstance is invoked as a static method. Its
            // result is the receiver for the next call.
            Object result = getInstanceMethod.invoke(null);
            // 反射调用目标类的目标方法
            String getResultMethod = "nearestExaminationRoom";
            Method method = targetClass.getMethod(getResultMethod);
            // The method must return a String URL, otherwise the cast throws and the catch below
            // handles it.
            String serviceUrl = (String) method.invoke(result);
            OkHttpUtils
                    .post()
                    .url(serviceUrl)
                    .addParams("longitude", longitude)
                    .addParams("latitude", latitude)
                    .addParams("subjectId", String.valueOf(recordBean.getSubjectId()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.show("服务器连接失败");
                            // On a network error the city header is hidden, so no empty section is
                            // shown.
                            findView(R.id.tvcity).setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LocationBean locationBean = LocationBean.objectFromData(response);
                            // Only an "ok" state reveals the header and fills the list. Any other
                            // state leaves both unchanged.
                            if (locationBean.getState().equals("ok")) {
                                findView(R.id.tvcity).setVisibility(View.VISIBLE);
                                locationAdapter.setData(locationBean.getData());
                            }
                        }
                    });
        } catch (Exception e) {
            // Reflection and request-building failures are only printed, and the location list
            // stays empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_error) {
            // This may be null if the caller put no "error_id_array" into the bundle.
            long[] errorIdArray = bundle.getLongArray("error_id_array");
            presenter.lookExamErrorQuestions(activity, errorIdArray, recordBean, userPhone, userId);
        } else if (v.getId() == R.id.tv_practice) {
            presenter.repeatExam(activity, recordBean, userPhone, mixPosition, userId);
        } else {
            // Only back reaches this branch among the registered views.
            activity.finish();
        }
    }

    @Override
    public View getContainerView() {
        return findView(R.id.rl_content);
    }

    @Override
    public View getErrorView() {
        return findView(R.id.tv_error);
    }

    @Override
    public TextView getScoreView() {
        return findView(R.id.tv_score);
    }

    @Override
    public void showLoadingView() {
        // The dialog is made non-cancelable so the user cannot dismiss it while the presenter
        // works.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void closeLoadingView() {
        loadingDialog.dismiss();
    }
}
