package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Profiles, careers, addresses, the collection box and cabinet (the mine tab). */
public final class MineApi {

    /** what the profile screens show beyond Data.User */
    static final class Profile {
        String backGroundPath = "";
        String signature = "";
        String domain = "";
        boolean sex;
        int userLevel;
        /** up to three career ids, first to third */
        final List<String> careers = new CopyOnWriteArrayList<>();
    }

    /** a user's cabinet: the treasures on show in order, the card template, element and background */
    static final class Cabinet {
        final List<String> shown = new CopyOnWriteArrayList<>();
        String cardType = "CLASSIC";
        String element = "STAR";
        String image = "/file/resources/cabinet/bg/default2.jpg";
    }

    static final class Career {
        final String careerId;
        final String careerName;
        final int careerCertLevel;

        Career(String careerId, String careerName, int careerCertLevel) {
            this.careerId = careerId;
            this.careerName = careerName;
            this.careerCertLevel = careerCertLevel;
        }
    }

    static final Map<String, Profile> PROFILES = new ConcurrentHashMap<>();
    static final Map<String, Cabinet> CABINETS = new ConcurrentHashMap<>();
    static final List<Career> CAREERS = new CopyOnWriteArrayList<>();
    static final List<String> FEEDBACKS = new CopyOnWriteArrayList<>();
    static final List<String> CARD_TYPES = Arrays.asList("CLASSIC", "RETRO", "SIMPLE");
    static final List<String> ELEMENTS = Arrays.asList("STAR", "FLOWER", "LANTERN");
    /** a 1x1 picture standing in for the cabinet's built-in images */
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static Profile profile(String userId) {
        return PROFILES.computeIfAbsent(userId, id -> new Profile());
    }

    static Cabinet cabinet(String userId) {
        return CABINETS.computeIfAbsent(userId, id -> new Cabinet());
    }

    static Career career(String careerId) {
        return careerId == null ? null : Data.find(CAREERS, c -> c.careerId.equals(careerId));
    }

    /** the user asked about (checkUserId / userId), else the logged-in one */
    static Data.User target(StubServer.Req req, String param) {
        String userId = req.get(param, "");
        return userId.isEmpty() ? req.me() : Data.user(userId);
    }

    static int fans(Data.User user) {
        return Data.filter(Data.USERS, u -> u.follows.contains(user.userId)).size();
    }

    static List<Data.Post> posts(Data.User user) {
        return Data.filter(Data.POSTS, p -> p.userId.equals(user.userId) && "RELEASED".equals(p.postStatus));
    }

    static List<Data.Item> treasures(Data.User user) {
        return Data.filter(Data.ITEMS, i -> i.userId.equals(user.userId) && "TREASURE".equals(i.itemType));
    }

    static Map<String, Object> treasureData(Data.Item item) {
        Data.Post post = Data.find(Data.POSTS, p -> item.itemId.equals(p.itemId) && !"DELETED".equals(p.postStatus));
        int[] goods = new int[3];
        if (post != null) {
            for (String userId : post.likes) goods[Math.min(2, profile(userId).userLevel)]++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("treasureId", item.itemId);
        data.put("postId", post == null ? null : post.postId);
        data.put("title", item.title);
        data.put("images", item.images);
        data.put("peopleGood", goods[0]);
        data.put("citizenGood", goods[1]);
        data.put("masterGood", goods[2]);
        return data;
    }

    static Map<String, Object> addressData(Data.Address address) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("addrId", address.addrId);
        data.put("fullName", address.name);
        data.put("mobile", address.phone);
        data.put("province", address.province);
        data.put("city", address.city);
        data.put("district", address.district);
        data.put("contactAddr", address.detail);
        data.put("default", address.isDefault ? 1 : 0);
        return data;
    }

    static List<Data.Address> addresses(Data.User user) {
        return Data.filter(Data.ADDRESSES, a -> a.userId.equals(user.userId));
    }

