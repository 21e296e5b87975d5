/*
 * Runs the Kakao login flow on behalf of Unity. On creation it registers a session callback, then
 * either reuses a stored session or opens one through KakaoTalk. Once the session opens, it
 * requests the user profile, signing the user up first when needed. It reports the outcome to
 * Unity as JSON through UnitySendMessage and then finishes itself. The callback added in onCreate
 * is removed in onDestroy.
 */
package com.qt.kakao.unity3d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.game.GameAPI;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoLoginActivity extends Activity {
	private SessionCallback callback;
	private Activity mActivity;
	
    /**
     * Negative codes sent to Unity as errorCode in OnLoginFailed, one per stage that can fail.
     */
    final private int NETWORK_ERROR = -1000;
    final private int SESSION_OPEN_FAILED = -1001;
    final private int REQ_FAILURE = -1002;
    final private int SESSION_CLOSED = -1003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The session consumes results from its own login screens; only other results reach the
        // superclass.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        callback = new SessionCallback();
        // The callback must be registered before either open path runs, so that the opened or
        // failed notification reaches this activity.
        Session.getCurrentSession().addCallback(callback);
        boolean isOpened = Session.getCurrentSession().checkAndImplicitOpen();
        
        // When a stored session was reopened, openAuth is skipped and the callback continues the
        // flow.
        if (!isOpened) {
           openAuth();
        }      
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the shared session stops calling into this destroyed activity.
        Session.getCurrentSession().removeCallback(callback);
    }

    private void openAuth() {
        // The result of this KakaoTalk login comes back through onActivityResult.
        Session.getCurrentSession().open(AuthType.KAKAO_TALK, mActivity);
    }

    /**
     * 가입시도가 실패했을경우
     */
    private void onLoginFailed(int errorCode, String errorMsg) {
		// For example, onLoginFailed(-1003, "x") sends {"errorCode":-1003,"errorMsg":"x"} to
		// OnLoginFailed.
		JSONObject msgJson = new JSONObject();
		try {
			msgJson.put("errorCode", errorCode);
			msgJson.put("errorMsg", errorMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UnityPlayer.UnitySendMessage("QutangSDKHandler",
				"OnLoginFailed", msgJson.toString());
    	// Every failure path ends here, so the activity closes however the login failed.
    	mActivity.finish();
    }

    /**
     * 가입요청이 성공했을때
     * @param userProfile
     */
    private void onLoginSucc(UserProfile userProfile) {
    	try {
    		JSONObject userInfo = new JSONObject();
    		userInfo.put("userId", userProfile.getId());
    		userInfo.put("uuid", userProfile.getUUID());
    		userInfo.put("remainingInviteCount", userProfile.getRemainingInviteCount());
    		userInfo.put("remainingGroupMsgCount", userProfile.getRemainingGroupMsgCount());
    		// Missing profile properties give null, and JSONObject.put with null drops that key
    		// instead of storing it.
    		userInfo.put("msg_blocked", userProfile.getProperties().get("msg_blocked"));
    		userInfo.put("nickname", userProfile.getProperties().get("nickname"));
    		userInfo.put("profile_image", userProfile.getProperties().get("profile_image"));
    		userInfo.put("thumbnail_image", userProfile.getProperties().get("thumbnail_image"));

    		// Sent only if every put succeeds; on a JSONException nothing reaches Unity, but the
    		// activity still finishes.
    		UnityPlayer.UnitySendMessage("QutangSDKHandler",
    				"OnLoginSucc", userInfo.toString());
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	mActivity.finish();
    }
    
    /**
     * 로그인상태를 요청할때 사용한다.
     */
    private void requestLoginStatus() {
        // Every branch ends in onLoginSucc or onLoginFailed, except onNotSignedUp, which signs the
        // user up and then calls this method again.
        GameAPI.requestMe(new MeResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                String message = "failed to get user info. msg=" + errorResult;
                Logger.d(message);

                // A client-side error code is reported as NETWORK_ERROR with a fixed message; any
                // other code is reported as REQ_FAILURE with the server message.
                ErrorCode result = ErrorCode.valueOf(errorResult.getErrorCode());
                if (result == ErrorCode.CLIENT_ERROR_CODE) {
                    onLoginFailed(NETWORK_ERROR, "NetworkError");
                } else {
                    onLoginFailed(REQ_FAILURE, errorResult.getErrorMessage());
                }
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
            	onLoginFailed(SESSION_CLOSED, errorResult.getErrorMessage());
            }

            @Override
            public void onSuccess(UserProfile userProfile) {
                onLoginSucc(userProfile);
            }

            @Override
            public void onNotSignedUp() {
                // Both a successful sign-up and another not-signed-up reply re-query the profile
                // through requestLoginStatus.
                GameAPI.requestSignUp(new ApiResponseCallback<Long>() {
                    @Override
                    public void onSessionClosed(ErrorResult errorResult) {
						onLoginFailed(SESSION_CLOSED, errorResult.getErrorMessage());
                    }

                    @Override
                    public void onNotSignedUp() {
                    	requestLoginStatus();
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                    	onLoginFailed(REQ_FAILURE, errorResult.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(Long result) {
                    	requestLoginStatus();
                    }
                }, null);
            }
        });
    }
    
    /**
     * 카카오링크 SESSION Callback 클래스
     */
    private class SessionCallback implements ISessionCallback {
        @Override
        public void onSessionOpened() {
        	// The profile is requested only after the session is open.
        	requestLoginStatus();
        }
        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            // The exception may be null; it is logged only when present, and the failure is
            // reported either way.
            if(exception != null) {
                Logger.e(exception);
            }
            onLoginFailed(SESSION_OPEN_FAILED, "onSessionOpenFailed");
        }
    }
}
