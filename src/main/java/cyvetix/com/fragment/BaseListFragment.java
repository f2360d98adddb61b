/*
 * Runs a paged list screen for subclasses: they supply the adapter, the data source type, the
 * request path and parameters, the parser, a local list and an optional progress dialog. This
 * class owns the page counter, the request map and the accumulated row list. lazyLoad wires
 * pull-to-refresh, which resets to page 1, and load-more, which advances the page, then starts the
 * first load. loadData reads either getLocalList or a POST response parsed by parseNetData, and
 * passes the rows to updateList. ll_tip is shown whenever the first page is empty or fails, and
 * tapping it starts a fresh refresh.
 */
package cyvetix.com.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.CommonRefreshLayout;
import com.common.RefreshListenerAdapter;
import com.belrovio.adapter.CommonAdapter;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.ui.view.CustomProgress;
import com.yc.toollib.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.belrovio.util.ListUtils;

import okhttp3.Call;

public abstract class BaseListFragment<T> extends BaseFragment {
    public ListView listView;
    private LinearLayout ll_tip;
    protected CommonRefreshLayout refreshView;
    private CommonAdapter<T> adapter;
    /**
     * The page index is 1-based and sent as "pageNow". Load-more increments it before the request,
     * and a failed later page decrements it again.
     */
    public int pageNow = 1;
    /**
     * Sent as "pageSize" on every network request.
     */
    public int pagerSize = 10;
    public CustomProgress loadDialog;//加载框
    /**
     * Accumulates rows across pages. A first-page load clears it, and later pages append to it.
     */
    public List<T> list = new ArrayList<>();
    /**
     * Holds the request parameters. Subclasses fill it in setParams, and it is never cleared, so
     * keys put on earlier loads remain in later requests.
     */
    public Map<String, String> map = new HashMap<>();

    @Override
    protected void lazyLoad() {
        listView = (ListView) findView(R.id.listView);
        //多状态布局
        ll_tip = findView(cyvetix.com.R.id.ll_tip);
        refreshView = (CommonRefreshLayout) findView(R.id.xRefreshView);

        // The adapter must exist before the first loadData call, because updateList calls
        // notifyDataSetChanged on it.
        adapter = getAdapter();
        listView.setAdapter(adapter);

        // Tapping the tip area shows the dialog and starts the layout's refresh, which reaches
        // onRefresh below and reloads page 1.
        ll_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadDialog != null) {
                    loadDialog.show();
                }
                refreshView.startRefresh();
            }
        });

        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(CommonRefreshLayout refreshLayout) {
                pageNow = 1;
                loadData();
            }

            @Override
            public void onLoadMore(CommonRefreshLayout refreshLayout) {
                // For example, after page 1 a load-more requests page 2. If that request fails,
                // onError drops pageNow back to 1, so the next load-more asks for page 2 again.
                pageNow++;
                // Resets the page size to 10 before each later page, overriding any other value
                // assigned since.
                pagerSize = 10;
                loadData();
            }
        });

        loadDialog = getDialog();
        // The dialog is optional; a subclass returning null simply loads with no progress
        // indicator.
        if (loadDialog != null) loadDialog.show();
        loadData();
        isInit = false;
    }

    private void loadData() {

        // A load type of 0 reads local data, and any other value goes to the network.
        switch (getLoadType()) {
            case 0://本地数据
                List<T> localList = getLocalList();
                // Local data is read synchronously, so both refresh indicators are finished at
                // once.
                refreshView.finishRefreshing();
                refreshView.finishLoadmore();
                // An empty local result on page 1 shows the tip. An empty result on a later page
                // still goes through updateList, which leaves the display as it is.
                if (ListUtils.isEmpty(localList) && pageNow == 1) {
                    ll_tip.setVisibility(View.VISIBLE);
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                } else {
                    if (pageNow == 1) {
                        list.clear();
                    }
                    updateList(localList);
                }
                break;
            default://网络数据
                setParams();
                // The paging keys are put after setParams, so they override any same-named keys a
                // subclass supplied.
                map.put("pageNow", String.valueOf(pageNow));
                map.put("pageSize", String.valueOf(pagerSize));
                PostFormBuilder builder = OkHttpUtils.post()
                        .url(getPath());
                builder.params(map)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (loadDialog != null && loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                refreshView.finishRefreshing();
                                refreshView.finishLoadmore();
                                // A failed first page shows the tip. A failed later page undoes
                                // the increment made by load-more.
                                if (pageNow == 1) {
                                    ll_tip.setVisibility(View.VISIBLE);
                                } else {
                                    pageNow--;
                                }
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(final String response, int id) {
                                stopRefresh();
                                // A blank body, or one containing that resource-not-available
                                // text, counts as no data: the list is not cleared, and the tip
                                // appears only on page 1.
                                if (!TextUtils.isEmpty(response) && !response.contains("The requested resource is not available")) {
                                    if (pageNow == 1) {
                                        list.clear();
                                    }
                                    Logger.getDefaultLogger().e("网络数据：" + response);
                                    // This local variable shadows the field. updateList appends it
                                    // to the field through this.list.
                                    List<T> list = parseNetData(response);
                                    updateList(list);
                                } else {
                                    if (loadDialog != null && loadDialog.isShowing()) {
                                        loadDialog.dismiss();
                                    }
                                    if (pageNow == 1) {
                                        ll_tip.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // Finishes only the indicator matching the current page, whereas
                            // onError finishes both.
                            private void stopRefresh() {
                                if (pageNow == 1) {
                                    refreshView.finishRefreshing();
                                } else {
                                    refreshView.finishLoadmore();
                                }
                            }
                        });
                break;
        }

    }

    /**
     * A non-empty batch is appended, the list is shown, the tip is hidden and the adapter is
     * notified. An empty batch on page 1 hides the list and shows the tip, while an empty later
     * page changes nothing. The dialog is dismissed in every case.
     */
    private void updateList(List<T> list) {
        if (!ListUtils.isEmpty(list)) {
            listView.setVisibility(View.VISIBLE);
            ll_tip.setVisibility(View.GONE);
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNow == 1) {
                listView.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
            }
        }
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * 刷新
     */
    public void onRefresh() {
        // Reloads page 1 directly, without starting the refresh layout's animation.
        pageNow = 1;
        loadData();
    }

    /**
     * 获取数据加载类型
     *
     * @return
     */
    protected abstract int getLoadType();

    /**
     * 设置服务器数据请求参数
     */
    protected abstract void setParams();

    /**
     * 获取服务器数据请求路径
     */
    protected abstract String getPath();


    /**
     * 解析网络数据
     *
     * @param response
     * @return
     */
    protected abstract List<T> parseNetData(String response);

    /**
     * 获取适配器
     *
     * @return
     */
    protected abstract CommonAdapter<T> getAdapter();

    /**
     * 获取本地数据
     *
     * @return
     */
    protected abstract List<T> getLocalList();

    /**
     * 获取加载对话框
     *
     * @return
     */
    protected abstract CustomProgress getDialog();
}
