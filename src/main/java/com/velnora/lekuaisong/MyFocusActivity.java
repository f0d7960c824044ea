/*
 * Lists the shops the courier follows and supports pull-to-refresh. initData creates the shared
 * shop list and posts the first request. initViews builds the XListView around an adapter that
 * holds that same list. Each reply stops the refresh indicator, replaces the list contents in
 * place, notifies the adapter and shows the layout.
 */
package com.velnora.lekuaisong;

import android.view.View;

import com.google.gson.Gson;
import com.lewaimai.xlistview.XListView;
import com.lewaimai.xlistview.XListViewListener;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.GetOrderListRequest;
import com.velnora.lekuaisong.bean.NearShopInfoList;
import com.velnora.lekuaisong.bean.NearShopInfoList.NearShopInfo;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFocusActivity extends BaseActivity implements View.OnClickListener, XListViewListener {

	private XListView listView;
	private View contentView;
	/**
	 * The adapter keeps this list object, so the list is cleared and refilled rather than
	 * replaced.
	 */
	private List<NearShopInfo> shops;
	FocusShopAdapter adapter;

	@Override
	protected void initData() {
		super.initData();
		shops = new ArrayList<NearShopInfo>();
		requestFavorites(0);
	}

	@Override
	protected void initViews() {
		// Reuses the fragment_get_order layout, which contains the XListView.
		contentView = View.inflate(MyFocusActivity.this, R.layout.fragment_get_order, null);
		listView = (XListView) contentView.findViewById(R.id.xlv_content);
		listView.setXListViewListener(this);
		adapter = new FocusShopAdapter(MyFocusActivity.this, shops );
		listView.setAdapter(adapter);
	}
	
	private void requestFavorites(int lastId) {
		GetOrderListRequest getOrderListRequest = new GetOrderListRequest();
		getOrderListRequest.sign = Sign.getSign(username, password);
		// The id field carries the last seen id as text; every call here passes 0.
		getOrderListRequest.id = "" + lastId;
		String url = "http://deliveryserver.example/index.php?r=faverite/list";
		HttpSender.sendPost(getOrderListRequest, url, handler);
	}

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		actionBar.setTitle("我的关注");
	}

	@Override
	protected void onJsonResult(JSONObject jsonObject) {
		listView.stopRefresh();
		shops.clear();
		// Gson builds the whole reply and only its data list is copied in, after the old entries
		// are cleared.
		shops.addAll(new Gson().fromJson(jsonObject.toString(), NearShopInfoList.class).data);
		adapter.notifyDataSetChanged();
		setContentView(contentView);
	}

	@Override
	protected void onRetry() {
		requestFavorites(0);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		requestFavorites(0);
	}

	@Override
	public void onLoadMore() {
		
	}
}
