/*
 * Runs the plug-in's Kakao calls through UnityHost, as Unity's C# makes them, against the static
 * account in KakaoServer, and checks the messages that reach UnityPlayer.messages and what the
 * calls leave on KakaoServer. Each test reloads the account, launches the main activity and calls
 * init before it starts. Tests then set KakaoServer's flags (signedUp, talkLoginApproved,
 * errorCode) to choose which path a request takes. sent() gives only the latest message for a
 * handler method, so a later message hides an earlier one from the same test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.kakao.network.KakaoServer;
import com.qt.kakao.unity3d.KakaoSDKAdapter;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Kakao jobs, called as Unity calls them, against the Kakao server stand-in's sample account. */
@RunWith(RobolectricTestRunner.class)
public class KakaoSdkTest {
	/**
	 * Built directly rather than run as a test, so start() and call() give the same launch and
	 * per-line Android handling that UnityHost's own run uses.
	 */
	private final UnityHost host = new UnityHost();

	@Before
	public void start() throws Exception {
		// KakaoServer's fields are static and would carry over between tests; load sets every flag
		// again and clears invites, and it must come before any call reads them.
		KakaoServer.load("example/kakao-account.json");
		host.start();
		// Every Session.getCurrentSession throws IllegalStateException until KakaoSDK has an
		// adapter, so init comes before any test's call.
		host.call("KakaoSdk.init");
	}

	/** Closes what a failed test left open, so that no session callback outlives its test. */
	@After
	public void stop() {
		for (ActivityController<? extends Activity> activity : host.activities) {
			activity.pause().stop().destroy();
		}
	}

	/** The last message sent to Unity's method, or null. */
	static String sent(String method) {
		// Overwritten on each match, so the last message wins; it stays null when the method was
		// never sent to.
		String message = null;
		for (String line : UnityPlayer.messages) {
			if (line.startsWith("QutangSDKHandler." + method + " ")) {
				// Lines read "QutangSDKHandler.method message", so "QutangSDKHandler.OnUnlinkSucc
				// 1001" gives "1001" and a message sent empty gives "", not null.
				message = line.substring(line.indexOf(' ') + 1);
			}
		}
		return message;
	}

	private void login() throws Exception {
		host.call("KakaoSdk.login");
		// host.call builds each started activity and drops the finishing ones, so a count of 1
		// means only the main activity is left.
		assertEquals("the login activity finished", 1, host.activities.size());
	}

	@Test
	public void initInitialisesOnce() throws Exception {
		KakaoAdapter adapter = KakaoSDK.getAdapter();
		// A second init must keep the same adapter instance, not replace it.
		host.call("KakaoSdk.init");
		assertTrue(adapter instanceof KakaoSDKAdapter);
		assertSame(adapter, KakaoSDK.getAdapter());
	}

	@Test
	public void loginSendsTheProfile() throws Exception {
		// With signedUp true, the stub's requestMe answers with the profile at once, so no sign-up
		// step runs.
		KakaoServer.signedUp = true;
		login();
		JSONObject profile = new JSONObject(sent("OnLoginSucc"));
		assertEquals(1001, profile.getLong("userId"));
		assertEquals("u-me", profile.getString("uuid"));
		assertEquals(5, profile.getInt("remainingInviteCount"));
		assertEquals(3, profile.getInt("remainingGroupMsgCount"));
		assertEquals("Mina", profile.getString("nickname"));
		assertEquals("http://img.example/mina_s.png", profile.getString("thumbnail_image"));
	}

	@Test
	public void loginSignsUpANewUserAndOpensAKeptSessionImplicitly() throws Exception {
		login();
		// signedUp is not set in this test, so it must be the login itself that leaves the user
		// signed up.
		assertTrue(KakaoServer.signedUp);
		assertNotNull(sent("OnLoginSucc"));
		UnityPlayer.messages.clear();
		// The refused KakaoTalk login is never reached: the token kept in SharedPreferences lets
		// checkAndImplicitOpen open the session without calling open.
		KakaoServer.talkLoginApproved = false;
		login();
		assertNotNull(sent("OnLoginSucc"));
		assertNull(sent("OnLoginFailed"));
	}

	@Test
	public void eachLoginFailureIsSent() throws Exception {
		KakaoServer.talkLoginApproved = false;
		// A refused open stores no token and gives -1001; errorCode -1 is
		// ErrorCode.CLIENT_ERROR_CODE and gives -1000 "NetworkError"; any other code gives -1002
		// with the server's own message.
		assertLoginFails(-1001, "onSessionOpenFailed");
		// Approval is restored so that the next two logins open the session and then fail at
		// GameAPI.reached on errorCode.
		KakaoServer.talkLoginApproved = true;
		KakaoServer.errorCode = -1;
		assertLoginFails(-1000, "NetworkError");
		KakaoServer.errorCode = 500;
		KakaoServer.errorMessage = "server down";
		assertLoginFails(-1002, "server down");
	}

	private void assertLoginFails(int errorCode, String errorMsg) throws Exception {
		login();
		JSONObject failure = new JSONObject(sent("OnLoginFailed"));
		assertEquals(errorCode, failure.getInt("errorCode"));
		assertEquals(errorMsg, failure.getString("errorMsg"));
		// UnityPlayer.messages is cleared only in host.start, so a success sent earlier in the
		// same test would fail this check.
		assertNull(sent("OnLoginSucc"));
	}

