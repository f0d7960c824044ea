/*
 * Handles the server reply to a nickname change: the loading indicator is hidden first, and on
 * success the new nickname, captured when the request was built, is shown in the profile item with
 * a toast.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class NickNameCallback extends ResponseHandler {
	final NickNameClickListener owner;
    private final String nickName;

    NickNameCallback(NickNameClickListener owner, Context context, String nickName) {
        super(context);
        this.owner=owner;
        this.nickName=nickName;

    }

    @Override
    public void onPreHandle(Message message) {
        owner.activity.hideLoading();
        super.onPreHandle(message);
    }

    @Override
    public void onSuccess(JSONObject json) {
        owner.activity.nickNameItem.setValue(nickName);
        Toast.makeText(owner.activity.application, "修改昵称成功", Toast.LENGTH_SHORT).show();
    }
}
