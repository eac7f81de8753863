package com.gotye.api;

/** Stand-in for the Gotye voice-chat SDK (not rebuilt): a message as one client keeps it. */
public class GotyeMessage {
	private final long dbId;
	private final GotyeMessageType type;
	private final GotyeChatTarget sender;
	private final GotyeChatTarget receiver;
	private final long date;
	private final GotyeMedia media;
	private GotyeMessageStatus status;

	GotyeMessage(long dbId, GotyeMessageType type, GotyeChatTarget sender, GotyeChatTarget receiver, long date,
			GotyeMessageStatus status, GotyeMedia media) {
		this.dbId = dbId;
		this.type = type;
		this.sender = sender;
		this.receiver = receiver;
		this.date = date;
		this.status = status;
		this.media = media;
	}

	/** the client's own number for it */
	public long getDbId() {
		return dbId;
	}

	public GotyeMessageType getType() {
		return type;
	}

	public GotyeChatTarget getSender() {
		return sender;
	}

	public GotyeChatTarget getReceiver() {
		return receiver;
	}

	/** seconds */
	public long getDate() {
		return date;
	}

	public GotyeMedia getMedia() {
		return media;
	}

	public GotyeMessageStatus getStatus() {
		return status;
	}

	public void setStatus(GotyeMessageStatus status) {
		this.status = status;
	}
}
