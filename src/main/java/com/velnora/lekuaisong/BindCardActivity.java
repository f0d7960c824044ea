/*
 * Lets the user view and edit the bank card bound to the account. initData fetches the current
 * card through the shared handler, and onJsonResult installs the inflated page, fills both the
 * read-only summary and the edit form, and picks which one shows. Province, city and head bank are
 * chosen in SelectBankActivity, launched with the field index as both the state extra and the
 * request code. onActivityResult writes the pick back and clears the fields that depend on it.
 * Branches come from a separate query whose names map to joint bank numbers, and submitBind
 * validates the form before posting it.
 */
package com.velnora.lekuaisong;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.BindCardInfoBean;
import com.velnora.lekuaisong.bean.BindCardRequest;
import com.velnora.lekuaisong.bean.GetSubBankListRequest;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.AppUtil;
import com.velnora.lekuaisong.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

//绑定银行卡
public class BindCardActivity extends BaseActivity implements OnClickListener {

	private TextView provinceText;
	private TextView cityText;
	private TextView bankNameText;
	private TextView subBankText;
	private EditText userNameEdit;
	private EditText cardNumberEdit;
	private TextView bankNoText;
	private EditText reCardNumberEdit;
	private Button bindButton;
	/**
	 * Maps branch name to joint bank number and is created empty in initData. Its keys are the
	 * choices offered by openSelector(3), and onActivityResult case 3 looks up the chosen branch
	 * here to fill bankNoText.
	 */
	Map<String, String> bankNameToNoMap;

