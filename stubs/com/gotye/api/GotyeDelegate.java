package com.gotye.api;

import java.util.List;

/** Stand-in for the Gotye voice-chat SDK (not rebuilt): the callbacks, all empty until overridden. */
public class GotyeDelegate {
	public void onLogin(int code, GotyeUser user) {
	}

	public void onLogout(int code) {
	}

	public void onReconnecting(int code, GotyeUser user) {
	}

	public void onGetProfile(int code, GotyeUser user) {
	}

	public void onEnterRoom(int code, GotyeRoom room) {
	}

	public void onLeaveRoom(int code, GotyeRoom room) {
	}

	public void onGetRoomList(int code, int beginId, List<GotyeRoom> roomList, List<GotyeRoom> allList) {
	}

	public void onSendMessage(int code, GotyeMessage msg) {
	}

	public void onReceiveMessage(GotyeMessage msg) {
	}

	public void onDecodeMessage(int code, GotyeMessage msg) {
	}

	public void onDownloadMediaInMessage(int code, GotyeMessage msg) {
	}

	public void onStartTalk(int code, boolean isRealtime, int targetType, GotyeChatTarget target) {
	}

	public void onStopTalk(int code, GotyeMessage msg, boolean isRealtime) {
	}

	public void onPlayStart(int code, GotyeMessage msg) {
	}

	public void onPlaying(int code, int position) {
	}

	public void onPlayStop(int code) {
	}

	public void onRealPlayStart(int code, GotyeRoom room, GotyeUser who) {
	}

	public void onModifyUserInfo(int code, GotyeUser user) {
	}

	public void onGetUserDetail(int code, GotyeUser user) {
	}
}
