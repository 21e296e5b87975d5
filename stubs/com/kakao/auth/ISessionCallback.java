// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): hears whether a session opened.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
	void onSessionOpened();

	void onSessionOpenFailed(KakaoException exception);
}
