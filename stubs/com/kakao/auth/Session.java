// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): the login session, whose access token is kept in the app's
// SharedPreferences. There is no KakaoTalk app here: the Kakao server stand-in decides a login.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.kakao.network.KakaoServer;
import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
	private static final String TOKEN = "access_token";
	private static Session currentSession;
	private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();

	public static Session getCurrentSession() {
		if (KakaoSDK.getAdapter() == null) {
			throw new IllegalStateException("KakaoSDK.init was not called");
		}
		if (currentSession == null) {
			currentSession = new Session();
		}
		return currentSession;
	}

	private SharedPreferences preferences() {
		return KakaoSDK.getAdapter().getApplicationConfig().getApplicationContext()
				.getSharedPreferences("kakao_session", Activity.MODE_PRIVATE);
	}

	public void addCallback(ISessionCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(ISessionCallback callback) {
		callbacks.remove(callback);
	}

	/** Opens the session from a kept token; false when there is none. */
	public boolean checkAndImplicitOpen() {
		if (getAccessToken() == null) {
			return false;
		}
		for (ISessionCallback callback : callbacks) {
			callback.onSessionOpened();
		}
		return true;
	}

	/** The KakaoTalk login: the user approves it or not. */
	public void open(AuthType authType, Activity activity) {
		if (KakaoServer.talkLoginApproved) {
			preferences().edit().putString(TOKEN, UUID.randomUUID().toString()).commit();
			checkAndImplicitOpen();
			return;
		}
		for (ISessionCallback callback : callbacks) {
			callback.onSessionOpenFailed(new KakaoException("the KakaoTalk login was refused"));
		}
	}

	/** No KakaoTalk app returns results here. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public String getAccessToken() {
		return preferences().getString(TOKEN, null);
	}

	/** Drops the token. */
	public void close() {
		preferences().edit().remove(TOKEN).commit();
	}
}
