/*
 * Lists the child areas of a parent area id and returns the chosen one to the calling activity.
 * lazyLoad reads the parent id, binds the list to an adapter that shows only the area name, and
 * calls initData. initData posts the id to the server and appends the parsed areas to the shared
 * list. Tapping a row puts that area's id and name into the result intent and finishes the
 * activity.
 */
package cyvetix.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.bean.ChinaArea;
import cyvetix.com.bean.RetStringResult;
import com.belrovio.util.ListUtils;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class SelectAreaFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private String pId;
    private List<ChinaArea> list = new ArrayList<>();
    private CommonAdapter<ChinaArea> adapter;
    private CommonFragmentActivity fragmentActivity;

    @Override
    protected int setContentView() {
        // The host activity is cast here, so this fragment needs a CommonFragmentActivity host;
        // initData relies on that host's loadDialog.
        fragmentActivity = (CommonFragmentActivity) getActivity();
        return R.layout.unrefresh_list;
    }

    @Override
    protected void lazyLoad() {
        // The launching intent must carry a bundle extra named bundle, and its pId string becomes
        // the request parameter.
        pId = activity.getIntent().getBundleExtra("bundle").getString("pId");
        ListView listView = (ListView) findView(com.yc.toollib.R.id.listView);
        listView.setAdapter(adapter = new CommonAdapter<ChinaArea>(activity, list, R.layout.item_list_city) {
            @Override
            public void convert(ViewHolder holder, ChinaArea data, int position) {
                holder.setText(R.id.tv_left, data.getAreaName());
                holder.getView(R.id.tv_right).setVisibility(View.GONE);
            }
        });
        listView.setOnItemClickListener(this);
        initData();
    }

    private void initData() {
        // The dialog is shown before the request and dismissed first thing in both callbacks, so
        // it closes on network errors as well as on any response.
        fragmentActivity.loadDialog.show();
        OkHttpUtils.post().url("https://www.area-service.example/mixAdmin/common/areaList")
                .addParams("pId", pId)
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        fragmentActivity.loadDialog.dismiss();
                        ToastUtil.show(R.string.tip_submit_fail);
                    }

                    @Override
                    public void onResponse(RetStringResult result, int id) {
                        fragmentActivity.loadDialog.dismiss();
                        if (result != null) {
                            if (result.isOk()) {
                                // The area array is parsed from the message field of the result,
                                // not from getData.
                                List<ChinaArea> areaList = JsonUtil.fromJson(result.getMessage(), new TypeToken<ArrayList<ChinaArea>>() {
                                });
                                if (!ListUtils.isEmpty(areaList)) {
                                    // Results are appended without clearing the list first; an
                                    // empty or null parse leaves both the list and the view
                                    // unchanged.
                                    list.addAll(areaList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.show(result.getMessage());
                            }
                        } else {
                            ToastUtil.show(R.string.tip_submit_fail);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChinaArea area = list.get(position);
        Intent intent = new Intent();
        // The id is returned under the key pId, the same key this screen reads as its own parent
        // id, with the name under pName.
        intent.putExtra("pId", area.getAreaId());
        intent.putExtra("pName", area.getAreaName());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
