package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

/**
 * 我的-我的图书证
 */
public class PersonLibraryCardListActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        // no list yet: an empty screen (0 is no layout and stops the screen from opening)
        return cyvetix.com.R.layout.activity_fl;
    }
}
