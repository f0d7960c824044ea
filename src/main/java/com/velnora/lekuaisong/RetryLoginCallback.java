/*
 * Response handler whose success needs no action. On a server or network error it schedules a
 * retry runnable ten seconds later, passing itself to it.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class RetryLoginCallback extends ResponseHandler {

    RetryLoginCallback(Context context) {
        super(context);
    }

    @Override
    public void onPreHandle(Message msg) {
        super.onPreHandle(msg);
    }

    @Override
    public void onSuccess(JSONObject data) {

    }

    @Override
    public void onServerError(JSONObject data) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        Handler handler = new Handler();
        handler.postDelayed(new ServerErrorRetryRunnable(this), 10000);
    }

    @Override
    public void onNetworkError(Message msg) {
        Handler handler = new Handler();
        handler.postDelayed(new NetworkErrorRetryRunnable(this), 10000);
    }
}
