/*
 * Shows the successful orders, requested with order type "2", in a pull-to-refresh list. onCreate
 * reads the stored username and password and sends the first request before any view exists;
 * onCreateView then gives OrderListAdapter the same orderList. Pull-down reloads from id "0",
 * pull-up requests from lastOrderId, which the adapter lowers as rows are drawn, and
 * OrderListCallback gets each response with this fragment. The static needRefresh flag lets other
 * screens ask for a reload the next time this fragment resumes.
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
import com.velnora.lekuaisong.bean.HasOrderList.MyData.HasOrderInfo;
import com.velnora.lekuaisong.bean.HasOrderListRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.AppUtil;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SuccesedOrderFragment extends Fragment implements XListViewListener {
	private SharedPreferences prefs;
	private final int REFRESH = 0;
	private final int LOAD_MORE = 1;
	/**
	 * Set to REFRESH (0) or LOAD_MORE (1) before each request so the response handling can tell
	 * the two apart.
	 */
	int loadType = REFRESH;
	Context context;
	XListView listView;
	List<HasOrderInfo> orderList;
	int selectedPosition = -1;
	OrderListAdapter adapter;
	int lastOrderId;
	private String tag = "HasOrderFragment";
	public static boolean needRefresh = false;
	public static int pendingRefreshType = -1;
	private View rootView;
	private String orderType = "2";
	private String username;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		orderList = new LinkedList<>();
		context = BaseApplication.getInstance();
		prefs = BaseApplication.getPreferences();
		// Missing credentials default to empty strings and are still used to sign requests.
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		loadOrders("0", orderType);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.fragment_has_order,
				null);
		initView();
		return rootView;
	}

	private void initView() {
		listView = (XListView) rootView.findViewById(R.id.xlv_content);
		adapter = new OrderListAdapter(this, orderList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(new SucceededOrderItemClickListener(this));
	}

	private void loadOrders(String id, String order_type) {
		// A null type only shows a toast; the request below is still built and sent.
		if (order_type == null) {
			AppUtil.showToast("获取订单类型失败");
		}
		Sign sign = Sign.getSign(username, password);
		HasOrderListRequest hasOrderListRequest = new HasOrderListRequest(
				username, password, id, order_type);
		hasOrderListRequest.sign = sign;
		hasOrderListRequest.id = id;
		HttpSender.sendPost(
				hasOrderListRequest,
				"http://api.example/index.php?r=order/orderlist",
				new OrderListCallback(this, context));
	}

	@Override
	public void onRefresh() {
		loadType = REFRESH;
		loadOrders("0", orderType);
	}

	@Override
	public void onLoadMore() {
		loadType = LOAD_MORE;
		// If the smallest id drawn so far was 45, the next page is requested with "45".
		loadOrders(lastOrderId + "", orderType);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is static, so a single request for a reload is used by whichever instance
		// resumes first; clearing it before loading keeps later resumes from reloading again.
		if (needRefresh) {
			needRefresh = false;
			loadType = REFRESH;
			loadOrders("0", orderType);
		}
	}

}
