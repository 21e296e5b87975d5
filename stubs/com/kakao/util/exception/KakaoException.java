// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): an error of the SDK.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
	public KakaoException(String message) {
		super(message);
	}
}
