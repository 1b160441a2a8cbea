/*
 * Serves the stub server's auction tab from in-memory lists that seed fills when register runs:
 * categories, banners, coupon batches and live rooms, beside the auctions, stock, items, orders
 * and wants held in Data. No timer ends auctions; settle ends one whose endTime has passed
 * whenever a route reads it. end then makes the winner's order, messages both sides and refunds
 * the other deposits. bid, cancelOrEnd and end all lock AuctionApi.class, end by being static
 * synchronized.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Categories, banners, goods lists, auctions with bids and deposits, questions, sellers, coupons, live rooms (the auction tab). */
public final class AuctionApi {

    static final long DAY = 24 * 3600_000L;

    public static final class Cate {
        public String cateId;
        public String cateName;
        public String cateImg = "";
        /** null for a first-level category */
        public String parentId;
        public boolean allCate;
    }

    static final class Banner {
        String image;
        String type;
        String link;
    }

    static final class Footprint {
        String userId;
        String objId;
        String itemType;
        long time = System.currentTimeMillis();
    }

    static final class Question {
        String questionId;
        String auctionId;
        String userId;
        String problem;
        String answer;
        long time = System.currentTimeMillis();
    }

    static final class Deposit {
        String id;
        String auctionId;
        String userId;
        double amount;
    }

    /** A coupon batch: type ALL (any category), FIRST / SECOND (one category of that level); zone ALL, AUCTION, DIRECT. */
    static final class Batch {
        String batchId;
        String type = "ALL";
        String zone = "ALL";
        String cateId;
        String title;
        double discount;
        double conditions;
        int total;
        long startGet;
        long endGet;
        long startTime;
        long endTime;
    }

    /** A claimed coupon: status VALID, USED. */
    static final class Coupon {
        String couponId;
        String batchId;
        String userId;
        String status = "VALID";
    }

    static final class Live {
        String liveId;
        String userId;
        String title;
        String images;
        String playAddress;
        String liveStatus;
    }

    public static final List<Cate> CATES = new CopyOnWriteArrayList<>();
    static final List<Banner> BANNERS = new CopyOnWriteArrayList<>();
    static final List<Footprint> FOOTPRINTS = new CopyOnWriteArrayList<>();
    static final List<Question> QUESTIONS = new CopyOnWriteArrayList<>();
    static final List<Deposit> DEPOSITS = new CopyOnWriteArrayList<>();
    static final List<Batch> BATCHES = new CopyOnWriteArrayList<>();
    static final List<Coupon> COUPONS = new CopyOnWriteArrayList<>();
    static final List<Live> LIVES = new CopyOnWriteArrayList<>();

