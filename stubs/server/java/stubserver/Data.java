package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * The stand-in server's in-memory data, shared by the areas' *Api classes: users, posts, items, goods for sale,
 * auctions, orders, wallet records, messages, uploads. Each area keeps its own extra tables in its Api class.
 */
public final class Data {

    /** uploaded files by path (served under /api/file/...) */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    public static final List<User> USERS = new CopyOnWriteArrayList<>();
    public static final List<Post> POSTS = new CopyOnWriteArrayList<>();
    public static final List<Item> ITEMS = new CopyOnWriteArrayList<>();
    public static final List<Stock> STOCKS = new CopyOnWriteArrayList<>();
    public static final List<Auction> AUCTIONS = new CopyOnWriteArrayList<>();
    public static final List<Order> ORDERS = new CopyOnWriteArrayList<>();
    public static final List<Account> ACCOUNTS = new CopyOnWriteArrayList<>();
    public static final List<Message> MESSAGES = new CopyOnWriteArrayList<>();
    public static final List<Want> WANTS = new CopyOnWriteArrayList<>();
    public static final List<Address> ADDRESSES = new CopyOnWriteArrayList<>();
    public static final List<Evaluation> EVALUATIONS = new CopyOnWriteArrayList<>();
    private static final AtomicLong IDS = new AtomicLong(1000);

