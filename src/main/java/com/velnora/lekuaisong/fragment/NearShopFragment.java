/*
 * Shows a pull-to-refresh list of nearby shops, loaded in pages from the server with the same
 * request shape as the partner list. initData creates shopList and fetches the first page with id
 * "0"; refresh goes back to "0", and load-more sends lastId. NearShopCallback receives each
 * response along with this fragment, and showLoading and dismissLoading control one reusable
 * loading dialog.
 */
package com.velnora.lekuaisong.fragment;

import android.app.Dialog;
import android.view.View;

import com.lewaimai.xlistview.XListView;
import com.lewaimai.xlistview.XListViewListener;
import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseFragment;
import com.velnora.lekuaisong.bean.GetOrderListRequest;
import com.velnora.lekuaisong.bean.NearShopInfoList.NearShopInfo;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.StringUtils;
import com.velnora.lekuaisong.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class NearShopFragment extends BaseFragment implements XListViewListener {
	private final int REFRESH = 0;
	private final int LOAD_MORE = 1;
	/**
	 * Holds REFRESH (0) or LOAD_MORE (1) for the request now in flight.
	 */
	int loadType = REFRESH;
	XListView listView;
	List<NearShopInfo> shopList;
	NearShopAdapter adapter;
	Dialog loadingDialog;
	int lastId = 0;

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.fragment_get_order, null);
		listView = (XListView) view.findViewById(R.id.xlv_content);
		listView.setXListViewListener(this);
		adapter = new NearShopAdapter(this, shopList);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void initData() {
		shopList = new ArrayList<>();
		loadShopList("0");
	}

	private void loadShopList(String id) {
		// The credentials are BaseFragment fields, and the Sign built from them goes with the
		// request.
		Sign sign = Sign.getSign(username, password);
		GetOrderListRequest orderListRequest = new GetOrderListRequest();
		orderListRequest.sign = sign;
		orderListRequest.id = id;
		HttpSender
				.sendPost(
						orderListRequest,
						"http://api.example/index.php?r=closest/shoplist",
						new NearShopCallback(this, context));

	}

	@Override
	public void onRefresh() {
		loadType = REFRESH;
		loadShopList("0");
	}

	@Override
	public void onLoadMore() {
		loadType = LOAD_MORE;
		loadType = LOAD_MORE;
		loadShopList(lastId + "");
	}

	/**
	 * 显示Dialog
	 * 
	 * @param message
	 */
	final void showLoading(String message) {
		// A null or empty message falls back to a default loading text.
		if (StringUtils.isEmpty(message))
			message = "加载中。。";
		// The dialog is built only on the first call and then reused, so a later call with a
		// different message still shows the first message's text.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this.getActivity(), message);
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	/**
	 * 隐藏Dialog
	 */
	final void dismissLoading() {
		// Does nothing if showLoading was never called.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
