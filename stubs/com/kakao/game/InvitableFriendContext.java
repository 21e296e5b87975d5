// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): which page of friends to fetch.
package com.kakao.game;

public class InvitableFriendContext {
	final int offset;
	final int limit;

	InvitableFriendContext(int offset, int limit) {
		this.offset = offset;
		this.limit = limit;
	}

	public static InvitableFriendContext createContext(int offset, int limit) {
		return new InvitableFriendContext(offset, limit);
	}
}
