package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** The stand-in server's in-memory data: users, uploads, and the start-up data of each area. */
public final class Data {

    /** uploaded files by path (served under /api/file/...) */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    public static final List<User> USERS = new CopyOnWriteArrayList<>();
    private static final AtomicLong IDS = new AtomicLong(1000);

    /** a new unique id, as the app's ids are strings */
    public static String id() {
        return String.valueOf(IDS.incrementAndGet());
    }

    public static final class User {
        public String userId;
        public String mobile;
        public String areaCode;
        public String username;
        public String password;
        public String avatarPath;
        /** third-party sign-in: authType -> authSecret */
        public final Map<String, String> auths = new ConcurrentHashMap<>();
    }

    public static User user(String userId) {
        for (User user : USERS) if (user.userId.equals(userId)) return user;
        return null;
    }

    public static User userByMobile(String areaCode, String mobile) {
        for (User user : USERS) if (user.mobile.equals(mobile) && user.areaCode.equals(areaCode)) return user;
        return null;
    }

    public static User userByName(String username) {
        for (User user : USERS) if (user.username.equals(username)) return user;
        return null;
    }

    static User addUser(String areaCode, String mobile, String username, String password) {
        User user = new User();
        user.userId = id();
        user.areaCode = areaCode;
        user.mobile = mobile;
        user.username = username;
        user.password = password;
        user.avatarPath = "";
        USERS.add(user);
        return user;
    }

    static void seed() {
        addUser("86", "13800000001", "老藏家", "collector1");
        addUser("86", "13800000002", "古玩小王", "collector2");
    }
}