    static void register(StubServer server) {
        seed();
        server.route("GET", "goods/cates", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Cate top : Data.filter(CATES, c -> c.parentId == null)) {
                Map<String, Object> map = cateJson(top);
                map.put("allCate", top.allCate);
                List<Map<String, Object>> children = new ArrayList<>();
                for (Cate child : Data.filter(CATES, c -> top.cateId.equals(c.parentId))) children.add(cateJson(child));
                map.put("childList", children);
                list.add(map);
            }
            return Res.ok(list);
        });
        server.route("GET", "system/banners", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Banner b : BANNERS) list.add(map("image", b.image, "type", b.type, "link", b.link, "objId", null));
            // the live auctions with the most bids are featured after the fixed banners
            List<Data.Auction> hot = Data.filter(Data.AUCTIONS, a -> live(settle(a)) && !a.bids.isEmpty());
            hot.sort(Comparator.comparingInt((Data.Auction a) -> a.bids.size()).reversed());
            // At most three hot auctions follow the fixed banners; with none, only the banners are
            // sent.
            for (Data.Auction a : hot.subList(0, Math.min(3, hot.size()))) {
                list.add(map("image", firstImage(item(a.itemId).images), "type", "auction", "link", null, "objId", a.auctionId));
            }
            return Res.ok(list);
        });
        server.route("GET", "goods/auctions/{auctionId}/currentPrice", req -> {
            Data.Auction a = settle(Data.auction(req.get("auctionId")));
            if (a == null) return Res.fail("拍品不存在");
            return Res.ok(map("auctionId", a.auctionId, "currentPrice", price(a), "biddingNumber", a.bids.size(),
                    "auctionStatus", status(a), "endTimestamp", a.endTime, "currentTimestamp", System.currentTimeMillis()));
        });
        server.route("PUT", "goods/auctions/{auctionId}/auctionStatus", req -> cancelOrEnd(req, req.me()));
        server.route("GET", "goods/auctions/{auctionId}", req -> {
            Data.Auction a = settle(Data.auction(req.get("auctionId")));
            if (a == null) return Res.fail("拍品不存在");
            return Res.ok(auctionDetail(a, req.userId));
        });
        server.route("GET", "goods/auctions", AuctionApi::auctionList);
        server.route("GET", "goods/stock/getList", AuctionApi::stockList);
        server.route("GET", "goods/stock/getOne", req -> {
            Data.Stock s = Data.stock(req.get("stockId"));
            if (s == null) return Res.fail("商品不存在");
            return Res.ok(map("stockId", s.stockId, "userId", s.sellerId, "isSeller", s.sellerId.equals(req.userId),
                    "plantGrass", wanted(req.userId, s.stockId), "price", s.price, "sales", s.sales, "amount", s.amount,
                    "placeOfDelivery", s.placeOfDelivery, "images", item(s.itemId).images));
        });
        server.route("GET", "goods/items/getOne", req -> {
            String id = req.get("itemId", "");
            Data.Auction a = Data.auction(id);
            Data.Stock s = Data.stock(id);
            Data.Item item = Data.item(a != null ? a.itemId : s != null ? s.itemId : id);
            if (item == null) return Res.fail("商品不存在");
            boolean batch = !batchesFor(id).isEmpty();
            // hasBatch and hasCoupon carry the same value, whether any batch before its endGet
            // applies to the id; themeName is always null here.
            Map<String, Object> data = map("itemId", item.itemId, "title", item.title, "images", item.images, "video", item.video,
                    "introduce", item.introduce, "cateId", item.cateId, "cateName", cateName(item), "themeName", null,
                    "preservation", item.preservation, "placeOfDelivery", a != null ? a.placeOfDelivery : s != null ? s.placeOfDelivery : "",
                    "price", s != null ? s.price : a != null ? price(a) : 0, "amount", s != null ? s.amount : 1,
                    "sales", s != null ? s.sales : 0, "hasBatch", batch, "hasCoupon", batch, "paramArray", params(item));
            return Res.ok(data);
        });
        server.route("POST", "goods/footprints", req -> {
            if (req.userId == null) return Res.ok(null);
            String id = req.get("auctionId", "");
            String type = Data.auction(id) != null ? "AUCTION" : Data.stock(id) != null ? "DIRECT" : null;
            if (type == null) return Res.fail("商品不存在");
            // Dropping the old entry first keeps one footprint per user and id and moves a revisit
            // to the end, which the newest-first listing shows on top.
            FOOTPRINTS.removeIf(f -> f.userId.equals(req.userId) && f.objId.equals(id));
            Footprint f = new Footprint();
            f.userId = req.userId;
            f.objId = id;
            f.itemType = type;
            FOOTPRINTS.add(f);
            return Res.ok(null);
        });
        server.route("GET", "goods/footprints", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<Footprint> mine = Data.filter(FOOTPRINTS, f -> f.userId.equals(req.userId));
            // Newest first, capped at 20; pageSize and pageNumber are not read.
            for (int i = mine.size() - 1; i >= 0 && list.size() < 20; i--) {
                Footprint f = mine.get(i);
                Data.Auction a = settle(Data.auction(f.objId));
                Data.Stock s = Data.stock(f.objId);
                Data.Item item = item(a != null ? a.itemId : s.itemId);
                list.add(map("itemType", f.itemType, "auctionId", f.objId, "images", item.images, "title", item.title,
                        "auctionStatus", a != null ? status(a) : null, "startTime", Data.time(a != null ? a.startTime : s.time)));
            }
            return Res.ok(list);
        });
        server.route("POST", "goods/collects", req -> {
            Data.User me = req.me();
            String id = req.get("auctionId", "");
            String type = Data.auction(id) != null ? "AUCTION" : Data.stock(id) != null ? "DIRECT" : null;
            if (type == null) return Res.fail("商品不存在");
            // The route toggles: an existing want is removed and false returned, else one is added
            // and true returned.
            if (Data.WANTS.removeIf(w -> w.userId.equals(me.userId) && w.objId.equals(id))) return Res.ok("已取消种草", false, 0);
            Data.Want want = new Data.Want();
            want.userId = me.userId;
            want.objId = id;
            want.itemType = type;
            Data.WANTS.add(want);
            return Res.ok("种草成功", true, 0);
        });
        server.route("GET", "goods/questions", req -> {
            List<Question> list = Data.filter(QUESTIONS, q -> q.auctionId.equals(req.get("auctionId")));
            // reversed() flips both keys: newest first, and equal times put the larger numeric
            // questionId first.
            list.sort(Comparator.comparingLong((Question q) -> q.time).thenComparing(q -> Long.parseLong(q.questionId)).reversed());
            List<Map<String, Object>> data = new ArrayList<>();
            for (Question q : page(list, req)) {
                Data.User asker = Data.user(q.userId);
                data.add(map("questionId", q.questionId, "username", asker.username, "avatarPath", asker.avatarPath,
                        "problem", q.problem, "answer", q.answer, "createTime", Data.time(q.time)));
            }
            return Res.ok("操作成功", data, list.size());
        });
        server.route("POST", "goods/questions", req -> {
            Data.User me = req.me();
            String id = req.get("auctionId", "");
            String sellerId = sellerOf(id);
            if (sellerId == null) return Res.fail("拍品不存在");
            if (sellerId.equals(me.userId)) return Res.fail("不能向自己提问");
            String problem = req.get("problem", "").trim();
            if (problem.isEmpty()) return Res.fail("请输入问题");
            Question q = new Question();
            q.questionId = Data.id();
            q.auctionId = id;
            q.userId = me.userId;
            q.problem = problem;
            QUESTIONS.add(q);
            Data.message(sellerId, me.userId, "TRADE", 15, "买家提问", problem, id);
            return Res.ok("提问成功", null, 0);
        });
        server.route("PUT", "goods/questions/{questionId}", req -> {
            Data.User me = req.me();
            Question q = Data.find(QUESTIONS, x -> x.questionId.equals(req.get("questionId")));
            if (q == null) return Res.fail("问题不存在");
            if (!me.userId.equals(sellerOf(q.auctionId))) return Res.fail("只有卖家可以回复");
            String answer = req.get("answer", "").trim();
            if (answer.isEmpty()) return Res.fail("请输入回复内容");
            q.answer = answer;
            Data.message(q.userId, me.userId, "TRADE", 19, "卖家回复了您的提问", answer, q.auctionId);
            return Res.ok("回复成功", null, 0);
        });
        server.route("GET", "rating/sellers/{sellerId}", req -> {
            Data.User seller = Data.user(req.get("sellerId"));
            if (seller == null) return Res.fail("卖家不存在");
            Map<String, Object> data = map("sellerId", seller.userId, "username", seller.username, "avatarPath", seller.avatarPath,
                    "plantGrass", req.userId != null && Data.user(req.userId).follows.contains(seller.userId));
            data.putAll(rating(seller.userId));
            return Res.ok(data);
        });
        server.route("GET", "order/biddingRecords", req -> {
            Data.Auction a = settle(Data.auction(req.get("auctionId")));
            if (a == null) return Res.fail("拍品不存在");
            List<Data.Bid> bids = new ArrayList<>(a.bids);
            // Highest amount first; among equal amounts the later bid comes first, since
            // reversed() covers both keys.
            bids.sort(Comparator.comparingLong((Data.Bid b) -> b.amount).thenComparingLong(b -> b.time).reversed());
            List<Map<String, Object>> data = new ArrayList<>();
            for (Data.Bid b : page(bids, req)) {
                // userId carries the bidder's mobile, not the id.
                Map<String, Object> map = map("userId", Data.user(b.userId).mobile, "biddingAmount", b.amount,
                        "biddingTime", Data.time(b.time), "biddingMessage", b.biddingMessage);
                Map<String, Object> rating = rating(b.userId);
                map.put("totalNumber", rating.get("totalNumber"));
                map.put("praiseRate", rating.get("praiseRate"));
                data.add(map);
            }
            return Res.ok("操作成功", data, bids.size());
        });
        server.route("GET", "order/biddings/{auctionId}", req -> {
            Data.Auction a = settle(Data.auction(req.get("auctionId")));
            if (a == null) return Res.fail("拍品不存在");
            Set<String> people = new HashSet<>();
            for (Data.Bid b : a.bids) people.add(b.userId);
            Data.Item item = item(a.itemId);
            return Res.ok(map("images", item.images, "title", item.title, "introduce", item.introduce, "auctionStatus", status(a),
                    "endTimestamp", a.endTime, "peopleNumber", people.size(), "biddingNumber", a.bids.size()));
        });
        server.route("POST", "order/biddings", req -> bid(req, req.me()));
        server.route("GET", "order/depositRecords/{auctionId}", req -> {
            Data.User me = req.me();
            Data.Auction a = Data.auction(req.get("auctionId"));
            if (a == null) return Res.fail("拍品不存在");
            // Reading the record creates it through deposit, so its id already exists when
            // payDeposit is later called with it.
            Deposit d = deposit(a, me);
            return Res.ok(map("id", d.id, "paymentStatus", a.depositPaid.contains(me.userId) ? "PAID" : "UNPAID", "paymentAmount", d.amount));
        });
        server.route("GET", "order/live/getLiveList", req -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Live l : page(LIVES, req)) data.add(liveJson(l));
            return Res.ok("操作成功", data, LIVES.size());
        });
        server.route("GET", "order/live/getOne", req -> {
            Live l = Data.find(LIVES, x -> x.liveId.equals(req.get("liveId")));
            return l == null ? Res.fail("直播间不存在") : Res.ok(liveJson(l));
        });
        server.route("GET", "rating/burner/getValidBatchList", req -> {
            String itemId = req.get("itemId", "");
            List<Batch> batches = itemId.isEmpty() ? Data.filter(BATCHES, b -> System.currentTimeMillis() < b.endGet) : batchesFor(itemId);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Batch b : page(batches, req)) {
                boolean claimed = req.userId != null && Data.find(COUPONS, c -> c.batchId.equals(b.batchId) && c.userId.equals(req.userId)) != null;
                // FULL means this user holds one; INVALID means all total are taken, so the seeded
                // batch with total 1 shows INVALID to all but its claimer.
                String status = claimed ? "FULL" : claimedCount(b) >= b.total ? "INVALID" : "VALID";
                data.add(couponJson(b, null, status));
            }
            return Res.ok("操作成功", data, batches.size());
        });
        server.route("POST", "rating/coupon/addCoupon", req -> {
            Data.User me = req.me();
            Batch b = Data.find(BATCHES, x -> x.batchId.equals(req.get("batchId")));
            if (b == null) return Res.fail("优惠券不存在");
            long now = System.currentTimeMillis();
            if (now < b.startGet || now > b.endGet) return Res.fail("不在领取时间内");
            if (Data.find(COUPONS, c -> c.batchId.equals(b.batchId) && c.userId.equals(me.userId)) != null) return Res.fail("您已领取过该优惠券");
            if (claimedCount(b) >= b.total) return Res.fail("优惠券已领完");
            Coupon c = new Coupon();
            c.couponId = Data.id();
            c.batchId = b.batchId;
            c.userId = me.userId;
            COUPONS.add(c);
            return Res.ok("领取成功", map("failNum", "0", "orderId", null), 0);
        });
        server.route("GET", "rating/coupon/getCouponList", req -> {
            Data.User me = req.me();
            String content = req.get("content", "");
            boolean forItem = "ITEM".equals(req.get("viewType")) && !content.isEmpty();
            List<Map<String, Object>> data = new ArrayList<>();
            List<Coupon> mine = Data.filter(COUPONS, c -> c.userId.equals(me.userId) && (!forItem || "VALID".equals(c.status)));
            for (Coupon c : page(mine, req)) {
                Batch b = Data.find(BATCHES, x -> x.batchId.equals(c.batchId));
                // applies filters after paging, and the count sent is the size of this filtered
                // page.
                if (!forItem || applies(b, content)) data.add(couponJson(b, c.couponId, c.status));
            }
            return Res.ok("操作成功", data, data.size());
        });
    }

    /** Wallet payment of an auction's deposit (addAccount changeType DEP-PAY, objId = deposit record id or auction id). */
    static Object payDeposit(StubServer.Req req, Data.User user) {
        String objId = req.get("objId", "");
        Deposit d = Data.find(DEPOSITS, x -> x.id.equals(objId) && x.userId.equals(user.userId));
        // objId may be a deposit record id or an auction id; for an auction id the record is found
        // or made by deposit.
        Data.Auction a = Data.auction(d != null ? d.auctionId : objId);
        if (a == null) return Res.fail("拍品不存在");
        if (d == null) d = deposit(a, user);
        synchronized (a) {
            if (a.depositPaid.contains(user.userId)) return Res.fail("保证金已缴纳");
            if (user.balance < d.amount) return Res.fail("余额不足");
            Data.Account account = Data.account(user, "DEP-PAY", -d.amount, "WALLET");
            a.depositPaid.add(user.userId);
            return Res.ok("支付成功", map("changeTime", account.time), 0);
        }
    }

    /**
     * The discount of a claimed coupon on a purchase of amount for the auction or stock objId, and marks it used;
     * 0 when the coupon is not the user's, is used, expired, not for this item, or the amount is below its condition.
     */
    public static double useCoupon(String userId, String couponId, String objId, double amount) {
        Coupon c = Data.find(COUPONS, x -> x.couponId.equals(couponId) && x.userId.equals(userId));
        if (c == null || !"VALID".equals(c.status)) return 0;
        Batch b = Data.find(BATCHES, x -> x.batchId.equals(c.batchId));
        long now = System.currentTimeMillis();
        // Example: the seeded batch of 20 off from 200 returns 0 for a 150 purchase and leaves the
        // coupon VALID; for 250 it returns 20 and marks it USED.
        if (!applies(b, objId) || now < b.startTime || now > b.endTime || amount < b.conditions) return 0;
        c.status = "USED";
        return b.discount;
    }

    /** The name of a category by id (for the other areas' items). */
    public static String cateName(String cateId) {
        Cate c = cateId == null ? null : Data.find(CATES, x -> x.cateId.equals(cateId));
        return c == null ? null : c.cateName;
    }

    // ---- auctions

    static boolean live(Data.Auction a) {
        return a != null && !"END".equals(a.auctionStatus) && !"CANCEL".equals(a.auctionStatus) && !"DRAFT".equals(a.auctionStatus);
    }

    /** the status the app reads: RELEASE while on sale (started or not), else END, CANCEL, DRAFT */
    static String status(Data.Auction a) {
        return live(a) ? "RELEASE" : a.auctionStatus;
    }

    static long price(Data.Auction a) {
        // Before any bid the price is the larger of currentPrice and startPrice; afterwards it is
        // currentPrice, which bid sets to the last accepted amount.
        return a.bids.isEmpty() ? Math.max(a.currentPrice, a.startPrice) : a.currentPrice;
    }

    static Data.Bid top(Data.Auction a) {
        Data.Bid top = null;
        for (Data.Bid b : a.bids) if (top == null || b.amount > top.amount) top = b;
        return top;
    }

    /** Ends an auction whose time has passed when it is read; returns it. */
    static Data.Auction settle(Data.Auction a) {
        if (a != null && live(a) && System.currentTimeMillis() >= a.endTime) end(a);
        return a;
    }

    /** Ends an auction: with a bid at or above the reserve price the top bidder gets an order to pay; other deposits go back. */
    static synchronized void end(Data.Auction a) {
        if (!live(a)) return;
        a.auctionStatus = "END";
        // An early end or buyout pulls endTime back to now; a late settle keeps the passed
        // endTime.
        a.endTime = Math.min(a.endTime, System.currentTimeMillis());
        Data.Bid top = top(a);
        String title = item(a.itemId).title;
        // A sale needs a top bid at or above bottomPrice; with bottomPrice 0 any bid sells.
        boolean deal = top != null && top.amount >= a.bottomPrice;
        if (deal && Data.find(Data.ORDERS, o -> a.auctionId.equals(o.auctionId)) == null) {
            Data.Order order = new Data.Order();
            order.orderId = Data.id();
            order.buyerId = top.userId;
            order.sellerId = a.sellerId;
            order.itemId = a.itemId;
            order.auctionId = a.auctionId;
            order.itemType = "AUCTION";
            order.price = top.amount;
            order.freight = a.freight;
            Data.ORDERS.add(order);
            Data.message(top.userId, a.sellerId, "TRADE", 20, "恭喜中拍", "您以 ¥" + top.amount + " 拍得「" + title + "」，请尽快付款", order.orderId);
        }
        Data.message(a.sellerId, null, "TRADE", 13, "拍卖已结束", deal ? "「" + title + "」以 ¥" + top.amount + " 成交" : "「" + title + "」流拍", a.auctionId);
        refundDeposits(a, deal ? top.userId : null);
    }

    static void refundDeposits(Data.Auction a, String keep) {
        for (String userId : new ArrayList<>(a.depositPaid)) {
            if (userId.equals(keep)) continue;
            Deposit d = Data.find(DEPOSITS, x -> x.auctionId.equals(a.auctionId) && x.userId.equals(userId));
            a.depositPaid.remove(userId);
            // A refund is a positive DEP-PAY wallet entry, earnestMoney when no deposit record
            // exists.
            Data.account(Data.user(userId), "DEP-PAY", d == null ? a.earnestMoney : d.amount, "WALLET");
        }
    }

    static Deposit deposit(Data.Auction a, Data.User user) {
        Deposit d = Data.find(DEPOSITS, x -> x.auctionId.equals(a.auctionId) && x.userId.equals(user.userId));
        if (d == null) {
            d = new Deposit();
            d.id = Data.id();
            d.auctionId = a.auctionId;
            d.userId = user.userId;
            d.amount = a.earnestMoney;
            DEPOSITS.add(d);
        }
        return d;
    }

    /** A bid: not on one's own auction, only while it runs (a RESERVATION may come before the start), with the deposit paid,
     * at least the current price plus the step; capped at the buyout price, which ends the auction at once. */
    static Object bid(StubServer.Req req, Data.User me) {
        Data.Auction a = settle(Data.auction(req.get("auctionId")));
        if (a == null) return Res.fail("拍品不存在");
        synchronized (AuctionApi.class) {
            long now = System.currentTimeMillis();
            if (me.userId.equals(a.sellerId)) return Res.fail("不能对自己的拍品出价");
            if (!live(a)) return Res.fail("拍卖已结束");
            if (now < a.startTime && !"RESERVATION".equals(req.get("biddingType"))) return Res.fail("拍卖尚未开始");
            if (a.earnestMoney > 0 && !a.depositPaid.contains(me.userId)) return Res.fail("请先缴纳保证金");
            // The amount is truncated to whole units. Example: price 1000, markupRange 50,
            // buyoutPrice 1200: 1020 fails, 1050 is accepted, 1500 becomes 1200 and ends the
            // auction.
            long amount = (long) req.getDouble("biddingAmount", 0);
            boolean buyout = a.buyoutPrice > 0 && amount >= a.buyoutPrice;
            if (buyout) amount = a.buyoutPrice;
            long min = price(a) + a.markupRange;
            if (amount < min && !buyout) return Res.fail("出价不能低于 ¥" + min);
            Data.Bid previous = top(a);
            Data.Bid bid = new Data.Bid();
            bid.biddingId = Data.id();
            bid.userId = me.userId;
            bid.amount = amount;
            bid.biddingType = req.get("biddingType", "IMMEDIATE");
            bid.biddingMessage = req.get("biddingMessage", "");
            a.bids.add(bid);
            a.currentPrice = amount;
            String title = item(a.itemId).title;
            // Only a different previous leader is told of being outbid.
            if (previous != null && !previous.userId.equals(me.userId)) {
                Data.message(previous.userId, me.userId, "TRADE", 11, "出价被超越", "您在「" + title + "」的出价已被超越，当前价 ¥" + amount, a.auctionId);
            }
            if (buyout) {
                end(a);
                return Res.ok("已按一口价 ¥" + amount + " 成交", null, 0);
            }
            // With automaticDelay, a bid with two minutes left moves endTime to five minutes after
            // the bid.
            if (a.automaticDelay && a.endTime - now < 5 * 60_000L) a.endTime = now + 5 * 60_000L;
            return Res.ok("出价成功", null, 0);
        }
    }

    static Object cancelOrEnd(StubServer.Req req, Data.User me) {
        Data.Auction a = settle(Data.auction(req.get("auctionId")));
        if (a == null) return Res.fail("拍品不存在");
        if (!me.userId.equals(a.sellerId)) return Res.fail("只有卖家可以操作");
        synchronized (AuctionApi.class) {
            if (!live(a)) return Res.fail("拍卖已结束");
            if ("CANCEL".equals(req.get("auctionStatus"))) {
                if (!a.bids.isEmpty()) return Res.fail("已有人出价，不能撤销拍卖");
                a.auctionStatus = "CANCEL";
                refundDeposits(a, null);
                return Res.ok("已撤销拍卖", null, 0);
            }
            if (!"END".equals(req.get("auctionStatus"))) return Res.fail("不支持的操作");
            if (!a.endedPrematurely) return Res.fail("该拍品不支持提前结束");
            end(a);
            return Res.ok("拍卖已结束", null, 0);
        }
    }

    static Map<String, Object> auctionDetail(Data.Auction a, String userId) {
        Data.Item item = item(a.itemId);
        Data.User seller = Data.user(a.sellerId);
        Data.Bid top = top(a);
        Map<String, Object> data = map("auctionId", a.auctionId, "sellerId", a.sellerId, "username", seller.username,
                "avatarPath", seller.avatarPath, "seller", a.sellerId.equals(userId), "title", item.title, "introduce", item.introduce,
                "images", item.images, "cateName", cateName(item), "preservation", item.preservation, "themeName", null,
                "paramArray", params(item), "auctionStatus", status(a), "startTime", Data.time(a.startTime), "startType", a.startType,
                "endTimestamp", a.endTime, "currentTimestamp", System.currentTimeMillis(), "auctionDuration", a.auctionDuration,
                "startPrice", a.startPrice, "markupRange", a.markupRange, "currentPrice", price(a), "buyoutPrice", a.buyoutPrice,
                "bottomPrice", a.bottomPrice, "earnestMoney", a.earnestMoney, "biddingNumber", a.bids.size(),
                "buyerId", top == null ? null : Data.user(top.userId).mobile, "endedPrematurely", a.endedPrematurely,
                "automaticDelay", a.automaticDelay, "praiseLimit", a.praiseLimit, "tradingMode", a.tradingMode,
                "textRemark", a.textRemark, "placeOfDelivery", a.placeOfDelivery, "plantGrass", wanted(userId, a.auctionId),
                "questionNumber", Data.filter(QUESTIONS, q -> q.auctionId.equals(a.auctionId)).size(), "tagArray", new ArrayList<>(),
                "sellerVisible", true);
        data.putAll(rating(a.sellerId));
        // This replaces the seller's totalNumber from putAll with the top bidder's.
        if (top != null) data.put("totalNumber", rating(top.userId).get("totalNumber"));
        return data;
    }

    static Object auctionList(StubServer.Req req) {
        String cateId = req.get("cateId", "");
        String keyword = req.get("keyword", "");
        String sellerId = req.get("sellerId", "");
        String sellerName = req.get("sellerName", "");
        String auctionId = req.get("auctionId", "");
        // The predicate calls settle, so a listing ends every expired auction it scans; missing
        // price bounds default to unbounded.
        Predicate<Data.Auction> test = a -> live(settle(a))
                && inCate(item(a.itemId), cateId) && matches(item(a.itemId), keyword)
                && (sellerId.isEmpty() || sellerId.equals(a.sellerId)) && (auctionId.isEmpty() || a.auctionId.contains(auctionId))
                && (sellerName.isEmpty() || Data.user(a.sellerId).username.contains(sellerName))
                && within(price(a), req, "currentPriceMin", "currentPriceMax") && within(a.buyoutPrice, req, "buyoutPriceMin", "buyoutPriceMax");
        List<Data.Auction> list = Data.filter(Data.AUCTIONS, test);
        Comparator<Data.Auction> order;
        switch (req.get("orderBy", "")) {
            case "bidding_number": order = Comparator.comparingInt(a -> a.bids.size()); break;
            case "current_price": order = Comparator.comparingLong(AuctionApi::price); break;
            case "end_timestamp": order = Comparator.comparingLong(a -> a.endTime); break;
            case "composite_index": order = Comparator.comparingInt(a -> a.bids.size() + wants(a.auctionId)); break;
            default: order = Comparator.comparingLong(a -> a.startTime);
        }
        // Ties fall to the numeric id; without orderMode ASC the whole chain is reversed, so the
        // default lists the latest start first.
        list.sort(sorted(order.thenComparing(a -> Long.parseLong(a.auctionId)), req));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Data.Auction a : page(list, req)) {
            Data.Item item = item(a.itemId);
            Map<String, Object> map = map("auctionId", a.auctionId, "title", item.title, "introduce", item.introduce, "images", item.images,
                    "userName", Data.user(a.sellerId).username, "plantGrass", wanted(req.userId, a.auctionId), "endTimestamp", a.endTime,
                    "currentTimestamp", System.currentTimeMillis(), "currentPrice", price(a), "buyoutPrice", a.buyoutPrice,
                    "biddingNumber", a.bids.size());
            map.put("praiseRate", rating(a.sellerId).get("praiseRate"));
            data.add(map);
        }
        return Res.ok("操作成功", data, list.size());
    }

    static Object stockList(StubServer.Req req) {
        String cateId = req.get("cateId", "");
        String keyword = req.get("keyword", "");
        String sellerId = req.get("sellerId", "");
        String sellerName = req.get("sellerName", "");
        // Stock is matched by the auctionId parameter as a substring of stockId.
        String stockId = req.get("auctionId", "");
        Predicate<Data.Stock> test = s -> "ON_SALE".equals(s.stockStatus) && s.amount > 0
                && inCate(item(s.itemId), cateId) && matches(item(s.itemId), keyword)
                && (sellerId.isEmpty() || sellerId.equals(s.sellerId)) && (stockId.isEmpty() || s.stockId.contains(stockId))
                && (sellerName.isEmpty() || Data.user(s.sellerId).username.contains(sellerName))
                && within(s.price, req, "buyoutPriceMin", "buyoutPriceMax");
        List<Data.Stock> list = Data.filter(Data.STOCKS, test);
        Comparator<Data.Stock> order;
        switch (req.get("orderBy", "")) {
            case "price": order = Comparator.comparingDouble(s -> s.price); break;
            case "sales": order = Comparator.comparingInt(s -> s.sales); break;
            case "praise_rate": order = Comparator.comparingDouble(s -> Double.parseDouble((String) rating(s.sellerId).get("praiseRate"))); break;
            default: order = Comparator.comparingLong(s -> s.time);
        }
        list.sort(sorted(order.thenComparing(s -> Long.parseLong(s.stockId)), req));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Data.Stock s : page(list, req)) {
            Data.Item item = item(s.itemId);
            Map<String, Object> map = map("stockId", s.stockId, "title", item.title, "introduce", item.introduce, "images", item.images,
                    "userName", Data.user(s.sellerId).username, "plantGrass", wanted(req.userId, s.stockId), "price", s.price,
                    "sales", s.sales);
            map.put("praiseRate", rating(s.sellerId).get("praiseRate"));
            data.add(map);
        }
        return Res.ok("操作成功", data, list.size());
    }

    static <T> Comparator<T> sorted(Comparator<T> order, StubServer.Req req) {
        return "ASC".equals(req.get("orderMode")) ? order : order.reversed();
    }

    static boolean within(double value, StubServer.Req req, String min, String max) {
        return value >= req.getDouble(min, Double.NEGATIVE_INFINITY) && value <= req.getDouble(max, Double.POSITIVE_INFINITY);
    }

    static boolean matches(Data.Item item, String keyword) {
        return keyword.isEmpty() || item.title.contains(keyword) || item.introduce.contains(keyword);
    }

    /** the item is in the category or one of its sub-categories ("all" matches everything) */
    static boolean inCate(Data.Item item, String cateId) {
        if (cateId.isEmpty() || cateId.equals(item.cateId)) return true;
        Cate filter = Data.find(CATES, c -> c.cateId.equals(cateId));
        Cate own = item.cateId == null ? null : Data.find(CATES, c -> c.cateId.equals(item.cateId));
        // Besides an exact match, an allCate filter matches every item, and any other filter
        // matches items whose own category has it as parent.
        return filter != null && (filter.allCate || own != null && cateId.equals(own.parentId));
    }

    static String cateName(Data.Item item) {
        String name = cateName(item.cateId);
        return name != null ? name : item.cateName;
    }

    static boolean wanted(String userId, String objId) {
        return userId != null && Data.find(Data.WANTS, w -> w.userId.equals(userId) && w.objId.equals(objId)) != null;
    }

    static int wants(String objId) {
        return Data.filter(Data.WANTS, w -> w.objId.equals(objId)).size();
    }

    static String sellerOf(String id) {
        Data.Auction a = Data.auction(id);
        Data.Stock s = Data.stock(id);
        return a != null ? a.sellerId : s != null ? s.sellerId : null;
    }

    static Data.Item item(String itemId) {
        Data.Item item = Data.item(itemId);
        return item != null ? item : new Data.Item();
    }

    static String firstImage(String images) {
        return images == null ? "" : images.split(";")[0];
    }

    static List<Map<String, String>> params(Data.Item item) {
        try {
            // paramArray is JSON text; null or unparsable text gives an empty list.
            List<Map<String, String>> list = StubServer.GSON.fromJson(item.paramArray, new TypeToken<List<Map<String, String>>>() { }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** A user's reviews as the other party of their orders: counts per level in the last week, month and half year. */
    static Map<String, Object> rating(String userId) {
        long now = System.currentTimeMillis();
        List<Data.Evaluation> all = Data.filter(Data.EVALUATIONS, e -> userId.equals(e.targetId));
        Map<String, Object> data = new LinkedHashMap<>();
        String[][] names = {{"PRAISE", "praiseNumber"}, {"AVERAGE", "averageNumber"}, {"NEGATIVE", "negativeNumber"}};
        long[] spans = {7 * DAY, 30 * DAY, 182 * DAY};
        int praise = 0;
        for (String[] name : names) {
            int total = 0;
            for (Data.Evaluation e : all) if (e.level.equals(name[0])) total++;
            if (name[0].equals("PRAISE")) praise = total;
            data.put(name[1], total);
            for (int i = 0; i < spans.length; i++) {
                long from = now - spans[i];
                data.put(name[1] + (i + 1), Data.filter(all, e -> e.level.equals(name[0]) && e.time >= from).size());
            }
        }
        data.put("totalNumber", all.size());
        // Example: three PRAISE and one NEGATIVE give praiseRate "75"; no reviews give "100".
        data.put("praiseRate", all.isEmpty() ? "100" : String.valueOf(Math.round(praise * 100.0 / all.size())));
        return data;
    }

    // ---- coupons

    static List<Batch> batchesFor(String objId) {
        long now = System.currentTimeMillis();
        return Data.filter(BATCHES, b -> now < b.endGet && applies(b, objId));
    }

    /** the batch is for this auction or stock: its zone and its category (of either level) */
    static boolean applies(Batch b, String objId) {
        Data.Auction a = Data.auction(objId);
        Data.Stock s = Data.stock(objId);
        if (a == null && s == null) return false;
        // A zone other than ALL limits the batch to auctions or to stock; FIRST and SECOND batches
        // then need inCate on their cateId.
        if (!"ALL".equals(b.zone) && !b.zone.equals(a != null ? "AUCTION" : "DIRECT")) return false;
        return "ALL".equals(b.type) || inCate(item(a != null ? a.itemId : s.itemId), b.cateId);
    }

    static int claimedCount(Batch b) {
        return Data.filter(COUPONS, c -> c.batchId.equals(b.batchId)).size();
    }

    static Map<String, Object> couponJson(Batch b, String couponId, String status) {
        return map("couponId", couponId, "batchId", b.batchId, "type", b.type, "zone", b.zone,
                "cateName", "ALL".equals(b.type) ? "" : cateName(b.cateId), "title", b.title, "discount", b.discount,
                "conditions", b.conditions, "status", status, "startGet", Data.time(b.startGet), "endGet", Data.time(b.endGet),
                "startTime", Data.time(b.startTime), "endTime", Data.time(b.endTime));
    }

    // ---- helpers and start-up data

    static Map<String, Object> cateJson(Cate c) {
        return map("cateId", c.cateId, "cateName", c.cateName, "cateImg", c.cateImg);
    }

    static Map<String, Object> liveJson(Live l) {
        Data.User host = Data.user(l.userId);
        return map("liveId", l.liveId, "title", l.title, "username", host.username, "avatarPath", host.avatarPath,
                "images", l.images, "playAddress", l.playAddress, "liveStatus", l.liveStatus);
    }

    /** one page (pageNumber from 1); a missing or 0 page size means all */
    static <T> List<T> page(List<T> list, StubServer.Req req) {
        int size = req.getInt("pageSize", 0);
        if (size <= 0) return new ArrayList<>(list);
        // Example: pageSize 10, pageNumber 3 starts at 20, so a list of 25 gives its last 5;
        // pageNumber 0 counts as 1.
        int from = (Math.max(1, req.getInt("pageNumber", 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static Cate cate(String name, String parentId) {
        Cate c = new Cate();
        c.cateId = Data.id();
        c.cateName = name;
        c.parentId = parentId;
        CATES.add(c);
        return c;
    }

    /** a plain picture of one colour, stored as an upload (the start-up banners and live rooms) */
    static String picture(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return Data.store(out.toByteArray());
    }

    static void seed() {
        // This category's allCate makes a filter on its id match every item in inCate.
        cate("全部", null).allCate = true;
        String[][] tree = {{"瓷器", "青花瓷", "粉彩", "单色釉"}, {"玉器", "和田玉", "翡翠", "玉雕摆件"},
                {"书画", "国画", "书法", "扇面"}, {"钱币", "古钱币", "纸币", "机制币"}, {"杂项", "铜器", "木雕", "文房四宝"}};
        for (String[] names : tree) {
            Cate top = cate(names[0], null);
            for (int i = 1; i < names.length; i++) cate(names[i], top.cateId);
        }
        String[] links = {"https://www.velmerel.com/activity/spring", "https://www.velmerel.com/help/auction"};
        for (String link : links) {
            Banner banner = new Banner();
            banner.image = picture(BANNERS.isEmpty() ? 0xC0392B : 0xD4A017);
            banner.type = "link";
            banner.link = link;
            BANNERS.add(banner);
        }
        long now = System.currentTimeMillis();
        Object[][] batches = {{"ALL", "ALL", null, "新人专享券", 20.0, 200.0, 1000}, {"FIRST", "AUCTION", "瓷器", "瓷器拍品立减券", 50.0, 500.0, 100},
                {"ALL", "DIRECT", null, "直购满减券", 10.0, 100.0, 1}};
        for (Object[] row : batches) {
            Batch b = new Batch();
            b.batchId = Data.id();
            b.type = (String) row[0];
            b.zone = (String) row[1];
            Cate c = row[2] == null ? null : Data.find(CATES, x -> x.cateName.equals(row[2]));
            b.cateId = c == null ? null : c.cateId;
            b.title = (String) row[3];
            b.discount = (Double) row[4];
            b.conditions = (Double) row[5];
            b.total = (Integer) row[6];
            b.startGet = now - DAY;
            b.endGet = now + 30 * DAY;
            b.startTime = now - DAY;
            b.endTime = now + 60 * DAY;
            BATCHES.add(b);
        }
        String[][] lives = {{"13800000001", "明清瓷器专场直播", "LIVING"}, {"13800000002", "和田玉精品夜场", "LIVING"}, {"13800000001", "周末钱币收藏讲堂", "NOTSTART"}};
        for (String[] row : lives) {
            Live l = new Live();
            l.liveId = Data.id();
            // Hosts are found by mobile, so Data must hold those users before seed runs.
            l.userId = Data.userByMobile("86", row[0]).userId;
            l.title = row[1];
            l.images = picture(0x34495E);
            l.playAddress = "rtmp://live.velmerel.com/auction/" + l.liveId;
            l.liveStatus = row[2];
            LIVES.add(l);
        }
    }
}
