/*
 * Edits the user's signature text. initData reads the current signature from the "oldSign" intent
 * extra, and initViews puts it in the field. Saving posts a signed ChangeSginRequest with the
 * trimmed text as user_desc, and its reply goes to a ChangeSignHandler.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.ChangeSginRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

//个性签名
public class ChangeSignActivity extends BaseActivity implements OnClickListener{

	String oldSign;
	EditText signEdit;
	private Button saveButton;
	private View contentView; //主页面 view
	
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("个性签名");
	}
	
	@Override
	protected void initData() {
		super.initData();
		oldSign = (String) getIntent().getCharSequenceExtra("oldSign");
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		contentView =  View.inflate(this, R.layout.activiti_change_sign, null); //change sign 修改个性签名页面
		signEdit = (EditText)contentView.findViewById(R.id.et_sign);
		saveButton = (Button)contentView.findViewById(R.id.btn_save);
		
		signEdit.setText(oldSign);
		
		saveButton.setOnClickListener(this);
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			saveSign();
			break;

		default:
			break;
		}
	}
	
	private void saveSign(){
		String sign = signEdit.getText().toString().trim();
		// Unchanged text sends nothing and shows no feedback. The field is trimmed but oldSign is
		// not, so an old signature "hi " saved unedited is trimmed to "hi" and still sent as a
		// change. A missing extra leaves oldSign null, and any text then differs.
		if(! sign.equals(oldSign)){
			ChangeSginRequest changeSginRequest = new ChangeSginRequest();
			changeSginRequest.sign=Sign.getSign(username,password); //认证  
			changeSginRequest.post_fields.user_desc = sign;//修改desc
			showLoading(); //显示加载进度
			HttpSender.sendPost(changeSginRequest, "http://api.example/index.php?r=site/updatedesc", new ChangeSignHandler(this,this));
		}
		
	}
	
}
