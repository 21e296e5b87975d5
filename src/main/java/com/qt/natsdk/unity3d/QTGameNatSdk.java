/*
 * Gives Unity game scripts static entry points. Clipboard copying runs on the current Unity
 * activity's UI thread. The notification calls pass that activity to QTPushNotification, which
 * hands the work to QTPushService.
 */
package com.qt.natsdk.unity3d;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class QTGameNatSdk
{
	private static final String TAG = "JNI_QTGameNatSdk";
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	// 带线程
	public static void copyText2Clipboard(final String text)
	{
		Log.d(TAG, "copyText2Clipboard...");
		// The copy is posted to the activity's UI thread, so this method returns before the
		// clipboard changes, and any failure there is only logged.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
						ClipData clip = ClipData.newPlainText("simple text", text);
						clipboard.setPrimaryClip(clip);
					}
					else
					{
						clipboard.setText(text);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 推送消息
	 * @param content
	 * @param delaySecond
	 * @param calendarUnit
	 */
	public static void pushNotification(String content, int delaySecond, int calendarUnit )
	{
		// Delay and repeat unit are passed on unchecked; the service later ignores a negative
		// delay.
		QTPushNotification.pushNotification(UnityPlayer.currentActivity, content, delaySecond, calendarUnit);
	}
	
	/**
	 * 取消所有通知
	 */
	public static void clearNotifictaions()
	{
		QTPushNotification.clearNotification(UnityPlayer.currentActivity);
	}
}
