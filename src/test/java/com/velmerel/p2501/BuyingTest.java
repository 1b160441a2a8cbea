/*
 * Robolectric tests that drive the buying flows end to end: direct-sale items, cart, settlement,
 * wallet and third-party payments, order status screens, reviews, logistics and the my-auctions
 * tabs. Each test seeds users, goods, addresses or auctions into the shared Data tables and logs
 * in through the account flow. It then uses the Service API directly for steps outside the screen
 * under test, and clicks through activities. Assertions check both the views and the Data objects
 * the service changed. Service calls act as whichever user was logged in last, so the order of
 * logIn calls decides who is buying, shipping or reviewing.
 */
package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.velmerel.p2501.auction.AuctionGoodsDetailActivity;
import com.velmerel.p2501.auction.EvaluationActivity;
import com.velmerel.p2501.auction.EvaluationDetailActivity;
import com.velmerel.p2501.auction.LogisticsInformationActivity;
import com.velmerel.p2501.auction.OrderDetailActivity;
import com.velmerel.p2501.base.BaseFragmentAdapter;
import com.velmerel.p2501.coupons.CouponsListActivity;
import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.mine.AddressActivity;
import com.velmerel.p2501.mine.MineAuctionActivity;
import com.velmerel.p2501.mine.fragment.MyBuyerFragment;
import com.velmerel.p2501.release.ReleaseCollectActivity;
import com.velmerel.p2501.service.Service;
import com.velmerel.p2501.service.ServiceManager;
import com.velmerel.p2501.service.vo.BaseResponse;
import com.velmerel.p2501.service.vo.CouponsListBean;
import com.velmerel.p2501.settlement.SettlementActivity;
import com.velmerel.p2501.shop.ShoppingCartActivity;
import com.velmerel.p2501.wxapi.WXPayEntryActivity;
import com.velmerel.p2501.wxapi.WxPayListenerUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import stubserver.Data;
import stubserver.OrderApi;

/** Buying: direct-sale item, cart, settlement, payments, order detail by status, reviews, logistics, my auctions. */
public class BuyingTest extends AppTest {

    /** Back to unpaid payments; the screens' last frames are drawn while the test's environment is still up. */
    @After
    public void unpaid() {
        // A null result makes Alipay payments answer unpaid again, so a success status set by one
        // test does not leak into the next.
        PayTask.setTestResultStatus(null);
        idle();
    }

    // ---- helpers

    /** A user the tests log in as by SMS code when they need to. */
    static Data.User user(String name) {
        // A fresh phone number and an id suffix on the name keep every user distinct across tests
        // that share the Data tables.
        return Data.addUser("86", AccountTest.newPhone(), name + Data.id(), "secret1");
    }

    /** Logs the user in on the launcher; the home screen it opens is not needed. */
    static void logIn(Data.User user) {
        // getNextStartedActivity also takes the home screen off the launcher's started-activity
        // queue, so it cannot be mistaken for a later navigation.
        assertEquals(HomeActivity.class.getName(), shadowOf(AccountTest.logInWithCode(user.mobile)).getNextStartedActivity().getComponent().getClassName());
    }

    static Data.Address address(Data.User user, String name, String detail) {
        Data.Address a = new Data.Address();
        a.addrId = Data.id();
        a.userId = user.userId;
        a.name = name;
        a.phone = "13900001111";
        a.province = "浙江省";
        a.city = "杭州市";
        a.district = "西湖区";
        a.detail = detail;
        // Only a user's first address becomes the default; a later one, like the second address in
        // the payment test, is added as non-default.
        a.isDefault = Data.find(Data.ADDRESSES, x -> x.userId.equals(user.userId)) == null;
        Data.ADDRESSES.add(a);
        return a;
    }

    /** A new user logged in, with this wallet balance and an address. */
    static Data.User buyer(double balance) {
        Data.User me = user("买家");
        logIn(me);
        // No wallet entry is made for zero, so buyer(0) has no balance, and payments from the
        // wallet fail until a test credits it.
        if (balance > 0) Data.account(me, "ITEMSELL", balance, "WALLET");
        address(me, "王建国", "西湖路1号");
        return me;
    }

    static Data.Stock goods(Data.User seller, String title, double price, long amount, double freight) {
        // The id suffix keeps titles unique; tests therefore match rows with startsWith on the
        // given title, never with equals. The description is left empty.
        return Data.addStock(seller, title + Data.id(), "", price, amount, freight);
    }

    static Service service() {
        return ServiceManager.Companion.getInstance().getService();
    }

