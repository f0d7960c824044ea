/*
 * Lets the user withdraw from the balance to the bound bank card. initViews requests the card
 * info, and onJsonResult installs the inflated page and shows the head bank name with the card
 * number. Tapping the bank row opens BindCardActivity, and any return from it triggers a fresh
 * card fetch. The withdraw button checks that a card is bound and that the amount is a whole
 * number of at least 10 and not above the static balance. It then posts a signed CashRequest whose
 * reply goes to CashApplyHandler.
 */
package com.velnora.lekuaisong;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.BindCardInfoBean;
import com.velnora.lekuaisong.bean.CashRequest;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

import org.json.JSONObject;

//提现
public class CashActivity extends BaseActivity implements OnClickListener {

	private EditText amountEdit;
	private Button cashButton;
	private View contentView;
	private TextView bankNameText;
	private LinearLayout bindBankLayout;
	/**
	 * Last parsed card info; it is set only in onJsonResult and read by the withdraw button to
	 * tell whether a card is bound.
	 */
	private BindCardInfoBean bankInfo;

	public static boolean isBalanceChanged = false;

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("提现");
	}

	@Override
	protected void onJsonResult(JSONObject response) {
		super.onJsonResult(response);
		setContentView(contentView); // 将 主页面 view 设置到当前逻辑页面
		Gson gson = new Gson();
		bankInfo = gson.fromJson(response.toString(),
				BindCardInfoBean.class);
		// With no head bank name the label is left untouched; otherwise it shows the name followed
		// by the card number in parentheses.
		if (!TextUtils.isEmpty(bankInfo.data.headbankname)) {
			bankNameText.setText(bankInfo.data.headbankname + "("
					+ bankInfo.data.bankcard_no + ")");
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		requestBankInfo();
		contentView = View.inflate(this, R.layout.activity_cash, null);
		amountEdit = (EditText) contentView.findViewById(R.id.et_cash_num);
		cashButton = (Button) contentView.findViewById(R.id.bt_cash);
		bindBankLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_bindbank);
		bankNameText = (TextView) contentView.findViewById(R.id.tv_bank_name);
		bindBankLayout.setOnClickListener(this);
		cashButton.setOnClickListener(this);
	}

	/**
	 * Balance as text, assigned outside this class; getBalance parses it and treats empty or null
	 * as 0 after a toast.
	 */
	public static String balance;

	public double getBalance() {
		if (TextUtils.isEmpty(balance)) {
			Toast.makeText(this, "余额数据获取错误！", Toast.LENGTH_SHORT).show();
			return 0;
		} else {
			return Double.parseDouble(balance);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bindbank:
			startActivityForResult(new Intent(this, BindCardActivity.class), 1);
			break;
		case R.id.bt_cash:
			if (TextUtils.isEmpty(bankInfo.data.bankname)) {
				Toast.makeText(this, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(amountEdit.getText().toString())) {
				Toast.makeText(this, "提现金额不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Integer.parseInt accepts only whole amounts. With a balance of "25.5", 9 fails the
			// minimum, 10 passes, and 30 fails because it exceeds 25.5.
			int cashNum = Integer.parseInt(amountEdit.getText().toString());
			if (cashNum < 10) {
				Toast.makeText(this, "提现金额必需大于10元", Toast.LENGTH_SHORT).show();
				break;
			}
			if (cashNum > getBalance()) {
				Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
				break;
			}
			applyCash(amountEdit.getText().toString());
			break;
		default:
			break;
		}
	}

	// 从绑定银行卡页面回来后重新获取银行卡信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request and result code, so the card shown is current after any visit to
		// BindCardActivity.
		requestBankInfo();
	}

	private Handler applyHandler = new CashApplyHandler(this, this);

	public void applyCash(String amount) {
		CashRequest request = new CashRequest();
		request.sign = Sign.getSign(username, password);
		request.apply_pass = "123456";
		request.amount = amount;
		HttpSender.sendPost(request, "http://api.example/index.php?r=withdraw/apply", applyHandler);
	}

	private void requestBankInfo() {
		NormalRequest request = new NormalRequest();
		request.sign = Sign.getSign(username, password);
		showLoading();
		HttpSender.sendPost(request, "http://api.example/index.php?r=site/bankinfo", handler);
	}

}
