/*
 * Turns notification requests into explicit Intents for QTPushService. Each Intent is tagged with
 * a "type" extra that the service's onStartCommand switches on.
 */
package com.qt.natsdk.unity3d;

import android.app.Activity;
import android.content.Intent;

public class QTPushNotification {

	/**
	 * 启动推送服务
	 * @param mainActivity
	 */
	public static void startNotiService(Activity mainActivity)
	{
		// No "type" extra is set, so the service just starts or keeps running and does nothing
		// else.
		Intent service = new Intent(mainActivity, QTPushService.class);
		mainActivity.startService(service);//启动服务
	}

    /**
     * 让推送服务定时发送通知
     * @param mainActivity
     * @param content
     * @param delaySecond
     * @param calendarUnit
     */
	public static void pushNotification(Activity mainActivity,String content, int delaySecond,int calendarUnit) 
	{
		// The extras carry the arguments to the service, which reads delaySecond and calendarUnit
		// with a default of 0 when they are absent.
		Intent service = new Intent(mainActivity, QTPushService.class);
		service.putExtra("type", "pushNotification");
		service.putExtra("content", content);
		service.putExtra("delaySecond", delaySecond);
		service.putExtra("calendarUnit", calendarUnit);
		mainActivity.startService(service);//启动服务
	}

	public static void clearNotification(Activity mainActivity) 
	{
		Intent service = new Intent(mainActivity, QTPushService.class);
		service.putExtra("type", "clearNotification");
		mainActivity.startService(service);//启动服务
	}

}