    /** a new unique id, as the app's ids are strings */
    public static String id() {
        return String.valueOf(IDS.incrementAndGet());
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static <T> T find(List<T> list, Predicate<T> test) {
        for (T t : list) if (test.test(t)) return t;
        return null;
    }

    public static <T> List<T> filter(List<T> list, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (test.test(t)) out.add(t);
        return out;
    }

    /** one page (pageNumber from 1) of a list */
    public static <T> List<T> page(List<T> list, StubServer.Req req) {
        int size = req.getInt("pageSize", 10);
        int from = (req.getInt("pageNumber", 1) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(Math.max(0, from), Math.min(list.size(), from + size)));
    }

    /** Stores an upload and returns its path as the app's image fields hold it (END_POINT_IMAGE_VIEW + path). */
    public static String store(byte[] bytes) {
        String path = "/file/" + id() + ".jpg";
        FILES.put(path, bytes);
        return path;
    }

    public static final class User {
        public String userId;
        public String mobile;
        public String areaCode;
        public String username;
        public String password;
        public String avatarPath = "";
        /** third-party sign-in: authType -> authSecret */
        public final Map<String, String> auths = new ConcurrentHashMap<>();
        /** ids of the users this one follows */
        public final Set<String> follows = ConcurrentHashMap.newKeySet();
        /** wallet */
        public double balance;
    }

    /** A post (postType POSTS, TREASURE, NFC, AUCTION) with status RELEASED, DRAFT or DELETED. */
    public static final class Post {
        public String postId;
        public String userId;
        public String postType = "POSTS";
        public String postStatus = "RELEASED";
        public String title = "";
        public String text = "";
        /** image paths joined with ";" */
        public String images = "";
        public String video = "";
        public String themeId;
        public String groupId;
        public String itemId;
        public int plate = 1;
        public long time = System.currentTimeMillis();
        public final Set<String> likes = ConcurrentHashMap.newKeySet();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
    }

    public static final class Comment {
        public String commentId;
        public String userId;
        public String content;
        public long time = System.currentTimeMillis();
    }

    /** A collectible ("treasure") or a good, owned by a user. */
    public static final class Item {
        public String itemId;
        public String userId;
        public String itemType = "TREASURE";
        public String title = "";
        public String introduce = "";
        public String images = "";
        public String video = "";
        public String cateId;
        public String cateName;
        public String preservation;
        /** [{name, value}] labels as JSON */
        public String paramArray = "[]";
        public long time = System.currentTimeMillis();
    }

    /** Goods for direct sale. stockStatus ON_SALE, DELETED. */
    public static final class Stock {
        public String stockId;
        public String itemId;
        public String sellerId;
        public double price;
        public long amount;
        public int sales;
        public double freight;
        public String placeOfDelivery = "";
        public String stockStatus = "ON_SALE";
        public long time = System.currentTimeMillis();
    }

    /** An auction. auctionStatus NOT_STARTED, IN_AUCTION, END, CANCEL. */
    public static final class Auction {
        public String auctionId;
        public String itemId;
        public String sellerId;
        public long startPrice;
        public long markupRange;
        public double earnestMoney;
        public long buyoutPrice;
        public long bottomPrice;
        public long currentPrice;
        public long startTime = System.currentTimeMillis();
        public long endTime = System.currentTimeMillis() + 24 * 3600_000L;
        public String auctionStatus = "IN_AUCTION";
        public double freight;
        public String placeOfDelivery = "";
        /** the seller's rules: hours, FACE_TO_FACE and/or EXPRESS (comma-joined), IMMEDIATELY or RESERVATION, ALL/HIGH_PRAISE/... or "" */
        public int auctionDuration = 24;
        public String tradingMode = "EXPRESS";
        public String startType = "IMMEDIATELY";
        public String praiseLimit = "";
        public boolean endedPrematurely;
        public boolean automaticDelay;
        public String textRemark = "";
        /** bids, newest last */
        public final List<Bid> bids = new CopyOnWriteArrayList<>();
        /** users whose deposit is paid */
        public final Set<String> depositPaid = ConcurrentHashMap.newKeySet();
    }

    public static final class Bid {
        public String biddingId;
        public String userId;
        public long amount;
        public String biddingType;
        public String biddingMessage = "";
        public long time = System.currentTimeMillis();
    }

    /** An order. orderStatus PENDING_PAYMENT, PENDING_DELIVERY, PENDING_RECEIPT, PENDING_EVALUATE, TRADE_COMPLETED, CANCEL. */
    public static final class Order {
        public String orderId;
        public String buyerId;
        public String sellerId;
        public String itemId;
        public String stockId;
        public String auctionId;
        /** AUCTION or DIRECT */
        public String itemType = "DIRECT";
        public double price;
        public long amount = 1;
        public double freight;
        public double discount;
        public String orderStatus = "PENDING_PAYMENT";
        public String addressId;
        public String companyName;
        public String deliveryNumber;
        public long time = System.currentTimeMillis();
        public long closeTime = System.currentTimeMillis() + 24 * 3600_000L;

        public double total() {
            return price * amount + freight - discount;
        }
    }

    /** A wallet record: accountChange is signed (income > 0, outlay < 0). */
    public static final class Account {
        public String accountId;
        public String userId;
        public String changeType;
        public double accountChange;
        public String payType = "";
        public long time = System.currentTimeMillis();
    }

    /** A message to a user. msgSort SYSTEM, TRADE, SOCIAL, FANS. */
    public static final class Message {
        public String msgId;
        public String userId;
        public String senderId;
        public String msgSort;
        public int msgType;
        public String title = "";
        public String content = "";
        public String itemId;
        public boolean read;
        public long time = System.currentTimeMillis();
    }

    /** "Want" (plant grass) on an auction or a good; for goods, wanted is the quantity in the cart. */
    public static final class Want {
        public String userId;
        /** auctionId or stockId */
        public String objId;
        /** AUCTION or DIRECT */
        public String itemType;
        public long wanted = 1;
        public long time = System.currentTimeMillis();
    }

    /** A review of a finished order: userId wrote it about targetId (the other party); level PRAISE, AVERAGE, NEGATIVE. */
    public static final class Evaluation {
        public String evalId;
        public String orderId;
        public String userId;
        public String targetId;
        public String itemId;
        public String level = "PRAISE";
        public String content = "";
        public String images = "";
        public long time = System.currentTimeMillis();
    }

    public static final class Address {
        public String addrId;
        public String userId;
        public String name;
        public String phone;
        public String province = "";
        public String city = "";
        public String district = "";
        public String detail = "";
        public boolean isDefault;
    }

    public static User user(String userId) {
        return userId == null ? null : find(USERS, u -> u.userId.equals(userId));
    }

    public static User userByMobile(String areaCode, String mobile) {
        return find(USERS, u -> u.mobile.equals(mobile) && u.areaCode.equals(areaCode));
    }

    public static User userByName(String username) {
        return find(USERS, u -> u.username.equals(username));
    }

    public static Post post(String postId) {
        return postId == null ? null : find(POSTS, p -> p.postId.equals(postId));
    }

    public static Item item(String itemId) {
        return itemId == null ? null : find(ITEMS, i -> i.itemId.equals(itemId));
    }

    public static Stock stock(String stockId) {
        return stockId == null ? null : find(STOCKS, s -> s.stockId.equals(stockId));
    }

    public static Auction auction(String auctionId) {
        return auctionId == null ? null : find(AUCTIONS, a -> a.auctionId.equals(auctionId));
    }

    public static Order order(String orderId) {
        return orderId == null ? null : find(ORDERS, o -> o.orderId.equals(orderId));
    }

    public static User addUser(String areaCode, String mobile, String username, String password) {
        User user = new User();
        user.userId = id();
        user.areaCode = areaCode;
        user.mobile = mobile;
        user.username = username;
        user.password = password;
        USERS.add(user);
        return user;
    }

    /** A treasure (Item of itemType TREASURE) of a user with its released TREASURE post; returns the item. */
    public static Item addTreasure(User owner, String title, String images) {
        Item item = new Item();
        item.itemId = id();
        item.userId = owner.userId;
        item.title = title;
        item.images = images;
        ITEMS.add(item);
        Post post = new Post();
        post.postId = id();
        post.userId = owner.userId;
        post.postType = "TREASURE";
        post.title = title;
        post.images = images;
        post.itemId = item.itemId;
        POSTS.add(post);
        return item;
    }

    /** A good of a seller (Item of itemType GOODS) on direct sale; returns the stock. */
    public static Stock addStock(User seller, String title, String images, double price, long amount, double freight) {
        Item item = new Item();
        item.itemId = id();
        item.userId = seller.userId;
        item.itemType = "GOODS";
        item.title = title;
        item.introduce = title;
        item.images = images;
        ITEMS.add(item);
        Stock stock = new Stock();
        stock.stockId = id();
        stock.itemId = item.itemId;
        stock.sellerId = seller.userId;
        stock.price = price;
        stock.amount = amount;
        stock.freight = freight;
        STOCKS.add(stock);
        return stock;
    }

    /** Records a wallet change and applies it to the balance; returns the record. */
    public static Account account(User user, String changeType, double change, String payType) {
        Account account = new Account();
        account.accountId = id();
        account.userId = user.userId;
        account.changeType = changeType;
        account.accountChange = change;
        account.payType = payType == null ? "" : payType;
        user.balance += change;
        ACCOUNTS.add(account);
        return account;
    }

    /**
     * Sends a message to a user (the messages tab reads them). msgSort: SOCIAL (comments msgType 1, likes 2),
     * FANS (new follower 3), TRADE (msgType as OrderMessageActivity maps it: 11-14, 17-18 auction detail; 15, 19 seller
     * Q&A; 20-29, 35-36 order detail; 30-31 post), SYSTEM (notices 0). itemId: the id the message's screen opens.
     */
    public static Message message(String toUserId, String senderId, String msgSort, int msgType, String title, String content, String itemId) {
        Message message = new Message();
        message.msgId = id();
        message.userId = toUserId;
        message.senderId = senderId;
        message.msgSort = msgSort;
        message.msgType = msgType;
        message.title = title;
        message.content = content;
        message.itemId = itemId;
        MESSAGES.add(message);
        return message;
    }

    static void seed() {
        addUser("86", "13800000001", "老藏家", "collector1").balance = 5000;
        addUser("86", "13800000002", "古玩小王", "collector2").balance = 5000;
    }
}
