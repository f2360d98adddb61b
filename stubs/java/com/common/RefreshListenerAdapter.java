// Stand-in for the app's refresh module (com.common.RefreshListenerAdapter): what a CommonRefreshLayout
// calls when a refresh or a load of more content starts; both do nothing unless overridden.
package com.common;

public class RefreshListenerAdapter {
    public void onRefresh(CommonRefreshLayout refreshLayout) {
    }

    public void onLoadMore(CommonRefreshLayout refreshLayout) {
    }
}
