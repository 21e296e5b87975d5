import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qt.gamesdk.unity3d.SDKMainActivity;
import com.qt.natsdk.unity3d.QTPushService;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

/**
 * The example host: plays Unity's part for the plug-in, with Robolectric as Android. It launches
 * the game's main activity, then runs each line of the file that the system property "calls" names:
 * <pre>
 *   Class.method args...   calls that public static method of the plug-in, as Unity's C# does
 *                          ("double quotes" keep spaces in an argument)
 *   wait N                 lets N seconds pass on the device's clock, so that due alarms fire
 *   broadcast ACTION       sends that system broadcast
 * </pre>
 * After each line it does Android's part and prints what the player sees: each new notification
 * and the clipboard when it changes. The UnityPlayer stand-in prints the messages to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");
	private Application app;
	/** The activities that live. */
	final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	/** The one push service, created at its first start as Android does. */
	QTPushService service;
	private int startId;
	private final List<Notification> shown = new ArrayList<Notification>();
	private String clip;

	@Test
	public void run() throws Exception {
		start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				System.out.println("> " + line);
				call(line);
			}
		}
	}

	/** Launches the game as Android does. */
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		UnityPlayer.messages.clear();
		ShadowAlarmManager.setAutoSchedule(true);
		// Android hands the alarm's explicit broadcast to the declared receiver alone, Robolectric to
		// every receiver of its class: the service's runtime receiver is left to take it alone.
		shadowOf(app).clearRegisteredReceivers();
		activities.add(Robolectric.buildActivity(SDKMainActivity.class).setup());
		android();
	}

	/** Runs one line, then does Android's part; returns what a called method returned. */
	public Object call(String line) throws Exception {
		List<String> words = new ArrayList<String>();
		for (Matcher m = WORD.matcher(line); m.find();) {
			words.add(m.group(1) != null ? m.group(1) : m.group(2));
		}
		Object result = null;
		if (words.get(0).equals("wait")) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words.get(1))));
		} else if (words.get(0).equals("broadcast")) {
			app.sendBroadcast(new Intent(words.get(1)));
		} else {
			String[] name = words.get(0).split("\\.");
			result = invoke(name[0], name[1], words.subList(1, words.size()));
		}
		android();
		return result;
	}

	private static Object invoke(String className, String methodName, List<String> args) throws Exception {
		Class<?> bridge;
		try {
			bridge = Class.forName("com.qt.kakao.unity3d." + className);
		} catch (ClassNotFoundException e) {
			bridge = Class.forName("com.qt.natsdk.unity3d." + className);
		}
		for (Method method : bridge.getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == args.size()) {
				Object[] values = new Object[args.size()];
				for (int i = 0; i < values.length; i++) {
					values[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(args.get(i)) : args.get(i);
				}
				Object result = method.invoke(null, values);
				if (method.getReturnType() != void.class) {
					System.out.println(methodName + " returned " + result);
				}
				return result;
			}
		}
		throw new NoSuchMethodException(className + "." + methodName + " with " + args.size() + " arguments");
	}

	/** Android's part, as a phone does it, then what the player sees. */
	private void android() throws Exception {
		ShadowApplication android = shadowOf(app);
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent intent; (intent = android.getNextStartedActivity()) != null;) {
			activities.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
		}
		for (Intent intent; (intent = android.getNextStartedService()) != null;) {
			if (service == null) {
				service = Robolectric.setupService(QTPushService.class);
			}
			service.onStartCommand(intent, 0, ++startId);
		}
		for (Iterator<ActivityController<? extends Activity>> i = activities.iterator(); i.hasNext();) {
			ActivityController<? extends Activity> activity = i.next();
			if (activity.get().isFinishing()) {
				activity.pause().stop().destroy();
				i.remove();
			}
		}
		List<Notification> now = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		for (Notification n : now) {
			if (!shown.contains(n)) {
				System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		shown.clear();
		shown.addAll(now);
		ClipData data = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		String text = data == null ? null : String.valueOf(data.getItemAt(0).getText());
		if (text != null && !text.equals(clip)) {
			System.out.println("clipboard: " + text);
		}
		clip = text;
	}
}
