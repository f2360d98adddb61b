package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

/**
 * 设置或重置支付密码
 */
public class SetOrResetPayPassActivity extends BaseActivity {

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        // no form yet: an empty screen (0 is no layout and stops the screen from opening)
        return cyvetix.com.R.layout.activity_fl;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }

}
