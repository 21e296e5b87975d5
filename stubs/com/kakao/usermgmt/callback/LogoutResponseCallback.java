// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): the callback of requestLogout.
package com.kakao.usermgmt.callback;

public abstract class LogoutResponseCallback {
	public abstract void onCompleteLogout();
}
