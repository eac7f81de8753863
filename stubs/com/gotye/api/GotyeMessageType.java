package com.gotye.api;

/** Stand-in for the Gotye voice-chat SDK (not rebuilt). */
public enum GotyeMessageType {
	GotyeMessageTypeText, GotyeMessageTypeAudio
}
