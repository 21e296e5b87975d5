// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): the callback of a KakaoTalk request.
package com.kakao.kakaotalk.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class TalkResponseCallback<T> extends ApiResponseCallback<T> {
	public abstract void onNotKakaoTalkUser();
}
