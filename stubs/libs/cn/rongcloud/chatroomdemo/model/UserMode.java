// Stand-in for the RongCloud chatroom demo module (cn.rongcloud.chatroomdemo): never published; one local demo user, no chat room.
package cn.rongcloud.chatroomdemo.model;

public class UserMode {
    private final String userId;
    private final String name;
    private final String token;

    public UserMode(String userId, String name, String token) {
        this.userId = userId;
        this.name = name;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
