/*
 * Shows one red packet taken from the parcelable "bean" extra of the host activity's intent:
 * lazyLoad fills in the title, amount, receive time, expiry and rules, then wires the use button
 * to route by the packet's purpose string.
 */
package cyvetix.com.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrovio.ui.fragment.BaseFragment;

import java.math.BigDecimal;

import cyvetix.com.R;
import cyvetix.com.activity.MainActivity;
import cyvetix.com.activity.TestCardBuyActivity;
import cyvetix.com.bean.RedPacket;
import cyvetix.com.task.IntentTask;
import cyvetix.com.utils.DateUtil;

public class RedBagDetailFragment extends BaseFragment {

    private TextView redBagTitle, money, getTime, expireTime, useRule, btnUse, redBagMoney;

    @Override
    protected void lazyLoad() {
        backClick();
        setCenterTitle("红包详情");
        rightButton().setVisibility(View.GONE);

        redBagTitle = (TextView) findView(R.id.redBagTitle);
        money = (TextView) findView(R.id.money);
        getTime = (TextView) findView(R.id.getTime);
        expireTime = (TextView) findView(R.id.expireTime);
        useRule = (TextView) findView(R.id.useRule);
        btnUse = (TextView) findView(R.id.btnUse);
        redBagMoney = (TextView) findView(R.id.redBagMoney);
        RedPacket bean = activity.getIntent().getParcelableExtra("bean");
        if (bean != null) {
            redBagTitle.setText(bean.getTitle());
            // The amount is rounded half-up to two decimals, so 3.456 becomes 3.46, shown with a
            // suffix here and a currency prefix on the next line.
            money.setText(bean.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
            redBagMoney.setText("￥" + bean.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
            getTime.setText(bean.getGetTime());
            // Expiry is computed by DateUtil.getNextDay from the receive time and validTime, which
            // is passed as a string.
            expireTime.setText(DateUtil.getNextDay(bean.getGetTime(), bean.getValidTime() + ""));
            useRule.setText(bean.getDescribe());
        }
        btnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bean the purpose becomes "default", which matches no case, so the tap
                // does nothing; any purpose other than the two listed is ignored in the same way.
                String purpose = bean != null ? bean.getPurpose() : "default";
                switch (purpose) {
                    case "报名":
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("current_index", 1);
                        startActivity(intent);
                        break;
                    case "题卡":
                        IntentTask.getInstance().jumpActivity(getActivity(), TestCardBuyActivity.class);
                        break;
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.red_bag_detail;
    }
}
