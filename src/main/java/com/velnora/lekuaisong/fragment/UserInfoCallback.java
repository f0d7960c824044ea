/*
 * Parses the user-info response with Gson, keeps its data object in MeFragment.userInfo and has
 * the fragment bind it to its views.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Context;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.UserInfoBean;

import org.json.JSONObject;

class UserInfoCallback extends ResponseHandler {

	final MeFragment fragment;

	UserInfoCallback(MeFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(JSONObject responseJson) {
		UserInfoBean userTotal = new Gson().fromJson(responseJson.toString(), UserInfoBean.class);
		fragment.userInfo = userTotal.data;
		fragment.bindUserInfo(fragment.userInfo);
	}
}