	@Test
	public void getTokenGivesTheSessionsToken() throws Exception {
		// Robolectric gives each test a fresh application, so no token is kept from an earlier
		// test.
		assertNull(host.call("KakaoSdk.getToken"));
		login();
		assertNotNull(host.call("KakaoSdk.getToken"));
	}

	@Test
	public void loginoutEndsTheSession() throws Exception {
		login();
		host.call("KakaoSdk.loginout");
		// The logout message is sent empty, which sent() returns as "".
		assertEquals("", sent("OnLoginout"));
		assertNull(host.call("KakaoSdk.getToken"));
	}

	@Test
	public void unlinkSendsTheUserId() throws Exception {
		login();
		host.call("KakaoSdk.unlink");
		assertEquals("1001", sent("OnUnlinkSucc"));
		// The stub's requestUnlink clears signedUp and closes the session before answering with
		// the user id.
		assertFalse(KakaoServer.signedUp);
	}

	@Test
	public void unlinkFailsOnAClosedSessionAndForAUserNotSignedUp() throws Exception {
		host.call("KakaoSdk.unlink");
		// With no token, GameAPI.reached answers onSessionClosed; only that some failure was sent
		// is checked.
		assertNotNull(sent("onUnlinkFailed"));
		login();
		KakaoServer.signedUp = false;
		host.call("KakaoSdk.unlink");
		// The session is open but signedUp is false, so requestUnlink answers onNotSignedUp.
		assertEquals("NotSignedUp", sent("onUnlinkFailed"));
		assertNull(sent("OnUnlinkSucc"));
	}

	private static void assertPage(String message, int offset, String... uuids) throws Exception {
		JSONObject page = new JSONObject(message);
		assertEquals(offset, page.getInt("offset"));
		// count must equal the number of expected uuids, so the loop below checks the whole list,
		// in order.
		assertEquals(uuids.length, page.getInt("count"));
		JSONArray friends = page.getJSONArray("friendsList");
		for (int i = 0; i < uuids.length; i++) {
			assertEquals(uuids[i], friends.getJSONObject(i).getString("uuid"));
		}
	}

	@Test
	public void getInvitableFriendsSendsThoseNotRegistered() throws Exception {
		login();
		host.call("KakaoSdk.getInvitableFriends 0 10");
		// The stub keeps only friends whose appRegistered is false, in the order of the account
		// file.
		assertPage(sent("getInvitableFriendsSucc"), 0, "u-jun", "u-seo");
	}

	@Test
	public void getRegisteredFriendsSendsThoseRegistered() throws Exception {
		login();
		host.call("KakaoSdk.getRegisteredFriends 0 10");
		assertPage(sent("getRegisteredFriendsSucc"), 0, "u-hana");
	}

	@Test
	public void aPageStartsAtItsOffsetAndAnEmptyOneSendsNothing() throws Exception {
		login();
		// The invitable friends are u-jun then u-seo: u-jun is counted with skipped 0, which is
		// below offset 1, so it is skipped, and u-seo (skipped 1, not below 1) fills the
		// one-friend page.
		host.call("KakaoSdk.getInvitableFriends 1 1");
		assertPage(sent("getInvitableFriendsSucc"), 1, "u-seo");
		int sentBefore = UnityPlayer.messages.size();
		host.call("KakaoSdk.getInvitableFriends 2 10");
		host.call("KakaoSdk.getRegisteredFriends 1 10");
		// Offset 2 skips both invitable friends and offset 1 skips the one registered friend; an
		// empty page sends neither a success nor a failure.
		assertEquals(sentBefore, UnityPlayer.messages.size());
	}

	@Test
	public void sendInviteFriendInvitesAFetchedFriend() throws Exception {
		login();
		host.call("KakaoSdk.getInvitableFriends 0 10");
		host.call("KakaoSdk.sendInviteFriend u-jun 77");
		assertEquals("u-jun", sent("sendInviteFriendSucc"));
		// The stub records each invite as "uuid templateId", so 77 arrived as the template id.
		assertEquals(Arrays.asList("u-jun 77"), KakaoServer.invites);
	}

	@Test
	public void sendInviteFriendFailsForAnUnknownFriendAndOneWhoAllowsNoMessages() throws Exception {
		login();
		// No friends have been fetched yet, so this uuid cannot be found.
		host.call("KakaoSdk.sendInviteFriend u-unknown 77");
		assertEquals("CannotFindFriend", sent("sendInviteFriendFailed"));
		host.call("KakaoSdk.getInvitableFriends 0 10");
		host.call("KakaoSdk.sendInviteFriend u-seo 77");
		// u-seo is found after the fetch, but the request is refused further on, so the failure
		// must not be the lookup one.
		assertNotEquals("CannotFindFriend", sent("sendInviteFriendFailed"));
		// Only a successful send adds to invites, so the list stays empty.
		assertEquals(Collections.emptyList(), KakaoServer.invites);
		assertNull(sent("sendInviteFriendSucc"));
	}
}
