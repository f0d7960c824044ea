/*
 * Changes the account password from a form with the current password, the new password and a
 * repeat of the new one. Tapping submit runs changePassword, which validates the fields, hashes
 * them and posts a ChangePasswordRequest whose reply goes to a ChangePassWordHandler.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.ChangePasswordRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.Md5Util;
import com.velnora.lekuaisong.util.StringUtils;

// 修改密码
public class ChangePassWordActivity extends BaseActivity implements
		OnClickListener {

	private EditText oldPasswordEdit; // 老密码
	private EditText newPasswordEdit; // 新密码
	private EditText reNewPasswordEdit; // 重复输入的新密码
	private Button submitButton;
	private View contentView; // 主页面 view

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("修改密码");
	}

	@Override
	protected void initViews() {
		super.initViews();
		contentView = View.inflate(this, R.layout.activity_change_password,
				null);
		setContentView(contentView);
		oldPasswordEdit = (EditText) contentView
				.findViewById(R.id.et_old_passowrd);
		newPasswordEdit = (EditText) contentView
				.findViewById(R.id.et_new_password);
		reNewPasswordEdit = (EditText) contentView
				.findViewById(R.id.et_re_new_password);
		submitButton = (Button) contentView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			changePassword();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks stop at the first failure: an empty current password, an empty new password, then a
	 * mismatch. A blank repeat against a filled new password fails as a mismatch.
	 */
	private void changePassword() {
		String oldPassword = oldPasswordEdit.getText().toString().trim();
		// Input is trimmed, so leading or trailing spaces are never part of any password sent.
		String newPassword = newPasswordEdit.getText().toString().trim();
		String reNewPassword = reNewPasswordEdit.getText().toString().trim();
		if (StringUtils.isEmpty(oldPassword)) {
			Toast.makeText(this, "当前密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (StringUtils.isEmpty(newPassword)) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (!newPassword.equals(reNewPassword)) {
			Toast.makeText(this, "两次输入的密码不一致...", Toast.LENGTH_SHORT).show();
			return;
		}
		ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
		// The sign is still built from the stored username and password, that is, the credentials
		// in use before this change.
		changePasswordRequest.sign = Sign.getSign(username, password);
		// All three passwords are sent as MD5 hashes from Md5Util, never as typed; the repeat is
		// included although it already equals the new password.
		changePasswordRequest.cur_passwd = Md5Util.md5(oldPassword);
		changePasswordRequest.user_passwd = Md5Util.md5(newPassword);
		changePasswordRequest.user_rep_passwd = Md5Util.md5(reNewPassword);
		showLoading();
		HttpSender.sendPost(changePasswordRequest, "http://api.example/index.php?r=site/changepwd",
				new ChangePassWordHandler(this, this));

	}

}
