/*
 * Tests the auction tab end to end: each test seeds the server's Data lists directly with items,
 * auctions and stocks, drives the market tab, category lists, auction detail, bidding, deposit,
 * seller actions, Q&A, coupons and live rooms, then checks both what the screens show and what
 * Data holds. tag() makes title words unique to one test, because all tests share one server and
 * lists may hold other tests' rows. The list helpers lay out each RecyclerView at a tall fixed
 * size so rows bind, then read rows by adapter position and data through BaseQuickAdapter. post()
 * and send() call the server over HTTP as another account.
 */
package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmerel.p2501.auction.AuctionCategoryDetailActivity;
import com.velmerel.p2501.auction.AuctionDetailActivity;
import com.velmerel.p2501.coupons.CouponsListActivity;
import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.home.fragment.AuctionFragment;
import com.velmerel.p2501.service.vo.AuctionsResponse;
import com.velmerel.p2501.service.vo.CatesResponse;
import com.velmerel.p2501.service.vo.FootPrintsResponse;
import com.velmerel.p2501.utils.MmkvDataUtil;
import com.velmerel.p2501.web.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AuctionApi;
import stubserver.Data;

/** Auction tab: market home, categories and lists, auction detail with bids and deposit, bid records, Q&A, coupons, live rooms. */
public class AuctionTest extends AppTest {

    /**
     * Appended in tag() so two calls with the same clock remainder still differ.
     */
    private static final AtomicInteger TAGS = new AtomicInteger();
    /**
     * One hour in milliseconds, for the seeded auction times.
     */
    private static final long HOUR = 3600_000L;

    /** a word no other test's titles hold */
    static String tag() {
        // nanoTime mod 100000 followed by the counter: remainder 12345 with counter 7 gives
        // №123457. Tests match titles with contains(tag).
        return "№" + (System.nanoTime() % 100000) + TAGS.incrementAndGet();
    }

    static Data.User user(String phone) {
        return Data.userByMobile("86", phone);
    }

    static String cateId(String name) {
        // Looks the id up by exact name in the server's category list; an unknown name fails the
        // test with that name.
        for (AuctionApi.Cate c : AuctionApi.CATES) if (c.cateName.equals(name)) return c.cateId;
        throw new AssertionError(name);
    }

    /** an item as the publishing area stores it */
    static Data.Item item(Data.User owner, String title, String cateName) {
        // Adds the item to Data.ITEMS with one label, stored in paramArray as a JSON string.
        Data.Item item = new Data.Item();
        item.itemId = Data.id();
        item.userId = owner.userId;
        item.title = title;
        item.introduce = title + "，品相完好";
        item.cateId = cateId(cateName);
        item.cateName = cateName;
        item.preservation = "BRAND_NEW";
        item.paramArray = "[{\"name\":\"年代\",\"value\":\"清代\"}]";
        Data.ITEMS.add(item);
        return item;
    }

    /** a running auction (started an hour ago, ends in a day) */
    static Data.Auction auction(Data.User seller, String title, String cateName, long startPrice, long step, long buyout, double deposit) {
        // Seeded as running: status RELEASE, begun an hour ago, ending a day from now, with the
        // current price starting at the start price; tests pass 0 for buyout and deposit unless
        // they exercise them.
        Data.Auction a = new Data.Auction();
        a.auctionId = Data.id();
        a.itemId = item(seller, title, cateName).itemId;
        a.sellerId = seller.userId;
        a.startPrice = startPrice;
        a.currentPrice = startPrice;
        a.markupRange = step;
        a.buyoutPrice = buyout;
        a.earnestMoney = deposit;
        a.startTime = System.currentTimeMillis() - HOUR;
        a.endTime = System.currentTimeMillis() + 24 * HOUR;
        a.auctionStatus = "RELEASE";
        a.placeOfDelivery = "北京";
        Data.AUCTIONS.add(a);
        return a;
    }

    static Data.Stock stock(Data.User seller, String title, String cateName, double price) {
        // A direct-sale stock with its own item, price as given and an amount of 5.
        Data.Stock s = new Data.Stock();
        s.stockId = Data.id();
        s.itemId = item(seller, title, cateName).itemId;
        s.sellerId = seller.userId;
        s.price = price;
        s.amount = 5;
        Data.STOCKS.add(s);
        return s;
    }

    static Data.User seller() {
        // A user the server already holds, used as the seller of most seeded auctions.
        return Data.userByName("古玩小王");
    }

    static String me() {
        // The user id of whoever is logged in now, read from MMKV.
        return AccountTest.saved("USER_ID");
    }

