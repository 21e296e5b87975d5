// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): one friend, as the server keeps it in JSON.
package com.kakao.friends.response.model;

import org.json.JSONObject;

public class FriendInfo {
	private final JSONObject json;

	public FriendInfo(JSONObject json) {
		this.json = json;
	}

	public String getUUID() {
		return json.optString("uuid", null);
	}

	public long getId() {
		return json.optLong("id");
	}

	public long getServiceUserId() {
		return json.optLong("serviceUserId");
	}

	public boolean isAppRegistered() {
		return json.optBoolean("appRegistered");
	}

	public String getProfileNickname() {
		return json.optString("profileNickname", null);
	}

	public String getProfileThumbnailImage() {
		return json.optString("profileThumbnailImage", null);
	}

	public String getTalkOs() {
		return json.optString("talkOs", null);
	}

	public boolean isAllowedMsg() {
		return json.optBoolean("allowedMsg");
	}

	public boolean isTalkFriend() {
		return json.optBoolean("talkFriend");
	}
}
