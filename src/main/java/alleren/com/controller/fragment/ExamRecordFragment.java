/*
 * Lists one user's past exam records fetched from the server. setContentView reads the fragment
 * arguments: record type, user phone, and the pass mark taken from the current subject. getPath
 * and setParams supply the request URL and its map parameters. parseNetData decrypts the reply and
 * turns it into TestRecordBean rows. getAdapter formats each row's date, score, duration and
 * grade.
 */
package alleren.com.controller.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseListFragment;
import com.belrovio.util.DateUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import alleren.com.bean.TestRecordBean;
import alleren.com.util.ExamUtil;
import alleren.modelquestion.R;
import cyvetix.com.bean.RetStringResult;

public class ExamRecordFragment extends BaseListFragment<TestRecordBean> {

    private String userPhone;
    /**
     * The pass mark compared against each record's score. It comes from data13 when rType is "1",
     * otherwise from data14.
     */
    private int score;
    private String rType;

    @Override
    protected int setContentView() {
        Bundle arg = getArguments();
        // Defaults to "1" when the argument is absent. getArguments() must not be null here.
        rType = arg.getString("library_type", "1");
        // Integer.parseInt throws NumberFormatException if the stored value is not a plain
        // integer.
        if ("1".equals(rType))
            score = Integer.parseInt(ExamUtil.getInstance().getCurrentSubject(1).getData13());
        else score = Integer.parseInt(ExamUtil.getInstance().getCurrentSubject(1).getData14());
        // Defaults to "-1" when no phone is passed, and that value is then encrypted into key1.
        userPhone = arg.getString("user_phone", "-1");
        return R.layout.common_refresh_list;
    }

    @Override
    protected List<TestRecordBean> parseNetData(String response) {
        if (!TextUtils.isEmpty(response)) {
            RetStringResult retStringResult = JsonUtil.fromJson(response, RetStringResult.class);
            Logger.getDefaultLogger().e(response);
            // Rows are parsed only when the wrapper parses and reports ok. Every other case falls
            // through to null.
            if (null != retStringResult && retStringResult.isOk()) {
                // 解密数据
                String decryptData = SafeUtil.decryptData(retStringResult.getData());
                // 手动转换字段名
                if (!TextUtils.isEmpty(decryptData)) {
                    // A plain text replace renames snake_case keys to the bean's field names. It
                    // would also alter these words if they appeared inside a value.
                    decryptData = decryptData.replace("test_time", "testTime");
                    decryptData = decryptData.replace("total_time", "totalTime");
                }
                return JsonUtil.fromJson(decryptData, new TypeToken<ArrayList<TestRecordBean>>() {
                });
            }
        }
        // Empty, unparseable or not-ok responses all yield null.
        return null;
    }

    @Override
    protected String getPath() {
        return ExamUtil.getInstance().examRecord();
    }

    @Override
    protected void setParams() {
        // key1 carries the phone encrypted with SafeUtil.rsaEncrypt. key2 carries the current
        // subject id, and key3 carries the record type.
        map.put("key1", SafeUtil.rsaEncrypt(userPhone, 1));
        map.put("key2", String.valueOf(ExamUtil.getInstance().getSubjectId()));
        map.put("key3", rType);
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    protected List<TestRecordBean> getLocalList() {
        return null;
    }

    @Override
    protected CommonAdapter<TestRecordBean> getAdapter() {
        return new CommonAdapter<TestRecordBean>(activity, list, R.layout.item_list_record) {
            @Override
            public void convert(ViewHolder holder, TestRecordBean bean, final int position) {

                // Takes characters 5 through 9, which for a "yyyy-MM-dd HH:mm" string gives
                // "MM-dd". A testTime shorter than 10 characters throws
                // StringIndexOutOfBoundsException.
                holder.setText(R.id.tvDate, bean.getTestTime().substring(5, 10));
                holder.setText(R.id.tvScore, bean.getScore() + "分");

                String time = DateUtil.getMS(bean.getTotalTime());

                if (!TextUtils.isEmpty(time)) {
                    // Expects three colon-separated parts from getMS, read as hours, minutes and
                    // seconds. For example, "01:05:30" shows as 01时05分30秒.
                    String[] tt = time.split(":");
                    holder.setText(R.id.tvTime, tt[0] + "时" + tt[1] + "分" + tt[2] + "秒");
                }
                TextView tv = holder.getView(R.id.tvResult);
                // The 95 check runs first. With a pass mark of 90, a score of 96 shows 优秀, 92
                // shows 加油 and 89 shows 不及格.
                if (bean.getScore() >= 95) tv.setText("优秀");
                else if (bean.getScore() >= score) tv.setText("加油");
                else tv.setText("不及格");
            }
        };
    }
}
