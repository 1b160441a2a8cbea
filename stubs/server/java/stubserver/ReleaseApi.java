package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Publishing posts, treasures, goods and auctions; identity verification; NFC card identities. */
public final class ReleaseApi {

    /** an identity check: approvalStatus 0 pending, 1 verified, 2 rejected */
    public static final class Verification {
        public String frontImage;
        public String backImage;
        public int approvalStatus;
        public long time = System.currentTimeMillis();
    }

    /** a card identity made by the issuer; postId once bound (a card binds once) */
    public static final class Card {
        public final String identifyId;
        public String postId;
        public String userId;

        Card(String identifyId) {
            this.identifyId = identifyId;
        }
    }

    /** the item a user is publishing: goods/items caches it, then treasure/stock/auction creation uses it */
    static final class Cached {
        final Data.Item item;
        String draftPostId;

        Cached(Data.Item item, String draftPostId) {
            this.item = item;
            this.draftPostId = draftPostId;
        }
    }

    public static final Map<String, Verification> VERIFICATIONS = new ConcurrentHashMap<>();
    public static final Map<String, Card> CARDS = Collections.synchronizedMap(new LinkedHashMap<>());
    static final Map<String, Cached> CACHE = new ConcurrentHashMap<>();

    /** An administrator's review of a user's pending identity check. */
    public static void review(String userId, boolean approved) {
        Verification verification = VERIFICATIONS.get(userId);
        if (verification != null) verification.approvalStatus = approved ? 1 : 2;
    }

    /** A card the issuer made that nobody has bound yet. */
    public static String freeCard() {
        synchronized (CARDS) {
            for (Card card : CARDS.values()) if (card.postId == null) return card.identifyId;
        }
        return null;
    }

    /** Binds a card to a post of its owner; returns an error message or null. */
    public static String bind(String identifyId, Data.Post post) {
        synchronized (CARDS) {
            Card card = CARDS.get(identifyId);
            if (card == null) return "卡片不存在，请确认卡片ID";
            if (card.postId != null) return "该卡片已被绑定";
            card.postId = post.postId;
            card.userId = post.userId;
            post.postType = "NFC";
            return null;
        }
    }

    static void seed() {
        for (int i = 1; i <= 12; i++) {
            String id = "VM2501" + String.format("%013d", i);
            CARDS.put(id, new Card(id));
        }
        StubServer.log("NFC card ids: " + String.join(", ", CARDS.keySet()));
        Data.User collector = Data.userByName("老藏家");
        if (collector != null) {
            Verification verification = new Verification();
            verification.approvalStatus = 1;
            VERIFICATIONS.put(collector.userId, verification);
        }
    }

