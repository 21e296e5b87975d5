// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): the error codes that the caller tells apart.
package com.kakao.auth;

public enum ErrorCode {
	/** The request did not reach the server. */
	CLIENT_ERROR_CODE(-1);

	private final int code;

	ErrorCode(int code) {
		this.code = code;
	}

	/** The ErrorCode of a code, or null for a code that has none. */
	public static ErrorCode valueOf(int code) {
		for (ErrorCode errorCode : values()) {
			if (errorCode.code == code) {
				return errorCode;
			}
		}
		return null;
	}
}
