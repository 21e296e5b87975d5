/*
 * Converts a FriendInfo into a flat JSON object holding the fields that Unity receives for each
 * friend list entry. Any exception while filling it is logged, and the method then returns null
 * rather than a partly filled object.
 */
package com.qt.kakao.unity3d;

import android.util.Log;

import com.kakao.friends.response.model.FriendInfo;

import org.json.JSONObject;

public class KakaoUtils {
	public static JSONObject getJson(FriendInfo info)  {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userId", info.getId());
			jsonObject.put("uuid", info.getUUID());
			jsonObject.put("serviceUserId", info.getServiceUserId());
			jsonObject.put("isAppRegistered", info.isAppRegistered());
			jsonObject.put("profileNickname", info.getProfileNickname());
			jsonObject.put("profileThumbnailImage", info.getProfileThumbnailImage());
			jsonObject.put("talkOs", info.getTalkOs());
			jsonObject.put("isAllowedMsg", info.isAllowedMsg());
			jsonObject.put("isTalkFriend", info.isTalkFriend());								
		} catch(Exception e) {
			Log.d("KakaoUtils", e.toString());
			// Null tells callers the whole conversion failed; the friend list methods still add it
			// to their array.
			jsonObject = null;
		}
		return jsonObject;
	}
}
