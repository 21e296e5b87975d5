// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): the callback of requestUnlink, given the user id.
package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class UnLinkResponseCallback extends ApiResponseCallback<Long> {
}