    /** A new user logged in; HomeActivity on the auction tab. */
    static HomeActivity auctionTab() {
        // Logs a fresh user in and switches home to the auction tab.
        HomeActivity home = nextIs(AccountTest.logInWithCode(AccountTest.newPhone()), HomeActivity.class);
        click(home, R.id.tabAuction);
        return home;
    }

    static View tabView(HomeActivity home) {
        // Finds the auction fragment's view among home's fragments; if there is none the test
        // fails.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AuctionFragment) return fragment.requireView();
        }
        throw new AssertionError("no auction tab");
    }

    /** The list laid out tall enough to hold its items. */
    static RecyclerView list(View root, int id) {
        // Measures and lays out the list at exactly 1080 by 8000 pixels so enough rows bind to be
        // found by position.
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static RecyclerView list(Activity activity, int id) {
        return list(activity.getWindow().getDecorView(), id);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(View root, int id) {
        // Returns the adapter's data list itself; before an adapter is set it returns an empty
        // list, so waits on !isEmpty() work while loading.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(id)).getAdapter();
        return adapter == null ? java.util.Collections.emptyList() : ((BaseQuickAdapter<T, ?>) adapter).getData();
    }

    static <T> List<T> data(Activity activity, int id) {
        return data(activity.getWindow().getDecorView(), id);
    }

    /** where the market list holds the auction with this id or title (other tests' auctions may come first) */
    static int position(View tab, String idOrTitle) {
        // Returns -1 when no row matches by id or title.
        List<AuctionsResponse.DataBean> list = data(tab, R.id.recommendationList);
        for (int i = 0; i < list.size(); i++) {
            if (idOrTitle.equals(list.get(i).getAuctionId()) || idOrTitle.equals(list.get(i).getTitle())) return i;
        }
        return -1;
    }

    /** a view of the row at this adapter position (viewId 0: the row) */
    static View row(View root, int listId, int position, int viewId) {
        // Scrolls to the position and lays out again so its view holder exists; viewId 0 returns
        // the whole row.
        RecyclerView list = list(root, listId);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 8000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return viewId == 0 ? row : row.findViewById(viewId);
    }

    static View row(Activity activity, int listId, int position, int viewId) {
        return row(activity.getWindow().getDecorView(), listId, position, viewId);
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the screen the activity started last: its class and the intent */
    static Intent opened(Activity from, Class<?> type) {
        // Consumes a started intent from Robolectric's record and fails unless it opens the
        // expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        return intent;
    }

    static AuctionDetailActivity detail(String auctionId) {
        // Opens the detail screen for this id and waits until it shows that id, so its data has
        // loaded.
        AuctionDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), AuctionDetailActivity.class).putExtra("auctionId", auctionId));
        waitUntil(() -> auctionId.equals(text(detail, R.id.auctionID)));
        return detail;
    }

    @Test
    public void marketHomeShowsGoodsCategoriesLiveRoomsAndRecentlyViewed() {
        // Logs in before the detail visits below, so the recently viewed block shows them for this
        // user.
        Activity login = AccountTest.logInWithCode(AccountTest.newPhone());
        String tag = tag();
        Data.Stock vase = stock(seller(), "粉彩花鸟瓶" + tag, "粉彩", 880);
        String[] viewed = new String[4];
        for (int i = 0; i < 4; i++) {
            viewed[i] = "青花小碗" + i + tag;
            // Each detail is opened and closed so it counts as a view; the list later shows the
            // last one first.
            detail(auction(seller(), viewed[i], "青花瓷", 100, 10, 0, 0).auctionId).finish();
        }
        HomeActivity home = nextIs(login, HomeActivity.class);
        click(home, R.id.tabAuction);
        View tab = tabView(home);
        list(tab, R.id.recommendationList);
        waitUntil(() -> tab.findViewById(R.id.recentlyViewedContainer).getVisibility() == View.VISIBLE);

        List<AuctionsResponse.DataBean> goods = data(tab, R.id.recommendationList);
        // The newest stock leads the goods list and appears in adapter row 1, since rows run one
        // ahead of data indexes.
        assertEquals(vase.stockId, goods.get(0).getStockId());
        assertEquals("粉彩花鸟瓶" + tag, text(row(tab, R.id.recommendationList, 1, 0), R.id.title));
        List<CatesResponse.DataBean> cates = data(tab, R.id.itemList);
        // The category strip starts with an entry for all categories before the first real one.
        assertEquals("全部", cates.get(0).getCateName());
        assertEquals("瓷器", cates.get(1).getCateName());
        List<FootPrintsResponse.DataBean> footprints = data(tab, R.id.recentlyViewedList);
        // Recently viewed runs newest first: the fourth auction opened is entry 0, the first is
        // entry 3.
        assertEquals(viewed[3], footprints.get(0).getTitle());
        assertEquals(viewed[0], footprints.get(3).getTitle());
        assertEquals(2, data(tab, R.id.liveList).size());
        // The banner's image views are read through its private mImageViews field.
        assertTrue(((List<?>) ReflectionHelpers.getField(tab.findViewById(R.id.banner), "mImageViews")).size() >= 2);

        // want the vase: the heart turns on and the server keeps it
        tap(row(tab, R.id.recommendationList, 1, R.id.plantingContainer));
        // The bean's flag flips once the server accepts the want, and Data.WANTS holds a record
        // for this user and stock.
        waitUntil(() -> goods.get(0).getPlantGrass());
        assertTrue(Data.find(Data.WANTS, w -> w.userId.equals(me()) && w.objId.equals(vase.stockId)) != null);
        assertEquals(string(R.string.plant_grassed), text(row(tab, R.id.recommendationList, 1, 0), R.id.like_text));

        // the auction tab of the list
        tap(tab.findViewById(R.id.auctionContainer1));
        // auctionContainer1 switches the market list to auctions, which must include one opened
        // earlier.
        waitUntil(() -> !data(tab, R.id.recommendationList).isEmpty());
        assertTrue(position(tab, viewed[3]) >= 0);
    }

    @Test
    public void marketHomeLeadsToBannersCategoriesSearchFilterCouponsAndMine() {
        // Sixty bids of 110 to 700 in steps of 10, with the current price left at 700.
        Data.Auction hot = auction(seller(), "成化斗彩杯" + tag(), "粉彩", 100, 10, 0, 0);
        for (int i = 1; i <= 60; i++) {
            Data.Bid bid = new Data.Bid();
            bid.userId = Data.userByName("老藏家").userId;
            bid.amount = 100 + 10 * i;
            hot.bids.add(bid);
        }
        hot.currentPrice = 700;
        HomeActivity home = auctionTab();
        View tab = tabView(home);
        list(tab, R.id.recommendationList);
        waitUntil(() -> !data(tab, R.id.itemList).isEmpty());
        List<View> banners = ReflectionHelpers.getField(tab.findViewById(R.id.banner), "mImageViews");
        // Banners are tapped by index: banner 0 must open a web page, banner 2 the detail of the
        // hot auction.
        tap(banners.get(0));
        assertEquals("https://www.velmerel.com/activity/spring", opened(home, WebActivity.class).getStringExtra("url"));
        tap(banners.get(2));
        assertEquals(hot.auctionId, opened(home, AuctionDetailActivity.class).getStringExtra("auctionId"));

        // Row 1 of the strip is the first real category.
        tap(row(tab, R.id.itemList, 1, 0));
        assertEquals(cateId("瓷器"), opened(home, AuctionCategoryDetailActivity.class).getStringExtra("cateId"));

        TextView search = tab.findViewById(R.id.searchInputTextView);
        search.setText("青花");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("青花", opened(home, AuctionCategoryDetailActivity.class).getStringExtra("keyword"));

        // The filter popup in auction mode passes keyword, lower price and IS_AUCTION true as
        // extras.
        tap(tab.findViewById(R.id.filter));
        tap(window(R.id.auctionContainer));
        ((TextView) window(R.id.keyword)).setText("斗彩");
        ((TextView) window(R.id.leftPrice)).setText("100");
        tap(window(R.id.search));
        Intent filtered = opened(home, AuctionCategoryDetailActivity.class);
        assertEquals("斗彩", filtered.getStringExtra("keyword"));
        assertEquals(100L, filtered.getLongExtra("currentPriceMin", 0));
        assertTrue(filtered.getBooleanExtra("IS_AUCTION", false));

        tap(tab.findViewById(R.id.couponsImageView));
        // The coupon button opens the coupon list with intentType 0.
        assertEquals(0, opened(home, CouponsListActivity.class).getIntExtra("intentType", -1));
        tap(tab.findViewById(R.id.mine));
        opened(home, com.velmerel.p2501.mine.MineAuctionActivity.class);
    }

    @Test
    public void categoryTreeLeadsToFilteredSortedListsInGridOrRows() {
        String tag = tag();
        // Two tagged stocks and three tagged auctions across categories, so each step below keeps
        // a known subset: goods in 青花瓷 are just the plate, auctions in it are the jar at 200 and
        // the vase at 500.
        Data.Stock plate = stock(seller(), "青花盘" + tag, "青花瓷", 300);
        stock(seller(), "粉彩杯" + tag, "粉彩", 200);
        Data.Auction cheap = auction(seller(), "青花罐" + tag, "青花瓷", 200, 10, 0, 0);
        Data.Auction dear = auction(seller(), "青花梅瓶" + tag, "青花瓷", 500, 10, 0, 0);
        auction(seller(), "玉牌" + tag, "和田玉", 300, 10, 0, 0);
        HomeActivity home = auctionTab();
        View tab = tabView(home);
        list(tab, R.id.recommendationList);
        waitUntil(() -> !data(tab, R.id.itemList).isEmpty());
        // Row 0 of the strip opens the full category screen: five top categories on the left,
        // sections with headers on the right.
        tap(row(tab, R.id.itemList, 0, 0));
        Activity search = next(home);
        List<CatesResponse.DataBean> tops = data(search, R.id.leftCategoryList);
        assertEquals(5, tops.size());
        assertEquals("瓷器", tops.get(0).getCateName());
        List<com.velmerel.p2501.service.vo.MySection> sections = data(search, R.id.rightCategoryList);
        // blue ends on the first non-header section named 青花瓷; tapping that row opens the
        // category's list.
        int blue = 0;
        while (sections.get(blue).isHeader || !"青花瓷".equals(sections.get(blue).t.getCateName())) blue++;
        tap(row(search, R.id.rightCategoryList, blue, 0));
        AuctionCategoryDetailActivity lists = nextIs(search, AuctionCategoryDetailActivity.class);

        // The list starts on goods, so only the tagged plate shows.
        waitUntil(() -> titles(lists, tag).size() == 1);
        assertEquals("青花盘" + tag, titles(lists, tag).get(0));
        // The auctions tab lists both tagged auctions in that category.
        tap(lists.findViewById(R.id.auctionBtn));
        waitUntil(() -> titles(lists, tag).size() == 2);
        // The first tap on the price header sorts high to low, the second low to high, and prices
        // show two decimals.
        tap(lists.findViewById(R.id.currentPriceContainer));
        waitUntil(() -> titles(lists, tag).size() == 2 && titles(lists, tag).get(0).equals("青花梅瓶" + tag));
        tap(lists.findViewById(R.id.currentPriceContainer));
        waitUntil(() -> titles(lists, tag).size() == 2 && titles(lists, tag).get(0).equals("青花罐" + tag));
        assertEquals("200.00", text(row(lists, R.id.auctionCategoryDetailList, 0, 0), R.id.price));

        // grid and rows, then want the first
        RecyclerView results = lists.findViewById(R.id.auctionCategoryDetailList);
        // The list starts as a grid; the switch button changes it to rows.
        assertTrue(results.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        tap(lists.findViewById(R.id.switchViewMethod));
        assertFalse(results.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        AuctionsResponse.DataBean first = (AuctionsResponse.DataBean) data(lists, R.id.auctionCategoryDetailList).get(0);
        tap(lists.findViewById(R.id.preBuy)); // a tab that leaves the auctions listed
        // Wanting the first row records the cheaper auction, and the dearer one is not first.
        tap(row(lists, R.id.auctionCategoryDetailList, 0, R.id.plantingContainer));
        waitUntil(first::getPlantGrass);
        assertTrue(Data.find(Data.WANTS, w -> w.userId.equals(me()) && w.objId.equals(cheap.auctionId)) != null);
        assertFalse(dear.auctionId.equals(first.getAuctionId()));

        // the filter: goods of this tag between 250 and 400
        settle();
        // Goods filter: the tag with 250 to 400 keeps the plate at 300 and drops the cup at 200.
        tap(lists.findViewById(R.id.filter));
        ((TextView) window(R.id.otherKeyword)).setText(tag);
        ((TextView) window(R.id.leftRange)).setText("250");
        ((TextView) window(R.id.rightRange)).setText("400");
        tap(window(R.id.search));
        waitUntil(() -> titles(lists, tag).size() == 1 && titles(lists, tag).get(0).equals("青花盘" + tag));
        assertEquals(plate.stockId, ((AuctionsResponse.DataBean) data(lists, R.id.auctionCategoryDetailList).get(0)).getStockId());
        // and auctions of this tag from 400
        tap(lists.findViewById(R.id.filter));
        // Auction filter from 400 keeps only the vase at 500; the jar at 200 and the jade at 300
        // fall out.
        tap(window(R.id.auctionContainer));
        ((TextView) window(R.id.keyword)).setText(tag);
        ((TextView) window(R.id.leftPrice)).setText("400");
        tap(window(R.id.search));
        waitUntil(() -> titles(lists, tag).equals(java.util.Collections.singletonList("青花梅瓶" + tag)));
    }

    /** the titles holding tag that a result list shows */
    static List<String> titles(Activity activity, String tag) {
        // Only titles holding the tag count, so rows from other tests leave the checked sizes
        // alone.
        List<String> titles = new java.util.ArrayList<>();
        for (Object item : data(activity, R.id.auctionCategoryDetailList)) {
            String title = ((AuctionsResponse.DataBean) item).getTitle();
            if (title.contains(tag)) titles.add(title);
        }
        return titles;
    }

    /** Opens the bid popup with the given button, sets the amount and confirms it in the dialog; returns the dialog's text. */
    static String bid(Activity detail, int button, String amount) {
        // Opens the bid popup, overwrites its preset amount when one is given, confirms, and
        // returns the dialog's text after pressing its right button.
        tap(detail.findViewById(button));
        waitUntil(() -> window(R.id.confirmBid) != null);
        if (amount != null) ((TextView) window(R.id.showPrice)).setText(amount);
        tap(window(R.id.confirmBid));
        String content = ((TextView) window(R.id.dialogContent)).getText().toString();
        tap(window(R.id.dialogRight));
        return content;
    }

    @Test
    public void bidFromTheMarketRaisesThePriceAndShowsInTheBidRecords() {
        // Start 100 and step 10 with no buyout or deposit, so the default bid is 110.
        Data.Auction a = auction(seller(), "青花缠枝莲纹盘" + tag(), "青花瓷", 100, 10, 0, 0);
        HomeActivity home = auctionTab();
        // The logged-in user's phone, for the masked name in the bid records.
        String phone = user(me() == null ? "" : Data.user(me()).mobile).mobile;
        View tab = tabView(home);
        list(tab, R.id.recommendationList);
        waitUntil(() -> !data(tab, R.id.itemList).isEmpty());
        tap(tab.findViewById(R.id.auctionContainer1));
        waitUntil(() -> position(tab, a.auctionId) >= 0);
        // The adapter row is the data index plus one.
        tap(row(tab, R.id.recommendationList, position(tab, a.auctionId) + 1, 0));
        AuctionDetailActivity detail = nextIs(home, AuctionDetailActivity.class);
        waitUntil(() -> a.auctionId.equals(text(detail, R.id.auctionID)));
        assertEquals("100.00", text(detail, R.id.currentPrice));
        waitUntil(() -> !data(detail, R.id.guessLikeList).isEmpty());
        List<AuctionsResponse.DataBean> guessed = data(detail, R.id.guessLikeList);
        // The guess-you-like list holds no auction twice.
        assertEquals(guessed.size(), guessed.stream().map(AuctionsResponse.DataBean::getAuctionId).distinct().count());

        // With no amount typed the popup offers 100 + 10 = 110; after the bid the screen, the bid
        // count and the server all show 110.
        assertEquals(string(R.string.confir_bid_top, "110"), bid(detail, R.id.immediatelyBid, null));
        waitForToast("出价成功");
        waitUntil(() -> "110.00".equals(text(detail, R.id.currentPrice)));
        assertEquals(string(R.string.bid_price_time, "1"), text(detail, R.id.bidTimes));
        assertEquals(110, a.currentPrice);

        tap(detail.findViewById(R.id.bidRecord));
        Activity records = nextIs(detail, com.velmerel.p2501.auction.BidDetailsActivity.class);
        waitUntil(() -> data(records, R.id.bidList).size() == 1);
        View record = row(records, R.id.bidList, 0, 0);
        // Names are masked to the first three and last four digits: 13912345678 shows as
        // 139···5678.
        assertEquals(phone.substring(0, 3) + "···" + phone.substring(7), text(record, R.id.userName));
        assertEquals("110", text(record, R.id.price));
        waitUntil(() -> text(records, R.id.peopleNumber).equals(string(R.string.people_number, "1")));
        assertEquals(string(R.string.bidding_number, "1"), text(records, R.id.biddingNumber));
    }

    @Test
    public void bidsBelowTheStepOnOnesOwnAuctionOrAfterTheEndAreRefusedAndTheBuyoutEndsIt() throws Exception {
        // Start 1000, step 100, buyout 1500: 1050 is below 1000 + 100, so it is refused and
        // nothing is stored.
        Data.Auction a = auction(seller(), "和田玉籽料" + tag(), "和田玉", 1000, 100, 1500, 0);
        auctionTab();
        AuctionDetailActivity detail = detail(a.auctionId);
        bid(detail, R.id.immediatelyBid, "1050");
        waitForToast("出价不能低于 ¥1100");
        assertTrue(a.bids.isEmpty());

        // A raw bid of 1200 from the account 13800000002 must come back with code 400 and that
        // message.
        assertEquals("{\"code\":400,\"msg\":\"不能对自己的拍品出价\"}", post("order/biddings", "auctionId=" + a.auctionId + "&biddingAmount=1200&biddingType=IMMEDIATE", "13800000002", "collector2"));

        // over the buyout price: the bid is capped and ends the auction with an order for the winner
        assertEquals(string(R.string.immediate_deal, "1500"), bid(detail, R.id.immediatelyBid, "1800"));
        // 1800 is above the 1500 buyout, so the dialog and toast name 1500, the order price is
        // 1500, and the detail switches to its ended label.
        waitForToast("已按一口价 ¥1500 成交");
        assertEquals("END", a.auctionStatus);
        Data.Order order = Data.find(Data.ORDERS, o -> a.auctionId.equals(o.auctionId));
        assertEquals(me(), order.buyerId);
        assertEquals("PENDING_PAYMENT", order.orderStatus);
        assertEquals("AUCTION", order.itemType);
        assertEquals(1500, order.price, 0);
        waitUntil(() -> string(R.string.auctionEnded).equals(text(detail, R.id.isEndTextView)));

        // a running auction whose time runs out while the screen is open
        Data.Auction late = auction(seller(), "紫檀笔筒" + tag(), "木雕", 300, 20, 0, 0);
        AuctionDetailActivity open = detail(late.auctionId);
        // The end time passes only after the screen loaded, so the server refuses the bid at
        // submit, stores none and marks the auction END.
        late.endTime = System.currentTimeMillis() - 1;
        bid(open, R.id.immediatelyBid, null);
        waitForToast("拍卖已结束");
        assertTrue(late.bids.isEmpty());
        assertEquals("END", late.auctionStatus);
    }

    /** a form POST to the stand-in server as the user with this password; returns the reply */
    static String post(String path, String form, String account, String password) throws Exception {
        // The base URL comes from the p2501.server system property; login/password returns a
        // session cookie whose part before the first semicolon is sent with the call.
        String base = System.getProperty("p2501.server") + "api/";
        java.net.HttpURLConnection login = (java.net.HttpURLConnection) new java.net.URL(base + "login/password").openConnection();
        send(login, "mobile=" + account + "&password=" + password, null);
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        java.net.HttpURLConnection call = (java.net.HttpURLConnection) new java.net.URL(base + path).openConnection();
        return send(call, form, cookie);
    }

    static String send(java.net.HttpURLConnection connection, String form, String cookie) throws Exception {
        // Posts the form url-encoded as UTF-8 and reads the whole reply, since the \A delimiter
        // makes the stream one token.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) connection.setRequestProperty("Cookie", cookie);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        try (java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Pays the deposit from the deposit popup the bid button opened. */
    static void payDepositFromWallet(Activity detail) {
        // Taps bid on an auction whose deposit is unpaid, expects the 200.00 deposit popup,
        // agrees, confirms, picks the wallet and pays.
        tap(detail.findViewById(R.id.immediatelyBid));
        waitUntil(() -> window(R.id.depositConfirm) != null);
        assertEquals("200.00", ((TextView) window(R.id.depositMoney)).getText().toString());
        tap(window(R.id.depositAgree));
        tap(window(R.id.depositConfirm));
        tap(window(R.id.walletPayContainer));
        tap(window(R.id.confirmPay));
    }

    @Test
    public void anUnpaidDepositAsksForPaymentAndOnlyACoveringWalletLetsTheBidThrough() {
        // Start 2000, step 100, deposit 200; the fresh user's first payment must fail and record
        // no deposit.
        Data.Auction a = auction(seller(), "宣德炉" + tag(), "铜器", 2000, 100, 0, 200);
        auctionTab();
        Data.User me = Data.user(me());
        AuctionDetailActivity detail = detail(a.auctionId);
        payDepositFromWallet(detail);
        waitForToast(string(R.string.pay_fail));
        assertFalse(a.depositPaid.contains(me.userId));

        // Crediting 1000 as INCOME lets the payment through and leaves 1000 - 200 = 800.
        Data.account(me, "INCOME", 1000, "");
        payDepositFromWallet(detail);
        waitForToast(string(R.string.pay_success));
        assertTrue(a.depositPaid.contains(me.userId));
        assertEquals(800, me.balance, 0);

        // The pre-bid offers 2000 + 100 = 2100 and is stored as a RESERVATION bid.
        assertEquals(string(R.string.is_pre_bid_tip, "2100"), bid(detail, R.id.preBid, null));
        waitForToast("出价成功");
        assertEquals(2100, a.currentPrice);
        assertEquals("RESERVATION", a.bids.get(0).biddingType);
    }

    @Test
    public void theSellerCancelsAnAuctionWithoutBidsOrEndsOneEarlyForTheTopBidder() {
        // The logged-in user sells both auctions here, so the seller controls show.
        auctionTab();
        Data.User me = Data.user(me());
        Data.Auction idle = auction(me, "民国铜墨盒" + tag(), "文房四宝", 100, 10, 0, 0);
        AuctionDetailActivity detail = detail(idle.auctionId);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sellerContainer).getVisibility());
        // With no bids, confirming the cancel dialog sets CANCEL and shows the ended button.
        tap(detail.findViewById(R.id.cancelAuction));
        tap(window(R.id.dialogRight));
        waitUntil(() -> detail.findViewById(R.id.auctionEndBtn).getVisibility() == View.VISIBLE);
        assertEquals("CANCEL", idle.auctionStatus);

        Data.Auction early = auction(me, "黄花梨笔筒" + tag(), "木雕", 100, 10, 0, 0);
        // With one bid of 150 and endedPrematurely set, cancel is disabled, and ending early
        // creates an order for that bidder at 150 and sends the bidder a message naming the order.
        early.endedPrematurely = true;
        Data.Bid bid = new Data.Bid();
        bid.biddingId = Data.id();
        bid.userId = Data.userByName("老藏家").userId;
        bid.amount = 150;
        early.bids.add(bid);
        early.currentPrice = 150;
        AuctionDetailActivity second = detail(early.auctionId);
        assertFalse(second.findViewById(R.id.cancelAuction).isEnabled());
        tap(second.findViewById(R.id.earlyEnd));
        tap(window(R.id.dialogRight));
        waitUntil(() -> "END".equals(early.auctionStatus));
        Data.Order order = Data.find(Data.ORDERS, o -> early.auctionId.equals(o.auctionId));
        assertEquals(bid.userId, order.buyerId);
        assertEquals(150, order.price, 0);
        assertTrue(Data.find(Data.MESSAGES, m -> m.userId.equals(bid.userId) && order.orderId.equals(m.itemId)) != null);
    }

    @Test
    public void aBuyerAsksAndTheSellerAnswers() {
        // The seller logs in first with a known phone so the same account can log in again; MMKV
        // is cleared so a second fresh user asks the question.
        String sellerPhone = AccountTest.newPhone();
        nextIs(AccountTest.logInWithCode(sellerPhone), HomeActivity.class);
        Data.Auction a = auction(user(sellerPhone), "乾隆通宝" + tag(), "古钱币", 50, 5, 0, 0);
        MmkvDataUtil.Companion.getInstance().getMmkv().clearAll();
        auctionTab();
        AuctionDetailActivity detail = detail(a.auctionId);
        // The buyer asks from the detail's Q&A screen; a successful question closes the ask
        // screen.
        tap(detail.findViewById(R.id.questionAnswerContainer));
        Activity questions = nextIs(detail, com.velmerel.p2501.auction.SellerQuestionAnswerActivity.class);
        tap(questions.findViewById(R.id.answerContainer));
        Activity ask = nextIs(questions, com.velmerel.p2501.auction.AnswerActivity.class);
        type(ask, R.id.questionInput, "请问有没有磕碰？");
        click(ask, R.id.submitQuestion);
        waitForToast("提问成功");
        assertTrue(ask.isFinishing());

        // Logging in with the seller's phone again gives back the seller, who answers from the
        // manage list; the server then holds a message for the auction.
        MmkvDataUtil.Companion.getInstance().getMmkv().clearAll();
        nextIs(AccountTest.logInWithCode(sellerPhone), HomeActivity.class);
        AuctionDetailActivity own = detail(a.auctionId);
        tap(own.findViewById(R.id.bottomAnswerFrameLayout));
        Activity manage = nextIs(own, com.velmerel.p2501.auction.AnswerManageActivity.class);
        waitUntil(() -> data(manage, R.id.answerManageList).size() == 1);
        assertEquals("请问有没有磕碰？", text(row(manage, R.id.answerManageList, 0, 0), R.id.questionContent));
        // Reply opens an input popup, and the row then shows the answer.
        tap(row(manage, R.id.answerManageList, 0, R.id.replay));
        ((TextView) window(R.id.inputContent)).setText("完好无损");
        tap(window(R.id.inputConfirm));
        waitForToast("回复成功");
        waitUntil(() -> "完好无损".equals(text(row(manage, R.id.answerManageList, 0, 0), R.id.answerContent)));
        assertTrue(Data.find(Data.MESSAGES, m -> m.msgType == 19 && a.auctionId.equals(m.itemId)) != null);

        // A freshly opened question screen shows the question with its answer.
        Activity shown = start(new Intent(RuntimeEnvironment.getApplication(), com.velmerel.p2501.auction.SellerQuestionAnswerActivity.class).putExtra("auctionId", a.auctionId));
        waitUntil(() -> data(shown, R.id.sellerQuestionAnswerList).size() == 1);
        View question = row(shown, R.id.sellerQuestionAnswerList, 0, 0);
        assertEquals("请问有没有磕碰？", text(question, R.id.questionContent));
        assertEquals("完好无损", text(question, R.id.answerContent));
    }

    @Test
    public void theCouponCentreHandsOutCouponsAndAnItemListsThoseForIt() {
        HomeActivity home = auctionTab();
        tap(tabView(home).findViewById(R.id.couponsImageView));
        Activity centre = next(home);
        // The centre lists three coupons; receiving the first turns its button to received.
        waitUntil(() -> data(centre, R.id.recyclerview).size() == 3);
        assertEquals(string(R.string.Coupon_Center), text(centre, R.id.titleText));
        View first = row(centre, R.id.recyclerview, 0, 0);
        assertEquals("新人专享券", text(first, R.id.titleView));
        assertEquals(string(R.string.receive), text(first, R.id.receiveTextView));
        tap(first.findViewById(R.id.receiveTextView));
        waitForToast("领取成功");
        waitUntil(() -> string(R.string.Received).equals(text(row(centre, R.id.recyclerview, 0, 0), R.id.receiveTextView)));

        // An auction in 粉彩 shows a coupons entry whose list holds two coupons.
        Data.Auction a = auction(seller(), "粉彩过枝桃纹盘" + tag(), "粉彩", 300, 10, 0, 0);
        AuctionDetailActivity detail = detail(a.auctionId);
        waitUntil(() -> detail.findViewById(R.id.couponsVisible).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.couponsVisible));
        Activity forItem = next(detail);
        waitUntil(() -> data(forItem, R.id.recyclerview).size() == 2);
        assertEquals("瓷器拍品立减券", text(row(forItem, R.id.recyclerview, 1, 0), R.id.titleView));
    }

    @Test
    public void liveRoomsOpenOnlyWhenTheImServiceIsConnected() {
        // Clears the login and sets the IM client's status field to DISCONNECTED by reflection,
        // then browses as a guest.
        MmkvDataUtil.Companion.getInstance().getMmkv().clearAll();
        ReflectionHelpers.setField(io.rong.imlib.RongIMClient.getInstance(), "status", io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        Activity login = launch();
        click(login, R.id.justSee);
        HomeActivity guest = nextIs(login, HomeActivity.class);
        click(guest, R.id.tabAuction);
        View tab = tabView(guest);
        list(tab, R.id.recommendationList);
        // The tab shows two live rooms and the full list three.
        waitUntil(() -> data(tab, R.id.liveList).size() == 2);
        tap(tab.findViewById(R.id.liveAuctionContainer));
        Activity lives = nextIs(guest, com.velmerel.p2501.auction.LiveListActivity.class);
        waitUntil(() -> data(lives, R.id.liveList).size() == 3);
        assertEquals("明清瓷器专场直播", text(row(lives, R.id.liveList, 0, 0), R.id.videoTitle));
        // Tapping a room while disconnected shows the notconnected toast and opens nothing.
        tap(row(lives, R.id.liveList, 0, 0));
        assertEquals(string(R.string.notconnected), toast());
        assertTrue(shadowOf(lives).peekNextStartedActivity() == null);

        // a logged-in user's home connects the IM service
        auctionTab();
        // Once the client is connected, row 1 opens LiveShowActivity carrying that row's liveId as
        // liveid.
        waitUntil(() -> io.rong.imlib.RongIMClient.getInstance().getCurrentConnectionStatus() == io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        Activity again = start(new Intent(RuntimeEnvironment.getApplication(), com.velmerel.p2501.auction.LiveListActivity.class));
        waitUntil(() -> data(again, R.id.liveList).size() == 3);
        tap(row(again, R.id.liveList, 1, 0));
        Intent room = opened(again, cn.rongcloud.chatroomdemo.ui.activity.LiveShowActivity.class);
        assertEquals(((com.velmerel.p2501.service.vo.LiveListResponse.DataBean) data(again, R.id.liveList).get(1)).getLiveId(), room.getStringExtra("liveid"));
    }
}
