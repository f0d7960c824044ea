/*
 * Serializes a request object to JSON with Gson and posts it to the given URL through xUtils
 * HttpUtils; the outcome arrives later through a new ResponseCallback, which hands a status code
 * and the reply text to the caller's Handler.
 */
package com.velnora.lekuaisong.http;

import android.os.Handler;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnora.lekuaisong.util.LogUtil;

/**
 * 向服务器发送一个请求
 */
public class HttpSender {

	/**
	 * 使用Post方法向服务器传递参数与获取响应结果
	 * @param bean 需要传递参数的数据类的实例
	 * @param url 服务器提供的网络地址接口
	 * @param handler 连接成功与连接失败后响应消息的处理句柄
     */
	public static void sendPost(Object bean, String url,Handler handler) {

		Gson gson = new Gson();
		String jsonMsg = gson.toJson(bean);
		LogUtil.log(LogUtil.Debug, "SendRequestToServicer", jsonMsg);

		// A null bean leaves params null, so the POST is sent without parameters; otherwise the
		// whole JSON text travels as the single form field "param".
		RequestParams params = null;
		if (bean!=null) {
			params = new RequestParams();
			params.addBodyParameter("param", jsonMsg);
		}
		HttpUtils httpUtils = new HttpUtils();
		ResponseCallback responseCallback = new ResponseCallback(handler);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, responseCallback);
	}
}