    private static List<String> store(StubServer.Req req, String name) {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
            if (file.getKey().equals(name) || file.getKey().startsWith(name + "#")) paths.add(Data.store(file.getValue()));
        }
        return paths;
    }

    private static Data.Post myPost(StubServer.Req req, Data.User user, String param) {
        Data.Post post = Data.post(req.get(param));
        return post != null && post.userId.equals(user.userId) && !"DELETED".equals(post.postStatus) ? post : null;
    }

    private static boolean verified(Data.User user) {
        Verification verification = VERIFICATIONS.get(user.userId);
        return verification != null && verification.approvalStatus == 1;
    }

    private static Map<String, Object> postId(Data.Post post) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("postId", post.postId);
        return data;
    }

    /** A post showing an item (TREASURE, AUCTION); reuses the draft being published if there is one. */
    private static Data.Post itemPost(Data.User user, Data.Item item, String draftPostId, String postType, String postStatus) {
        Data.Post post = Data.post(draftPostId);
        if (post == null || !post.userId.equals(user.userId) || !"DRAFT".equals(post.postStatus)) {
            post = new Data.Post();
            post.postId = Data.id();
            post.userId = user.userId;
            Data.POSTS.add(post);
        }
        post.postType = postType;
        post.postStatus = postStatus;
        post.itemId = item.itemId;
        post.title = item.title;
        post.text = item.introduce;
        post.images = item.images;
        post.video = item.video;
        post.time = System.currentTimeMillis();
        return post;
    }

    private static long price(StubServer.Req req, String name) {
        return (long) req.getDouble(name, 0);
    }

    /** Checks an auction's rules and creates it (RELEASE) or keeps the item as a draft; returns the reply. */
    private static Object auction(StubServer.Req req, Data.User user, Data.Item item, String draftPostId) throws ParseException {
        if (!verified(user)) return Res.fail("请先完成实名认证");
        boolean release = !"DRAFT".equals(req.get("auctionStatus"));
        long startPrice = price(req, "startPrice");
        long markupRange = price(req, "markupRange");
        long buyoutPrice = price(req, "buyoutPrice");
        long bottomPrice = price(req, "bottomPrice");
        double earnestMoney = req.getDouble("earnestMoney", -1);
        String tradingMode = req.get("tradingMode", "");
        String placeOfDelivery = req.get("placeOfDelivery", "").trim();
        if (startPrice < 1) return Res.fail("起拍价须大于0");
        if (markupRange < 1) return Res.fail("加价幅度须大于0");
        if (earnestMoney < 0) return Res.fail("请填写保证金");
        if (buyoutPrice > 0 && buyoutPrice <= startPrice) return Res.fail("一口价须高于起拍价");
        if (bottomPrice > 0 && (bottomPrice < startPrice || buyoutPrice > 0 && bottomPrice > buyoutPrice - markupRange)) {
            return Res.fail("保留价须在起拍价与一口价之间");
        }
        int duration = req.getInt("auctionDuration", 0);
        if (duration <= 0) return Res.fail("请选择拍卖时长");
        if (tradingMode.isEmpty() || !tradingMode.matches("(FACE_TO_FACE|EXPRESS)(,(FACE_TO_FACE|EXPRESS))?")) return Res.fail("请选择交易方式");
        if (tradingMode.contains("EXPRESS") && placeOfDelivery.isEmpty()) return Res.fail("请选择发货地址");
        boolean reserved = "RESERVATION".equals(req.get("startType"));
        long start = System.currentTimeMillis();
        if (reserved) {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(req.get("startTime", "")).getTime();
            if (start < System.currentTimeMillis() - 60_000) return Res.fail("预约开始时间须晚于当前时间");
        }
        if (!release) {
            Data.Post draft = itemPost(user, item, draftPostId, "AUCTION", "DRAFT");
            Cached cached = CACHE.get(user.userId);
            if (cached != null && cached.item == item) cached.draftPostId = draft.postId;
            return Res.ok("已存入草稿箱", null, 0);
        }
        for (Data.Auction running : Data.AUCTIONS) {
            if (item.itemId.equals(running.itemId) && ("IN_AUCTION".equals(running.auctionStatus) || "NOT_STARTED".equals(running.auctionStatus))) {
                return Res.fail("该宝贝已在拍卖中");
            }
        }
        Data.Auction auction = new Data.Auction();
        auction.auctionId = Data.id();
        auction.itemId = item.itemId;
        auction.sellerId = user.userId;
        auction.startPrice = startPrice;
        auction.currentPrice = startPrice;
        auction.markupRange = markupRange;
        auction.earnestMoney = earnestMoney;
        auction.buyoutPrice = buyoutPrice;
        auction.bottomPrice = bottomPrice;
        auction.auctionDuration = duration;
        auction.startTime = start;
        auction.endTime = start + duration * 3600_000L;
        auction.auctionStatus = reserved && start > System.currentTimeMillis() ? "NOT_STARTED" : "IN_AUCTION";
        auction.startType = reserved ? "RESERVATION" : "IMMEDIATELY";
        auction.tradingMode = tradingMode;
        auction.placeOfDelivery = placeOfDelivery;
        auction.freight = Math.max(0, req.getDouble("freight", 0));
        auction.praiseLimit = req.get("praiseLimit", "").trim();
        auction.endedPrematurely = Boolean.parseBoolean(req.get("endedPrematurely"));
        auction.automaticDelay = Boolean.parseBoolean(req.get("automaticDelay"));
        auction.textRemark = req.get("textRemark", "");
        Data.AUCTIONS.add(auction);
        boolean shown = false;
        for (Data.Post post : Data.POSTS) {
            if (item.itemId.equals(post.itemId) && "RELEASED".equals(post.postStatus) && !"NFC".equals(post.postType)) {
                post.postType = "AUCTION";
                shown = true;
            }
        }
        if (!shown || draftPostId != null) itemPost(user, item, draftPostId, "AUCTION", "RELEASED");
        CACHE.remove(user.userId);
        return Res.ok("发布成功", null, 0);
    }

    static void register(StubServer server) {
        seed();
        server.route("GET", "user/users/verifies", req -> {
            Verification verification = VERIFICATIONS.get(req.me().userId);
            if (verification == null) return Res.ok("尚未实名认证", null, 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("approvalStatus", verification.approvalStatus);
            return Res.ok(data);
        });
        server.route("POST", "user/users/verifies", req -> {
            Data.User user = req.me();
            Verification old = VERIFICATIONS.get(user.userId);
            if (old != null && old.approvalStatus == 1) return Res.fail("已完成实名认证");
            if (old != null && old.approvalStatus == 0) return Res.fail("认证审核中，请耐心等待");
            List<String> front = store(req, "frontFile");
            List<String> back = store(req, "backFile");
            if (front.isEmpty() || back.isEmpty()) return Res.fail("请上传身份证正反面照片");
            Verification verification = new Verification();
            verification.frontImage = front.get(0);
            verification.backImage = back.get(0);
            VERIFICATIONS.put(user.userId, verification);
            return Res.ok("提交成功，请等待审核", null, 0);
        });
        server.route("POST", "social/posts/addPost", req -> {
            Data.User user = req.me();
            String title = req.get("title", "").trim();
            String text = req.get("text", "").trim();
            String status = "DRAFT".equals(req.get("postStatus")) ? "DRAFT" : "RELEASED";
            List<String> images = store(req, "imageFiles");
            List<String> videos = store(req, "videoFile");
            Data.Post post = myPost(req, user, "postId");
            if (post != null && !"DRAFT".equals(post.postStatus)) return Res.fail("只能编辑草稿");
            if (title.isEmpty() || text.isEmpty()) return Res.fail("标题和内容不能为空");
            boolean hasMedia = !images.isEmpty() || !videos.isEmpty() || post != null && !(post.images + post.video).isEmpty();
            if ("RELEASED".equals(status) && !hasMedia) return Res.fail("请上传图片或视频");
            if (post == null) {
                post = new Data.Post();
                post.postId = Data.id();
                post.userId = user.userId;
                Data.POSTS.add(post);
            }
            post.postStatus = status;
            post.title = title;
            post.text = text;
            if (!images.isEmpty() || !videos.isEmpty()) {
                post.images = String.join(";", images);
                post.video = String.join(";", videos);
            }
            post.themeId = req.get("themeId", null);
            post.groupId = req.get("groupId", null);
            post.plate = req.getInt("plate", 0);
            post.time = System.currentTimeMillis();
            return Res.ok("RELEASED".equals(status) ? "发布成功" : "已存入草稿箱", postId(post), 0);
        });
        server.route("POST", "social/posts/modifyPost", req -> {
            Data.User user = req.me();
            Data.Post post = myPost(req, user, "postId");
            if (post == null) return Res.fail("帖子不存在");
            if ("DELETED".equals(req.get("postStatus"))) {
                post.postStatus = "DELETED";
                return Res.ok("删除成功", postId(post), 0);
            }
            String title = req.get("title");
            String text = req.get("text");
            if (title != null && title.trim().isEmpty() || text != null && text.trim().isEmpty()) return Res.fail("标题和内容不能为空");
            if (title != null) post.title = title.trim();
            if (text != null) post.text = text.trim();
            List<String> images = store(req, "imageFiles");
            List<String> videos = store(req, "videoFile");
            if (!images.isEmpty()) post.images = String.join(";", images);
            if (!videos.isEmpty()) post.video = String.join(";", videos);
            return Res.ok("修改成功", postId(post), 0);
        });
        server.route("DELETE", "social/posts/deletePosts", req -> {
            Data.Post post = myPost(req, req.me(), "targetId");
            if (post == null) return Res.fail("内容不存在");
            post.postStatus = "DELETED";
            return Res.ok("删除成功", null, 0);
        });
        server.route("POST", "goods/items", req -> {
            Data.User user = req.me();
            String title = req.get("title", "").trim();
            String introduce = req.get("introduce", "").trim();
            String cateId = req.get("cateId", "");
            List<String> images = store(req, "imageFiles");
            List<String> videos = store(req, "videoFile");
            Data.Item item = Data.item(req.get("itemId"));
            if (item != null && !item.userId.equals(user.userId)) return Res.fail("无权编辑该商品");
            if (title.isEmpty() || introduce.isEmpty()) return Res.fail("标题和介绍不能为空");
            if (item == null && cateId.isEmpty()) return Res.fail("请选择分类");
            if (item == null && images.isEmpty()) return Res.fail("请至少上传一张图片");
            if (item == null) {
                item = new Data.Item();
                item.itemId = Data.id();
                item.userId = user.userId;
                Data.ITEMS.add(item);
            }
            item.itemType = "TREASURE".equals(req.get("itemType")) ? "TREASURE" : "GOODS";
            item.title = title;
            item.introduce = introduce;
            if (!cateId.isEmpty()) {
                item.cateId = cateId;
                item.cateName = req.get("cateName", "");
            }
            item.paramArray = req.get("paramArray", item.paramArray);
            if (!images.isEmpty()) item.images = (item.images.isEmpty() ? "" : item.images + ";") + String.join(";", images);
            if (!videos.isEmpty()) item.video = String.join(";", videos);
            Data.Post draft = myPost(req, user, "postId");
            CACHE.put(user.userId, new Cached(item, draft != null && "DRAFT".equals(draft.postStatus) ? draft.postId : null));
            return Res.ok("保存成功", null, 0);
        });
        server.route("POST", "goods/treasure/create", req -> {
            Data.User user = req.me();
            Cached cached = CACHE.remove(user.userId);
            if (cached == null) return Res.fail("请先填写藏品信息");
            cached.item.itemType = "TREASURE";
            itemPost(user, cached.item, cached.draftPostId, "TREASURE", "RELEASED");
            return Res.ok("发布成功", null, 0);
        });
        server.route("POST", "goods/treasure/fromPosts", req -> {
            Data.User user = req.me();
            Data.Post post = myPost(req, user, "postId");
            if (post == null || !"POSTS".equals(post.postType) || !"RELEASED".equals(post.postStatus)) return Res.fail("只能将自己发布的帖子转为藏品");
            String title = req.get("title", "").trim();
            String introduce = req.get("introduce", "").trim();
            if (title.isEmpty() || introduce.isEmpty()) return Res.fail("标题和介绍不能为空");
            if (req.get("cateId", "").isEmpty()) return Res.fail("请选择分类");
            List<String> cover = store(req, "verticalFile");
            if (cover.isEmpty()) return Res.fail("请上传藏品图片");
            Data.Item item = new Data.Item();
            item.itemId = Data.id();
            item.userId = user.userId;
            item.title = title;
            item.introduce = introduce;
            item.cateId = req.get("cateId");
            item.cateName = req.get("cateName", "");
            item.paramArray = req.get("paramArray", "[]");
            item.images = cover.get(0) + (post.images.isEmpty() ? "" : ";" + post.images);
            item.video = post.video;
            Data.ITEMS.add(item);
            post.postType = "TREASURE";
            post.itemId = item.itemId;
            return Res.ok("已转为藏品", null, 0);
        });
        server.route("POST", "goods/stock/create", req -> {
            Data.User user = req.me();
            if (!verified(user)) return Res.fail("请先完成实名认证");
            Cached cached = CACHE.get(user.userId);
            if (cached == null) return Res.fail("请先填写商品信息");
            double price = req.getDouble("price", 0);
            long amount = req.getInt("amount", 0);
            String place = req.get("placeOfDelivery", "").trim();
            if (price <= 0) return Res.fail("价格须大于0");
            if (amount <= 0) return Res.fail("库存须大于0");
            if (place.isEmpty()) return Res.fail("请选择发货地址");
            if ("DRAFT".equals(req.get("stockStatus"))) {
                cached.draftPostId = itemPost(user, cached.item, cached.draftPostId, "AUCTION", "DRAFT").postId;
                return Res.ok("已存入草稿箱", null, 0);
            }
            Data.Item item = cached.item;
            Data.Stock stock = Data.find(Data.STOCKS, s -> item.itemId.equals(s.itemId) && !"DELETED".equals(s.stockStatus));
            if (stock == null) {
                stock = new Data.Stock();
                stock.stockId = Data.id();
                stock.itemId = item.itemId;
                stock.sellerId = user.userId;
                Data.STOCKS.add(stock);
            }
            stock.price = price;
            stock.amount = amount;
            stock.freight = Math.max(0, req.getDouble("freight", 0));
            stock.placeOfDelivery = place;
            stock.stockStatus = "ON_SALE";
            item.itemType = "GOODS";
            Data.Post draft = Data.post(cached.draftPostId);
            if (draft != null && "DRAFT".equals(draft.postStatus)) draft.postStatus = "DELETED";
            CACHE.remove(user.userId);
            return Res.ok("发布成功", null, 0);
        });
        server.route("POST", "goods/auctions/resale", req -> {
            Data.User user = req.me();
            String id = req.get("auctionId", "");
            Data.Auction ended = Data.auction(id);
            Data.Item item = ended != null && ended.sellerId.equals(user.userId) && ("END".equals(ended.auctionStatus) || "CANCEL".equals(ended.auctionStatus))
                    ? Data.item(ended.itemId) : Data.item(id);
            if (item == null || !item.userId.equals(user.userId)) return Res.fail("宝贝不存在");
            return auction(req, user, item, null);
        });
        server.route("POST", "goods/auctions", req -> {
            Data.User user = req.me();
            Cached cached = CACHE.get(user.userId);
            if (cached == null) return Res.fail("请先填写拍品信息");
            return auction(req, user, cached.item, cached.draftPostId);
        });
        server.route("GET", "manager/identify/getOne", req -> {
            Card card = CARDS.get(req.get("identifyId", ""));
            if (card == null) return Res.fail("卡片不存在，请确认卡片ID");
            if (card.postId == null) return Res.fail("该卡片尚未绑定，是否立即绑定？");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("link", card.postId);
            return Res.ok("查询成功", data, 0);
        });
        server.route("POST", "manager/identify/bind", req -> {
            Data.User user = req.me();
            Data.Post post = myPost(req, user, "postId");
            if (post == null || !"RELEASED".equals(post.postStatus)) return Res.fail("帖子不存在");
            String error = bind(req.get("identifyId", ""), post);
            if (error != null) return Res.fail(error);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("link", post.postId);
            return Res.ok("绑定成功", data, 0);
        });
    }
}
