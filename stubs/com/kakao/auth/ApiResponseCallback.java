// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): the callback of a request.
package com.kakao.auth;

import com.kakao.network.ErrorResult;
import com.kakao.util.helper.log.Logger;

public abstract class ApiResponseCallback<T> {
	public abstract void onSessionClosed(ErrorResult errorResult);

	public abstract void onNotSignedUp();

	/** A failure that the caller doesn't handle is only logged. */
	public void onFailure(ErrorResult errorResult) {
		Logger.d("request failed: " + errorResult);
	}

	public abstract void onSuccess(T result);
}