	private View contentView; // 主页面 view
	private TextView showUserNameText;
	private TextView showCardNumberText;
	private TextView showBankNameText;
	private View editLayout;
	private View showLayout;
	private Button editButton;

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("绑定银行卡");
	}

	@Override
	protected void initData() {
		super.initData();
		bankNameToNoMap = new HashMap<String, String>();
		requestBankInfo();
	}

	/**
	 * Shows the loading state and posts a signed NormalRequest; the reply reaches onJsonResult
	 * through the inherited handler, and onRetry calls this again.
	 */
	final void requestBankInfo() {
		NormalRequest request = new NormalRequest();
		request.sign = Sign.getSign(username, password);
		showLoading();
		HttpSender.sendPost(request, "http://api.example/index.php?r=site/bankinfo", handler);
	}

	@Override
	protected void onJsonResult(JSONObject response) {
		// contentView is inflated in initViews, so the page is shown only once bank data has
		// arrived.
		setContentView(contentView); // 将 主页面 view 设置到当前逻辑页面
		Gson gson = new Gson();
		BindCardInfoBean bindCardInfoBean = gson.fromJson(
				response.toString(), BindCardInfoBean.class);
		if (bindCardInfoBean != null) {
			// An empty holder name means no card is bound yet, so the edit form shows; otherwise
			// the summary shows and btn_edit can reveal the form, which is filled below either
			// way.
			if (TextUtils.isEmpty(bindCardInfoBean.data.bankusername)) {
				editLayout.setVisibility(View.VISIBLE);
				showLayout.setVisibility(View.GONE);
			} else {
				editLayout.setVisibility(View.GONE);
				showLayout.setVisibility(View.VISIBLE);
			}
			userNameEdit.setText(bindCardInfoBean.data.bankusername);
			showUserNameText.setText(bindCardInfoBean.data.bankusername);

			showCardNumberText.setText(bindCardInfoBean.data.bankcard_no);
			cardNumberEdit.setText(bindCardInfoBean.data.bankcard_no);
			provinceText.setText(bindCardInfoBean.data.province);
			cityText.setText(bindCardInfoBean.data.city);
			bankNoText.setText(bindCardInfoBean.data.bankname_no);
			subBankText.setText(bindCardInfoBean.data.bankname);
			bankNameText.setText(bindCardInfoBean.data.headbankname);
			showBankNameText.setText(bindCardInfoBean.data.headbankname);
		}
	}

	@Override
	protected void initViews() {
		contentView = View.inflate(this, R.layout.activity_bind_card, null);
		showLayout = contentView.findViewById(R.id.ll_show);
		editLayout = contentView.findViewById(R.id.ll_edit);
		provinceText = (TextView) contentView
				.findViewById(R.id.tv_address_province);
		bankNameText = (TextView) contentView.findViewById(R.id.tv_bank_name);
		cityText = (TextView) contentView.findViewById(R.id.tv_address_city);
		subBankText = (TextView) contentView.findViewById(R.id.tv_sub_bank);

		showUserNameText = (TextView) contentView
				.findViewById(R.id.tv_show_username);
		showCardNumberText = (TextView) contentView
				.findViewById(R.id.tv_show_cardnumber);
		showBankNameText = (TextView) contentView
				.findViewById(R.id.tv_show_bankname);

		bankNoText = (TextView) contentView.findViewById(R.id.tv_lianhanghao);
		userNameEdit = (EditText) contentView.findViewById(R.id.et_user_name);
		reCardNumberEdit = (EditText) contentView
				.findViewById(R.id.et_re_card_number);
		cardNumberEdit = (EditText) contentView.findViewById(R.id.et_card_number);
		bindButton = (Button) contentView.findViewById(R.id.btn_bind);
		editButton = (Button) contentView.findViewById(R.id.btn_edit);

		provinceText.setOnClickListener(this);
		editButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		subBankText.setOnClickListener(this);
		bankNameText.setOnClickListener(this);
		cityText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_province:
			// Indexes 0, 1 and 2 pick province, city and head bank; the same index comes back as
			// requestCode in onActivityResult.
			openSelector(0);
			break;
		case R.id.tv_address_city:
			openSelector(1);
			break;
		case R.id.tv_bank_name:
			openSelector(2);
			break;
		case R.id.tv_sub_bank:
			// Does not open the selector itself; it only posts the branch query.
			queryBranches();
			break;
		case R.id.btn_bind:
			submitBind();
			break;
		case R.id.btn_edit:
			editLayout.setVisibility(View.VISIBLE);
			showLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void submitBind() {
		String city = cityText.getText().toString().trim();
		String bankName = bankNameText.getText().toString().trim();
		String subBank = subBankText.getText().toString().trim();
		String bankNo = bankNoText.getText().toString().trim();
		String userName = userNameEdit.getText().toString().trim();
		String cardNumber = cardNumberEdit.getText().toString().trim();
		String reCardNumber = reCardNumberEdit.getText().toString().trim();
		String province = provinceText.getText().toString().trim();

		// Checks run in order and only the first failure is toasted. The card numbers are compared
		// before emptiness is tested, so "6222" against "6223" reports a mismatch, while two blank
		// fields pass the comparison and then hit the empty-number check.
		if (TextUtils.isEmpty(city)) {
			AppUtil.showToast("城市不能为空");
			return;
		} else if (TextUtils.isEmpty(userName)) {
			AppUtil.showToast("持卡人姓名不能为空");
			return;
		} else if (TextUtils.isEmpty(bankName)) {
			AppUtil.showToast("银行名称不能为空");
			return;
		} else if (TextUtils.isEmpty(subBank)) {
			AppUtil.showToast("开户网点不能为空");
			return;
		} else if (TextUtils.isEmpty(bankNo)) {
			AppUtil.showToast("联行号不能为空");
			return;
		} else if (!cardNumber.equals(reCardNumber)) {
			AppUtil.showToast("两次输入银行卡号不一致");
			return;
		} else if (TextUtils.isEmpty(reCardNumber)) {
			AppUtil.showToast("银行卡号不能为空");
			return;
		}

		BindCardRequest request = new BindCardRequest();
		request.sign = Sign.getSign(username, password);
		request.post_fields.bankcard_no = cardNumber;
		// Branch text goes to bankname and head bank text goes to headbankname, the same pairing
		// onJsonResult uses when filling these views back.
		request.post_fields.bankname = subBank;
		request.post_fields.bankname_no = bankNo;
		request.post_fields.bankusername = userName;
		request.post_fields.province = province;
		request.post_fields.city = city;
		request.post_fields.headbankname = bankName;
		showLoading();
		// The reply goes to a BindCardHandler rather than the inherited handler used by
		// requestBankInfo.
		HttpSender.sendPost(request, "http://api.example/index.php?r=site/bankconfig", new BindCardHandler(this, this));

	}

	private void queryBranches() {

		String province = provinceText.getText().toString();
		String bankName = bankNameText.getText().toString();
		String city = cityText.getText().toString();
		if (StringUtils.isEmpty(province)) {
			Toast.makeText(this, "开户省份不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isEmpty(city)) {
			Toast.makeText(this, "开户城市不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (StringUtils.isEmpty(bankName)) {
			Toast.makeText(this, "所选银行不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// Province, city and head bank name narrow the branch query; the reply goes to a
		// SubBankListHandler.
		GetSubBankListRequest request = new GetSubBankListRequest();
		request.sign = Sign.getSign(username, password);
		request.city = city;
		request.headname = bankName;
		request.province = province;
		showLoading();
		HttpSender.sendPost(request, "http://api.example/index.php?r=site/getbranchlist", new SubBankListHandler(this, this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with code 0 and a non-null Intent are applied; the chosen text arrives in
		// the "data" extra.
		if (data != null && resultCode == 0) {
			String selected = "";
			switch (requestCode) {
			case 0:
				selected = (String) data.getCharSequenceExtra("data");
				provinceText.setText(selected);
				// Each level clears everything below it: a new province empties city, head bank,
				// branch and joint number, so no branch from an earlier province survives.
				cityText.setText("");
				bankNameText.setText("");
				subBankText.setText("");
				bankNoText.setText("");
				break;
			case 1:
				selected = (String) data.getCharSequenceExtra("data");
				cityText.setText(selected);
				bankNameText.setText("");
				subBankText.setText("");
				bankNoText.setText("");

				break;
			case 2:
				selected = (String) data.getCharSequenceExtra("data");
				bankNameText.setText(selected);
				subBankText.setText("");
				bankNoText.setText("");
				break;
			case 3:
				selected = (String) data.getCharSequenceExtra("data");
				subBankText.setText(selected);
				// The user does not enter the joint bank number; it is looked up in
				// bankNameToNoMap, and a branch missing from the map gives null here.
				bankNoText.setText(bankNameToNoMap.get(selected));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the SelectBankActivity intent for one field and returns early, without launching,
	 * when the fields it depends on are empty. index becomes both the "state" extra and the
	 * request code.
	 */
	void openSelector(int index) {
		Intent intent = new Intent();
		intent.setClass(this, SelectBankActivity.class);
		intent.putExtra("state", index);
		String province;
		String city;
		Set<String> set;
		ArrayList<String> list;
		switch (index) {
		case 0:
			break;
		case 1:
			province = provinceText.getText().toString();
			if (StringUtils.isEmpty(province)) {
				Toast.makeText(this, "开户城市不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			intent.putExtra("province", province);
			break;
		case 2:
			province = provinceText.getText().toString();
			city = cityText.getText().toString();
			// The head bank list is scoped by both province and city, so both must be set.
			if (StringUtils.isEmpty(city) || StringUtils.isEmpty(province)) {
				Toast.makeText(this, "省份或者是城市不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			break;
		case 3:
			// Passes the branch names as a list; HashMap key order is not defined, so the list
			// order is arbitrary.
			set = bankNameToNoMap.keySet();
			list = new ArrayList<String>();
			list.addAll(set);
			intent.putStringArrayListExtra("list", list);
			break;
		default:
			break;
		}
		startActivityForResult(intent, index);
	}

	@Override
	protected void onRetry() {
		// Retrying repeats only the bank info fetch.
		requestBankInfo();
	}

}
