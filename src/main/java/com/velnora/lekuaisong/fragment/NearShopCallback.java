/*
 * Consumes the nearby-shop response for NearShopFragment, where loadType 0 marks a first-page
 * refresh and any other value a load-more. The pre-handle step stops the matching spinner and
 * stamps the refresh time, and success parses the JSON with Gson, then replaces or extends
 * shopList and redraws.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.NearShopInfoList;

import java.util.Date;

import org.json.JSONObject;

class NearShopCallback extends ResponseHandler {
	final NearShopFragment fragment;

	NearShopCallback(NearShopFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onPreHandle(Message msg) {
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
		NearShopInfoList shopRoot = new Gson().fromJson(
				responseJson.toString(), NearShopInfoList.class);
		if(fragment.loadType == 0){
			fragment.shopList.clear();
		}
		fragment.shopList.addAll(shopRoot.data);
		fragment.adapter.notifyDataSetChanged();
	}
}
