/*
 * Hosts exactly one fragment, chosen at runtime by the "fragment_name" string extra, inside the
 * flContent container. getLayoutId turns on the full-screen bar and returns the frame layout.
 * initView then builds the matching fragment and commits it. getData and setData do nothing.
 */
package alleren.com.controller.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrovio.ui.activity.BaseActivity;

import alleren.com.controller.fragment.CommentReleaseFragment;
import alleren.com.controller.fragment.ExamRankFragment;
import alleren.com.controller.fragment.ExamResultFragment;
import alleren.com.controller.fragment.ReplyReleaseFragment;
import alleren.com.controller.fragment.SelectSubjectFragment;
import alleren.modelquestion.R;

public class CommonFragmentActivity extends BaseActivity {

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        ImmersionfullScreenBar(true);
        return R.layout.activity_fl;
    }

    @Override
    protected void initView() {

        // The extra must be present, because a switch on a null String throws
        // NullPointerException.
        String fragmentName = getIntent().getStringExtra("fragment_name");
        Fragment fragment;
        switch (fragmentName) {
            case "fragment_exam_rank":
                fragment = new ExamRankFragment();
                break;
            case "fragment_exam_result":
                fragment = new ExamResultFragment();
                break;
            case "fragment_select_subject":
                fragment = new SelectSubjectFragment();
                break;
            case "CommentReleaseFragment":
                fragment = new CommentReleaseFragment();
                break;
            case "ReplyReleaseFragment":
                fragment = new ReplyReleaseFragment();
                break;
            // Any unrecognised name gets a bare Fragment, so the container stays blank instead of
            // failing.
            default:
                fragment = new Fragment();
                break;
        }

        // replace, not add, so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
    }


    @Override
    protected void getData() {
    }

    @Override
    protected void setData() {

    }
}
