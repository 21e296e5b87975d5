// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): which page of registered friends to fetch.
package com.kakao.game;

public class RegisteredFriendContext extends InvitableFriendContext {
	RegisteredFriendContext(int offset, int limit) {
		super(offset, limit);
	}

	public static RegisteredFriendContext createContext(int offset, int limit) {
		return new RegisteredFriendContext(offset, limit);
	}
}
