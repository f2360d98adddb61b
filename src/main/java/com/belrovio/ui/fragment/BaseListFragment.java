/*
 * A paged list fragment. Its lazyLoad binds the list, tip view and refresh layout, then loads page
 * 1 from either the subclass's local list or a form POST, chosen by getLoadType. Pull-to-refresh
 * resets pageNow to 1, and load-more increments it. Page 1 results replace the list, while later
 * pages are appended through updateList. A failed or empty page 1 shows the tip view, which
 * retries when tapped. A failed later page steps pageNow back so the same page is requested again.
 */
package com.belrovio.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.CommonRefreshLayout;
import com.common.RefreshListenerAdapter;
import com.belrovio.R;
import com.belrovio.adapter.CommonAdapter;
import com.belrovio.logger.Logger;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.ListUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 分页list列表，数据来自本地或网络
 */

public abstract class BaseListFragment<T> extends BaseFragment {

    public int pageNow = 1;
    public int pagerSize = 10;
    public List<T> list = new ArrayList<>();
    public ListView listView;
    public Map<String, String> map = new HashMap<>();
    /**
     * 加载弹框
     */
    public CustomProgress loadDialog;

    private LinearLayout ll_tip;
    private CommonAdapter<T> adapter;
    protected CommonRefreshLayout refreshView;

    @Override
    protected void lazyLoad() {
        loadDialog = new CustomProgress(activity);
        listView = findView(R.id.listView);
        ll_tip = findView(R.id.ll_tip);
        refreshView = findView(R.id.xRefreshView);
        adapter = getAdapter();
        listView.setAdapter(adapter);
        ll_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDialog.show();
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
                pageNow = pageNow + 1;
                pagerSize = 10;
                loadData();
            }
        });
        loadDialog.show();
        loadData();
        // Clearing isInit makes later isCanLoadData calls return early, so visibility changes do
        // not rebind the adapter or reload.
        isInit = false;
    }


    private void loadData() {
        if (getLoadType() == 0) {
            // Local data is read synchronously, so both refresh indicators can be finished before
            // the list is read.
            refreshView.finishRefreshing();
            refreshView.finishLoadmore();
            List<T> oldList = getLocalList();
            if (ListUtils.isEmpty(oldList) && pageNow == 1) {
                ll_tip.setVisibility(View.VISIBLE);
                loadDialog.dismiss();
            } else {
                if (pageNow == 1) {
                    list.clear();
                }
                // On later pages, whatever getLocalList returns is appended to the existing items.
                updateList(oldList);
            }
        } else {
            // setParams fills map first, and the paging keys are written after it, so they
            // override any same-named keys. Example: the third page sends pageNow=3 and
            // pageSize=10.
            setParams();
            map.put("pageNow", String.valueOf(pageNow));
            map.put("pageSize", String.valueOf(pagerSize));
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(getPath());
            postFormBuilder.params(map).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    loadDialog.dismiss();
                    refreshView.finishRefreshing();
                    refreshView.finishLoadmore();
                    if (pageNow == 1) {
                        ll_tip.setVisibility(View.VISIBLE);
                    } else {
                        // Example: if loading page 3 fails, pageNow goes back to 2, so the next
                        // load-more asks for page 3 again.
                        pageNow--;
                    }
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    stopRefresh();
                    // An empty body, or one containing this text, is handled like a network error.
                    if (TextUtils.isEmpty(response) || response.contains("The requested resource is not available")) {
                        loadDialog.dismiss();
                        if (pageNow == 1) {
                            ll_tip.setVisibility(View.VISIBLE);
                        } else {
                            pageNow--;
                        }
                    } else {
                        if (pageNow == 1) {
                            list.clear();
                        }
                        Logger.getDefaultLogger().e("网络数据：" + response);
                        List<T> Newlist = parseNetData(response);
                        updateList(Newlist);

                    }
                }

                // Finishes only the indicator that matches the request: refreshing on page 1,
                // load-more on any later page.
                private void stopRefresh() {
                    if (pageNow == 1) {
                        refreshView.finishRefreshing();
                    } else {
                        refreshView.finishLoadmore();
                    }
                }
            });
        }
    }

    /**
     * An empty later page leaves the current items and views untouched. The loading dialog is
     * dismissed in every case.
     */
    private void updateList(List<T> newlist) {
        if (!ListUtils.isEmpty(newlist)) {
            listView.setVisibility(View.VISIBLE);
            ll_tip.setVisibility(View.GONE);
            list.addAll(newlist);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNow == 1) {
                listView.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
            }
        }
        loadDialog.dismiss();
    }

    /**
     * Works only after lazyLoad has run, because it relies on refreshView, listView and the
     * adapter.
     */
    public void onRefresh() {
        pageNow = 1;
        loadData();
    }


    protected abstract void setParams();

    protected abstract String getPath();

    protected abstract List<T> parseNetData(String respone);

    protected abstract CommonAdapter<T> getAdapter();

    protected abstract List<T> getLocalList();

    /**
     * 获取加载类型
     * 0 读取本地数据   否则 读取网络
     *
     * @return
     */
    protected abstract int getLoadType();

}
