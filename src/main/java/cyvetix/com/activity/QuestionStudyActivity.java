/*
 * Hosts the study fragment, replacing anything in flContent with a fresh instance, and passes
 * activity results on to it after the activity's own handling.
 */
package cyvetix.com.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.QuestionStudyFragment;

/**
 * 题库-学习
 */
public class QuestionStudyActivity extends BaseActivity {
    private QuestionStudyFragment fragment;

    @Override
    protected void initView() {
        fragment=new QuestionStudyFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent,fragment).commit();

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check skips forwarding if a result arrives before initView has created the
        // fragment.
        if (fragment != null) {
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
