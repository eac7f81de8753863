package com.gotye.api;

/** Stand-in for the Gotye voice-chat SDK (not rebuilt): voice effects; the stand-in records the plain voice. */
public enum WhineMode {
	DEFAULT
}
