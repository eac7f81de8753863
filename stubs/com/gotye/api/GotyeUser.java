package com.gotye.api;

/** Stand-in for the Gotye voice-chat SDK (not rebuilt): a user's profile. */
public class GotyeUser extends GotyeChatTarget {
	private String nickname;
	private GotyeUserGender gender = GotyeUserGender.SEX_IGNORE;
	private String info;

	public GotyeUser(String name) {
		super(name, GotyeChatTargetType.GotyeChatTargetTypeUser);
	}

	GotyeUser copy() {
		GotyeUser user = new GotyeUser(getName());
		user.nickname = nickname;
		user.gender = gender;
		user.info = info;
		return user;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public GotyeUserGender getGender() {
		return gender;
	}

	public void setGender(GotyeUserGender gender) {
		this.gender = gender;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
