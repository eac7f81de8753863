package com.gotye.api;

/** Stand-in for the Gotye voice-chat SDK (not rebuilt): what a message is sent to. */
public enum GotyeChatTargetType {
	GotyeChatTargetTypeUser, GotyeChatTargetTypeRoom
}