    static Map<String, String> form(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Pairs are read two at a time, so an odd count throws on pairs[i + 1], and a repeated key
        // keeps its last value; form("a", "1", "b", "2") gives {a=1, b=2}.
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /** An order of the logged-in user for num of the goods, through the buy-now endpoint. */
    static Data.Order order(Data.Stock stock, int num) {
        // Creating the order already reserves stock. In the cancel test, a one-piece stock drops
        // from 1 to 0 here, before any payment.
        String id = service().createOrderId(form("stockId", stock.stockId, "num", String.valueOf(num))).blockingFirst().getData();
        return Data.order(id);
    }

    static BaseResponse payWithWallet(String objId) {
        // The response is returned without asserting its code, so callers can check refusals such
        // as the 400 answer to paying an order twice.
        return service().addAccount(form("objId", objId, "changeType", "ITEMBUY", "objType", "0")).blockingFirst();
    }

    static void tap(View view) {
        view.performClick();
        // Idling after the click lets the posted UI work and callbacks run before the caller
        // asserts on the result.
        idle();
    }

    /** The list laid out tall enough to hold all its items. */
    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Without an explicit measure and layout no view holders are created in a test, and
        // findViewHolderForAdapterPosition in row() would return null; 8000 pixels of height lets
        // every row of these short lists be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static int count(View root, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(listId)).getAdapter();
        // -1 for a list with no adapter yet never equals a row count, so waits for a count of 0 or
        // more cannot pass before the adapter is set.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** A view (or the row itself, viewId 0) of the row at this adapter position. */
    static View row(View root, int listId, int position, int viewId) {
        // A position beyond the bound rows gives a null holder and a NullPointerException here
        // rather than a failed assertion.
        View row = list(root, listId).findViewHolderForAdapterPosition(position).itemView;
        return viewId == 0 ? row : row.findViewById(viewId);
    }

    static String text(View view) {
        // Throws ClassCastException when the view is not a TextView.
        return ((android.widget.TextView) view).getText().toString();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static <T extends Activity> T open(Class<T> type, String extra, String value) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, value));
    }

    static AuctionGoodsDetailActivity goodsDetail(Data.Stock stock) {
        AuctionGoodsDetailActivity detail = open(AuctionGoodsDetailActivity.class, "auctionId", stock.stockId);
        // The surplus count is bound only once the item has loaded, so matching it to the stock's
        // amount, 5 for the bowl, means the detail screen is filled.
        waitUntil(() -> string(R.string.surplus_number, String.valueOf(stock.amount)).equals(text(detail, R.id.surplusNumber)));
        return detail;
    }

    // ---- direct-sale item

    @Test
    public void directSaleItemGoesToTheCartAndBuyNowOpensTheOrder() {
        Data.Stock bowl = goods(user("卖家"), "粉彩花卉纹小碗", 180, 5, 12);
        Data.User me = buyer(0);
        AuctionGoodsDetailActivity detail = goodsDetail(bowl);
        assertEquals("180.00", text(detail, R.id.price));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.immediatelyBuy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.delete).getVisibility());

        // Adding to the cart creates a wanted row with quantity 1 for this buyer and item, checked
        // in the Data tables below.
        click(detail, R.id.addShoppingCart);
        waitForToast("已加入购物车");
        assertEquals(1, Data.find(Data.WANTS, w -> w.userId.equals(me.userId) && w.objId.equals(bowl.stockId)).wanted);
        click(detail, R.id.shoppingCartLayout);
        nextIs(detail, ShoppingCartActivity.class);

        click(detail, R.id.immediatelyBuy);
        // The quantity starts at 1 in the buy-now popup; one tap on the plus container makes it 2.
        tap(window(R.id.addContainer));
        assertEquals("2", text(window(R.id.goodsNumber)));
        tap(window(R.id.confirmBuy));
        tap(window(R.id.dialogRight));
        // The order screen is started after the order call answers, so the test waits for a
        // started activity before checking it.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        OrderDetailActivity order = nextIs(detail, OrderDetailActivity.class);
        waitUntil(() -> string(R.string.wait_pay).equals(text(order, R.id.statusText)));
        assertEquals("X 2", text(order, R.id.buyCount));
        // 384.00 is 2 x 180 for the goods plus 2 x 12 freight, so freight is charged per piece,
        // not per order.
        assertEquals("384.00", text(order, R.id.price));
        assertEquals("王建国", text(order, R.id.contactName));
        // Five in stock minus the two ordered leaves 3, although the order is still unpaid.
        assertEquals(3, bowl.amount);
    }

    @Test
    public void sellerEditsOrDeletesOwnGoods() {
        Data.User seller = user("卖家");
        Data.Stock vase = goods(seller, "青花缠枝莲纹瓶", 900, 1, 0);
        Data.User fan = user("藏友");
        // Another user's cart entry for the vase, so the deletion below can be shown to clear cart
        // rows of all users, not only the seller's.
        Data.Want want = new Data.Want();
        want.userId = fan.userId;
        want.objId = vase.stockId;
        want.itemType = "DIRECT";
        Data.WANTS.add(want);
        logIn(seller);
        AuctionGoodsDetailActivity detail = goodsDetail(vase);
        // Buy and cart buttons are hidden for the seller's own goods; the edit button appears only
        // after the owner check loads, hence the wait.
        assertEquals(View.GONE, detail.findViewById(R.id.immediatelyBuy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.addShoppingCart).getVisibility());
        waitUntil(() -> detail.findViewById(R.id.edit).getVisibility() == View.VISIBLE);
        click(detail, R.id.edit);
        nextIs(detail, ReleaseCollectActivity.class);

        // Runs pending work so the detail screen is back in front after the edit screen was
        // started.
        settle();
        click(detail, R.id.delete);
        tap(window(R.id.dialogRight));
        waitForToast("商品已删除");
        nextIs(detail, HomeActivity.class);
        // Deletion marks the stock as DELETED and removes every wanted row pointing at it.
        assertEquals("DELETED", vase.stockStatus);
        assertNull(Data.find(Data.WANTS, w -> w.objId.equals(vase.stockId)));
    }

    // ---- cart and settlement

    static ShoppingCartActivity cart(int rows) {
        ShoppingCartActivity cart = start(new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
        // Waits for the cart's adapter to hold the expected number of rows, which also means the
        // cart request has answered.
        waitUntil(() -> count(root(cart), R.id.recyclerview) == rows);
        return cart;
    }

    static Data.Want want(Data.User user, Data.Stock stock) {
        // Null once the goods have left the user's cart; Data.find is expected to give null when
        // nothing matches.
        return Data.find(Data.WANTS, w -> w.userId.equals(user.userId) && w.objId.equals(stock.stockId));
    }

    /** Puts goods in the logged-in user's cart, as the item screen's "add to cart" does. */
    static void addToCart(Data.Stock stock, int times) {
        // Each call adds one to the wanted quantity, so addToCart(coin, 2) leaves a single cart
        // row with quantity 2; a non-200 answer fails the test at once.
        for (int i = 0; i < times; i++) assertEquals(200, service().changeWanted("1", 1L, stock.stockId, "", 0).blockingFirst().getCode());
    }

    /** Chooses an address on the address screen the activity opened for result. */
    static void chooseAddress(Activity activity, int position) {
        // The request is only peeked, so it stays queued for nextIs, and is kept because
        // receiveResult needs the original intent to route the result.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        AddressActivity book = nextIs(activity, AddressActivity.class);
        // The address list must hold more rows than the position before that row can be tapped.
        waitUntil(() -> count(root(book), R.id.addressList) > position);
        tap(row(root(book), R.id.addressList, position, 0));
        // Robolectric does not pass results between activities by itself, so the address screen's
        // result is handed to the caller by hand.
        shadowOf(activity).receiveResult(request, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        idle();
    }

    /** Pays in the payment popup with the method whose container is given. */
    static void pay(int methodContainer) {
        // The payment popup is shown only after the order or amount is ready, so the wait comes
        // before choosing the method.
        waitUntil(() -> window(R.id.confirmPay) != null);
        tap(window(methodContainer));
        tap(window(R.id.confirmPay));
    }

    @Test
    public void cartChangesQuantitiesDeletesGoodsAndSettlesTheChosenOnes() {
        Data.User seller = user("卖家");
        Data.Stock cup = goods(seller, "青花杯", 60, 3, 0);
        Data.Stock plate = goods(seller, "粉彩盘", 240, 1, 10);
        Data.User me = buyer(0);
        addToCart(cup, 1);
        addToCart(plate, 1);
        ShoppingCartActivity cart = cart(2);
        // The cart lists the last-added goods first: the plate is at 0 and the cup, added first,
        // at 1.
        assertTrue(text(row(root(cart), R.id.recyclerview, 1, R.id.itemTitle)).startsWith("青花杯"));
        tap(row(root(cart), R.id.recyclerview, 1, R.id.addCommodity));
        // Both the server quantity and the row's label must change, so the test knows the plus
        // button round-trips and rebinds the row.
        waitUntil(() -> want(me, cup).wanted == 2 && "2".equals(text(row(root(cart), R.id.recyclerview, 1, R.id.quantityTextView))));
        tap(row(root(cart), R.id.recyclerview, 1, R.id.lessCommodity));
        waitUntil(() -> want(me, cup).wanted == 1 && "1".equals(text(row(root(cart), R.id.recyclerview, 1, R.id.quantityTextView))));

        // Selecting the plate, switching the title bar to edit mode and deleting removes only the
        // selected plate.
        tap(row(root(cart), R.id.recyclerview, 0, 0));
        click(cart, R.id.rightText);
        click(cart, R.id.deleteButton);
        waitForToast("删除成功");
        waitUntil(() -> count(root(cart), R.id.recyclerview) == 1);
        assertNull(want(me, plate));

        // Leaving edit mode again before selecting the cup, so that the bottom button settles
        // instead of deleting.
        click(cart, R.id.rightText);
        tap(row(root(cart), R.id.recyclerview, 0, 0));
        // One cup at 60 with no freight gives 60.00, and the settlement screen carries the same
        // total.
        assertEquals("60.00", text(cart, R.id.moneyTextView));
        click(cart, R.id.determineTextView);
        SettlementActivity settle = nextIs(cart, SettlementActivity.class);
        assertEquals("60.00", text(settle, R.id.price));
    }

    @Test
    public void cartSelectAllLeavesSoldOutGoodsOut() {
        Data.User seller = user("卖家");
        Data.Stock cup = goods(seller, "青花杯", 60, 3, 0);
        Data.Stock plate = goods(seller, "粉彩盘", 240, 1, 10);
        buyer(0);
        addToCart(cup, 1);
        addToCart(plate, 1);
        // Selling out after the goods are in the cart; select-all must skip this row, leaving only
        // the cup's 60.00.
        plate.amount = 0;
        ShoppingCartActivity cart = cart(2);
        click(cart, R.id.allText);
        assertEquals("60.00", text(cart, R.id.moneyTextView));
    }

    @Test
    public void settlementNeedsAnAddressThenPaysTheOrdersFromTheWallet() {
        Data.User seller = user("卖家");
        Data.Stock coin = goods(seller, "光绪元宝", 150, 5, 10);
        Data.User me = buyer(500);
        addToCart(coin, 2);
        ShoppingCartActivity cart = cart(1);
        tap(row(root(cart), R.id.recyclerview, 0, 0));
        click(cart, R.id.determineTextView);
        SettlementActivity settle = nextIs(cart, SettlementActivity.class);
        // 2 x 150 plus 2 x 10 freight gives 320.00.
        assertEquals("320.00", text(settle, R.id.price));

        click(settle, R.id.submit);
        // Submitting without a chosen address opens no payment popup.
        assertNull(window(R.id.confirmPay));
        click(settle, R.id.selectAddressContainer);
        chooseAddress(settle, 0);
        assertEquals("王建国", text(settle, R.id.contactName));
        click(settle, R.id.submit);
        pay(R.id.walletPayContainer);
        waitForToast(string(R.string.pay_success));
        nextIs(settle, MineAuctionActivity.class);
        // Two pieces of one item become a single order with amount 2, not two orders.
        assertEquals(1, Data.filter(Data.ORDERS, x -> x.buyerId.equals(me.userId)).size());
        Data.Order o = Data.find(Data.ORDERS, x -> x.buyerId.equals(me.userId));
        assertEquals("PENDING_DELIVERY", o.orderStatus);
        assertEquals(2, o.amount);
        // The wallet pays 320 of 500, leaving 180; stock goes from 5 to 3 with sales of 2, and the
        // cart row is removed.
        assertEquals(180, me.balance, 0.001);
        assertEquals(3, coin.amount);
        assertEquals(2, coin.sales);
        assertNull(want(me, coin));
        // The seller gets a message of type 21 when the order is paid.
        assertTrue(Data.find(Data.MESSAGES, m -> m.userId.equals(seller.userId) && m.msgType == 21) != null);
    }

    @Test
    public void settlementTakesACouponPerItemAndTheOrderKeepsTheDiscount() {
        Data.Stock vase = goods(user("卖家"), "粉彩瓶", 250, 2, 0);
        Data.User me = buyer(1000);
        // Lists the coupon batches valid for this stock and claims only the one with the new-user
        // title, so exactly one coupon can be offered below.
        for (CouponsListBean.DataBean batch : service().getValidBatchList("1", 1L, 1, vase.stockId, 20).blockingFirst().getData()) {
            if ("新人专享券".equals(batch.getTitle())) service().addCoupon("1", 1L, batch.getBatchId()).blockingFirst();
        }
        addToCart(vase, 1);
        ShoppingCartActivity cart = cart(1);
        tap(row(root(cart), R.id.recyclerview, 0, 0));
        click(cart, R.id.determineTextView);
        SettlementActivity settle = nextIs(cart, SettlementActivity.class);
        // Coupons are chosen per goods row on the settlement screen, through that row's coupon
        // text.
        tap(row(root(settle), R.id.goodsList, 0, R.id.couponsTextView));
        CouponsListActivity coupons = nextIs(settle, CouponsListActivity.class);
        waitUntil(() -> data(root(coupons), R.id.recyclerview) == 1);
        tap(row(root(coupons), R.id.recyclerview, 0, 0));
        // Picking a coupon closes the list and returns it; the 250 price then drops to 230.00, a
        // discount of 20.
        assertTrue(coupons.isFinishing());
        assertEquals("230.00", text(settle, R.id.price));
        click(settle, R.id.selectAddressContainer);
        chooseAddress(settle, 0);
        click(settle, R.id.submit);
        pay(R.id.walletPayContainer);
        waitForToast(string(R.string.pay_success));
        Data.Order o = Data.find(Data.ORDERS, x -> x.buyerId.equals(me.userId));
        assertEquals(20, o.discount, 0.001);
        // The wallet pays the discounted 230 of 1000, and the order keeps the discount of 20.
        assertEquals(770, me.balance, 0.001);
    }

    // ---- order detail

    static OrderDetailActivity orderDetail(Data.Order o, int status) {
        OrderDetailActivity detail = open(OrderDetailActivity.class, "ORDER_ID", o.orderId);
        // The status text is bound only after the order has loaded, so this wait also means the
        // buttons match the order's state.
        waitUntil(() -> string(status).equals(text(detail, R.id.statusText)));
        return detail;
    }

    static String visibleText(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Null for a hidden view, so tests can assert that a button is not offered for the current
        // status.
        return view.getVisibility() == View.VISIBLE ? text(view) : null;
    }

    /** An order of the buyer for one of the goods, paid and shipped by express, as the seller and the buyer do it. */
    static Data.Order shipped(Data.User buyer, Data.User seller, Data.Stock stock) {
        // Leaves the buyer logged in, and needs the buyer's wallet to cover the price plus freight
        // or the payment assertion fails.
        logIn(buyer);
        Data.Order o = order(stock, 1);
        assertEquals(200, payWithWallet(o.orderId).getCode());
        logIn(seller);
        // Ships with the first logistics company the service lists, logged in as the seller, since
        // only the seller may ship.
        String sf = service().companiesCompany("1", 1L).blockingFirst().getData().get(0).getCompanyId();
        assertEquals(200, service().delivery(o.orderId, form("deliveryMethod", "EXPRESS", "logisticsCompany", sf, "logisticsNumber", "SF1234567890")).blockingFirst().getCode());
        logIn(buyer);
        return o;
    }

    @Test
    public void buyerPaysOnceChangesTheAddressAndConfirmsReceipt() {
        Data.User seller = user("卖家");
        Data.Stock mirror = goods(seller, "铜镜", 300, 2, 0);
        // A balance of 200 is below the 300 price, so the first wallet payment fails and neither
        // the order nor the balance change.
        Data.User me = buyer(200);
        Data.Address office = address(me, "王建国", "文三路8号");
        Data.Order o = order(mirror, 1);
        OrderDetailActivity detail = orderDetail(o, R.string.wait_pay);
        assertEquals(string(R.string.Immediate_payment), visibleText(detail, R.id.submit));
        assertEquals(string(R.string.cancel_order), visibleText(detail, R.id.cancelOrderTextView));
        click(detail, R.id.submit);
        pay(R.id.walletPayContainer);
        waitForToast(string(R.string.pay_fail));
        assertEquals("PENDING_PAYMENT", o.orderStatus);
        assertEquals(200, me.balance, 0.001);

        // 200 more makes 400; paying 300 leaves 100.
        Data.account(me, "ITEMSELL", 200, "WALLET");
        click(detail, R.id.submit);
        pay(R.id.walletPayContainer);
        waitForToast(string(R.string.pay_success));
        waitUntil(() -> string(R.string.wait_deliver_goods).equals(text(detail, R.id.statusText)));
        assertEquals(100, me.balance, 0.001);
        // A second payment of the paid order is refused with code 400 and takes nothing from the
        // wallet.
        BaseResponse twice = payWithWallet(o.orderId);
        assertEquals(400, twice.getCode());
        assertEquals("订单已支付，请勿重复支付", twice.getMsg());
        assertEquals(100, me.balance, 0.001);

        // Once paid, the main button offers changing the address and the cancel button is hidden.
        assertEquals(string(R.string.Change_Address), visibleText(detail, R.id.submit));
        assertNull(visibleText(detail, R.id.cancelOrderTextView));
        click(detail, R.id.submit);
        // Row 1 of the address list is the second address added for this buyer, which the order
        // then points to.
        chooseAddress(detail, 1);
        waitForToast("收货地址已修改");
        assertEquals(office.addrId, o.addressId);
        // Still logged in as the buyer, so the service refuses to ship and the order stays pending
        // delivery.
        BaseResponse notSeller = service().delivery(o.orderId, form("deliveryMethod", "FACE_TO_FACE")).blockingFirst();
        assertEquals("只有卖家可以发货", notSeller.getMsg());
        assertEquals("PENDING_DELIVERY", o.orderStatus);

        logIn(seller);
        String sf = service().companiesCompany("1", 1L).blockingFirst().getData().get(0).getCompanyId();
        service().delivery(o.orderId, form("deliveryMethod", "EXPRESS", "logisticsCompany", sf, "logisticsNumber", "SF1234567890")).blockingFirst();
        logIn(me);
        OrderDetailActivity receipt = orderDetail(o, R.string.wait_receiving_goods);
        assertEquals(string(R.string.confirm_receive), visibleText(receipt, R.id.submit));
        click(receipt, R.id.submit);
        tap(window(R.id.dialogRight));
        waitForToast("已确认收货");
        assertEquals("PENDING_EVALUATE", o.orderStatus);
        // The seller is credited the 300 only when the buyer confirms receipt, not when the buyer
        // pays.
        assertEquals(300, seller.balance, 0.001);

        OrderDetailActivity review = orderDetail(o, R.string.wait_evaluated);
        assertEquals(string(R.string.evaluation), visibleText(review, R.id.submit));
        // Waiting for a review, the order offers reviewing and deleting the order.
        assertEquals(string(R.string.DeleteOrder1), visibleText(review, R.id.cancelOrderTextView));
        click(review, R.id.submit);
        nextIs(review, EvaluationActivity.class);
    }

    @Test
    public void unpaidOrderCanBeCancelledAndItsGoodsGoBackOnSale() {
        Data.Stock jade = goods(user("卖家"), "和田玉牌", 800, 1, 0);
        buyer(0);
        Data.Order o = order(jade, 1);
        assertEquals(0, jade.amount);
        OrderDetailActivity detail = orderDetail(o, R.string.wait_pay);
        click(detail, R.id.cancelOrderTextView);
        tap(window(R.id.dialogRight));
        waitForToast("订单已取消");
        // Cancelling closes the detail screen and puts the reserved piece back, from 0 to 1.
        assertTrue(detail.isFinishing());
        assertEquals("CANCEL", o.orderStatus);
        assertEquals(1, jade.amount);
    }

    @Test
    public void sellerShipsByExpressAndBothSeeTheLogistics() throws Exception {
        Data.User seller = user("卖家");
        Data.Stock brush = goods(seller, "竹雕笔筒", 260, 1, 15);
        Data.User me = buyer(500);
        Data.Order o = order(brush, 1);
        // 260 plus 15 freight comes out of the 500 balance, leaving the order pending delivery.
        payWithWallet(o.orderId);
        logIn(seller);
        OrderDetailActivity detail = orderDetail(o, R.string.wait_deliver_goods);
        assertEquals(string(R.string.To_ship), visibleText(detail, R.id.submit));
        // Reads the screen's private companyList through reflection so the drop-down has companies
        // before it is opened; renaming that field breaks this wait.
        waitUntil(() -> !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(detail, "companyList")).isEmpty());
        click(detail, R.id.submit);
        tap(window(R.id.confirmSend));
        // Confirming with an empty form only shows the fill-in toast, and the popup stays open for
        // the choices below.
        assertEquals(string(R.string.please_input_information), toast());
        tap(window(R.id.sendGoodTypeContainer));
        choose(string(R.string.delivery));
        tap(window(R.id.logisticsCompanyContainer));
        choose("顺丰速运");
        ((android.widget.TextView) window(R.id.logisticsNo)).setText("SF1234567890");
        tap(window(R.id.confirmSend));
        waitForToast("发货成功");
        waitUntil(() -> string(R.string.wait_receiving_goods).equals(text(detail, R.id.statusText)));
        // The chosen company is stored on the order, and the buyer gets a message of type 23.
        assertEquals("顺丰速运", o.companyName);
        assertTrue(Data.find(Data.MESSAGES, m -> m.userId.equals(me.userId) && m.msgType == 23) != null);

        click(detail, R.id.deliveryContainer);
        LogisticsInformationActivity logistics = nextIs(detail, LogisticsInformationActivity.class);
        // The waybill number is shown after the logistics request answers; the logistics list then
        // holds one entry.
        waitUntil(() -> "SF1234567890".equals(text(logistics, R.id.waybillNumber)));
        assertEquals("顺丰速运", text(logistics, R.id.carrierSource));
        assertEquals("95338", text(logistics, R.id.officialPhone));
        assertEquals("揽收", text(logistics, R.id.logisticsStatus));
        assertEquals(1, count(root(logistics), R.id.logisticsList));
    }

    /** Picks a choice of the drop-down list just shown. */
    static void choose(String name) {
        android.view.ViewGroup list = (android.view.ViewGroup) window(R.id.categoryContainer);
        // Scans the choices by their text; a missing choice ends the test with an AssertionError
        // instead of tapping nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i)))) {
                tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }

    // ---- payments with Alipay and WeChat Pay

    /** WeChat answering a payment to the app, through the WeChat SDK's own message channel. */
    static WXPayEntryActivity wechatAnswers(int errCode) {
        // errCode -1 stands for a failed payment in the WeChat SDK, 0 for success.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // Sending through the SDK starts the app's WXPayEntryActivity; Robolectric records that
        // start, and the next line launches it.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void alipayAndWechatPayAnswerUnpaidUnlessTheBillingServicePays() {
        Data.Stock scroll = goods(user("卖家"), "山水扇面", 420, 1, 0);
        Data.User me = buyer(0);
        Data.Order o = order(scroll, 1);
        OrderDetailActivity detail = orderDetail(o, R.string.wait_pay);
        click(detail, R.id.submit);
        // With no test result set, the Alipay payment answers unpaid and the failure toast is
        // shown.
        pay(R.id.alipayContainer);
        waitForToast(string(R.string.pay_fail));
        click(detail, R.id.submit);
        pay(R.id.wechatPayContainer);
        // The entry activity reports to the listener registered when WeChat Pay was chosen, so the
        // test waits until the detail screen is that listener.
        waitUntil(() -> WxPayListenerUtils.Companion.getInstance().getWxPayResultListener() == detail);
        // Toasts are cleared so the toast read below can only come from the WeChat answer.
        ShadowToast.reset();
        assertTrue(wechatAnswers(-1).isFinishing());
        assertEquals(string(R.string.pay_fail), toast());
        assertEquals("PENDING_PAYMENT", o.orderStatus);

        // Status 9000 makes the Alipay task answer paid; the app shows success, but the order
        // stays unpaid until the billing service confirms it through notifyPaid.
        PayTask.setTestResultStatus("9000");
        click(detail, R.id.submit);
        pay(R.id.alipayContainer);
        waitForToast(string(R.string.pay_success));
        assertEquals("PENDING_PAYMENT", o.orderStatus);
        assertTrue(OrderApi.notifyPaid(o.orderId));
        orderDetail(o, R.string.wait_deliver_goods);
        // Third-party payments never touch the wallet, which stays at 0.
        assertEquals(0, me.balance, 0.001);
    }

    // ---- reviews

    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 40 PNG written into the cache directory gives the picker a real image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static int data(View root, int listId) {
        // Counts the adapter's data only; count() also counts extra cells such as the add-photo
        // cell.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(listId)).getAdapter()).getData().size();
    }

    @Test
    public void buyerReviewsWithAPictureAndTheSellersReviewsShowIt() throws Exception {
        Data.User seller = user("卖家");
        Data.Stock pot = goods(seller, "紫砂壶", 680, 2, 0);
        Data.User me = buyer(1000);
        Data.Order o = shipped(me, seller, pot);
        assertEquals(200, service().receipt(o.orderId).blockingFirst().getCode());
        OrderDetailActivity detail = orderDetail(o, R.string.wait_evaluated);
        click(detail, R.id.submit);
        EvaluationActivity eval = nextIs(detail, EvaluationActivity.class);
        assertEquals(string(R.string.evaluation_tip), text(eval, R.id.topText));
        type(eval, R.id.content, "包装仔细，发货很快");
        // The general rating container gives the AVERAGE level asserted below.
        click(eval, R.id.generalContainer);
        // Granting camera and storage permissions lets the add cell open the picker instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the "add photo" cell's empty uri holds no picture
        shadowOf(eval.getContentResolver()).registerInputStream(Uri.parse(""), new ByteArrayInputStream(new byte[0]));
        tap(row(root(eval), R.id.imageAndVideoList, 0, R.id.addContainer));
        Intent picker = shadowOf(eval).getNextStartedActivity();
        // The picked picture's path rides in the intent before the picker is started, and its
        // result is handed back by hand, as in chooseAddress.
        picker.putStringArrayListExtra("stub.picked", new ArrayList<>(Collections.singletonList(picture("teapot.png").getPath())));
        Activity matisse = start(picker);
        shadowOf(eval).receiveResult(picker, shadowOf(matisse).getResultCode(), shadowOf(matisse).getResultIntent());
        idle();
        // One picked picture plus the add cell gives 2 cells.
        assertEquals(2, count(root(eval), R.id.imageAndVideoList));
        click(eval, R.id.submit);
        waitForToast("评价成功");
        assertTrue(eval.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eval).getResultCode());
        Data.Evaluation review = Data.find(Data.EVALUATIONS, e -> e.orderId.equals(o.orderId));
        assertEquals("AVERAGE", review.level);
        assertEquals(seller.userId, review.targetId);
        assertFalse(review.images.isEmpty());
        // After the buyer's review the order waits for the seller's review, and the review targets
        // the seller.
        assertEquals("PENDING_SELLER_EVALUATE", o.orderStatus);

        // A second buyer with a praise review gives the seller one average and one praise review
        // to filter.
        Data.User other = buyer(1000);
        Data.Order plain = shipped(other, seller, goods(seller, "茶杯", 80, 1, 0));
        assertEquals(200, service().receipt(plain.orderId).blockingFirst().getCode());
        Map<String, RequestBody> praise = new HashMap<>();
        praise.put("level", RequestBody.create(null, "PRAISE"));
        praise.put("content", RequestBody.create(null, "茶杯完好"));
        assertEquals(200, service().submitEvaluate(plain.orderId, praise, new ArrayList<>()).blockingFirst().getCode());

        AuctionGoodsDetailActivity goods = goodsDetail(pot);
        click(goods, R.id.evaluationContainer);
        // The review tab fills bidRecordList with both reviews of the seller; the seller's name is
        // shown once the seller loads.
        waitUntil(() -> data(root(goods), R.id.bidRecordList) == 2);
        waitUntil(() -> seller.username.equals(text(goods, R.id.userName)));
        click(goods, R.id.userContainer);
        EvaluationDetailActivity reviews = nextIs(goods, EvaluationDetailActivity.class);
        assertEquals("1", text(reviews, R.id.averageNumber1));
        assertEquals("1", text(reviews, R.id.praiseNumber1));
        waitUntil(() -> data(root(reviews), R.id.evaluationList) == 2);
        // The filtered-off list shows newer reviews first, so the earlier picture review is row 1
        // and shows its image mark.
        assertTrue(text(row(root(reviews), R.id.evaluationList, 1, R.id.goodComment)).startsWith("包装仔细，发货很快"));
        assertEquals(View.VISIBLE, row(root(reviews), R.id.evaluationList, 1, R.id.hasImageContainer).getVisibility());
        click(reviews, R.id.praiseContainer);
        waitUntil(() -> data(root(reviews), R.id.evaluationList) == 1);
        assertTrue(text(row(root(reviews), R.id.evaluationList, 0, R.id.goodComment)).startsWith("茶杯完好"));
        // The picture filter keeps only the review that has images.
        click(reviews, R.id.pictureContainer);
        waitUntil(() -> data(root(reviews), R.id.evaluationList) == 1);
        assertTrue(text(row(root(reviews), R.id.evaluationList, 0, R.id.goodComment)).startsWith("包装仔细，发货很快"));
    }

    // ---- my auctions and orders

    static MineAuctionActivity myAuctions() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MineAuctionActivity.class));
    }

    /** The buyer tab's page at this index, once its list holds this many rows. */
    static View buyerPage(MineAuctionActivity mine, int index, int rows) {
        Fragment buyer = null;
        // Takes the last MyBuyerFragment found; none found ends in a NullPointerException on the
        // next line.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) if (f instanceof MyBuyerFragment) buyer = f;
        ViewPager pager = buyer.requireView().findViewById(R.id.view_pager);
        // Switching pages without animation and idling creates the page's fragment before its view
        // is fetched from the adapter.
        pager.setCurrentItem(index, false);
        idle();
        View page = ((BaseFragmentAdapter) pager.getAdapter()).getItem(index).requireView();
        waitUntil(() -> data(page, R.id.buyerList) == rows);
        return page;
    }

    /** An auction of the seller's with one bid of the bidder's, running or ended below its reserve price. */
    static Data.Auction auction(Data.User seller, Data.User bidder, boolean running) {
        Data.Item item = new Data.Item();
        item.itemId = Data.id();
        item.userId = seller.userId;
        item.title = "清代铜镜";
        Data.ITEMS.add(item);
        Data.Auction a = new Data.Auction();
        a.auctionId = Data.id();
        a.itemId = item.itemId;
        a.sellerId = seller.userId;
        a.startPrice = 100;
        // The single 120 bid stays below the 500 reserve, and the end time is one hour ahead for a
        // running auction or one minute past for an ended one.
        a.bottomPrice = 500;
        a.auctionStatus = running ? "IN_AUCTION" : "END";
        a.endTime = System.currentTimeMillis() + (running ? 3600_000 : -60_000);
        Data.Bid bid = new Data.Bid();
        bid.biddingId = Data.id();
        bid.userId = bidder.userId;
        bid.amount = 120;
        a.bids.add(bid);
        Data.AUCTIONS.add(a);
        return a;
    }

    @Test
    public void buyerTabsPaySeveralOrdersTogetherUrgeShippingAndDeleteEndedAuctions() {
        Data.User seller = user("卖家");
        Data.Stock censer = goods(seller, "铜香炉", 100, 5, 0);
        Data.Stock carving = goods(seller, "木雕摆件", 50, 5, 5);
        Data.User me = buyer(100);
        addToCart(censer, 1);
        Data.Order o1 = order(censer, 1);
        Data.Order o2 = order(carving, 1);
        auction(seller, me, false);
        auction(seller, me, true);
        MineAuctionActivity mine = myAuctions();
        // Page 0 lists the cart, with the censer added above.
        View wanted = buyerPage(mine, 0, 1);
        assertTrue(text(row(wanted, R.id.buyerList, 0, R.id.title)).startsWith("铜香炉"));

        View unpaid = buyerPage(mine, 2, 2);
        tap(unpaid.findViewById(R.id.allText));
        // Selecting both unpaid orders totals 100 + 50 + 5 freight = 155.00.
        assertEquals("155.00", text(unpaid.findViewById(R.id.moneyTextView)));
        tap(unpaid.findViewById(R.id.determineTextView));
        pay(R.id.walletPayContainer);
        // 100 is short of 155, so nothing is paid; 100 more makes 200, and paying both leaves 45.
        waitForToast(string(R.string.pay_fail));
        assertEquals("PENDING_PAYMENT", o1.orderStatus);
        Data.account(me, "ITEMSELL", 100, "WALLET");
        tap(unpaid.findViewById(R.id.determineTextView));
        pay(R.id.walletPayContainer);
        waitForToast(string(R.string.pay_success));
        // Paid orders leave the unpaid page, so the selected total falls back to 0.00.
        assertEquals("0.00", text(unpaid.findViewById(R.id.moneyTextView)));
        assertEquals("PENDING_DELIVERY", o1.orderStatus);
        assertEquals("PENDING_DELIVERY", o2.orderStatus);
        assertEquals(45, me.balance, 0.001);

        View paid = buyerPage(mine, 3, 2);
        View urge = row(paid, R.id.buyerList, 0, R.id.offer);
        assertEquals(string(R.string.buying_urge_ship), text(urge));
        tap(urge);
        tap(window(R.id.dialogRight));
        // The first urge sends the seller a message of type 22; a second urge for the same order
        // is refused with the already-reminded toast.
        waitForToast("已提醒卖家发货");
        assertTrue(Data.find(Data.MESSAGES, m -> m.userId.equals(seller.userId) && m.msgType == 22) != null);
        tap(urge);
        tap(window(R.id.dialogRight));
        waitForToast("已提醒过卖家，请耐心等待");

        // Pages 6 and 7 each hold one of the two auctions; only page 7's row offers deleting the
        // record, which empties its list.
        buyerPage(mine, 6, 1);
        View ended = buyerPage(mine, 7, 1);
        View delete = row(ended, R.id.buyerList, 0, R.id.offer);
        assertEquals(string(R.string.delete_record), text(delete));
        tap(delete);
        tap(window(R.id.dialogRight));
        waitForToast("删除成功");
        waitUntil(() -> data(ended, R.id.buyerList) == 0);
    }

    @Test
    public void sellerTabsOpenShippingShowLogisticsAndReviewTheBuyer() throws Exception {
        Data.User seller = user("卖家");
        Data.Stock ink = goods(seller, "端砚", 300, 5, 0);
        Data.User me = buyer(2000);
        // One order paid and not shipped, one shipped, and one shipped and received, so each
        // seller tab below holds one row.
        payWithWallet(order(ink, 1).orderId);
        shipped(me, seller, ink);
        Data.Order done = shipped(me, seller, ink);
        service().receipt(done.orderId).blockingFirst();
        logIn(seller);
        MineAuctionActivity mine = myAuctions();
        click(mine, R.id.sellerContainer);
        View tab = mine.getSupportFragmentManager().findFragmentById(R.id.sellerFragment).requireView();
        tap(tab.findViewById(R.id.toBeDeliveredContainer));
        waitUntil(() -> data(tab, R.id.buyerList) == 1);
        // On the to-be-delivered tab the row's offer button reads ship and opens the order screen.
        View ship = row(tab, R.id.buyerList, 0, R.id.offer);
        assertEquals(string(R.string.ship), text(ship));
        tap(ship);
        nextIs(mine, OrderDetailActivity.class);

        tap(tab.findViewById(R.id.pendingReceiptContainer));
        waitUntil(() -> data(tab, R.id.buyerList) == 1);
        // On the pending-receipt tab the row's second button opens the logistics screen.
        tap(row(tab, R.id.buyerList, 0, R.id.contactSeller));
        nextIs(mine, LogisticsInformationActivity.class);

        tap(tab.findViewById(R.id.commentContainer));
        waitUntil(() -> data(tab, R.id.buyerList) == 1);
        View review = row(tab, R.id.buyerList, 0, R.id.contactSeller);
        assertEquals(string(R.string.evaluation), text(review));
        tap(review);
        // The evaluation screen is opened for result, and the tab refreshes only after that result
        // is handed back.
        Intent request = shadowOf(mine).peekNextStartedActivityForResult().intent;
        EvaluationActivity eval = nextIs(mine, EvaluationActivity.class);
        assertEquals(string(R.string.evaluation_buyer), text(eval, R.id.topText));
        // The bad rating gives NEGATIVE; after the seller's review the order waits for the buyer's
        // review.
        click(eval, R.id.badContainer);
        click(eval, R.id.submit);
        waitForToast("评价成功");
        shadowOf(mine).receiveResult(request, shadowOf(eval).getResultCode(), shadowOf(eval).getResultIntent());
        waitUntil(() -> data(tab, R.id.buyerList) == 0);
        assertEquals("PENDING_BUYER_EVALUATE", done.orderStatus);
        assertEquals("NEGATIVE", Data.find(Data.EVALUATIONS, e -> e.orderId.equals(done.orderId)).level);
        // The seller holds 300 from the one received order; reviewing adds nothing.
        assertEquals(300, seller.balance, 0.001);

        tap(tab.findViewById(R.id.processingGoodsContainer));
        waitUntil(() -> data(tab, R.id.buyerList) == 1);
        assertTrue(text(row(tab, R.id.buyerList, 0, R.id.title)).startsWith("端砚"));

        logIn(me);
        Map<String, RequestBody> form = new HashMap<>();
        form.put("level", RequestBody.create(null, "PRAISE"));
        // The buyer's first review is accepted and a second one refused, and the order is then
        // completed.
        assertEquals(200, service().submitEvaluate(done.orderId, form, new ArrayList<>()).blockingFirst().getCode());
        assertEquals("您已评价过该订单", service().submitEvaluate(done.orderId, form, new ArrayList<>()).blockingFirst().getMsg());
        OrderDetailActivity completed = orderDetail(done, R.string.order_completed);
        // A completed order shows the refund request in the address button's place and hides the
        // main button; tapping it shows the refund tip dialog.
        assertEquals(string(R.string.RequestRefund), visibleText(completed, R.id.updateAddressTextView));
        assertNull(visibleText(completed, R.id.submit));
        click(completed, R.id.updateAddressTextView);
        assertEquals(string(R.string.buying_refund_tip), text(window(R.id.messageContent)));
    }
}
