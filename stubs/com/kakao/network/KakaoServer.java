// Stand-in for the Kakao server (a sign-in and friends service, not rebuilt): the one account
// that the stand-in SDK's requests read and change. It is read from the JSON file that the system
// property kakao.account names, when set; a test may load another.
package com.kakao.network;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class KakaoServer {
	/** When not 0, every request fails with it; ErrorCode.CLIENT_ERROR_CODE stands for no network. */
	public static int errorCode;
	public static String errorMessage;
	/** Whether the user approves the KakaoTalk login. */
	public static boolean talkLoginApproved;
	public static boolean kakaoTalkUser;
	/** Whether the user is signed up to the app. */
	public static boolean signedUp;
	/** id, uuid, remainingInviteCount, remainingGroupMsgCount and properties (nickname, profile_image, ...). */
	public static JSONObject profile;
	/** Each: id, uuid, serviceUserId, appRegistered, profileNickname, profileThumbnailImage, talkOs, allowedMsg, talkFriend. */
	public static JSONArray friends;
	/** The invites sent, as "uuid templateId". */
	public static final List<String> invites = new ArrayList<String>();

	static {
		load(System.getProperty("kakao.account"));
	}

	/** Loads the account from the JSON file at path; an empty account when path is null. */
	public static void load(String path) {
		try {
			JSONObject account = new JSONObject(path == null ? "{}" : new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
			errorCode = account.optInt("errorCode");
			errorMessage = account.optString("errorMessage");
			talkLoginApproved = account.optBoolean("talkLoginApproved");
			kakaoTalkUser = account.optBoolean("kakaoTalkUser");
			signedUp = account.optBoolean("signedUp");
			profile = account.has("profile") ? account.optJSONObject("profile") : new JSONObject();
			friends = account.has("friends") ? account.optJSONArray("friends") : new JSONArray();
			invites.clear();
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the account " + path, e);
		}
	}
}
