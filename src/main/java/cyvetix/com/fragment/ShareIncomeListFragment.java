/*
 * Lists the logged-in user's part-time records, filtered by the state passed in the fragment
 * arguments. It fills the hooks of BaseListFragment: getPath and setParams define the request,
 * parseNetData turns the reply body into JianZhiRecord objects, and getAdapter binds each record
 * to a row showing nick, phone, action, state, amount and level.
 */
package cyvetix.com.fragment;

import android.os.Bundle;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.logger.Logger;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.bean.JianZhiRecord;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.task.UserTask;

/**
 * 兼职记录
 */

public class ShareIncomeListFragment extends BaseListFragment<JianZhiRecord> {

    /**
     * 0:进行中
     * 1:已完成
     */
    public int state = -2;

    /**
     * Besides creating the progress dialog, this hides the list's scroll bars and reads the
     * "state" argument. The -2 default is kept when there are no arguments or no such key.
     */
    @Override
    protected CustomProgress getDialog() {
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            state = bundle.getInt("state", -2);
        }
        return new CustomProgress(getActivity());
    }

    @Override
    protected List<JianZhiRecord> parseNetData(String datas) {
        // Unlike the referral list, this does not check isOk. Any reply that parses is used, and
        // its data string is read as a JSON array of records; a body that fails to parse returns
        // null.
        RetStringResult result = JsonUtil.fromJson(datas, RetStringResult.class);
        if (result != null) {
            TypeToken<ArrayList<JianZhiRecord>> typeToken = new TypeToken<ArrayList<JianZhiRecord>>() {
            };
            Logger.getDefaultLogger().e("解析：" + result.getData());
            return (List<JianZhiRecord>) JsonUtil.fromJson(result.getData(), typeToken);
        }
        return null;
    }

    @Override
    protected String getPath() {
        return "https://www.exam-app.example/kzbd/jianzhi/recordList";
    }

    @Override
    protected int setContentView() {
        return R.layout.common_refresh_list;
    }

    @Override
    protected void setParams() {
        // Assumes a logged-in user, since getUser() is used without a null check. The state goes
        // out as text, for example "-2" when no argument was given.
        map.put("userId", String.valueOf(UserTask.getInstance().getUser().getUser_id()));
        map.put("state", "" + state);
    }

    @Override
    protected CommonAdapter<JianZhiRecord> getAdapter() {
        return new CommonAdapter<JianZhiRecord>(getActivity(), list, R.layout.my_account_item) {
            @Override
            public void convert(ViewHolder holder, JianZhiRecord record, int position) {
                holder.setText(R.id.nick, record.getUser_nick());
                holder.setText(R.id.user_phone, record.getUser_phone());
                holder.setText(R.id.content, record.getAction());
                int state = record.getState();
                String stateStr;
                // Record state 0 maps to the in-progress label and 1 to the completed label; any
                // other value, such as 2 or -1, shows the refunded label.
                if (state == 0) {
                    stateStr = "进行中";
                } else if (state == 1) {
                    stateStr = "已完成";
                } else {
                    stateStr = "已退费";
                }
                holder.setText(R.id.state, stateStr);
                holder.setText(R.id.money, record.getMoney() + "元");
                // Level 1 shows the first-level label; every other level value shows the
                // second-level label.
                holder.setText(R.id.level, record.getLevel() == 1 ? "1级" : "2级");
            }
        };
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    protected List<JianZhiRecord> getLocalList() {
        return null;
    }
}
