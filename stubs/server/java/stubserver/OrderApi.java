/*
 * Imitates the buying side of the app's server entirely in memory. The routes registered on
 * StubServer read and change the static maps and lists shared with Data and AuctionApi, mostly
 * under the OrderApi class lock. Orders move from PENDING_PAYMENT through PENDING_DELIVERY and
 * PENDING_RECEIPT, then through the review states, ending at TRADE_COMPLETED or CANCEL. Unlike a
 * live Alipay or WeChat Pay integration, the payment routes contact neither service: a channel
 * payment counts as paid only once notifyPaid is called, while wallet payments go through
 * payOrders.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Cart, orders and their status flow, payments, delivery, reviews, logistics (buying). */
public final class OrderApi {

    /** What an order keeps beyond Data.Order: the address it ships to, its coupons, delivery and tracking, reviews. */
    static final class Extra {
        String fullName;
        String mobile;
        String detailAddress;
        /** {couponId, discount, conditions} */
        final List<Map<String, Object>> coupons = new CopyOnWriteArrayList<>();
        String deliveryMethod;
        String companyId;
        String state;
        /** {context, time}, newest first */
        final List<Map<String, Object>> track = new CopyOnWriteArrayList<>();
        long urged;
        boolean buyerReviewed;
        boolean sellerReviewed;
        /** users who deleted the order from their lists */
        final Set<String> hiddenFor = ConcurrentHashMap.newKeySet();
    }

    static final class Company {
        String companyId;
        String companyName;
        String mobile;
    }

    /** A payment started with Alipay or WeChat Pay: paid only when the billing service notifies it. */
    static final class Payment {
        String payId;
        String channel;
        String userId;
        /** 0: orders (an order id or a batch id), 1: an auction's deposit */
        String objType;
        String objId;
        double amount;
        boolean paid;
    }

    static final Map<String, Extra> EXTRAS = new ConcurrentHashMap<>();
    /** orders paid together (cart, createList): batch id -> order ids */
    static final Map<String, List<String>> BATCHES = new ConcurrentHashMap<>();
    /** userId -> ended auctions the user deleted from their lists */
    static final Map<String, Set<String>> REMOVED = new ConcurrentHashMap<>();
    static final List<Company> COMPANIES = new CopyOnWriteArrayList<>();
    static final List<Payment> PAYMENTS = new CopyOnWriteArrayList<>();
    static final String ALIPAY_APP_ID = "2021003118650342";
    static final String WECHAT_APP_ID = "wx7f3c1d2e9a8b6045";
    static final String WECHAT_MCH_ID = "1612345678";
    static final String WECHAT_KEY = "c2f1a9e07b4d4e8f9a6b3c5d7e1f0a2b";
    private static KeyPair alipayKey;

