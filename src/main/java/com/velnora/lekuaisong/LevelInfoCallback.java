/*
 * Fills LevelActivity's level screen from the server reply. Loading is hidden first, then the JSON
 * is parsed into LevelInfometion. Its data is copied into the level, points, order count and
 * next-point views.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.bean.LevelInfometion;

import org.json.JSONObject;

class LevelInfoCallback extends ResponseHandler {
	final LevelActivity activity;

	LevelInfoCallback(LevelActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onPreHandle(Message msg) {
		super.onPreHandle(msg);
		activity.hideLoading();
	}

	@Override
	public void onSuccess(JSONObject data) {
		Gson gson = new Gson();
		LevelInfometion info = gson.fromJson(data.toString(),
				LevelInfometion.class);
		activity.levelInfo = info.data;
		activity.levelText
				.setText(activity.levelNames[activity.levelInfo.user_level - 1]);
		activity.pointText.setText(activity.levelInfo.user_point);
		activity.orderCountText.setText(activity.levelInfo.order_num);
		activity.nextPointText.setText(activity.levelInfo.next_point);
		activity.levelImage
				.setImageResource(activity.levelIcons[activity.levelInfo.user_level - 1]);
	}
}
