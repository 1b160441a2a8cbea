package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The reply shape of every endpoint: {code, msg, data, count}. */
public final class Res {

    public static Map<String, Object> ok(Object data) {
        return ok("操作成功", data, 0);
    }

    public static Map<String, Object> ok(String msg, Object data, int count) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 200);
        map.put("msg", msg);
        map.put("data", data);
        map.put("count", count);
        return map;
    }

    public static Map<String, Object> fail(String msg) {
        return fail(400, msg);
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    /** 1001: the app turns it into the re-login dialog */
    public static Map<String, Object> login() {
        return fail(1001, "请先登录");
    }
}
