/*
 * Consumes the nearby-partner response for NearPartnerFragment, where loadType 0 marks a
 * first-page refresh and any other value a load-more. The pre-handle step stops the matching list
 * spinner, and success parses the JSON with Gson, then replaces or extends partnerList and
 * redraws.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.NearPartnerInfoList;

import java.util.Date;

import org.json.JSONObject;

class NearPartnerCallback extends ResponseHandler {
	final NearPartnerFragment fragment;

	NearPartnerCallback(NearPartnerFragment fragment, Context context) {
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
		NearPartnerInfoList partnerRoot = new Gson().fromJson(
				responseJson.toString(), NearPartnerInfoList.class);
		// A first-page load clears the old partners so the list shows only the new page, while
		// other loads append to it.
		if(fragment.loadType == 0){
			fragment.partnerList.clear();
		}
		fragment.partnerList.addAll(partnerRoot.data);
		fragment.adapter.notifyDataSetChanged();
	}
}
