// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in user's values.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String userId, userName, userIcon, userGender;

	/**
	 * Fixed values from a test; ShareSDK's PlatformDb reads stored authorization data.
	 */
	PlatformDb(String userId, String userName, String userIcon, String userGender) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.userGender = userGender;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