    static void register(StubServer server) {
        seed();
        server.route("POST", "goods/collects/changeWanted", req -> {
            Data.User me = req.me();
            Data.Stock s = Data.stock(req.get("stockId"));
            if (s == null || "DELETED".equals(s.stockStatus)) return Res.fail("商品不存在");
            if (s.sellerId.equals(me.userId)) return Res.fail("不能购买自己的商品");
            synchronized (OrderApi.class) {
                Data.Want want = Data.find(Data.WANTS, w -> w.userId.equals(me.userId) && w.objId.equals(s.stockId));
                if ("THROW".equals(req.get("action"))) {
                    if (want == null) return Res.fail("购物车中没有该商品");
                    if (want.wanted > 1) want.wanted--;
                    return Res.ok("已减少", map("wanted", want.wanted), 0);
                }
                if (s.amount <= 0) return Res.fail("商品已售罄");
                if (want == null) {
                    want = new Data.Want();
                    want.userId = me.userId;
                    want.objId = s.stockId;
                    want.itemType = "DIRECT";
                    want.wanted = 0;
                    Data.WANTS.add(want);
                }
                if (want.wanted >= s.amount) return Res.fail("库存不足");
                want.wanted++;
                return Res.ok("已加入购物车", map("wanted", want.wanted), 0);
            }
        });
        server.route("DELETE", "goods/collects", req -> {
            Data.User me = req.me();
            List<String> ids = strings(req.json(JsonObject.class), "list");
            if (ids.isEmpty()) return Res.fail("请选择要删除的商品");
            Data.WANTS.removeIf(w -> w.userId.equals(me.userId) && ids.contains(w.objId));
            return Res.ok("删除成功", null, 0);
        });
        server.route("GET", "goods/items/mine", OrderApi::mine);
        server.route("POST", "goods/stock/modify", req -> {
            Data.User me = req.me();
            Data.Stock s = Data.stock(req.get("itemId"));
            if (s == null || "DELETED".equals(s.stockStatus)) return Res.fail("商品不存在");
            if (!s.sellerId.equals(me.userId)) return Res.fail("只能修改自己的商品");
            String status = req.get("stockStatus", "");
            if (!"DELETED".equals(status) && !"ON_SALE".equals(status)) return Res.fail("不支持的商品状态");
            s.stockStatus = status;
            if ("DELETED".equals(status)) Data.WANTS.removeIf(w -> w.objId.equals(s.stockId));
            return Res.ok("DELETED".equals(status) ? "商品已删除" : "商品已上架", null, 0);
        });
        server.route("DELETE", "goods/auctions/{auctionId}", req -> {
            Data.User me = req.me();
            Data.Auction a = AuctionApi.settle(Data.auction(req.get("auctionId")));
            if (a == null) return Res.fail("拍品不存在");
            if (AuctionApi.live(a)) return Res.fail("拍卖进行中，不能删除");
            if (!a.sellerId.equals(me.userId) && Data.find(a.bids, b -> b.userId.equals(me.userId)) == null) return Res.fail("拍品不存在");
            REMOVED.computeIfAbsent(me.userId, k -> ConcurrentHashMap.newKeySet()).add(a.auctionId);
            return Res.ok("删除成功", null, 0);
        });
        server.route("POST", "order/orders/create", req -> {
            Data.User me = req.me();
            int num = req.getInt("num", 0);
            if (num <= 0) return Res.fail("请选择购买数量");
            synchronized (OrderApi.class) {
                Object order = buy(me, Data.stock(req.get("stockId")), num, defaultAddress(me), Collections.emptyList());
                return order instanceof Data.Order ? Res.ok("下单成功", ((Data.Order) order).orderId, 0) : order;
            }
        });
        server.route("POST", "order/orders/cart", req -> {
            Data.User me = req.me();
            JsonArray cart = req.json(JsonObject.class).getAsJsonArray("cart");
            if (cart == null || cart.size() == 0) return Res.fail("请选择要结算的商品");
            List<String> ids = new ArrayList<>();
            int failed = 0;
            synchronized (OrderApi.class) {
                for (JsonElement e : cart) {
                    JsonObject entry = e.getAsJsonObject();
                    String addrId = string(entry, "addrId");
                    Data.Address address = Data.find(Data.ADDRESSES, x -> x.addrId.equals(addrId) && x.userId.equals(me.userId));
                    if (address == null) return Res.fail("请选择收货地址");
                    String stockId = string(entry, "stockId");
                    Object order = buy(me, Data.stock(stockId), entry.has("num") ? entry.get("num").getAsInt() : 0, address, strings(entry, "couponList"));
                    if (order instanceof Data.Order) {
                        ids.add(((Data.Order) order).orderId);
                        Data.WANTS.removeIf(w -> w.userId.equals(me.userId) && w.objId.equals(stockId));
                    } else {
                        failed++;
                    }
                }
            }
            if (ids.isEmpty()) return Res.fail("商品库存不足，下单失败");
            return Res.ok("下单成功", map("failNum", String.valueOf(failed), "orderId", batch(ids)), 0);
        });
        server.route("POST", "order/orders/createList", req -> {
            Data.User me = req.me();
            List<String> ids = strings(req.json(JsonObject.class), "list");
            if (ids.isEmpty()) return Res.fail("请先选择要付款的订单");
            for (String id : ids) {
                Data.Order o = settle(Data.order(id));
                if (o == null || !o.buyerId.equals(me.userId)) return Res.fail("订单不存在");
                if (!"PENDING_PAYMENT".equals(o.orderStatus)) return Res.fail("订单状态已变化，请刷新后重试");
            }
            return Res.ok("操作成功", batch(ids), 0);
        });
        server.route("POST", "order/orders/changeFreight", req -> {
            Data.User me = req.me();
            Data.Order o = settle(Data.order(req.get("orderId")));
            if (o == null || !o.sellerId.equals(me.userId)) return Res.fail("只有卖家可以修改运费");
            if (!"PENDING_PAYMENT".equals(o.orderStatus)) return Res.fail("订单已付款，不能修改运费");
            double freight = req.getDouble("freight", -1);
            if (freight < 0) return Res.fail("请输入正确的运费");
            o.freight = freight;
            Data.message(o.buyerId, me.userId, "TRADE", 27, "卖家修改了运费", "「" + title(o) + "」的运费已改为 ¥" + money(freight), o.orderId);
            return Res.ok("运费已修改", null, 0);
        });
        server.route("DELETE", "order/orders/deleteOrder", req -> {
            Data.User me = req.me();
            Data.Order o = settle(Data.order(req.get("orderId")));
            if (o == null || !party(o, me)) return Res.fail("订单不存在");
            synchronized (OrderApi.class) {
                String other = o.buyerId.equals(me.userId) ? o.sellerId : o.buyerId;
                switch (o.orderStatus) {
                    case "PENDING_PAYMENT":
                        cancel(o);
                        Data.message(other, me.userId, "TRADE", 26, "订单已取消", "「" + title(o) + "」的订单已取消", o.orderId);
                        return Res.ok("订单已取消", null, 0);
                    case "PENDING_DELIVERY":
                        if (!o.sellerId.equals(me.userId)) return Res.fail("卖家发货前如需退款，请联系客服");
                        cancel(o);
                        Data.account(Data.user(o.buyerId), "REFUND", o.total(), "WALLET");
                        Data.message(other, me.userId, "TRADE", 26, "订单已取消", "卖家取消了「" + title(o) + "」的订单，货款已退回钱包", o.orderId);
                        return Res.ok("订单已取消，货款已退回买家", null, 0);
                    case "PENDING_RECEIPT":
                        return Res.fail("订单进行中，不能删除");
                    default:
                        extra(o).hiddenFor.add(me.userId);
                        return Res.ok("订单已删除", null, 0);
                }
            }
        });
        server.route("GET", "order/orders/{orderId}", req -> {
            Data.User me = req.me();
            Data.Order o = settle(Data.order(req.get("orderId")));
            if (o == null || !party(o, me)) return Res.fail("订单不存在");
            Extra x = extra(o);
            String objId = objId(o);
            Map<String, Object> data = map("orderId", o.orderId, "orderStatus", o.orderStatus, "itemId", objId, "itemType", o.itemType,
                    "title", title(o), "images", AuctionApi.item(o.itemId).images, "buyerId", o.buyerId, "buyerName", name(o.buyerId),
                    "sellerId", o.sellerId, "sellerName", name(o.sellerId), "dealTime", Data.time(o.time), "fullName", x.fullName,
                    "mobile", x.mobile, "detailAddress", x.detailAddress, "dealPrice", o.price, "freight", o.freight, "amount", o.amount,
                    "closeTimestamp", o.closeTime, "currentTimestamp", System.currentTimeMillis(), "seller", o.sellerId.equals(me.userId),
                    "hasCoupon", !AuctionApi.batchesFor(objId).isEmpty(), "couponList", x.coupons);
            return Res.ok(data);
        });
        server.route("PUT", "order/orders/{orderId}/deliverAddress", req -> {
            Data.User me = req.me();
            Data.Order o = settle(Data.order(req.get("orderId")));
            if (o == null || !o.buyerId.equals(me.userId)) return Res.fail("订单不存在");
            if (!"PENDING_PAYMENT".equals(o.orderStatus) && !"PENDING_DELIVERY".equals(o.orderStatus)) return Res.fail("卖家已发货，不能修改地址");
            String addrId = req.get("addressId", "");
            Data.Address address = Data.find(Data.ADDRESSES, a -> a.addrId.equals(addrId) && a.userId.equals(me.userId));
            if (address == null) return Res.fail("地址不存在");
            ship(o, address);
            return Res.ok("收货地址已修改", null, 0);
        });
        server.route("PUT", "order/orders/{orderId}/delivery", req -> {
            Data.User me = req.me();
            Data.Order o = settle(Data.order(req.get("orderId")));
            if (o == null || !party(o, me)) return Res.fail("订单不存在");
            if (!o.sellerId.equals(me.userId)) return Res.fail("只有卖家可以发货");
            synchronized (OrderApi.class) {
                if (!"PENDING_DELIVERY".equals(o.orderStatus)) return Res.fail("订单当前状态不能发货");
                String method = req.get("deliveryMethod", "");
                Extra x = extra(o);
                if ("EXPRESS".equals(method)) {
                    String number = req.get("logisticsNumber", "").trim();
                    Company c = Data.find(COMPANIES, k -> k.companyId.equals(req.get("logisticsCompany")));
                    if (c == null || number.isEmpty()) return Res.fail("请填写物流公司和运单号");
                    x.companyId = c.companyId;
                    o.companyName = c.companyName;
                    o.deliveryNumber = number;
                    track(x, "【" + c.companyName + "】卖家已发货，运单号 " + number, "1");
                } else if ("FACE_TO_FACE".equals(method)) {
                    track(x, "卖家选择当面交易，请与卖家约定交货", "5");
                } else {
                    return Res.fail("请选择发货方式");
                }
                x.deliveryMethod = method;
                o.orderStatus = "PENDING_RECEIPT";
            }
            Data.message(o.buyerId, me.userId, "TRADE", 23, "卖家已发货", "您购买的「" + title(o) + "」已发货", o.orderId);
            return Res.ok("发货成功", null, 0);
        });
        server.route("PUT", "order/orders/{orderId}/receipt", req -> {
            Data.User me = req.me();
            Data.Order o = settle(Data.order(req.get("orderId")));
            if (o == null || !o.buyerId.equals(me.userId)) return Res.fail("订单不存在");
            synchronized (OrderApi.class) {
                if (!"PENDING_RECEIPT".equals(o.orderStatus)) return Res.fail("订单当前状态不能确认收货");
                o.orderStatus = "PENDING_EVALUATE";
                track(extra(o), "买家已确认收货", "3");
                Data.account(Data.user(o.sellerId), "ITEMSELL", o.total(), "WALLET");
            }
            Data.message(o.sellerId, me.userId, "TRADE", 24, "买家已确认收货", "「" + title(o) + "」的货款 ¥" + money(o.total()) + " 已转入您的钱包", o.orderId);
            return Res.ok("已确认收货", null, 0);
        });
        server.route("POST", "order/orders/{orderId}/evaluate", OrderApi::evaluate);
        server.route("GET", "goods/evaluates", req -> {
            String sellerId = req.get("sellerId", "");
            String itemId = req.get("itemId", "");
            String type = req.get("evalType", "ALL");
            List<Data.Evaluation> list = Data.filter(Data.EVALUATIONS, e -> e.targetId.equals(sellerId) && (itemId.isEmpty() || itemId.equals(e.itemId))
                    && ("ALL".equals(type) || ("PICTURE".equals(type) ? !e.images.isEmpty() : type.equals(e.level))));
            list.sort(Comparator.comparingLong((Data.Evaluation e) -> e.time).thenComparing(e -> Long.parseLong(e.evalId)).reversed());
            List<Map<String, Object>> data = new ArrayList<>();
            for (Data.Evaluation e : Data.page(list, req)) {
                Map<String, Object> rating = AuctionApi.rating(e.userId);
                Data.Order o = Data.order(e.orderId);
                data.add(map("username", name(e.userId), "createTime", Data.time(e.time), "title", o == null ? "" : title(o),
                        "content", e.content, "linkAddress", e.images, "buyerLevel", e.level, "totalNumber", rating.get("totalNumber"),
                        "praiseRate", rating.get("praiseRate")));
            }
            return Res.ok("操作成功", data, list.size());
        });
        server.route("POST", "manager/systemmsg/urgeShip", req -> {
            Data.User me = req.me();
            Data.Order o = settle(Data.order(req.get("orderId")));
            if (o == null || !o.buyerId.equals(me.userId)) return Res.fail("订单不存在");
            if (!"PENDING_DELIVERY".equals(o.orderStatus)) return Res.fail("订单当前状态不能提醒发货");
            Extra x = extra(o);
            if (System.currentTimeMillis() - x.urged < 3600_000L) return Res.fail("已提醒过卖家，请耐心等待");
            x.urged = System.currentTimeMillis();
            Data.message(o.sellerId, me.userId, "TRADE", 22, "买家提醒您发货", "买家提醒您尽快发货「" + title(o) + "」", o.orderId);
            return Res.ok("已提醒卖家发货", null, 0);
        });
        server.route("GET", "system/companies/{orderId}", req -> {
            Data.User me = req.me();
            Data.Order o = Data.order(req.get("orderId"));
            if (o == null || !party(o, me)) return Res.fail("订单不存在");
            Extra x = extra(o);
            if (x.deliveryMethod == null) return Res.ok(null);
            Company c = Data.find(COMPANIES, k -> k.companyId.equals(x.companyId));
            return Res.ok(map("mobile", c == null ? "" : c.mobile, "number", o.deliveryNumber == null ? "" : o.deliveryNumber,
                    "company", c == null ? "当面交易" : c.companyName, "images", "", "state", x.state, "list", x.track));
        });
        server.route("GET", "system/companies", req -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Company c : COMPANIES) data.add(map("companyId", c.companyId, "companyName", c.companyName));
            return Res.ok(data);
        });
        server.route("POST", "order/payments/alipay", req -> {
            Payment p = payment(req, "ALIPAY");
            if (p == null) return pending(req);
            Map<String, String> params = new TreeMap<>();
            params.put("app_id", ALIPAY_APP_ID);
            params.put("biz_content", "{\"out_trade_no\":\"" + p.payId + "\",\"total_amount\":\"" + money(p.amount)
                    + "\",\"subject\":\"" + subject(p) + "\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"timeout_express\":\"30m\"}");
            params.put("charset", "utf-8");
            params.put("method", "alipay.trade.app.pay");
            params.put("notify_url", "https://api.velmerel.com/order/payments/alipay/notify");
            params.put("sign_type", "RSA2");
            params.put("timestamp", Data.now());
            params.put("version", "1.0");
            // The order string uses Alipay's app-pay layout: parameters are sorted by key, RSA2 is
            // taken over the unencoded pairs, and each value is URL-encoded in the query. It is
            // signed with the in-process key from alipayKey rather than a merchant key registered
            // with Alipay, and no trade is created at Alipay.
            StringBuilder plain = new StringBuilder();
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                query.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initSign(alipayKey().getPrivate());
            rsa.update(plain.toString().getBytes(StandardCharsets.UTF_8));
            query.append("sign=").append(URLEncoder.encode(Base64.getEncoder().encodeToString(rsa.sign()), "UTF-8"));
            return Res.ok("操作成功", query.toString(), 0);
        });
        server.route("POST", "order/payments/wechat", req -> {
            Payment p = payment(req, "WECHAT");
            if (p == null) return pending(req);
            Map<String, String> params = new TreeMap<>();
            params.put("appid", WECHAT_APP_ID);
            params.put("partnerid", WECHAT_MCH_ID);
            // The prepay id is made up here from the payment id and a clock value. A WeChat Pay
            // server gets it from WeChat's unified order API instead, so WeChat has no record of
            // this id.
            params.put("prepayid", "wx" + p.payId + Long.toHexString(System.nanoTime()));
            params.put("package", "Sign=WXPay");
            params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder plain = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
            plain.append("key=").append(WECHAT_KEY);
            byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.toString().getBytes(StandardCharsets.UTF_8));
            params.put("sign", String.format("%032X", new BigInteger(1, md5)));
            params.remove("package");
            return Res.ok(params);
        });
    }

    /** Wallet payment of an order or a batch of orders (addAccount changeType ITEMBUY / LISTBUY, objId = order or batch id). */
    static Object payOrders(StubServer.Req req, Data.User user) {
        synchronized (OrderApi.class) {
            Object orders = payable(req.get("objId", ""), user);
            if (!(orders instanceof List)) return orders;
            @SuppressWarnings("unchecked")
            List<Data.Order> list = (List<Data.Order>) orders;
            double total = 0;
            for (Data.Order o : list) total += o.total();
            if (user.balance < total) return Res.fail("余额不足");
            Data.Account account = Data.account(user, req.get("changeType"), -total, "WALLET");
            paid(list);
            return Res.ok("支付成功", map("changeTime", account.time), 0);
        }
    }

    /**
     * The billing service's notification that the payment started for objId (an order, a batch or an auction's deposit)
     * succeeded, as Alipay / WeChat Pay would send it; false when there is no unpaid payment for it.
     */
    public static boolean notifyPaid(String objId) {
        synchronized (OrderApi.class) {
            Payment p = null;
            // Matching is by objId, not by the trade number Alipay or WeChat would report, and
            // nothing checks a signature or an amount as those callbacks would need. With several
            // unpaid payments for one objId, the loop keeps the last match and leaves the others
            // unpaid.
            for (Payment x : PAYMENTS) if (!x.paid && x.objId.equals(objId)) p = x;
            if (p == null) return false;
            Data.User user = Data.user(p.userId);
            if ("1".equals(p.objType)) {
                Data.Auction a = Data.auction(AuctionApi.DEPOSITS.stream().filter(d -> d.id.equals(objId)).map(d -> d.auctionId).findFirst().orElse(objId));
                if (a == null) return false;
                a.depositPaid.add(user.userId);
            } else {
                Object orders = payable(p.objId, user);
                if (!(orders instanceof List)) return false;
                @SuppressWarnings("unchecked")
                List<Data.Order> list = (List<Data.Order>) orders;
                paid(list);
            }
            p.paid = true;
            return true;
        }
    }

    // ---- orders

    /** Creates an order for num of a stock, reserving it; returns the order or the refusal. */
    static Object buy(Data.User me, Data.Stock s, int num, Data.Address address, List<String> coupons) {
        if (s == null || !"ON_SALE".equals(s.stockStatus)) return Res.fail("商品不存在或已下架");
        if (s.sellerId.equals(me.userId)) return Res.fail("不能购买自己的商品");
        if (num <= 0) return Res.fail("请选择购买数量");
        if (num > s.amount) return Res.fail("库存不足");
        Data.Order o = new Data.Order();
        o.orderId = Data.id();
        o.buyerId = me.userId;
        o.sellerId = s.sellerId;
        o.itemId = s.itemId;
        o.stockId = s.stockId;
        o.itemType = "DIRECT";
        o.price = s.price;
        o.amount = num;
        o.freight = s.freight * num;
        Extra x = extra(o);
        for (String couponId : coupons) {
            if (x.coupons.size() >= num) break;
            double discount = AuctionApi.useCoupon(me.userId, couponId, s.stockId, s.price);
            if (discount <= 0) continue;
            AuctionApi.Batch b = null;
            for (AuctionApi.Coupon c : AuctionApi.COUPONS) if (c.couponId.equals(couponId)) b = Data.find(AuctionApi.BATCHES, k -> k.batchId.equals(c.batchId));
            x.coupons.add(map("couponId", couponId, "discount", discount, "conditions", b == null ? 0 : b.conditions));
            o.discount += discount;
        }
        if (address != null) ship(o, address);
        s.amount -= num;
        Data.ORDERS.add(o);
        return o;
    }

    /** The orders an id names (an order or a batch), if they are the user's and all still to pay; else the refusal. */
    static Object payable(String objId, Data.User user) {
        List<String> ids = BATCHES.containsKey(objId) ? BATCHES.get(objId) : Collections.singletonList(objId);
        List<Data.Order> list = new ArrayList<>();
        for (String id : ids) {
            Data.Order o = settle(Data.order(id));
            if (o == null || !o.buyerId.equals(user.userId)) return Res.fail("订单不存在");
            if ("CANCEL".equals(o.orderStatus)) return Res.fail("订单已取消");
            if (!"PENDING_PAYMENT".equals(o.orderStatus)) return Res.fail("订单已支付，请勿重复支付");
            if (o.addressId == null) return Res.fail("请先选择收货地址");
            list.add(o);
        }
        return list;
    }

    static void paid(List<Data.Order> orders) {
        for (Data.Order o : orders) {
            o.orderStatus = "PENDING_DELIVERY";
            o.closeTime = System.currentTimeMillis() + 3 * 24 * 3600_000L;
            Data.Stock s = Data.stock(o.stockId);
            if (s != null) s.sales += o.amount;
            Data.message(o.sellerId, o.buyerId, "TRADE", 21, "买家已付款", "「" + title(o) + "」的买家已付款 ¥" + money(o.total()) + "，请尽快发货", o.orderId);
        }
    }

    /** Cancels an order, putting reserved goods back on sale. */
    static void cancel(Data.Order o) {
        o.orderStatus = "CANCEL";
        Data.Stock s = Data.stock(o.stockId);
        if (s != null) s.amount += o.amount;
    }

    /** Cancels an unpaid order whose time to pay has passed when it is read; returns it. */
    static Data.Order settle(Data.Order o) {
        synchronized (OrderApi.class) {
            if (o != null && "PENDING_PAYMENT".equals(o.orderStatus) && System.currentTimeMillis() > o.closeTime) cancel(o);
        }
        return o;
    }

    static void ship(Data.Order o, Data.Address a) {
        Extra x = extra(o);
        o.addressId = a.addrId;
        x.fullName = a.name;
        x.mobile = a.phone;
        x.detailAddress = a.province + a.city + a.district + a.detail;
    }

    static void track(Extra x, String context, String state) {
        x.track.add(0, map("context", context, "time", Data.now()));
        x.state = state;
    }

    static Data.Address defaultAddress(Data.User user) {
        List<Data.Address> mine = Data.filter(Data.ADDRESSES, a -> a.userId.equals(user.userId));
        Data.Address main = Data.find(mine, a -> a.isDefault);
        return main != null ? main : mine.isEmpty() ? null : mine.get(0);
    }

    static String batch(List<String> ids) {
        if (ids.size() == 1) return ids.get(0);
        String id = Data.id();
        BATCHES.put(id, new ArrayList<>(ids));
        return id;
    }

    static Extra extra(Data.Order o) {
        return EXTRAS.computeIfAbsent(o.orderId, k -> new Extra());
    }

    static boolean party(Data.Order o, Data.User me) {
        return o.buyerId.equals(me.userId) || o.sellerId.equals(me.userId);
    }

    static String objId(Data.Order o) {
        return "AUCTION".equals(o.itemType) ? o.auctionId : o.stockId;
    }

    static String title(Data.Order o) {
        return AuctionApi.item(o.itemId).title;
    }

    static String name(String userId) {
        Data.User user = Data.user(userId);
        return user == null ? "" : user.username;
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }

    // ---- reviews

    /** A review of the other party once the goods are received; the second of the two reviews completes the trade. */
    static Object evaluate(StubServer.Req req) {
        Data.User me = req.me();
        Data.Order o = Data.order(req.get("orderId"));
        if (o == null || !party(o, me)) return Res.fail("订单不存在");
        boolean buyer = o.buyerId.equals(me.userId);
        String level = req.get("level", "");
        if (!Arrays.asList("PRAISE", "AVERAGE", "NEGATIVE").contains(level)) return Res.fail("请选择评价等级");
        List<String> images = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) if (f.getKey().equals("files") || f.getKey().startsWith("files#")) images.add(Data.store(f.getValue()));
        if (images.size() > 3) return Res.fail("最多上传3张图片");
        synchronized (OrderApi.class) {
            Extra x = extra(o);
            List<String> open = buyer ? Arrays.asList("PENDING_EVALUATE", "PENDING_BUYER_EVALUATE") : Arrays.asList("PENDING_EVALUATE", "PENDING_SELLER_EVALUATE");
            if (buyer ? x.buyerReviewed : x.sellerReviewed) return Res.fail("您已评价过该订单");
            if (!open.contains(o.orderStatus)) return Res.fail("订单当前状态不能评价");
            Data.Evaluation e = new Data.Evaluation();
            e.evalId = Data.id();
            e.orderId = o.orderId;
            e.userId = me.userId;
            e.targetId = buyer ? o.sellerId : o.buyerId;
            e.itemId = objId(o);
            e.level = level;
            e.content = (req.get("content", "") + (buyer && !req.get("itemContent", "").isEmpty() ? " " + req.get("itemContent") : "")).trim();
            e.images = String.join(";", images);
            Data.EVALUATIONS.add(e);
            if (buyer) x.buyerReviewed = true;
            else x.sellerReviewed = true;
            o.orderStatus = x.buyerReviewed && x.sellerReviewed ? "TRADE_COMPLETED" : buyer ? "PENDING_SELLER_EVALUATE" : "PENDING_BUYER_EVALUATE";
            Data.message(e.targetId, me.userId, "TRADE", 25, buyer ? "买家评价了您" : "卖家评价了您", e.content, o.orderId);
        }
        return Res.ok("评价成功", null, 0);
    }

    // ---- lists (goods/items/mine)

    /**
     * The user's lists by type: PLANT_GRASS (the cart's goods, or wanted auctions), WIN_THE_BID (orders as buyer),
     * DEAL (orders as seller), JOIN_AUCTION (running auctions bid on), IN_PROGRESS / NOT_START (own goods on sale and
     * auctions running or not started), END (ended auctions sold without a deal or bid on and not won).
     */
    static Object mine(StubServer.Req req) {
        Data.User me = req.me();
        String type = req.get("type", "");
        String status = req.get("status", "ALL");
        boolean direct = "DIRECT".equals(req.get("item"));
        long now = System.currentTimeMillis();
        Set<String> removed = REMOVED.getOrDefault(me.userId, Collections.emptySet());
        List<Map<String, Object>> all = new ArrayList<>();
        switch (type) {
            case "PLANT_GRASS":
                List<Data.Want> wants = Data.filter(Data.WANTS, w -> w.userId.equals(me.userId) && w.itemType.equals(direct ? "DIRECT" : "AUCTION"));
                wants.sort(Comparator.comparingLong((Data.Want w) -> w.time).reversed());
                for (Data.Want w : wants) {
                    if (direct) {
                        Data.Stock s = Data.stock(w.objId);
                        if (s != null && !"DELETED".equals(s.stockStatus)) all.add(stockJson(s, w.wanted));
                    } else {
                        Data.Auction a = AuctionApi.settle(Data.auction(w.objId));
                        if (a != null) all.add(auctionJson(a));
                    }
                }
                break;
            case "WIN_THE_BID":
            case "DEAL":
                boolean buyer = "WIN_THE_BID".equals(type);
                List<String> wanted = "PENDING_EVALUATE".equals(status) ? Arrays.asList(status, buyer ? "PENDING_BUYER_EVALUATE" : "PENDING_SELLER_EVALUATE")
                        : Collections.singletonList(status);
                List<Data.Order> orders = Data.filter(Data.ORDERS, o -> (buyer ? o.buyerId : o.sellerId).equals(me.userId)
                        && !extra(o).hiddenFor.contains(me.userId) && ("ALL".equals(status) || wanted.contains(settle(o).orderStatus)));
                orders.sort(Comparator.comparingLong((Data.Order o) -> o.time).thenComparing(o -> Long.parseLong(o.orderId)).reversed());
                for (Data.Order o : orders) all.add(orderJson(o));
                break;
            case "IN_PROGRESS":
            case "NOT_START":
            case "JOIN_AUCTION":
            case "END":
                if (direct) {
                    for (Data.Stock s : Data.filter(Data.STOCKS, s -> s.sellerId.equals(me.userId) && "ON_SALE".equals(s.stockStatus))) all.add(stockJson(s, 0));
                    Collections.reverse(all);
                    break;
                }
                Predicate<Data.Auction> test;
                if ("IN_PROGRESS".equals(type)) test = a -> a.sellerId.equals(me.userId) && AuctionApi.live(a) && a.startTime <= now;
                else if ("NOT_START".equals(type)) test = a -> a.sellerId.equals(me.userId) && AuctionApi.live(a) && a.startTime > now;
                else if ("JOIN_AUCTION".equals(type)) test = a -> AuctionApi.live(a) && bidder(a, me);
                else test = a -> !AuctionApi.live(a) && !"DRAFT".equals(a.auctionStatus) && !removed.contains(a.auctionId) && ended(a, me);
                List<Data.Auction> auctions = Data.filter(Data.AUCTIONS, a -> test.test(AuctionApi.settle(a)));
                auctions.sort(Comparator.comparingLong((Data.Auction a) -> a.endTime).reversed());
                for (Data.Auction a : auctions) all.add(auctionJson(a));
                break;
            default:
                return Res.fail("不支持的列表类型");
        }
        return Res.ok("操作成功", Data.page(all, req), all.size());
    }

    static boolean bidder(Data.Auction a, Data.User me) {
        return Data.find(a.bids, b -> b.userId.equals(me.userId)) != null;
    }

    /** an ended auction of the user's without a deal, or one the user bid on and did not win */
    static boolean ended(Data.Auction a, Data.User me) {
        Data.Order order = Data.find(Data.ORDERS, o -> a.auctionId.equals(o.auctionId));
        return a.sellerId.equals(me.userId) ? order == null : bidder(a, me) && (order == null || !order.buyerId.equals(me.userId));
    }

    static Map<String, Object> stockJson(Data.Stock s, long wanted) {
        Data.Item item = AuctionApi.item(s.itemId);
        Data.User seller = Data.user(s.sellerId);
        return map("stockId", s.stockId, "itemType", "DIRECT", "title", item.title, "images", item.images, "price", s.price,
                "freight", s.freight, "amount", s.amount, "sales", s.sales, "wanted", wanted, "sellerId", s.sellerId,
                "sellerName", seller.username, "username", seller.username, "avatarPath", seller.avatarPath,
                "goodType", AuctionApi.batchesFor(s.stockId).isEmpty() ? "NO" : "YES");
    }

    static Map<String, Object> auctionJson(Data.Auction a) {
        Data.Item item = AuctionApi.item(a.itemId);
        Data.User seller = Data.user(a.sellerId);
        return map("auctionId", a.auctionId, "itemType", "AUCTION", "title", item.title, "images", item.images,
                "currentPrice", AuctionApi.price(a), "buyoutPrice", a.buyoutPrice, "endTimestamp", a.endTime, "biddingNumber", a.bids.size(),
                "sellerId", a.sellerId, "sellerName", seller.username, "username", seller.username, "avatarPath", seller.avatarPath);
    }

    static Map<String, Object> orderJson(Data.Order o) {
        Data.Item item = AuctionApi.item(o.itemId);
        return map("orderId", o.orderId, "orderStatus", o.orderStatus, "itemType", o.itemType, "auctionId", o.auctionId,
                "stockId", o.stockId, "title", item.title, "images", item.images, "price", o.price, "dealPrice", o.price,
                "amount", o.amount, "wanted", o.amount, "freight", o.freight, "discount", o.discount, "discounts", o.discount,
                "sellerId", o.sellerId, "sellerName", name(o.sellerId), "username", name(o.sellerId), "buyerId", o.buyerId,
                "buyerName", name(o.buyerId), "deliveryMethod", extra(o).deliveryMethod);
    }

    // ---- payments

    /** Starts an Alipay / WeChat payment of what objId names (objType 0: orders, 1: a deposit); null when it cannot be paid. */
    static Payment payment(StubServer.Req req, String channel) {
        Data.User me = req.me();
        String objId = req.get("objId", "");
        Payment p = new Payment();
        p.payId = Data.id();
        p.channel = channel;
        p.userId = me.userId;
        p.objType = req.get("objType", "0");
        p.objId = objId;
        if ("1".equals(p.objType)) {
            AuctionApi.Deposit d = Data.find(AuctionApi.DEPOSITS, x -> x.id.equals(objId) && x.userId.equals(me.userId));
            Data.Auction a = Data.auction(d != null ? d.auctionId : objId);
            if (a == null || a.depositPaid.contains(me.userId) || !AuctionApi.live(a)) return null;
            p.amount = (d != null ? d : AuctionApi.deposit(a, me)).amount;
        } else {
            Object orders = payable(objId, me);
            if (!(orders instanceof List)) return null;
            for (Object o : (List<?>) orders) p.amount += ((Data.Order) o).total();
        }
        if (p.amount <= 0) return null;
        PAYMENTS.add(p);
        return p;
    }

    /** why a payment could not be started */
    static Object pending(StubServer.Req req) {
        Data.User me = req.me();
        if ("1".equals(req.get("objType"))) return Res.fail("保证金已缴纳或拍卖已结束");
        Object orders = payable(req.get("objId", ""), me);
        return orders instanceof List ? Res.fail("支付金额有误") : orders;
    }

    static String subject(Payment p) {
        if ("1".equals(p.objType)) return "拍品保证金";
        List<String> ids = BATCHES.getOrDefault(p.objId, Collections.singletonList(p.objId));
        Data.Order o = Data.order(ids.get(0));
        return ids.size() > 1 ? "合并付款（" + ids.size() + "笔订单）" : title(o);
    }

    /**
     * A 2048-bit RSA pair is made on first use and kept only in memory. Each server start
     * therefore signs with a new key that no Alipay app registration holds.
     */
    static synchronized KeyPair alipayKey() throws Exception {
        if (alipayKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            alipayKey = generator.generateKeyPair();
        }
        return alipayKey;
    }

    // ---- helpers and start-up data

    static List<String> strings(JsonObject json, String name) {
        List<String> list = new ArrayList<>();
        if (json != null && json.has(name) && json.get(name).isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray(name)) if (!e.isJsonNull()) list.add(e.getAsString());
        }
        return list;
    }

    static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    static Map<String, Object> map(Object... pairs) {
        return AuctionApi.map(pairs);
    }

    static void seed() {
        String[][] companies = {{"顺丰速运", "95338"}, {"中通快递", "95311"}, {"圆通速递", "95554"}, {"韵达快递", "95546"},
                {"申通快递", "95543"}, {"EMS", "11183"}, {"京东物流", "950616"}};
        for (String[] row : companies) {
            Company c = new Company();
            c.companyId = Data.id();
            c.companyName = row[0];
            c.mobile = row[1];
            COMPANIES.add(c);
        }
    }
}
