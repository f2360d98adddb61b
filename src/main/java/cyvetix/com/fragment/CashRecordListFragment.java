/*
 * Shows a user's integral records as a list. setParams adds the encrypted user id to the request
 * map, and parseNetData turns the JSON reply into IntegralRecord objects. The adapter renders each
 * record with a signed amount to two decimals. The overrides supply the URL and list layout, and
 * there is no local list or progress dialog.
 */
package cyvetix.com.fragment;

import android.text.TextUtils;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.belrovio.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.bean.IntegralRecord;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.task.UserTask;

public class CashRecordListFragment extends BaseListFragment<IntegralRecord> {

    @Override
    protected List<IntegralRecord> parseNetData(String result) {
        // Empty input, or a reply whose status is not ok, yields null; a not-ok reply also toasts
        // the server's message.
        if (!TextUtils.isEmpty(result)) {
            RetStringResult retResult = JsonUtil.fromJson(result, RetStringResult.class);
            if (retResult.isOk()) {
                TypeToken<ArrayList<IntegralRecord>> typeToken = new TypeToken<ArrayList<IntegralRecord>>() {
                };
                return (List<IntegralRecord>) JsonUtil.fromJson(retResult.getData(), typeToken);
            } else {
                ToastUtil.show(retResult.getMessage());
            }
        }
        return null;
    }

    @Override
    protected CustomProgress getDialog() {
        return null;
    }

    @Override
    protected void setParams() {
        User user = UserTask.getInstance().getUser();
        if (user != null) {
            // key1 is added only when a user is logged in; otherwise the request goes out without
            // it.
            map.put("key1", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.common_refresh_list;
    }


    @Override
    protected String getPath() {
        return "https://www.exam-guide.example/kzbd/integral/list";
    }


    @Override
    protected CommonAdapter<IntegralRecord> getAdapter() {

        return new CommonAdapter<IntegralRecord>(activity, list, R.layout.item_list_integral) {
            @Override
            public void convert(ViewHolder holder, IntegralRecord integralRecord, int position) {
                holder.setText(R.id.tvIntegralSummary, integralRecord.getSummary());
                if (integralRecord.getIntegral() != null) {
                    // Only positive amounts get an explicit "+", because a negative BigDecimal
                    // already prints its own "-". Rounding is HALF_UP to two places: 12.345 shows
                    // "+12.35", -3.1 shows "-3.10", and zero falls to the else branch as "0.00".
                    if (integralRecord.getIntegral().signum() == 1) {
                        holder.setText(R.id.tvIntegral, "+" + integralRecord.getIntegral().setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        holder.setText(R.id.tvIntegral, integralRecord.getIntegral().setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                    }
                } else {
                    // A missing amount shows as "0.00", the same text zero produces.
                    holder.setText(R.id.tvIntegral, "0.00");
                }

                holder.setText(R.id.tv_time, integralRecord.getTime());
            }
        };
    }

    @Override
    protected List<IntegralRecord> getLocalList() {
        return null;
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

}
