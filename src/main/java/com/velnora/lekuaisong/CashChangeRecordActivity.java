/*
 * Shows the withdrawal history in a pull-to-refresh, load-more list. initViews and onRefresh
 * request from id "0", and onLoadMore requests from lastId. Each signed HistoryRequest is posted
 * through HttpSender with refreshHandler or loadMoreHandler, so the handler passed to loadRecords
 * is what separates refresh replies from load-more replies.
 */
package com.velnora.lekuaisong;

import android.os.Handler;

import com.lewaimai.xlistview.XListView;
import com.lewaimai.xlistview.XListViewListener;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.HistoryInfo.HistoryData;
import com.velnora.lekuaisong.bean.HistoryRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

import java.util.List;

// 提现记录
public class CashChangeRecordActivity extends BaseActivity implements XListViewListener {
	
	
	XListView listView;
	CashChangeAdapter adapter;
	List<HistoryData> records;
	/**
	 * Cursor sent by onLoadMore; it starts at -1 and is not assigned anywhere in this class.
	 */
	int lastId = -1;

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("提现记录");
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		loadRecords("0",refreshHandler);
		setContentView(R.layout.activity_cash_change_record);
		listView = (XListView) findViewById(R.id.lv_cash_change);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
	}
	

	private Handler refreshHandler = new CashChangeRefreshHandler(this,this);
	private Handler loadMoreHandler = new CashChangeLoadMoreHandler(this,this);
	
	private void loadRecords(String id,Handler handler){
		HistoryRequest request = new HistoryRequest();
		request.sign = Sign.getSign(username, password);
		request.id = id;
		HttpSender.sendPost(request, "http://api.example/index.php?r=withdraw/history", handler);
	}


	@Override
	public void onRefresh() {
		loadRecords("0",refreshHandler);
	}

	@Override
	public void onLoadMore() {
		//加载更多
		loadRecords(String.valueOf(lastId), loadMoreHandler);
	}

	
}
