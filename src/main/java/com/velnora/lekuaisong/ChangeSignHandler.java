/*
 * Returns the edited text to the calling screen after the server accepts the change. It puts the
 * trimmed content of signEdit in an intent extra and sets a result code before finishing.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.velnora.lekuaisong.base.ResponseHandler;

import org.json.JSONObject;

class ChangeSignHandler extends ResponseHandler {
    final ChangeSignActivity activity;
    ChangeSignHandler(ChangeSignActivity activity,Context context)
    {
        super(context);
        this.activity=activity;

    }
    @Override
    public void onPreHandle(Message msg) {
        super.onPreHandle(msg);
        activity.hideLoading();
    }
    @Override
    public void onSuccess(final JSONObject json) {
        Intent intent = new Intent();
        // The value is read from the edit box at response time, not from the response; the extra
        // key is "newNickName".
        intent.putExtra("newNickName", activity.signEdit.getText().toString().trim());
        // The caller must check for result code 10 to pick up the extra.
        activity.setResult(10,intent);
        activity.finish();
    }
}
