/*
 * Confirm action of the nickname dialog in MyDatumActivity: it closes the dialog, then sends a
 * signed change request only when the trimmed input differs from the nickname given when the
 * dialog was opened.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.widget.EditText;

import com.velnora.lekuaisong.bean.ChangeNickNameRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

class NickNameClickListener implements View.OnClickListener {
	final MyDatumActivity activity;
    private final EditText nickNameInput;
    private final String originalNickName;

    NickNameClickListener(MyDatumActivity activity, EditText nickNameInput, String originalNickName) {
         this.activity=activity;
        this.nickNameInput=nickNameInput;
        this.originalNickName=originalNickName;
    }

    @Override
    public void onClick(View view) {
        activity.editNickNameDialog.dismiss();
        // Trimming makes "  abc " and "abc" equal, so padding alone never sends a request; an
        // empty result still differs from a non-empty original and is sent.
        String nickName = nickNameInput.getText().toString().trim();
        if (!nickName.equals(originalNickName)) {
            ChangeNickNameRequest request = new ChangeNickNameRequest();
            request.sign = Sign.getSign(activity.username, activity.password);
            request.nick_name = nickName;
            activity.showLoading();
            HttpSender.sendPost(request, "http://api.courier.example/index.php?r=site/changenickname", new NickNameCallback(this, activity, nickName));
        }
    }
}
