/*
 * Turns the outcome of one xUtils request into one Android Message for the caller's Handler: what
 * is 200 with the response body on success, or 404 with the failure text on failure.
 */
package com.velnora.lekuaisong.http;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnora.lekuaisong.util.LogUtil;

class ResponseCallback extends RequestCallBack<String> {

    /**
     * Obtained once per callback, so each instance serves a single request; HttpSender creates a
     * fresh callback for every call.
     */
    Message message =  Message.obtain();
    private final Handler handler;

    ResponseCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // Every failure reports 404, whatever HttpException occurred; the reason is only in obj.
        message.what = 404;
        message.obj=s;
        LogUtil.log(LogUtil.Debug, "SendRequestToServicer", s);
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        message.what = 200;
        message.obj = responseInfo.result;
        LogUtil.log(LogUtil.Debug, "SendRequestToServicer", responseInfo.result);
        handler.sendMessage(message);
    }
}
