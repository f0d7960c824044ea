/*
 * Handler that classifies network result messages by msg.what. A value of 404 means a connection
 * failure, and 200 carries a JSON string whose code field chooses between onSuccess and
 * onServerError. Any other value is unknown, and every failure case shows a toast. onPreHandle
 * runs before any of them.
 */
package com.velnora.lekuaisong.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler extends Handler {

	private Context context;
	private JSONObject json;
	
	public ResponseHandler(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 只处理服务返回数据正确的情况
	 * @param json
	 */
	public abstract void onSuccess(JSONObject json);
	
	@Override
	public void handleMessage(Message msg) {
		
		onPreHandle(msg);
		
		if (404 == msg.what) {
			Toast.makeText(context, "连接服务器失败，请检查您的网络", Toast.LENGTH_SHORT).show();
			onNetworkError(msg);
		} else if (200 == msg.what) {
			try {
				// For example obj {"code":500,"message":"busy"} toasts busy and calls
				// onServerError; a missing code field or malformed JSON throws JSONException,
				// which only toasts and calls none of the hooks.
				json = new JSONObject((String) msg.obj);
				
				//判断返回码是否是200
				if (200 == json.getInt("code")) {
					onSuccess(json);
				} else {
					Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
					onServerError(json);
				}
			} catch (JSONException ex) {
				Toast.makeText(context, "解析时错误", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 网络错误时调用。默认空实现
	 */
	public void onNetworkError(Message msg){
		
	}
	
	
	/**
	 * 服务器返回code不是200时处理。默认空实现
	 */
	public void onServerError(JSONObject json){
		
	}
	
	/**
	 * 该方法在处理每条消息之前被调用。默认空实现。可用于消息处理前的UI构建工作
	 */
	public void onPreHandle(Message msg){
		
	}

}
