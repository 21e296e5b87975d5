// Stand-in for Unity's player (an engine, not rebuilt): keeps the current activity and prints
// each message the plug-in sends to the game's objects.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;
	/** Every message sent, as "object.method message", for a host or test to read. */
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String object, String method, String message) {
		String line = object + "." + method + " " + message;
		System.out.println(line);
		messages.add(line);
	}
}
