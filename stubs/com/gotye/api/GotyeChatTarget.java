package com.gotye.api;

/** Stand-in for the Gotye voice-chat SDK (not rebuilt): a user or a room, by name. */
public class GotyeChatTarget {
	private final String name;
	private final GotyeChatTargetType type;

	GotyeChatTarget(String name, GotyeChatTargetType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public GotyeChatTargetType getType() {
		return type;
	}
}
