/*
 * Shows the balance change history in a pull-to-refresh, load-more list. initViews sends the first
 * request with id "0", onRefresh repeats that request, and onLoadMore sends lastId instead. Every
 * request is a BalanceChangeRequest signed with the inherited username and password and posted
 * through HttpSender. The reply goes to refreshHandler or loadMoreHandler, so the handler passed
 * to loadRecords is what tells the two kinds of reply apart.
 */
package com.velnora.lekuaisong;

import android.os.Handler;

import com.lewaimai.xlistview.XListView;
import com.lewaimai.xlistview.XListViewListener;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.BalanceChangeInfo.BalanceChangeData;
import com.velnora.lekuaisong.bean.BalanceChangeRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

import java.util.List;

//余额变化记录
public class BalanceChangeRecordActivity extends BaseActivity implements
		XListViewListener {

	XListView listView;
	BalanceChangeAdapter adapter;
	List<BalanceChangeData> records;
	/**
	 * Cursor sent by onLoadMore; it starts at -1 and is not assigned anywhere in this class.
	 */
	int lastId = -1;

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("余额变化记录");
	}

	@Override
	protected void initViews() {
		super.initViews();
		loadRecords("0", refreshHandler);

		setContentView(R.layout.activity_cash_change_record);
		listView = (XListView) findViewById(R.id.lv_cash_change);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
	}

	private Handler refreshHandler = new BalanceChangeRefreshHandler(this, this);
	private Handler loadMoreHandler = new BalanceChangeLoadMoreHandler(this,
			this);

	private void loadRecords(String id, Handler handler) {
		BalanceChangeRequest request = new BalanceChangeRequest();
		request.sign = Sign.getSign(username, password);
		request.id = id;
		HttpSender.sendPost(request, "http://api.example/index.php?r=site/balancehistory", handler);
	}

	@Override
	public void onRefresh() {
		loadRecords("0", refreshHandler);
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		loadRecords(String.valueOf(lastId), loadMoreHandler);
	}

}
