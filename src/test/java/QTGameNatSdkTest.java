/*
 * Checks the native half of the plug-in through UnityHost: the launch starts SDKMainActivity and
 * QTPushService, copyText2Clipboard fills the clipboard, pushNotification sets alarms that
 * UnityHost's "wait" fires into notifications, and clearNotifictaions cancels them. Alarms and
 * notifications are read straight from Robolectric's shadow AlarmManager and NotificationManager
 * after each call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.qt.gamesdk.unity3d.SDKMainActivity;
import com.qt.natsdk.unity3d.QTPushService;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The clipboard and notification jobs, and the game's start, as Unity and Android run them. */
@RunWith(RobolectricTestRunner.class)
public class QTGameNatSdkTest {
	/**
	 * One day in milliseconds, 86,400,000, the interval expected of a daily repeat.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000;
	private final UnityHost host = new UnityHost();
	private Application app;

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host.start();
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void theGameStartsUnityAndThePushService() throws Exception {
		assertTrue(UnityPlayer.currentActivity instanceof SDKMainActivity);
		assertNotNull(host.service);
		// Sent and idled directly instead of through host.call, whose Android step would take the
		// started service off the queue before the check.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(QTPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void copyText2ClipboardPutsTheText() throws Exception {
		// The quotes keep the space, so the text arrives as one argument.
		host.call("QTGameNatSdk.copyText2Clipboard \"code QT-42\"");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code QT-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void pushNotificationShowsTheContentWhenDue() throws Exception {
		host.call("QTGameNatSdk.pushNotification \"Energy is full\" 60 0");
		// One second short of the 60-second delay, so nothing may show yet.
		host.call("wait 59");
		assertEquals(0, notifications().size());
		host.call("wait 1");
		assertEquals(1, notifications().size());
		Notification n = notifications().get(0);
		// The title is fixed; only the text comes from the call.
		assertEquals("QT Game", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Energy is full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SDKMainActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void theCalendarUnitSetsTheRepeatAndANegativeDelayNoAlarm() throws Exception {
		host.call("QTGameNatSdk.pushNotification never -1 1");
		assertEquals(0, alarms().size());
		// Read before scheduling, since neither the calls nor idle() move the clock, so trigger
		// minus now is the requested delay, e.g. 10 s gives 10000 ms.
		long now = SystemClock.elapsedRealtime();
		host.call("QTGameNatSdk.pushNotification daily 10 1");
		host.call("QTGameNatSdk.pushNotification weekly 20 2");
		host.call("QTGameNatSdk.pushNotification once 30 3");
		assertEquals(3, alarms().size());
		for (ScheduledAlarm alarm : alarms()) {
			long delay = alarm.getTriggerAtMs() - now;
			// Each delay is distinct, so it names its unit: unit 1 must repeat daily, unit 2
			// weekly, and unit 3 not at all (interval 0).
			assertEquals(delay == 10000 ? DAY : delay == 20000 ? 7 * DAY : 0, alarm.getIntervalMs());
			assertTrue(delay == 10000 || delay == 20000 || delay == 30000);
		}
		// 86,410 s is one day plus 10 s: daily fires at 10 s and again at exactly 86,410 s, weekly
		// at 20 s, once at 30 s, giving 4 notifications; only the two repeating alarms remain.
		host.call("wait 86410");
		assertEquals(4, notifications().size());
		assertEquals(2, alarms().size());
	}

	@Test
	public void clearNotifictaionsCancelsTheShownAndEveryAlarm() throws Exception {
		host.call("QTGameNatSdk.pushNotification shown 0 0");
		host.call("QTGameNatSdk.pushNotification later 100 1");
		host.call("QTGameNatSdk.pushNotification latest 200 0");
		assertEquals(1, notifications().size());
		host.service = null; // the system killed the process, and the sticky service starts anew
		// The new service instance set none of these, yet it must remove the shown notification
		// and both pending alarms.
		host.call("QTGameNatSdk.clearNotifictaions");
		assertEquals(0, notifications().size());
		assertEquals(0, alarms().size());
	}
}
