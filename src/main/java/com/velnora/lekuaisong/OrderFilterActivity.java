/*
 * Loads the courier's order filter settings (minimum deduct and delivery radius) from the server,
 * shows them for editing, and saves them back. The content view is attached only after the
 * settings arrive, and saving uses its own callback instead of the shared handler.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.OrderFilterConfigBean;
import com.velnora.lekuaisong.bean.OrderFilterSettingRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.AppUtil;
import com.velnora.lekuaisong.util.StringUtils;

import org.json.JSONObject;

public class OrderFilterActivity extends BaseActivity implements View.OnClickListener{
	
	private View contentView;
	private TextView minCountView;
	private TextView maxRangeView;
	private Button submitButton;

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("订单过滤");
	}
	
	@Override
	protected void initData() {
		super.initData();
		loadFilterConfig();
	}

	private void loadFilterConfig() {
		NormalRequest request = new NormalRequest();
		request.sign = Sign.getSign(super.username, super.password);
		showLoading();
		final String configUrl = "http://deliveryserver.courier.example/index.php?r=site/getconfig";
		// The reply is delivered to onJsonResult, which fills both fields.
		HttpSender.sendPost(request, configUrl, handler);
	}

	@Override
	protected void initViews() {
		super.initViews();
		contentView = View.inflate(this, R.layout.activity_order_filter_setting, null);
		minCountView = (TextView) contentView.findViewById(R.id.et_minincount);
		maxRangeView = (TextView) contentView.findViewById(R.id.et_maxrange);
		submitButton = (Button) contentView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onJsonResult(JSONObject obj) {
		super.onJsonResult(obj);
		// The screen is attached only once the settings are available.
		setContentView(contentView);
		OrderFilterConfigBean configBean = new Gson().fromJson(obj.toString(), OrderFilterConfigBean.class);
		OrderFilterConfigBean.FilterConfig config = configBean.data;
		minCountView.setText(config.min_deduct);
		maxRangeView.setText(config.delivery_radius);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitFilter();
			break;
		default:
			break;
		}
	}

	private void submitFilter() {
		String minCount = minCountView.getText().toString().trim();
		String maxRange = maxRangeView.getText().toString().trim();
		// Each trimmed value must be non-empty; no numeric check is made, and both failures show
		// the same toast.
		if (StringUtils.isEmpty(minCount)) {
			AppUtil.showToast("设置不符合标准");
		} else if (StringUtils.isEmpty(maxRange)) {
			AppUtil.showToast("设置不符合标准");
		} else {
			OrderFilterSettingRequest request = new OrderFilterSettingRequest();
			request.sign = Sign.getSign(super.username, super.password);
			// Both values are sent as the trimmed strings the user entered.
			request.config.delivery_radius = maxRange;
			request.config.min_deduct = minCount;
			showLoading();
			final String configUrl = "http://deliveryserver.courier.example/index.php?r=site/config";
			// The save reply goes to FilterSaveCallback, so onJsonResult does not run again for
			// it.
			HttpSender.sendPost(request, configUrl, new FilterSaveCallback(this, this));
		}
	}

}
