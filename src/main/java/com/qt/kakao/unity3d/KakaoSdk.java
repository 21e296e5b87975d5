/*
 * Static entry points that Unity calls into. init sets up the Kakao SDK, login launches
 * KakaoLoginActivity, and the other methods wrap GameAPI calls for the token, logout, unlink,
 * friend lists and invites. Each asynchronous result is forwarded to the Unity handler object with
 * UnitySendMessage, using one method name per outcome and a text or JSON payload. Both friend list
 * methods cache every FriendInfo they receive in KakaoFriendManager, and sendInviteFriend can only
 * invite a friend found there. A list request must therefore come before an invite.
 */
package com.qt.kakao.unity3d;

import android.content.Intent;
import android.util.Log;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.GameAPI;
import com.kakao.game.InvitableFriendContext;
import com.kakao.game.RegisteredFriendContext;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoSdk {
	/**
	 * Set before KakaoSDK.init is called, so later init calls return early.
	 */
	private static boolean mInit = false;
	
	public static void init() {
		if(mInit) return;
		mInit = true;
		KakaoSDK.init(new KakaoSDKAdapter());
	}
	
	/**
	 * 카카오톡 Login 호출
	 */
	public static void login() {	
		// The login outcome reaches Unity from KakaoLoginActivity, not from this method.
		Intent intent = new Intent(UnityPlayer.currentActivity, KakaoLoginActivity.class);
		UnityPlayer.currentActivity.startActivity(intent);
	}
	
	/*
	 * 토큰정보
	 */
	public static String getToken() {
		return Session.getCurrentSession().getAccessToken();		
	}
	
	/**
     * 카카오 로그아웃
     */
	public static void loginout() {
		// Only completion is reported, with an empty payload to OnLoginout.
		GameAPI.requestLogout(new LogoutResponseCallback() {
			@Override
			public void onCompleteLogout() {
				UnityPlayer.UnitySendMessage("QutangSDKHandler",
						"OnLoginout", "");
			}
		});
	}
	
    /**
     * 가입해지(탈퇴)를 요청한다.
     */
    public static void unlink() {
        // Failure, a closed session and not signed up all send onUnlinkFailed; success sends
        // OnUnlinkSucc with the returned Long as text.
        GameAPI.requestUnlink(new UnLinkResponseCallback() {
			@Override
            public void onFailure(ErrorResult errorResult) {
				UnityPlayer.UnitySendMessage("QutangSDKHandler",
						"onUnlinkFailed", errorResult.getErrorMessage());
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
            	UnityPlayer.UnitySendMessage("QutangSDKHandler",
            			"onUnlinkFailed", errorResult.getErrorMessage());
            }

            @Override
            public void onNotSignedUp() {
            	UnityPlayer.UnitySendMessage("QutangSDKHandler",
            			"onUnlinkFailed", "NotSignedUp");
            }

            @Override
            public void onSuccess(Long result) {
            	UnityPlayer.UnitySendMessage("QutangSDKHandler",
            			"OnUnlinkSucc", result.toString());
            }
        });
    }
    
    public static void getInvitableFriends(final int offset, final int limit) {
        // offset and limit page the list; offset is echoed back in the success payload so Unity
        // can place the page.
        InvitableFriendContext invitableFriendContext = InvitableFriendContext.createContext(offset, limit);
        GameAPI.requestInvitableFriends(new ApiResponseCallback<FriendsResponse>() {
			@Override
			public void onNotSignedUp() {
            	UnityPlayer.UnitySendMessage("QutangSDKHandler",
            			"getInvitableFriendsFailed", "NotSignedUp");
			}

			@Override
			public void onFailure(ErrorResult errorResult) {				
				Log.d("KakaoUnity", errorResult.toString() );
				UnityPlayer.UnitySendMessage("QutangSDKHandler",
						"getInvitableFriendsFailed", errorResult.getErrorMessage());
			}

			@Override
			public void onSessionClosed(ErrorResult errorResult) {
            	UnityPlayer.UnitySendMessage("QutangSDKHandler",
            			"getInvitableFriendsFailed", errorResult.getErrorMessage());
			}

			@Override
			public void onSuccess(FriendsResponse result) {
				// An empty or missing list sends no message
				if(result != null) {
					List<FriendInfo> list = result.getFriendInfoList();
					if(list != null && list.size() > 0) {
						JSONArray jsonArray = new JSONArray();
						for(int i = 0; i < list.size(); i++) {
							FriendInfo info = list.get(i);
							// Caching each friend here is what lets sendInviteFriend find it by
							// uuid later.
							KakaoFriendManager.getInstance().cacheFriendInfo(info);
        					// getJson returns null if building the object fails, and that null
        					// entry is still added.
        					JSONObject infoJson = KakaoUtils.getJson(info);
        					jsonArray.put(infoJson);
						}
						
						JSONObject msgJson = new JSONObject();
						try {
							msgJson.put("offset", offset);
							// count is the size of this page; for example, offset 20 with 15
							// friends returned gives {"offset":20,"count":15,"friendsList":[...]}.
							msgJson.put("count", jsonArray.length());
							msgJson.put("friendsList", jsonArray);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						UnityPlayer.UnitySendMessage("QutangSDKHandler",
								"getInvitableFriendsSucc", msgJson.toString());
						return;
					}
				}
			}
        }, invitableFriendContext);
    }
    
    public static void getRegisteredFriends(final int offset, final int limit) {
    	// Follows the same flow as getInvitableFriends, for registered friends and with their own
    	// Unity method names.
    	RegisteredFriendContext registeredFriendContext = RegisteredFriendContext.createContext(offset, limit);
        GameAPI.requestRegisteredFriends(new ApiResponseCallback<FriendsResponse>() {
			@Override
			public void onNotSignedUp() {
            	UnityPlayer.UnitySendMessage("QutangSDKHandler",
            			"getRegisteredFriendsFailed", "NotSignedUp");
			}

			@Override
			public void onSessionClosed(ErrorResult errorResult) {
            	UnityPlayer.UnitySendMessage("QutangSDKHandler",
            			"getRegisteredFriendsFailed", errorResult.getErrorMessage());
			}

			@Override
			public void onSuccess(FriendsResponse result) {
				// An empty or missing list sends no message
				if(result != null) {
					List<FriendInfo> list = result.getFriendInfoList();
					if(list != null && list.size() > 0) {
						JSONArray jsonArray = new JSONArray();
						for(int i = 0; i < list.size(); i++) {
							FriendInfo info = list.get(i);
							// Registered friends are cached too, so they can also be passed to
							// sendInviteFriend.
							KakaoFriendManager.getInstance().cacheFriendInfo(info);
        					JSONObject infoJson = KakaoUtils.getJson(info);
        					jsonArray.put(infoJson);
						}
						
						JSONObject msgJson = new JSONObject();
						try {
							msgJson.put("offset", offset);
							msgJson.put("count", jsonArray.length());
							msgJson.put("friendsList", jsonArray);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						UnityPlayer.UnitySendMessage("QutangSDKHandler",
								"getRegisteredFriendsSucc", msgJson.toString());
						return;
					}
				}
			}
        }, registeredFriendContext);
    }
    
    /**
     * Sends an invite message to a friend previously cached by uuid.
     */
    public static void sendInviteFriend(final String uuid, String templateId) {
    	// A uuid never returned by a friend list call in this process is not cached, so it fails
    	// with CannotFindFriend and no request is sent.
    	FriendInfo friendInfo = KakaoFriendManager.getInstance().getFriendInfo(uuid);
    	if(friendInfo == null) {
			UnityPlayer.UnitySendMessage("QutangSDKHandler",
	        		"sendInviteFriendFailed", "CannotFindFriend");	    		
    	} else {
	    	// The cached FriendInfo and templateId are passed to the request; the last argument is
	    	// null.
	    	GameAPI.requestSendInviteMessage(new TalkResponseCallback<Boolean>() {
	    		@Override
	    		public void onFailure(ErrorResult errorResult) {
	    			UnityPlayer.UnitySendMessage("QutangSDKHandler",
	    					"sendInviteFriendFailed", errorResult.getErrorMessage());
	    		}

	    		@Override
	    		public void onSuccess(Boolean result) {
	    			// Success echoes the uuid so Unity can tell which invite finished.
	    			UnityPlayer.UnitySendMessage("QutangSDKHandler",
	    					"sendInviteFriendSucc", uuid + "");
	    		}

	    		@Override
	    		public void onNotKakaoTalkUser() {
	    			// A friend who is not a KakaoTalk user is reported with the same
	    			// CannotFindFriend text as a cache miss.
	    			UnityPlayer.UnitySendMessage("QutangSDKHandler",
	    					"sendInviteFriendFailed", "CannotFindFriend");
	    		}

	    		@Override
	    		public void onNotSignedUp() {
	    			UnityPlayer.UnitySendMessage("QutangSDKHandler",
	    					"sendInviteFriendFailed", "NotSignedUp");
	    		}

	    		@Override
	    		public void onSessionClosed(ErrorResult errorResult) {
	    			UnityPlayer.UnitySendMessage("QutangSDKHandler",
	    					"sendInviteFriendFailed", errorResult.getErrorMessage());
	    		}

	    	},
	    	friendInfo,
	    	templateId,
	    	null);
    	}
    }


}
