/*
 * Shows a static coupon-collection screen; lazyLoad only enables the back action, sets the title
 * and hides the right button.
 */
package cyvetix.com.fragment;

import android.view.View;

import com.belrovio.ui.fragment.BaseFragment;

import cyvetix.com.R;

public class CouponGetWayFragment extends BaseFragment {

    @Override
    protected int setContentView() {
        return R.layout.fragment_coupon_get_way;
    }

    @Override
    protected void lazyLoad() {
        backClick();
        setCenterTitle("领取卡券");
        rightButton().setVisibility(View.GONE);
    }
}
