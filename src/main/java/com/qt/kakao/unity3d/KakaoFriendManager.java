/*
 * Keeps an in-memory map from friend UUID to FriendInfo, so that friends received by the friend
 * list requests can later be found by UUID for invites. One lazily created shared instance holds
 * the map.
 */
package com.qt.kakao.unity3d;

import com.kakao.friends.response.model.FriendInfo;

import java.util.HashMap;
import java.util.Map;

public class KakaoFriendManager {
	private static KakaoFriendManager mInstance = null;
	private Map<String, FriendInfo> mFriendMap = null;
	
	public KakaoFriendManager() {
		mFriendMap  = new HashMap<String, FriendInfo>();
	}
	
	public static KakaoFriendManager getInstance() {
		if(mInstance == null) {
			mInstance = new KakaoFriendManager();
		}
		return mInstance;
	}

	public void cacheFriendInfo(FriendInfo friendInfo) {
		// A repeated UUID replaces the earlier entry, so the latest fetched info wins.
		mFriendMap.put(friendInfo.getUUID(), friendInfo);
	}

	public FriendInfo getFriendInfo(String uuid) {
		// Returns null for an unknown UUID, which callers treat as a friend that cannot be found.
		if(mFriendMap.containsKey(uuid)) {
			return mFriendMap.get(uuid);
		}
		return null;
	}
}
