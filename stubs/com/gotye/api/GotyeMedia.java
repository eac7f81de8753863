package com.gotye.api;

/**
 * Stand-in for the Gotye voice-chat SDK (not rebuilt): a message's voice clip, a WAV file
 * (16-bit PCM, 8 kHz, mono) once recorded or downloaded.
 */
public class GotyeMedia {
	public enum Status {
		MEDIA_STATUS_DEFAULT, MEDIA_STATUS_DOWNLOADING, MEDIA_STATUS_DOWNLOADED
	}

	String path;
	final int duration;
	Status status;
	/** the clip as the service holds it, until downloaded */
	byte[] remote;

	GotyeMedia(String path, int duration, Status status) {
		this.path = path;
		this.duration = duration;
		this.status = status;
	}

	public String getPath() {
		return path;
	}

	/** milliseconds */
	public int getDuration() {
		return duration;
	}

	public Status getStatus() {
		return status;
	}
}
