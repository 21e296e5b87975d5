// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): the user's profile, as the server keeps it in JSON.
package com.kakao.usermgmt.response.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserProfile {
	private final JSONObject json;

	public UserProfile(JSONObject json) {
		this.json = json;
	}

	public long getId() {
		return json.optLong("id");
	}

	public String getUUID() {
		return json.optString("uuid", null);
	}

	public int getRemainingInviteCount() {
		return json.optInt("remainingInviteCount");
	}

	public int getRemainingGroupMsgCount() {
		return json.optInt("remainingGroupMsgCount");
	}

	public Map<String, String> getProperties() {
		Map<String, String> properties = new HashMap<String, String>();
		JSONObject given = json.optJSONObject("properties");
		for (Iterator<String> keys = given == null ? null : given.keys(); keys != null && keys.hasNext();) {
			String key = keys.next();
			properties.put(key, given.optString(key));
		}
		return properties;
	}
}
