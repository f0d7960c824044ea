/*
 * Shows the courier's order counts and sums for today and in total, plus a rank. initData sends a
 * signed statistics request with the loading view shown. onJsonResult parses the reply with Gson
 * into CensusInfo and only then switches the screen to the inflated account layout. onMessage
 * hides the loading view, and onRetry repeats the same request.
 */
package com.velnora.lekuaisong;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.CensusInfo;
import com.velnora.lekuaisong.bean.CensusInfo.Census;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

import org.json.JSONObject;

public class MyAccountActivity extends BaseActivity {

	private TextView userRankView;
	private TextView totalSumView;
	private TextView totalCountView;
	private TextView todaySumView;
	private TextView todayCountView;
	private View accountView;
	private Census census;

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("我的统计");
	}
	
	@Override
	protected void onRetry() {
		requestStatistics();
	}
	
	private void requestStatistics() {
		// The request carries only a sign built from the stored username and password.
		Sign sign = Sign.getSign(username, password);
		NormalRequest normalRequest = new NormalRequest();
		normalRequest.sign = sign;
		String url = "http://deliveryserver.example/index.php?r=site/userstat";
		showLoading();
		HttpSender.sendPost(normalRequest, url, handler);
	}
	
	@Override
	protected void onJsonResult(JSONObject jsonObject) {
		super.onJsonResult(jsonObject);
		// The account layout is inflated in initViews but shown only once data arrives, so the
		// user never sees the fields empty.
		setContentView(accountView);
		Gson parser = new Gson();
		CensusInfo censusInfo = parser.fromJson(jsonObject.toString(), CensusInfo.class);
		census = censusInfo.data;
		todayCountView.setText(census.today_count);
		// Sums are shown with a yuan sign in front; counts and rank are set as returned.
		todaySumView.setText("¥" + census.today_sum);
		totalCountView.setText(census.total_count);
		totalSumView.setText("¥" + census.total_sum);
		userRankView.setText(census.user_rank);
	}
	
	@Override
	protected void onMessage(Message msg) {
		hideLoading();
	}
	
	@Override
	protected void initData() {
		super.initData();
		requestStatistics();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		accountView = View.inflate(MyAccountActivity.this, R.layout.activity_account, null);
		todayCountView = (TextView) accountView.findViewById(R.id.tv_today_count);
		todaySumView = (TextView) accountView.findViewById(R.id.tv_today_sum);
		totalCountView = (TextView) accountView.findViewById(R.id.tv_total_count);
		totalSumView = (TextView) accountView.findViewById(R.id.tv_total_sum);
		userRankView = (TextView) accountView.findViewById(R.id.tv_user_rank);
	}

}
