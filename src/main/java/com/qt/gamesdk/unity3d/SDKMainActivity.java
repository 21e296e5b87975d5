package com.qt.gamesdk.unity3d;

import android.os.Bundle;

import com.qt.natsdk.unity3d.QTPushNotification;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's main activity: Unity runs in it, and it starts the push service.
 */
public class SDKMainActivity extends UnityPlayerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QTPushNotification.startNotiService(this);
	}
}
