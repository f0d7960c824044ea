/*
 * Shows a pull-to-refresh list of nearby partners fetched page by page from the server. initData
 * creates the list and requests the first page with id "0"; pull-down repeats that request, and
 * pull-up requests from lastId. Each request carries a Sign built from the stored username and
 * password and is answered through NearPartnerCallback, which receives this fragment.
 */
package com.velnora.lekuaisong.fragment;

import android.view.View;

import com.lewaimai.xlistview.XListView;
import com.lewaimai.xlistview.XListViewListener;
import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.base.BaseFragment;
import com.velnora.lekuaisong.bean.GetOrderListRequest;
import com.velnora.lekuaisong.bean.NearPartnerInfoList.NearPartnerInfo;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

import java.util.LinkedList;
import java.util.List;

public class NearPartnerFragment extends BaseFragment implements XListViewListener {
	private final int REFRESH = 0;
	private final int LOAD_MORE = 1;
	/**
	 * Set before each request so the response handling can tell a refresh (0) from a load-more
	 * (1).
	 */
	int loadType = REFRESH;
	XListView listView;
	List<NearPartnerInfo> partnerList;
	NearPartnerAdapter adapter;
	int lastId;

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.fragment_get_order, null);
		listView = (XListView) view.findViewById(R.id.xlv_content);
		// The adapter is given the same list object that initData created, so rows added to
		// partnerList show up once the adapter is notified.
		adapter = new NearPartnerAdapter(this, partnerList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		return view;
	}

	@Override
	public void initData() {
		partnerList = new LinkedList<>();
		loadPartnerList("0");
	}

	private void loadPartnerList(String id) {
		Sign sign = Sign.getSign(username, password);
		GetOrderListRequest orderListRequest = new GetOrderListRequest();
		orderListRequest.sign = sign;
		orderListRequest.id = id;
		HttpSender.sendPost(
				orderListRequest,
				"http://api.example/index.php?r=closest/companionlist",
				new NearPartnerCallback(this, context));
	}

	@Override
	public void onRefresh() {
		loadType = REFRESH;
		loadPartnerList("0");
	}

	@Override
	public void onLoadMore() {
		loadType = LOAD_MORE;
		// lastId is the paging cursor; it starts at 0 and is sent as text, so 37 becomes "37".
		loadPartnerList(lastId + "");
	}

}
