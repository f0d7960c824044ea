/*
 * Turns the verification-code request's outcome into a Message for the register activity's
 * smsHandler and logs both outcomes. Failure sends failCode with the error text. Success sends
 * successCode with the raw response body.
 */
package com.velnora.lekuaisong;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnora.lekuaisong.util.LogUtil;

class RegisterCodeRequestCallback extends RequestCallBack<String> {
        final RegisterActivity activity;
    /**
     * Obtained once when the callback is built and then filled in by whichever outcome method
     * runs.
     */
    Message message = Message.obtain();

    RegisterCodeRequestCallback(RegisterActivity activity){
         this.activity=activity;
    }

    @Override
    public void onFailure(HttpException paramHttpException, String paramString)
    {
      this.message.what = activity.failCode;
      this.message.obj = paramString;
      LogUtil.log(LogUtil.Error, "code", paramString);
        activity.smsHandler.sendMessage(this.message);
    }

    @Override
    public void onSuccess(ResponseInfo<String> paramResponseInfo)
    {
      this.message.what = activity.successCode;
      this.message.obj = paramResponseInfo.result;
      LogUtil.log(LogUtil.Error, "code", paramResponseInfo.result);
        activity.smsHandler.sendMessage(this.message);
    }


}
