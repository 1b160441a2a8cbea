package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.velmerel.p2501.auction.AuctionGoodsDetailActivity;
import com.velmerel.p2501.auction.OrderDetailActivity;
import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.release.ReleaseCollectActivity;
import com.velmerel.p2501.service.Service;
import com.velmerel.p2501.service.ServiceManager;
import com.velmerel.p2501.service.vo.BaseResponse;
import com.velmerel.p2501.shop.ShoppingCartActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.Data;

/** Buying (issue 6): direct-sale item, cart, settlement, payments, order detail by status, reviews, logistics, my auctions. */
public class BuyingTest extends AppTest {

    @After
    public void unpaid() {
        PayTask.setTestResultStatus(null);
    }

    // ---- helpers

    /** A user the tests log in as by SMS code when they need to. */
    static Data.User user(String name) {
        return Data.addUser("86", AccountTest.newPhone(), name + Data.id(), "secret1");
    }

    static void logIn(Data.User user) {
        AccountTest.logInWithCode(user.mobile);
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
        a.isDefault = Data.find(Data.ADDRESSES, x -> x.userId.equals(user.userId)) == null;
        Data.ADDRESSES.add(a);
        return a;
    }

    /** A new user logged in, with this wallet balance and an address. */
    static Data.User buyer(double balance) {
        Data.User me = user("买家");
        logIn(me);
        if (balance > 0) Data.account(me, "ITEMSELL", balance, "WALLET");
        address(me, "王建国", "西湖路1号");
        return me;
    }

    static Data.Stock goods(Data.User seller, String title, double price, long amount, double freight) {
        return Data.addStock(seller, title + Data.id(), "", price, amount, freight);
    }

    static Service service() {
        return ServiceManager.Companion.getInstance().getService();
    }

    static Map<String, String> form(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /** An order of the logged-in user for num of the goods, through the buy-now endpoint. */
    static Data.Order order(Data.Stock stock, int num) {
        String id = service().createOrderId(form("stockId", stock.stockId, "num", String.valueOf(num))).blockingFirst().getData();
        return Data.order(id);
    }

    static BaseResponse payWithWallet(String objId) {
        return service().addAccount(form("objId", objId, "changeType", "ITEMBUY", "objType", "0")).blockingFirst();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The list laid out tall enough to hold all its items. */
    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static int count(View root, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(listId)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** A view (or the row itself, viewId 0) of the row at this adapter position. */
    static View row(View root, int listId, int position, int viewId) {
        View row = list(root, listId).findViewHolderForAdapterPosition(position).itemView;
        return viewId == 0 ? row : row.findViewById(viewId);
    }

    static String text(View view) {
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
        waitUntil(() -> string(R.string.surplus_number, String.valueOf(stock.amount)).equals(text(detail, R.id.surplusNumber)));
        return detail;
    }

    // ---- J18 direct-sale item

    @Test
    public void directSaleItemGoesToTheCartAndBuyNowOpensTheOrder() {
        Data.Stock bowl = goods(user("卖家"), "粉彩花卉纹小碗", 180, 5, 12);
        Data.User me = buyer(0);
        AuctionGoodsDetailActivity detail = goodsDetail(bowl);
        assertEquals("180.00", text(detail, R.id.price));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.immediatelyBuy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.delete).getVisibility());

        click(detail, R.id.addShoppingCart);
        waitForToast("已加入购物车");
        assertEquals(1, Data.find(Data.WANTS, w -> w.userId.equals(me.userId) && w.objId.equals(bowl.stockId)).wanted);
        click(detail, R.id.shoppingCartLayout);
        nextIs(detail, ShoppingCartActivity.class);

        click(detail, R.id.immediatelyBuy);
        tap(window(R.id.addContainer));
        assertEquals("2", text(window(R.id.goodsNumber)));
        tap(window(R.id.confirmBuy));
        tap(window(R.id.dialogRight));
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        OrderDetailActivity order = nextIs(detail, OrderDetailActivity.class);
        waitUntil(() -> string(R.string.wait_pay).equals(text(order, R.id.statusText)));
        assertEquals("X 2", text(order, R.id.buyCount));
        assertEquals("384.00", text(order, R.id.price));
        assertEquals("王建国", text(order, R.id.contactName));
        assertEquals(3, bowl.amount);
    }

    @Test
    public void sellerEditsOrDeletesOwnGoods() {
        Data.User seller = user("卖家");
        Data.Stock vase = goods(seller, "青花缠枝莲纹瓶", 900, 1, 0);
        Data.User fan = user("藏友");
        Data.Want want = new Data.Want();
        want.userId = fan.userId;
        want.objId = vase.stockId;
        want.itemType = "DIRECT";
        Data.WANTS.add(want);
        logIn(seller);
        AuctionGoodsDetailActivity detail = goodsDetail(vase);
        assertEquals(View.GONE, detail.findViewById(R.id.immediatelyBuy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.addShoppingCart).getVisibility());
        waitUntil(() -> detail.findViewById(R.id.edit).getVisibility() == View.VISIBLE);
        click(detail, R.id.edit);
        nextIs(detail, ReleaseCollectActivity.class);

        click(detail, R.id.delete);
        tap(window(R.id.dialogRight));
        waitForToast("商品已删除");
        nextIs(detail, HomeActivity.class);
        assertEquals("DELETED", vase.stockStatus);
        assertNull(Data.find(Data.WANTS, w -> w.objId.equals(vase.stockId)));
    }
}
