/*
 * Shows a pull-to-refresh list of orders fetched from the order-list endpoint with the status
 * filter "3", signed with credentials read from shared preferences. The first request is sent in
 * onCreate, before any view exists. onCreateView later binds the same orders list to a
 * CancelOrderAdapter, so that list instance must not be replaced after initData. A pull-down
 * refresh or a flagged resume asks for id "0", while a pull-up asks from lastOrderId, and pageMode
 * records which of the two was sent last.
 */
package com.velnora.lekuaisong.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lewaimai.xlistview.XListView;
import com.lewaimai.xlistview.XListViewListener;
import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.HasOrderList;
import com.velnora.lekuaisong.bean.HasOrderListRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.AppUtil;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CancelOrderFragment extends Fragment implements
		XListViewListener {
	Context context;
	List<HasOrderList.MyData.HasOrderInfo> orders;
	CancelOrderAdapter adapter;
	private SharedPreferences preferences;

	private View rootView;
	XListView listView;

	/**
	 * Status filter sent with every request from this screen; HasOrderFragment sends "1" through
	 * the same request type and endpoint.
	 */
	private String statusType = "3";
	private String userName;
	private String password;
	/**
	 * Static, so any code can raise it without a reference to the fragment; onResume clears it
	 * before reloading, so one raise causes one reload.
	 */
	public static boolean needRefresh = false;
	public static int defaultType = -1;
	private final int modeRefresh = 0;
	private final int modeLoadMore = 1;
	/**
	 * Package-visible, so other classes in this package can read whether the latest request was a
	 * refresh or a load-more.
	 */
	int pageMode = modeRefresh;

	/**
	 * Paging cursor for onLoadMore; it is never assigned in this class, so at its default 0 a
	 * load-more sends "0", the same id a refresh sends.
	 */
	int lastOrderId;
	int lastPosition = -1;

	private String tag = "HasOrderFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		// Created here, before onCreateView, so the adapter built later wraps this exact instance.
		orders = new LinkedList<HasOrderList.MyData.HasOrderInfo>();
		context = BaseApplication.getInstance();
		preferences = BaseApplication.getPreferences();
		userName = preferences.getString("username", "");
		password = preferences.getString("password", "");
		// Sends the first page request at creation time, before the list view exists; "0" is the
		// starting id.
		requestOrders("0", statusType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.fragment_has_order,
				null);
		initListView();
		return rootView;
	}

	private void initListView() {
		listView = (XListView) rootView.findViewById(R.id.xlv_content);
		adapter = new CancelOrderAdapter(this, orders);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(new OrderItemClickListener(this));
	}

	/**
	 * 根据订单类型查询订单
	 */
	private void requestOrders(String orderId, String statusType) {
		if (statusType == null) {
			AppUtil.showToast("获取订单类型失败");
		}
		// Signed with the username and password read in initData, so initData must run before any
		// request.
		Sign sign = Sign.getSign(userName, password);
		HasOrderListRequest listRequest = new HasOrderListRequest(userName,
				password, orderId, statusType);
		listRequest.sign = sign;
		// The id travels through the constructor and is also set on the field; it is the paging
		// cursor, "0" for the first page.
		listRequest.id = orderId;

		String url = "http://deliveryserver.courier.example/index.php?r=order/orderlist";
		// A new handler for every request, holding this fragment and the application context.
		CancelOrderResponseHandler cancelOrderHandler = new CancelOrderResponseHandler(
				this, context);
		HttpSender.sendPost(listRequest, url, cancelOrderHandler);
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		pageMode = modeRefresh;
		requestOrders("0", statusType);
	}

	/** 上拉加载更多 */
	@Override
	public void onLoadMore() {
		pageMode = modeLoadMore;
		// Example: with lastOrderId 42 the cursor sent is "42", while pageMode marks the request
		// as a load-more.
		requestOrders(lastOrderId + "", statusType);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the request is sent, so a second resume without a new raise
		// does not reload again.
		if (needRefresh) {
			// 重新设置标志，刷新之
			needRefresh = false;
			pageMode = modeRefresh;
			requestOrders("0", statusType);
		}
	}
}
