/*
 * Shows the user agreement from an HTML file bundled in the app's assets, inside a WebView under a
 * fixed title. No server request is made.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.webkit.WebView;

import com.velnora.lekuaisong.base.BaseActivity;

public class ProtocolActivity extends BaseActivity{

	private View contentView;
	private WebView protocolWebView;

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("用户协议");
	}

	@Override
	protected void initViews() {
		contentView = View.inflate(this, R.layout.activity_protocol, null);
		setContentView(contentView);
		protocolWebView = (WebView) contentView.findViewById(R.id.wv_protocol);
		final String protocolUrl = "file:///android_asset/lekuaisong_protocol.html";
		protocolWebView.loadUrl(protocolUrl);
	}
	
}
