/*
 * Handles two kinds of broadcast: the service's own scheduled alarm, which it turns into a
 * status-bar notification, and anything else, which only starts QTPushService. The notification id
 * comes from the static counter QTPushService.LastNotiId, which is read here and then incremented
 * after each notification.
 */
package com.qt.natsdk.unity3d;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class QTNotificationReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent )
	{
		if ( QTPushService.ACTION.equals(intent.getAction()) )
		{
			TriggerNotify(context, intent );
		}
		else
		{
			// Other broadcasts, such as the user-present and boot actions the service registers
			// for, only make sure the service is running.
			Intent startSrv = new Intent(context, QTPushService.class);
			context.startService(startSrv);
		}
	}
	
	/**
	 * 触发通知提醒
	 * @param context
	 * @param intent
	 */
	private void TriggerNotify(Context context, Intent intent )
	{
		Class<?> clazz = null; // 游戏主类
		try
		{
			// Tapping the notification opens this activity class; if it cannot be loaded, no
			// notification is shown.
			clazz = context.getClassLoader().loadClass("com.qt.gamesdk.unity3d.SDKMainActivity");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		// 请求包管理
		PackageManager pm = context.getPackageManager();
		ApplicationInfo applicationInfo = null; 
		try
		{
			applicationInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return;
		}
		String title = (String) pm.getApplicationLabel(applicationInfo);
		Bundle bundle = intent.getExtras();

		Notification n = new Notification(applicationInfo.icon, title, System.currentTimeMillis());
		n.defaults |= Notification.DEFAULT_SOUND;
		n.flags = Notification.FLAG_AUTO_CANCEL;

		// 绑定响应事件
		PendingIntent contentIntent = PendingIntent.getActivity(context, QTPushService.LastNotiId,
				new Intent(context, clazz), 0);
		n.setLatestEventInfo(context, title, (String) bundle.get("content"), contentIntent);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(QTPushService.LastNotiId, n);
		QTPushService.LastNotiId++;
	}

}
