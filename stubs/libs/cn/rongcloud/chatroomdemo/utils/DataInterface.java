// Stand-in for the RongCloud chatroom demo module (cn.rongcloud.chatroomdemo): never published; one local demo user, no chat room.
package cn.rongcloud.chatroomdemo.utils;

import cn.rongcloud.chatroomdemo.model.UserMode;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DataInterface {
    public static final List<UserMode> userModes = new ArrayList<>();

    public static void initUserInfo() {
        if (userModes.isEmpty()) {
            userModes.add(new UserMode("chatroom_demo_user", "chatroom_demo_user", "chatroom_demo_user"));
        }
    }

    public static UserInfo getUserInfo(String userId) {
        for (UserMode mode : userModes) {
            if (mode.getUserId().equals(userId)) {
                return new UserInfo(mode.getUserId(), mode.getName(), null);
            }
        }
        return null;
    }
}
