// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): keeps the adapter that init is given.
package com.kakao.auth;

public class KakaoSDK {
	private static KakaoAdapter adapter;

	public static void init(KakaoAdapter kakaoAdapter) {
		adapter = kakaoAdapter;
	}

	public static KakaoAdapter getAdapter() {
		return adapter;
	}
}
