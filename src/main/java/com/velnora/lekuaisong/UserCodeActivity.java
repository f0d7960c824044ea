/*
 * Lets the user type a code and submit it together with their signed credentials, and rejects
 * empty input with a toast before any request is sent. UserCodeCallback handles the reply.
 * showSuccessDialog shows a confirmation that can only be closed through FinishDialogListener.
 */
package com.velnora.lekuaisong;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.bean.UserCodeRequest;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.StringUtils;

/**
 * 验证码兑换的界面
 */
public class UserCodeActivity extends BaseActivity implements View.OnClickListener{
	
	private View rootView;
	private Button submitButton;
	private EditText codeInput;
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("邀请码");
		
	}
	@Override
	protected void initViews() {
		super.initViews();
		rootView = View.inflate(this, R.layout.activity_user_code, null);
		setContentView(rootView);
		submitButton = (Button)rootView.findViewById(R.id.btn_submit);
		codeInput = (EditText)rootView.findViewById(R.id.et_user_code);
		
		submitButton.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			
			submitCode();
			break;
		default:
			break;
		}
		
	}
	private void submitCode() {
		// Trimmed, so input made only of whitespace counts as empty.
		String code =codeInput.getText().toString().trim();
		if(StringUtils.isEmpty(code)){
			Toast.makeText(this, "验证码还没输呢……", Toast.LENGTH_SHORT).show();
		}else {
			UserCodeRequest request = new UserCodeRequest();
			// Username and password come from BaseActivity and are signed the same way as the
			// login request.
			request.sign = Sign.getSign(username, password);
			request.code = code;
			// The loading indicator is shown before the post and is not hidden anywhere in this
			// class.
			showLoading();
			HttpSender.sendPost(request, "http://server.delivery.example/index.php?r=site/usercode", new UserCodeCallback(this, this));
		}
		
	}
	final void showSuccessDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("成功");
		dialog.setMessage("经验值已发放，请及时查收!");
		dialog.setNegativeButton("确定", new FinishDialogListener(this));
		// Not cancelable, so Back cannot dismiss it; the only way out is the button's
		// FinishDialogListener.
		dialog.setCancelable(false);
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}
	

}
