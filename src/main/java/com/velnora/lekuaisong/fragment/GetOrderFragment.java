/*
 * Drives the open-order grab screen, where a work switch decides whether the rider takes orders
 * and the open order list is requested and paged only while working. In onCreate, initData reads
 * the credentials and the isWork flag from preferences and sends the first list request. initView
 * then sets the switch position and the visible layout from that flag. Toggling the switch goes
 * through GetOrderSwitchListener to startWork or stopWork, which post the new status behind a
 * loading dialog that hideLoading closes. After a grab, showSuccessDialog offers to open
 * selectedOrder in the detail screen that matches its order_type.
 */
package com.velnora.lekuaisong.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lewaimai.xlistview.XListView;
import com.lewaimai.xlistview.XListViewListener;
import com.velnora.lekuaisong.ErrandOrderDetailActivity;
import com.velnora.lekuaisong.OrderDetailActivity;
import com.velnora.lekuaisong.OrderFilterActivity;
import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.VoiceOrderDetailActivity;
import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.GetOrderList;
import com.velnora.lekuaisong.bean.GetOrderListRequest;
import com.velnora.lekuaisong.bean.SetWorkStatuRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.widget.CustomSwitchButton;
import com.velnora.lekuaisong.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GetOrderFragment extends Fragment implements View.OnClickListener,
		XListViewListener {
	Context context;
	private View rootView;
	private CustomSwitchButton workSwitch;
	LinearLayout startWorkLayout;
	RelativeLayout stopWorkLayout;
	// 抢单ListView
	XListView listView;
	/**
	 * This initial ArrayList is replaced by a LinkedList in initData during onCreate, so only the
	 * replacement ever reaches the adapter.
	 */
	List<GetOrderList.MyData.OrderInfo> orders = new ArrayList<GetOrderList.MyData.OrderInfo>();
	GetOrderAdapter adapter;
	// 配置文件
	SharedPreferences preferences;

	String userName;
	String password;
	private View filterView;
	/**
	 * Defaults to true when preferences hold no isWork entry; every open-list request checks it.
	 */
	boolean isWorking;/** 是否接单 */

	private Dialog loadingDialog;

	private final int modeRefresh = 0;
	private final int modeLoadMore = 1;
	/**
	 * Package-visible, so other classes in this package can tell whether the latest list request
	 * was a refresh or a load-more.
	 */
	int loadMode = modeRefresh;

	/**
	 * Paging cursor for onLoadMore; a long, starting at 0, so a load-more before it changes asks
	 * from "0" like a refresh.
	 */
	long lastOrderId = 0;
	private Dialog successDialog;
	/**
	 * Read by openOrderDetail, so it must hold an order before the success dialog's view button is
	 * tapped.
	 */
	GetOrderList.MyData.OrderInfo selectedOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView inflates and assigns rootView, so it must run before rootView is returned.
		initView();
		return rootView;
	}

	private void initView() {
		rootView = View.inflate(getActivity(), R.layout.fragment_get_order,
				null);
		listView = (XListView) rootView.findViewById(R.id.xlv_content);
		listView.setXListViewListener(this);
		adapter = new GetOrderAdapter(this, orders);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		startWorkLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_srart_work);
		stopWorkLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_stop_work);

		filterView = rootView.findViewById(R.id.tv_filter);

		workSwitch = ((CustomSwitchButton) rootView
				.findViewById(R.id.btn_iswork));
		// The switch receives the negation of isWorking, so its state is the inverse of the flag:
		// working true passes false.
		workSwitch.setStatue(!isWorking);
		workSwitch.setStatueChangeListener(new GetOrderSwitchListener(this));

		filterView.setOnClickListener(this);

		// Exactly one of the two layouts is visible: the start-work layout while working, the
		// stop-work layout otherwise.
		if (isWorking) {
			startWorkLayout.setVisibility(View.VISIBLE);
			stopWorkLayout.setVisibility(View.GONE);
		} else {
			startWorkLayout.setVisibility(View.GONE);
			stopWorkLayout.setVisibility(View.VISIBLE);
		}

	}

	private void initData() {
		orders = new LinkedList<GetOrderList.MyData.OrderInfo>();
		context = BaseApplication.getInstance();
		preferences = BaseApplication.getPreferences();
		// Missing credentials come back as null here, while the other fragments default them to
		// empty strings.
		userName = preferences.getString("username", null);
		password = preferences.getString("password", null);
		isWorking = preferences.getBoolean("isWork", true);
		// When not working, no list is fetched at creation, and startWork in this class sends only
		// the status change, not a list request.
		if (isWorking) {
			requestOpenList("0");
		}
	}

	/**
	 * 请求公开订单列表
	 */
	void requestOpenList(String orderId) {
		// Every list request, whether the first one, a refresh or a load-more, is silently dropped
		// while isWorking is false.
		if (isWorking) {
			Sign sign = Sign.getSign(userName, password);
			GetOrderListRequest listRequest = new GetOrderListRequest();
			listRequest.sign = sign;
			listRequest.id = orderId;

			String url = "http://deliveryserver.courier.example/index.php?r=order/openlist";
			GetOrderListCallback openCallback = new GetOrderListCallback(this,
					context);

			HttpSender.sendPost(listRequest, url, openCallback);
		}
	}

	@Override
	public void onRefresh() {
		loadMode = modeRefresh;
		requestOpenList("0");
	}

	@Override
	public void onLoadMore() {
		loadMode = modeLoadMore;
		// Example: a lastOrderId of 1057 is sent as the string "1057".
		requestOpenList(lastOrderId + "");
	}

	@SuppressLint("InlinedApi")
	final void showSuccessDialog(String eta) {
		View view = View.inflate(context, R.layout.get_order_success_dialog,
				null);
		Button viewOrder = (Button) view.findViewById(R.id.btn_view_order);
		Button closeDialog = (Button) view.findViewById(R.id.btn_close_dialog);
		TextView time = (TextView) view.findViewById(R.id.tv_count);
		// Both buttons route to this fragment's onClick, which tells them apart by view id.
		closeDialog.setOnClickListener(this);
		viewOrder.setOnClickListener(this);

		successDialog = new Dialog(getActivity(),
				android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		successDialog.setContentView(view);
		time.setText(eta);
		successDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reachable only from the dialog's buttons, so successDialog has been created by
		// showSuccessDialog.
		case R.id.btn_close_dialog:
			successDialog.dismiss();
			break;
		case R.id.tv_filter:
			Intent intent = new Intent(context, OrderFilterActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_view_order:
			successDialog.dismiss();
			openOrderDetail();
			break;
		default:
			break;
		}
	}

	private void openOrderDetail() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("orderId", selectedOrder.order_id + "");
		intent.putExtra("Info", bundle);

		// order_type 2 opens the voice detail, 1 the normal detail, and any other value the errand
		// detail; each receives the order id as a string under "orderId" inside the "Info" bundle.
		if (selectedOrder.order_type == 2) {
			intent.setClass(context, VoiceOrderDetailActivity.class);
		} else if (selectedOrder.order_type == 1) {
			intent.setClass(context, OrderDetailActivity.class);
		}else {
			intent.setClass(context, ErrandOrderDetailActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * 停止接单
	 */
	final void stopWork() {
		// The field changes before the request is sent, so it holds the requested state while the
		// request is still pending.
		isWorking = false;
		setWorkStatus(isWorking);
	}

	/**
	 * 开始接单
	 */
	final void startWork() {
		isWorking = true;
		setWorkStatus(isWorking);
	}

	/**
	 * 设置骑士状态
	 */
	private void setWorkStatus(boolean isWorking) {
		SetWorkStatuRequest statuRequest = new SetWorkStatuRequest();
		statuRequest.sign = Sign.getSign(userName, password);
		// The server field takes "1" for working and "0" for not working.
		if (isWorking) {
			statuRequest.post_fields.work_status = "1";
		} else {
			statuRequest.post_fields.work_status = "0";
		}
		// Shown before sending, so the dialog covers the whole round trip.
		showLoading();
		GetOrderWorkStatusCallback workStatusCallback = new GetOrderWorkStatusCallback(
				this, getActivity());
		HttpSender.sendPost(statuRequest, "http://deliveryserver.courier.example/index.php?r=site/setwork",
				workStatusCallback);
	}

	private void showLoading() {
		// Created lazily on the first status change and reused for every later one.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(getActivity());
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		// Does nothing if showLoading has never created the dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
