// Stand-in for XListView (com.lewaimai.xlistview): the pull-to-refresh / load-more listener.
package com.lewaimai.xlistview;

public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
