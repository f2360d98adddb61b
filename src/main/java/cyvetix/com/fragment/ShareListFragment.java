/*
 * Lists the people the logged-in user referred. It supplies BaseListFragment's hooks: the request
 * carries the user id from setParams, parseNetData returns the User list only from an ok reply,
 * and the adapter shows a 1-based row number, the phone or an unbound label, the bind time and
 * each person's own count.
 */
package cyvetix.com.fragment;

import android.text.TextUtils;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.task.UserTask;
import com.belrovio.util.ToastUtil;

/**
 * 推荐列表
 */

public class ShareListFragment extends BaseListFragment<User> {
    @Override
    protected CustomProgress getDialog() {
        return new CustomProgress(getActivity());
    }

    @Override
    protected List<User> parseNetData(String datas) {
        // Each failure case returns null after a toast. If the body does not parse, a fixed
        // parse-error message is shown; if the reply is not ok, the server's message is shown.
        // Only an ok reply has its data read as a JSON array of users.
        RetStringResult result = JsonUtil.fromJson(datas, RetStringResult.class);
        if (result != null) {
            if (result.isOk()) {
                TypeToken<ArrayList<User>> typeToken = new TypeToken<ArrayList<User>>() {
                };
                return (List<User>) JsonUtil.fromJson(result.getData(), typeToken);
            } else {
                ToastUtil.show(result.getMessage());
                return null;
            }
        } else {
            ToastUtil.show("数据解析异常");
            return null;
        }
    }

    @Override
    protected String getPath() {
        return "https://www.exam-app.example/kzbd/user/shareList";
    }

    @Override
    protected int setContentView() {
        return R.layout.common_refresh_list;
    }

    @Override
    protected void setParams() {
        User user = UserTask.getInstance().getUser();
        // With no logged-in user the userId parameter is simply left out.
        if (user != null) {
            map.put("userId", String.valueOf(user.getUser_id()));
        }
    }

    @Override
    protected CommonAdapter<User> getAdapter() {
        return new CommonAdapter<User>(getActivity(), list, R.layout.item_list_share) {
            @Override
            public void convert(ViewHolder holder, User user, int position) {
                // Row numbers count from 1, so position 0 shows "1".
                holder.setText(R.id.tv_num, String.valueOf(position + 1));
                // A null or empty phone shows the unbound-phone label instead of a blank.
                if (TextUtils.isEmpty(user.getUser_phone())) {
                    holder.setText(R.id.user_phone, "未绑定手机号");
                } else {
                    holder.setText(R.id.user_phone, user.getUser_phone());
                }
                holder.setText(R.id.time, user.getBind_time());
                // getCount is shown with a person unit, as in the header count on the share page.
                holder.setText(R.id.sec_num, user.getCount() + "人");
            }
        };
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    protected List<User> getLocalList() {
        return null;
    }
}
