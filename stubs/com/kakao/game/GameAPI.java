// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): the game's requests, each answered at once by the Kakao
// server stand-in through its callback.
package com.kakao.game;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.Session;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.network.ErrorResult;
import com.kakao.network.KakaoServer;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameAPI {
	/** Whether the request reaches the server with an open session; else tells the callback why not. */
	private static boolean reached(ApiResponseCallback<?> callback) {
		if (KakaoServer.errorCode != 0) {
			callback.onFailure(new ErrorResult(KakaoServer.errorCode, KakaoServer.errorMessage));
			return false;
		}
		if (Session.getCurrentSession().getAccessToken() == null) {
			callback.onSessionClosed(new ErrorResult(-401, "the session is closed"));
			return false;
		}
		return true;
	}

	private static Long userId() {
		return KakaoServer.profile.optLong("id");
	}

	public static void requestMe(MeResponseCallback callback) {
		if (!reached(callback)) {
			return;
		}
		if (KakaoServer.signedUp) {
			callback.onSuccess(new UserProfile(KakaoServer.profile));
		} else {
			callback.onNotSignedUp();
		}
	}

	public static void requestSignUp(ApiResponseCallback<Long> callback, Map<String, String> properties) {
		if (reached(callback)) {
			KakaoServer.signedUp = true;
			callback.onSuccess(userId());
		}
	}

	public static void requestLogout(LogoutResponseCallback callback) {
		Session.getCurrentSession().close();
		callback.onCompleteLogout();
	}

	public static void requestUnlink(UnLinkResponseCallback callback) {
		if (!reached(callback)) {
			return;
		}
		if (!KakaoServer.signedUp) {
			callback.onNotSignedUp();
			return;
		}
		KakaoServer.signedUp = false;
		Session.getCurrentSession().close();
		callback.onSuccess(userId());
	}

	public static void requestInvitableFriends(ApiResponseCallback<FriendsResponse> callback, InvitableFriendContext context) {
		requestFriends(callback, context, false);
	}

	public static void requestRegisteredFriends(ApiResponseCallback<FriendsResponse> callback, RegisteredFriendContext context) {
		requestFriends(callback, context, true);
	}

	/** From the context's offset, at most limit friends who are, or are not, registered to the app. */
	private static void requestFriends(ApiResponseCallback<FriendsResponse> callback, InvitableFriendContext context, boolean registered) {
		if (!reached(callback)) {
			return;
		}
		List<FriendInfo> page = new ArrayList<FriendInfo>();
		int skipped = 0;
		for (int i = 0; i < KakaoServer.friends.length() && page.size() < context.limit; i++) {
			FriendInfo friend = new FriendInfo(KakaoServer.friends.optJSONObject(i));
			if (friend.isAppRegistered() == registered && skipped++ >= context.offset) {
				page.add(friend);
			}
		}
		callback.onSuccess(new FriendsResponse(page));
	}

	public static void requestSendInviteMessage(TalkResponseCallback<Boolean> callback, FriendInfo friend, String templateId, Map<String, String> args) {
		if (!reached(callback)) {
			return;
		}
		if (!KakaoServer.kakaoTalkUser) {
			callback.onNotKakaoTalkUser();
		} else if (!friend.isAllowedMsg()) {
			callback.onFailure(new ErrorResult(-531, "the friend does not allow messages"));
		} else {
			KakaoServer.invites.add(friend.getUUID() + " " + templateId);
			callback.onSuccess(true);
		}
	}
}
