package com.qt.kakao.unity3d;

import android.content.Context;

import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.KakaoAdapter;
import com.unity3d.player.UnityPlayer;

/**
 * Handed to KakaoSDK.init by KakaoSdk.init(): gives the SDK the application context of Unity's
 * activity.
 */
public class KakaoSDKAdapter extends KakaoAdapter {
	@Override
	public IApplicationConfig getApplicationConfig() {
		return new IApplicationConfig() {
			@Override
			public Context getApplicationContext() {
				return UnityPlayer.currentActivity.getApplicationContext();
			}
		};
	}
}