    /** one of the user's treasures, or an error message */
    static Object ownTreasure(Data.User user, String treasureId) {
        Data.Item item = Data.item(treasureId);
        if (item == null || !"TREASURE".equals(item.itemType)) return "藏品不存在";
        return item.userId.equals(user.userId) ? item : "这不是你的藏品";
    }

    static void register(StubServer server) {
        CAREERS.add(new Career("C1", "藏家", 0));
        CAREERS.add(new Career("C2", "古玩爱好者", 0));
        CAREERS.add(new Career("C3", "收藏新人", 0));
        CAREERS.add(new Career("C4", "古玩商家", 1));
        CAREERS.add(new Career("C5", "拍卖师", 1));
        CAREERS.add(new Career("C6", "鉴定师", 2));
        CAREERS.add(new Career("C7", "文博专家", 2));
        for (int i = 1; i <= 4; i++) Data.FILES.put("/file/resources/cabinet/bg/default" + i + ".jpg", PLACEHOLDER);
        for (String type : CARD_TYPES) Data.FILES.put("/file/resources/cabinet/template/" + type.toLowerCase() + ".jpg", PLACEHOLDER);
        for (String element : ELEMENTS) Data.FILES.put("/file/resources/cabinet/element/" + element.toLowerCase() + ".png", PLACEHOLDER);

        server.route("GET", "user/user/getOneSocial", req -> {
            Data.User user = target(req, "checkUserId");
            if (user == null) return Res.fail("用户不存在");
            Data.User me = Data.user(req.userId);
            Profile profile = profile(user.userId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userId", user.userId);
            data.put("username", user.username);
            data.put("avatarPath", user.avatarPath);
            data.put("backGroundPath", profile.backGroundPath);
            data.put("signature", profile.signature);
            data.put("domain", profile.domain);
            data.put("sex", profile.sex);
            data.put("isFollow", me != null && me.follows.contains(user.userId));
            data.put("userLevel", profile.userLevel);
            data.put("postsSum", posts(user).size());
            data.put("followSum", user.follows.size());
            data.put("fansSum", fans(user));
            int likes = 0;
            for (Data.Post post : posts(user)) likes += post.likes.size();
            data.put("goodSum", likes);
            return Res.ok("操作成功", data, me != null && me.userId.equals(user.userId) ? 1 : 0);
        });
        server.route("GET", "user/user/getUserCareer", req -> {
            Data.User user = target(req, "checkUserId");
            if (user == null) return Res.fail("用户不存在");
            List<String> careers = profile(user.userId).careers;
            String[] order = {"First", "Second", "Third"};
            Map<String, Object> data = new LinkedHashMap<>();
            for (int i = 0; i < careers.size() && i < 3; i++) {
                Career career = career(careers.get(i));
                data.put("career" + order[i] + "Id", career.careerId);
                data.put("career" + order[i] + "Name", career.careerName);
            }
            return Res.ok(data);
        });
        server.route("GET", "manager/career/getCareerList", req -> Res.ok(CAREERS));
        server.route("POST", "user/user/updateUserCareer", req -> {
            Data.User user = req.me();
            List<String> ids = new ArrayList<>();
            for (String key : new String[]{"careerFirstId", "careerSecondId", "careerThirdId"}) {
                String id = req.get(key, "");
                if (id.isEmpty() || ids.contains(id)) continue;
                if (career(id) == null) return Res.fail("身份不存在");
                ids.add(id);
            }
            List<String> careers = profile(user.userId).careers;
            careers.clear();
            careers.addAll(ids);
            return Res.ok("身份已更新", null, 0);
        });
        server.route("POST", "user/user/updateUserInfo", req -> {
            Data.User user = req.me();
            String username = req.get("username", "").trim();
            if (username.isEmpty()) return Res.fail("昵称不能为空");
            Data.User other = Data.userByName(username);
            if (other != null && other != user) return Res.fail("该昵称已被使用");
            Profile profile = profile(user.userId);
            user.username = username;
            profile.sex = Boolean.parseBoolean(req.get("sex", "false"));
            profile.signature = req.get("signature", "");
            profile.domain = req.get("domain", "");
            return Res.ok("保存成功", null, 0);
        });
        server.route("POST", "user/user/updateAvatar", req -> {
            Data.User user = req.me();
            byte[] file = req.files.get("avatarFile");
            if (file == null || file.length == 0) return Res.fail("请选择头像");
            user.avatarPath = Data.store(file);
            return Res.ok("头像已更新", user.avatarPath, 0);
        });
        server.route("POST", "user/user/updateBackGround", req -> {
            Data.User user = req.me();
            byte[] file = req.files.get("backGroundFile");
            if (file == null || file.length == 0) return Res.fail("请选择背景图");
            profile(user.userId).backGroundPath = Data.store(file);
            return Res.ok("背景已更新", profile(user.userId).backGroundPath, 0);
        });
        server.route("POST", "system/feedbacks", req -> {
            Data.User user = req.me();
            FEEDBACKS.add(user.userId + ": " + req.get("content", ""));
            return Res.ok("感谢您的反馈", null, 0);
        });

        server.route("GET", "user/user-addr/getMyAddressList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Address address : addresses(req.me())) {
                if (address.isDefault) list.add(0, addressData(address));
                else list.add(addressData(address));
            }
            return Res.ok("操作成功", list, list.size());
        });
        server.route("POST", "user/user-addr/addAddress", req -> {
            Data.User user = req.me();
            String name = req.get("fullName", "").trim();
            String mobile = req.get("mobile", "").trim();
            String detail = req.get("contactAddr", "").trim();
            if (name.isEmpty() || mobile.isEmpty() || detail.isEmpty()) return Res.fail("请填写完整信息");
            if (!mobile.matches("\\d{5,15}")) return Res.fail("请输入正确的手机号");
            String addrId = req.get("addrId", "");
            Data.Address address;
            if (addrId.isEmpty()) {
                address = new Data.Address();
                address.addrId = Data.id();
                address.userId = user.userId;
            } else {
                address = Data.find(Data.ADDRESSES, a -> a.addrId.equals(addrId));
                if (address == null || !address.userId.equals(user.userId)) return Res.fail("地址不存在");
            }
            address.name = name;
            address.phone = mobile;
            address.province = req.get("province", "");
            address.city = req.get("city", "");
            address.district = req.get("district", "");
            address.detail = detail;
            boolean makeDefault = req.getInt("default", 0) == 1 || Data.find(addresses(user), a -> a.isDefault && a != address) == null;
            if (makeDefault) for (Data.Address a : addresses(user)) a.isDefault = false;
            address.isDefault = makeDefault;
            if (addrId.isEmpty()) Data.ADDRESSES.add(address);
            return Res.ok(addrId.isEmpty() ? "地址已添加" : "地址已修改", address.addrId, 0);
        });
        server.route("DELETE", "user/user-addr/deleteAddress", req -> {
            Data.User user = req.me();
            String addrId = req.get("addrId", "");
            Data.Address address = Data.find(Data.ADDRESSES, a -> a.addrId.equals(addrId) && a.userId.equals(user.userId));
            if (address == null) return Res.fail("地址不存在");
            Data.ADDRESSES.remove(address);
            List<Data.Address> rest = addresses(user);
            if (address.isDefault && !rest.isEmpty()) rest.get(0).isDefault = true;
            return Res.ok("地址已删除", null, 0);
        });

