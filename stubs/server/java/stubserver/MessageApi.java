package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Messages per msgSort with unread counts, and the IM token. */
public final class MessageApi {

    /** userId -> IM token */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.route("GET", "manager/systemmsg/getUserMsg", req -> {
            Data.User me = req.me();
            String msgSort = req.get("msgSort", "");
            List<Data.Message> mine = Data.filter(Data.MESSAGES, m -> m.userId.equals(me.userId) && msgSort.equals(m.msgSort));
            mine.sort(Comparator.comparingLong((Data.Message m) -> m.time).thenComparing(m -> Long.parseLong(m.msgId)).reversed());
            List<Map<String, Object>> data = new ArrayList<>();
            for (Data.Message m : Data.page(mine, req)) data.add(json(me, m));
            for (Data.Message m : mine) m.read = true;
            return Res.ok("操作成功", data, mine.size());
        });
        server.route("GET", "manager/systemmsg/getUnReadMsgNum", req -> {
            Data.User me = req.me();
            String msgSort = req.get("msgSort", "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("msgSort", msgSort);
            data.put("num", Data.filter(Data.MESSAGES, m -> m.userId.equals(me.userId) && msgSort.equals(m.msgSort) && !m.read).size());
            return Res.ok(data);
        });
        server.route("GET", "rong/token", req -> Res.ok(token(req.me().userId)));
    }

    /** the IM token of a user (one per user, kept for the server's life) */
    private static String token(String userId) {
        return TOKENS.computeIfAbsent(userId, id -> UUID.randomUUID().toString().replace("-", ""));
    }

    private static Map<String, Object> json(Data.User me, Data.Message m) {
        Data.User sender = Data.user(m.senderId);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userId", m.userId);
        map.put("senderId", m.senderId);
        map.put("avatarPath", sender == null ? "" : sender.avatarPath);
        map.put("title", m.title);
        map.put("contentAll", m.content);
        map.put("createTime", Data.time(m.time));
        map.put("isFollow", m.senderId != null && me.follows.contains(m.senderId));
        map.put("itemId", m.itemId);
        map.put("msgType", m.msgType);
        return map;
    }
}
