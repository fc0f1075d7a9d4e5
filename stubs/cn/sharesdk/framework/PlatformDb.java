/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in user of a Platform.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    void set(String userId, String userName, String userIcon, String userGender) {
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

    /** "m", "f", or "" when unknown. */
    public String getUserGender() {
        return userGender;
    }
}
