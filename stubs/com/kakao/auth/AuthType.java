// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): how a session is opened.
package com.kakao.auth;

public enum AuthType {
	KAKAO_TALK
}
