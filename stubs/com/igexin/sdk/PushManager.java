// Stand-in for the Getui push SDK (com.igexin.sdk): initialize hands the app its client id as the service does,
// by a broadcast to the app's push receiver (extras "action" = 10002, "clientid"). The id is made once per
// install and kept in the app's SharedPreferences "getui_stub".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	/** The intent action the app's manifest declares for its push receiver. */
	public static final String ACTION = "com.igexin.sdk.action.lekuaisong";

	private static final int ACTION_GET_CLIENTID = 10002;
	private static final String PREFERENCES = "getui_stub";
	private static final String KEY_CLIENT_ID = "clientid";

	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String clientId = preferences.getString(KEY_CLIENT_ID, null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
		}
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", ACTION_GET_CLIENTID);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}

	/** Nothing is sent anywhere; the feedback counts as accepted. */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return true;
	}
}
