/*
 * Consumes the order-list response for SuccesedOrderFragment. The pre-handle step stops the
 * refresh or load-more spinner chosen by loadType, and success parses the rows with Gson, then
 * replaces or extends orderList and redraws.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.HasOrderList;

import java.util.Date;

import org.json.JSONObject;

class OrderListCallback extends ResponseHandler{

	final SuccesedOrderFragment fragment;
	
	OrderListCallback(SuccesedOrderFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onPreHandle(Message msg){
		super.onPreHandle(msg);
		if(fragment.loadType == 0){//加载第一页的数据
			fragment.listView.stopRefresh();
			fragment.listView.setRefreshTime(new Date());
		}else{
			fragment.listView.stopLoadMore();
		}
	}

	@Override
	public void onSuccess(JSONObject responseJson) {
		// The refresh time is stamped here on every successful load, load-more included, not only
		// on first-page loads.
		fragment.listView.setRefreshTime(new Date());
		HasOrderList orderRoot = new Gson().fromJson(responseJson.toString(), HasOrderList.class);
		if(fragment.loadType == 0){
			fragment.orderList.clear();
		}
		// An empty page signals the end of the data, and on a first-page load the list is also
		// left empty after the clear.
		if(orderRoot.data.rows.isEmpty()){
			fragment.listView.showNoMoreData();
		}
		fragment.orderList.addAll(orderRoot.data.rows);
		fragment.adapter.notifyDataSetChanged();
	}

}