        server.route("GET", "goods/treasure/getList", req -> {
            Data.User user = target(req, "userId");
            if (user == null) return Res.fail("用户不存在");
            List<String> shown = cabinet(user.userId).shown;
            List<Map<String, Object>> list = new ArrayList<>();
            if ("DISSHOW".equals(req.get("siteType"))) {
                for (Data.Item item : treasures(user)) if (!shown.contains(item.itemId)) list.add(treasureData(item));
            } else {
                for (String id : shown) {
                    Data.Item item = Data.item(id);
                    if (item != null && "TREASURE".equals(item.itemType)) list.add(treasureData(item));
                }
            }
            return Res.ok("操作成功", list, list.size());
        });
        server.route("GET", "social/cabinet/getCabinet", req -> {
            Data.User user = target(req, "userId");
            if (user == null) return Res.fail("用户不存在");
            Cabinet cabinet = cabinet(user.userId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("image", cabinet.image);
            data.put("cardType", cabinet.cardType);
            data.put("element", cabinet.element);
            return Res.ok(data);
        });
        server.route("POST", "social/cabinet/changeCabinet", req -> {
            Cabinet cabinet = cabinet(req.me().userId);
            String cardType = req.get("cardType", "");
            String element = req.get("element", "");
            if (cardType.isEmpty() && element.isEmpty()) return Res.fail("请选择要修改的项目");
            if (!cardType.isEmpty() && !CARD_TYPES.contains(cardType)) return Res.fail("没有这个模板");
            if (!element.isEmpty() && !ELEMENTS.contains(element)) return Res.fail("没有这个元素");
            if (!cardType.isEmpty()) cabinet.cardType = cardType;
            if (!element.isEmpty()) cabinet.element = element;
            return Res.ok("展柜已更新", null, 0);
        });
        server.route("POST", "social/cabinet/addTreasure", req -> {
            Data.User user = req.me();
            Object item = ownTreasure(user, req.get("treasureId"));
            if (item instanceof String) return Res.fail((String) item);
            List<String> shown = cabinet(user.userId).shown;
            if (shown.contains(((Data.Item) item).itemId)) return Res.fail("该藏品已在展柜中");
            shown.add(((Data.Item) item).itemId);
            return Res.ok("已加入展柜", null, 0);
        });
        server.route("POST", "social/cabinet/removeTreasure", req -> {
            Data.User user = req.me();
            Object item = ownTreasure(user, req.get("treasureId"));
            if (item instanceof String) return Res.fail((String) item);
            if (!cabinet(user.userId).shown.remove(((Data.Item) item).itemId)) return Res.fail("该藏品不在展柜中");
            return Res.ok("已移出展柜", null, 0);
        });
        server.route("POST", "social/cabinet/upTreasure", req -> move(req, -1));
        server.route("POST", "social/cabinet/downTreasure", req -> move(req, 1));
        server.route("POST", "social/cabinet/replaceTreasure", req -> {
            Data.User user = req.me();
            Object old = ownTreasure(user, req.get("oldTreasureId"));
            if (old instanceof String) return Res.fail((String) old);
            Object item = ownTreasure(user, req.get("newTreasureId"));
            if (item instanceof String) return Res.fail((String) item);
            List<String> shown = cabinet(user.userId).shown;
            int index = shown.indexOf(((Data.Item) old).itemId);
            if (index < 0) return Res.fail("该藏品不在展柜中");
            if (shown.contains(((Data.Item) item).itemId)) return Res.fail("该藏品已在展柜中");
            shown.set(index, ((Data.Item) item).itemId);
            return Res.ok("已更换藏品", null, 0);
        });
    }

    /** moves one of my treasures on show up (-1) or down (1) */
    private static Object move(StubServer.Req req, int step) {
        Data.User user = req.me();
        Object item = ownTreasure(user, req.get("treasureId"));
        if (item instanceof String) return Res.fail((String) item);
        List<String> shown = cabinet(user.userId).shown;
        int index = shown.indexOf(((Data.Item) item).itemId);
        if (index < 0) return Res.fail("该藏品不在展柜中");
        int to = index + step;
        if (to < 0) return Res.fail("已经是第一个了");
        if (to >= shown.size()) return Res.fail("已经是最后一个了");
        shown.set(index, shown.get(to));
        shown.set(to, ((Data.Item) item).itemId);
        return Res.ok(step < 0 ? "已上移" : "已下移", null, 0);
    }
}
