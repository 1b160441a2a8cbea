// Stand-in for the RongCloud chatroom demo module (cn.rongcloud.chatroomdemo): never published; one local demo user, no chat room.
package cn.rongcloud.chatroomdemo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class ChatroomKit {
    private static UserInfo currentUser;

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }
}
