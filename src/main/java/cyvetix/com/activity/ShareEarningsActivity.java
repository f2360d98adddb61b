/*
 * Shows the logged-in user's promotion earnings in three swipeable tabs. initView binds the tab
 * strip to the ViewPager using titles. setData builds one ShareEarningsFragment per tab, gives
 * each the user id and a status code, then sets the adapter. Fragments and titles are paired by
 * index, so the two orders must match.
 */
package cyvetix.com.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belrovio.R;
import com.belrovio.adapter.CommonFragmentViewPagerAdapter;
import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.ui.view.slidingtab.NavitationLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cyvetix.com.bean.User;
import cyvetix.com.fragment.ShareEarningsFragment;
import cyvetix.com.task.UserTask;

/**
 * 推广赚钱收益
 */
public class ShareEarningsActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Filled only in setData, and left empty when no user is logged in.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index 0 is pending earnings, 1 is succeeded and 2 is failed, matching the status codes 2, 1
     * and -1 that setData gives the fragments in the same order.
     */
    private String[] titles = {"待收益", "收益成功", "收益失败"};

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return cyvetix.com.R.layout.activity_nav;
    }

    @Override
    protected void initView() {
        ImmersionBar(true,"#ffffff"); //初始化沉浸式
        NavitationLayout tab = (NavitationLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tab.setViewPager(this, titles, viewPager, cyvetix.com.R.color.text_nor, cyvetix.com.R.color.blue_dark, 16, 16, 0, 0, true);
        tab.setBgLine(this, 1, cyvetix.com.R.color.hint_color);
        tab.setNavLine(this, 2, cyvetix.com.R.color.blue_dark, 0);

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        backClick();
        setCenterTitle("推广收益");//标题更改
        rightButton().setVisibility(View.GONE);//右按钮隐藏

        User user = UserTask.getInstance().getUser();
        // With no logged-in user, no fragments or adapter are created, so the tabs have no pages
        // behind them.
        if (user != null){
            ShareEarningsFragment fragment = new ShareEarningsFragment();
            Bundle bundle = new Bundle();
            // key1 carries the user id as text and key2 the status code for this tab, here 2 for
            // the first, pending tab.
            bundle.putString("key1",user.getUser_id() + "");
            bundle.putInt("key2",2);
            fragment.setArguments(bundle);
            fragments.add(fragment);

            fragment = new ShareEarningsFragment();
            bundle = new Bundle();
            bundle.putString("key1",user.getUser_id() + "");
            bundle.putInt("key2",1);
            fragment.setArguments(bundle);
            fragments.add(fragment);

            fragment = new ShareEarningsFragment();
            bundle = new Bundle();
            bundle.putString("key1",user.getUser_id() + "");
            bundle.putInt("key2",-1);
            fragment.setArguments(bundle);
            fragments.add(fragment);

            //滑动页
            CommonFragmentViewPagerAdapter adapter = new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles));
            // The adapter receives the fragment list and the titles together; the tab strip bound
            // in initView follows the pager's pages.
            viewPager.setAdapter(adapter);
        }
    }
}
