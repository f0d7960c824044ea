/*
 * Receives broadcasts from the Getui push SDK and dispatches on the bundle's "action" value. A
 * message payload is acknowledged to the SDK, turned into text, passed to PushService as the
 * "text" extra and announced with a notification. A client-id broadcast stores the id in
 * LoginActivity's static fields.
 */
package com.velnora.lekuaisong.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.velnora.lekuaisong.LoginActivity;
import com.velnora.lekuaisong.MainActivity;
import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.service.PushService;
import com.velnora.lekuaisong.util.LogUtil;

public class GetuiPushReceiver extends BroadcastReceiver {
	private String logTag = "GetuiPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取个推SDK发送过来的数据
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		// 接收消息
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执接口调用
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			
			if (payload != null) {
				// The bytes are decoded with the platform's default charset.
				String dataResult = new String(payload);
				Intent mIntent = new Intent();
				mIntent.setClass(context, PushService.class);
				mIntent.putExtra("text", dataResult);
				context.startService(mIntent);
				showNotification(context);
				LogUtil.log(LogUtil.Debug, logTag, "已动="+dataResult);
			}
			break;

		// 获取ClientID(CID)        
		case 10002:
			String cid = bundle.getString("clientid");
			LogUtil.log(LogUtil.Debug, logTag, "exampleapp.client = " + cid);
			// Both values are static fields, so they remain available to LoginActivity code within
			// the same process.
			LoginActivity.clientId = cid;
			LoginActivity.hasClientId = true;
			break;
		
		default:
			break;
		}
	}
	
	//添加通知
	public void showNotification(Context ctx) {        
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        long when = System.currentTimeMillis();
        notification.icon = R.drawable.new_icon;// 图标
        notification.tickerText = "示例应用有新订单了";
        notification.when = when;
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        Intent intent = new Intent();
        intent.setClass(ctx, MainActivity.class);
        // NEW_TASK is needed because the activity is started from a receiver's context rather than
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_from_receiver", true);
        // FLAG_UPDATE_CURRENT reuses the single pending intent for request code 0 and refreshes
        // its extras each time.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        notification.setLatestEventInfo(ctx, "示例应用有新订单来了", "示例应用有新订单来了，赶快去抢单赚钱吧！", contentIntent);
        
        // Posting under the same fixed id each time replaces any earlier notification instead of
        // stacking a new one.
        notificationManager.notify(1213, notification);      
	}
}
