package com.gotye.api;

/** Stand-in for the Gotye voice-chat SDK (not rebuilt): a chat room, by number. */
public class GotyeRoom extends GotyeChatTarget {
	private final long roomID;

	public GotyeRoom(long roomID) {
		super(String.valueOf(roomID), GotyeChatTargetType.GotyeChatTargetTypeRoom);
		this.roomID = roomID;
	}

	public long getRoomID() {
		return roomID;
	}
}
