/*
 * Shows ranked mock exam results for the current subject. It supplies a request path, parameters,
 * a response parser and a row adapter to BaseListFragment, and the adapter uses each record's
 * place in the list as its rank.
 */
package alleren.com.controller.fragment;

import android.text.TextUtils;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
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
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.bean.RetStringResult;

/**
 * 模拟考试排名：当前科目理论模拟考试的成绩，按名次排列（数据同考试记录，data 为加密的记录列表）
 */
public class ExamRankFragment extends BaseListFragment<TestRecordBean> {

    @Override
    protected int setContentView() {
        return R.layout.fragment_exam_rank;
    }

    @Override
    protected void lazyLoad() {
        ImmersionBar(false, "#1E90FF");
        backClick();
        super.lazyLoad();
    }

    @Override
    protected List<TestRecordBean> parseNetData(String response) {
        RetStringResult result = JsonUtil.fromJson(response, RetStringResult.class);
        if (result != null && result.isOk()) {
            String data = SafeUtil.decryptData(result.getData());
            if (!TextUtils.isEmpty(data)) {
                // Renaming these snake_case keys lets Gson fill testTime and totalTime; every
                // other key must already match a TestRecordBean field name.
                data = data.replace("test_time", "testTime").replace("total_time", "totalTime");
                return JsonUtil.fromJson(data, new TypeToken<ArrayList<TestRecordBean>>() {
                });
            }
        }
        // Null covers a failed parse, a non-OK result and empty decrypted data.
        return null;
    }

    @Override
    protected String getPath() {
        return ConstantsBean.TEST_RANK_LIST;
    }

    @Override
    protected void setParams() {
        // key2 carries the subject id held by ExamUtil; key3 is fixed to "1".
        map.put("key2", String.valueOf(ExamUtil.getInstance().getSubjectId()));
        map.put("key3", "1");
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
            public void convert(ViewHolder holder, TestRecordBean bean, int position) {
                // The rank is the row position plus one, so the list order as received decides
                // each rank.
                holder.setText(R.id.tvDate, "第" + (position + 1) + "名");
                holder.setText(R.id.tvScore, bean.getScore() + "分");
                holder.setText(R.id.tvTime, DateUtil.getMS(bean.getTotalTime()));
                // Characters 5 to 9 of a yyyy-MM-dd HH:mm:ss time are its MM-dd part.
                holder.setText(R.id.tvResult, bean.getTestTime() == null ? "" : bean.getTestTime().substring(5, 10));
            }
        };
    }
}
