/*
 * Handles the reply to a follow request sent from NearShopAdapter.onClick: success marks the
 * tapped shop as followed and redraws the list, and the pre-handle step closes the loading dialog
 * opened before the request.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.NearShopInfoList.NearShopInfo;

import org.json.JSONObject;

class FollowCallback extends ResponseHandler{

	final NearShopAdapter adapter;
	private final NearShopInfo shop;
	
	FollowCallback(NearShopAdapter adapter,Context context,NearShopInfo shop){
		super(context);
		this.adapter = adapter;
		this.shop = shop;
	}
	
	@Override
	public void onSuccess(JSONObject responseJson) {
		// With the flag at "1", the next getView shows the followed label and removes the button's
		// click listener.
		shop.is_faverite = "1";
		adapter.fragment.adapter.notifyDataSetChanged();
		Toast.makeText(adapter.fragment.getActivity(), "关注成功。。", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onPreHandle(Message msg) {
		super.onPreHandle(msg);
		adapter.fragment.dismissLoading();
	}
}
