// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): a page of friends.
package com.kakao.friends.response;

import com.kakao.friends.response.model.FriendInfo;

import java.util.List;

public class FriendsResponse {
	private final List<FriendInfo> friendInfoList;

	public FriendsResponse(List<FriendInfo> friendInfoList) {
		this.friendInfoList = friendInfoList;
	}

	public List<FriendInfo> getFriendInfoList() {
		return friendInfoList;
	}
}
