package com.velnora.lekuaisong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class ChangeSignHandler extends ResponseHandler {
    final ChangeSignActivity activity;
    ChangeSignHandler(ChangeSignActivity p0,Context p1)
    {
        super(p1);
        activity=p0;

    }
    @Override
    public void onPreHandle(Message msg) {
        super.onPreHandle(msg);
        activity.hideLoading();
    }
    @Override
    public void onSuccess(final JSONObject obj) {
        Intent intent = new Intent();
        intent.putExtra("newNickName", activity.signEdit.getText().toString().trim());
        activity.setResult(10,intent);
        activity.finish();
    }
}
