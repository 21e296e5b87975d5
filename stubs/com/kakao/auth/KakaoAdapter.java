// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): the app's side of the SDK, handed to KakaoSDK.init.
package com.kakao.auth;

public abstract class KakaoAdapter {
	public abstract IApplicationConfig getApplicationConfig();
}
