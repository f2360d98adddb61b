package cyvetix.com.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.CommonRefreshLayout;
import com.common.RefreshListenerAdapter;
import com.belrovio.adapter.CommonAdapter;
import com.belrovio.logger.Logger;
import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.util.JsonUtil;
import com.yc.toollib.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.belrovio.util.ListUtils;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

/**
 * Paged list screen. Load type 0 reads getLocalList. Any other type POSTs the getMap params plus
 * pageNow and pageSize to getPath, then parses the reply with parseNetData.
 */
public abstract class BaseListMapActivity<T> extends BaseActivity {

    public ListView listView;
    protected CommonRefreshLayout xRefreshView;
    /**
     * Pages are 1-based; page 1 replaces the list contents and later pages append to them.
     */
    public int pageNow = 1;
    public int pagerSize = 10;
    public List<T> list = new ArrayList<>();
    private CommonAdapter<T> adapter;
    /**
     * 提示
     */
    private LinearLayout ll_tip;

    protected abstract String getPath();

    protected abstract List<T> parseNetData(String data);

    protected abstract CommonAdapter<T> getAdapter();

    /*
     请求参数
     */
    protected abstract void getMap(Map<String, String> params);

    /*
     请求加载数据的方式
     */
    protected abstract int getLoadType();

    /*
    本地数据
     */
    protected abstract List<T> getLocalList();


    @Override
    protected void initView() {
        // Shown before the first load; every completion path dismisses it and stops both refresh
        // animations.
        loadDialog.show();
        listView = (ListView) findViewById(R.id.listView);
        // Runs before setAdapter, so subclasses can add list header views here.
        addHeadView();
        ll_tip = findViewById(cyvetix.com.R.id.ll_tip);
        xRefreshView = (CommonRefreshLayout) findViewById(R.id.xRefreshView);
        adapter = getAdapter();
        listView.setAdapter(adapter);

        xRefreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1 so that updateList clears the old
                // rows.
                pageNow = 1;
                getMoreData();
            }

            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout) {
                pageNow++;
                // Each load-more requests 10 rows.
                pagerSize = 10;
                getMoreData();
            }
        });
        getMoreData();
    }


    public void getMoreData() {
        if (getLoadType() == 0) {
            List<T> tempList = getLocalList();
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            xRefreshView.finishRefreshing();
            xRefreshView.finishLoadmore();
            if (ListUtils.isEmpty(tempList)) {
                if (pageNow == 1) {
                    ll_tip.setVisibility(View.VISIBLE);
                }
            } else {
                updateList(tempList);
            }
        } else {
            Map<String, String> map = new HashMap<>();
            // The subclass params are added first, so the pageNow and pageSize keys always
            // overwrite any entries with the same names.
            getMap(map);
            map.put("pageNow", String.valueOf(pageNow));
            map.put("pageSize", String.valueOf(pagerSize));
            Logger.getDefaultLogger().e(JsonUtil.toJson(map));
            OkHttpUtils.post().url(getPath()).params(map).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    xRefreshView.finishRefreshing();
                    xRefreshView.finishLoadmore();
                    if (pageNow > 1) {
                        pageNow--;
                    }
                    ToastUtil.show(e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.getDefaultLogger().e(response);
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    xRefreshView.finishRefreshing();
                    xRefreshView.finishLoadmore();
                    // An empty body, or a servlet "resource not available" page, counts as no
                    // data. The tip shows only on page 1.
                    if (!TextUtils.isEmpty(response) && !response.contains("The requested resource is not available")) {
                        List<T> tempList = parseNetData(response);
                        updateList(tempList);
                    } else {
                        if (pageNow == 1) {
                            ll_tip.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

    }

    /**
     * A null or empty result on page 1 hides the list and shows the tip. On later pages it leaves
     * the loaded rows unchanged.
     */
    private void updateList(List<T> tempList) {
        if (tempList != null && tempList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            ll_tip.setVisibility(View.GONE);
            if (pageNow == 1) {
                list.clear();
            }
            list.addAll(tempList);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNow == 1) {
                listView.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void addHeadView() {

    }

}
