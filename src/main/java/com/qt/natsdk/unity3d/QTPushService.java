/*
 * Keeps scheduled notifications as AlarmManager alarms that broadcast to QTNotificationReceiver.
 * Incoming Intents carry a "type" extra that picks either scheduling or clearing. Each scheduled
 * alarm gets a fresh request code from a counter saved in preferences, so clearing can walk every
 * code back down to zero. While the service is alive, it also registers the receiver for
 * user-present and boot broadcasts, which start the service again.
 */
package com.qt.natsdk.unity3d;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

public class QTPushService extends Service {
	public static final String ACTION = "QTPushService";
	/**
	 * Shared with QTNotificationReceiver as the next notification id; because it is static, it
	 * starts at 1 again in each new process.
	 */
	public static int LastNotiId = 1;

	/**
	 * Highest request code handed out to alarms. clearNotification cancels codes 0 through this
	 * value, then resets it. It is kept in preferences, as the alarms outlive a killed process.
	 */
	private int requestCode = 0;

	private QTNotificationReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		
		receiver = new QTNotificationReceiver();
		// Registered here and unregistered in onDestroy, so the receiver only hears these actions
		// while the service exists.
		registerReceiver(receiver, filter );
		requestCode = getSharedPreferences(ACTION, MODE_PRIVATE).getInt("requstCode", 0);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		
		if (intent != null) {
			final String type = intent.getStringExtra("type");
			
			if (type != null) {
				if (type.equals("pushNotification")) {
					String content = intent.getStringExtra("content");
					int delaySecond = intent.getIntExtra("delaySecond", 0);
					int calendarUnit = intent.getIntExtra("calendarUnit", 0);
					
					alarmNotification(content, delaySecond, calendarUnit);
				} else if (type.equals("clearNotification")) {
					clearNotification();
				}
			}
		}
		
		
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	private void alarmNotification(String content,
			int delaySecond, int calendarUnit) {
		if (delaySecond < 0)
			return;
		
		Intent resultIntent = new Intent(QTPushService.this, QTNotificationReceiver.class);
		resultIntent.setAction(ACTION);
		resultIntent.putExtra("content", content);
		// Incrementing before use gives each alarm a distinct request code, so getBroadcast does
		// not return and reuse an earlier alarm's intent; the first alarm uses code 1.
		requestCode++;
		getSharedPreferences(ACTION, MODE_PRIVATE).edit().putInt("requstCode", requestCode).apply();
		PendingIntent pi = PendingIntent.getBroadcast(QTPushService.this,
				requestCode, resultIntent, 0);

		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// The long multiply avoids int overflow; for example, delaySecond 60 fires 60000 ms from
		// now on a clock that keeps counting during sleep. Any calendarUnit other than 1 or 2
		// schedules a single alarm.
		long alarmTime = SystemClock.elapsedRealtime() + delaySecond * 1000L;

		// 判断下循环周期 // 1:1天 ，2：1周
		if (calendarUnit == 1)
			alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime,
					AlarmManager.INTERVAL_DAY, pi);
		else if (calendarUnit == 2)
			alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime,
					AlarmManager.INTERVAL_DAY * 7, pi);
		else
			alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, pi);
	}

	private void clearNotification() {
		NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.cancelAll();
		
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		
		Intent in = new Intent(QTPushService.this, QTNotificationReceiver.class);
		in.setAction(ACTION);
		PendingIntent pendingIntent;
		// Cancelling matches a PendingIntent by request code, action and component but not extras,
		// so this bare intent finds alarms that were created with content. Code 0 is tried too,
		// though alarms start at 1.
		for (int i = requestCode; i >= 0; i--) {
			pendingIntent = PendingIntent.getBroadcast(QTPushService.this, i,
					in, 0);
			manager.cancel(pendingIntent);
		}
		requestCode = 0;
		getSharedPreferences(ACTION, MODE_PRIVATE).edit().putInt("requstCode", requestCode).apply();
	}

}
