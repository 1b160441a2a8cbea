/*
 * Tests of the purse: balance, income, outlay and history tabs, and the withdrawal flow through
 * amount checks, an SMS code and a confirm screen. purse seeds wallet records straight into the
 * stub's Data before opening the purse, so the first load already reflects them. history switches
 * a tab and waits for an exact row count. confirmScreen drives the form and code step to the
 * confirm screen. Codes come from the stub's AccountApi, which keeps the last code sent per phone
 * and purpose, here "trading". The second test also changes the balance in the stub while a
 * confirm screen is open, to check that the server refuses it.
 */
package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.mine.adapter.WalletHistoryAdapter;
import com.velmerel.p2501.mine.purse.InputVerifyCodeActivity;
import com.velmerel.p2501.mine.purse.MyPurseActivity;
import com.velmerel.p2501.mine.purse.WithdrawConfirmActivity;
import com.velmerel.p2501.mine.purse.WithdrawInputActivity;
import com.velmerel.p2501.mine.purse.WithdrawStatusActivity;

import org.junit.Test;

import stubserver.AccountApi;
import stubserver.Data;

/** Purse: balance, income, outlay and history; withdrawal with an SMS code. */
public class PurseTest extends AppTest {

    /** A new user with these wallet records, on the purse opened from the Mine tab's more menu. */
    static MyPurseActivity purse(String phone, double... changes) {
        // mineTab logs this phone in and shows the Mine tab, so the user exists in
        // Data.userByMobile before records are added for it.
        HomeActivity home = MineTest.mineTab(phone);
        Data.User me = Data.userByMobile("86", phone);
        // Positive changes become SALE income and all others, zero included, become ITEMBUY
        // outlay. For example, 500 and -120 give a 500 sale and a -120 purchase, a balance of 380.
        for (double change : changes) Data.account(me, change > 0 ? "SALE" : "ITEMBUY", change, "WALLET");
        // The records are added before the purse opens, so its first load includes them.
        MineTest.moreMenu(home, R.id.purse_item);
        MyPurseActivity purse = nextIs(home, MyPurseActivity.class);
        // The income label is empty until the server's answer has been shown, so a non-empty text
        // means the balances are loaded.
        waitUntil(() -> !text(purse, R.id.income).isEmpty());
        return purse;
    }

    static WalletHistoryAdapter history(MyPurseActivity purse, int tabId, int rows) {
        // The tab click starts a reload. The adapter is read after the click, and waiting for the
        // exact count keeps the previous tab's rows from being read.
        click(purse, tabId);
        WalletHistoryAdapter adapter = (WalletHistoryAdapter) ((RecyclerView) purse.findViewById(R.id.walletHistoryList)).getAdapter();
        waitUntil(() -> adapter.getData().size() == rows);
        return adapter;
    }

    static String row(MyPurseActivity purse, int position, int viewId) {
        // Reads the text of viewId in the history row at this position.
        return MineTest.text(MineTest.row(purse, R.id.walletHistoryList, position, 0), viewId);
    }

    @Test
    public void purseShowsBalanceIncomeOutlayAndHistoryByKind() {
        MyPurseActivity purse = purse(AccountTest.newPhone(), 500, -120);
        // 500 - 120 = 380, shown with two decimals. Income and outlay keep their signs: +500 and
        // -120.
        assertEquals("￥380.00", text(purse, R.id.balance));
        assertEquals(string(R.string.income_s, "+￥500.00"), text(purse, R.id.income));
        assertEquals(string(R.string.expend_s, "-￥120.00"), text(purse, R.id.expend));
        // Expected counts per tab: all gives 2, income 1 (the sale), outlay 1 (the purchase).
        history(purse, R.id.allContainer, 2);
        history(purse, R.id.incomeContainer, 1);
        assertEquals(string(R.string.mine_change_income), row(purse, 0, R.id.title));
        assertEquals("+￥500.00", row(purse, 0, R.id.amount));
        history(purse, R.id.expenditureContainer, 1);
        assertEquals(string(R.string.mine_change_buy), row(purse, 0, R.id.title));
        assertEquals("-￥120.00", row(purse, 0, R.id.amount));

        // With no records the balance is zero; withdraw is refused with a toast and no screen is
        // started.
        MyPurseActivity empty = purse(AccountTest.newPhone());
        assertEquals("￥0.00", text(empty, R.id.balance));
        click(empty, R.id.withdraw);
        assertEquals(string(R.string.withdraw_error), toast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /** Fills the withdrawal form (WeChat) and passes the SMS code step; returns the confirm screen. */
    static WithdrawConfirmActivity confirmScreen(MyPurseActivity purse, String phone, String amount) {
        click(purse, R.id.withdraw);
        WithdrawInputActivity input = nextIs(purse, WithdrawInputActivity.class);
        type(input, R.id.withdrawAmount, amount);
        // The payment method is chosen in a popup window; its entry is clicked directly, so idle()
        // is needed to run the resulting UI work.
        click(input, R.id.methodContainer);
        window(R.id.weiXinContainer).performClick();
        idle();
        assertEquals(string(R.string.wechat_package), text(input, R.id.paymentMethod));
        // The account number is built from the phone, so it is unique per test user.
        type(input, R.id.accountNumber, "wx_" + phone);
        type(input, R.id.realName, "王建国");
        click(input, R.id.nextStep);
        InputVerifyCodeActivity verify = nextIs(input, InputVerifyCodeActivity.class);
        // Requesting a code makes the stub store one for this phone and purpose; the wait polls
        // for it, and the code is then typed in.
        click(verify, R.id.getCodeBtn);
        waitUntil(() -> AccountApi.smsCode(phone, "trading") != null);
        type(verify, R.id.verifyCode, AccountApi.smsCode(phone, "trading"));
        click(verify, R.id.nextStep);
        // The code is checked on the server, so the next screen starts only after its answer;
        // nextIs would fail if called before that.
        waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        return nextIs(verify, WithdrawConfirmActivity.class);
    }

    @Test
    public void withdrawChecksAmountAndCodeThenLowersTheBalance() {
        String phone = AccountTest.newPhone();
        MyPurseActivity purse = purse(phone, 500);
        click(purse, R.id.withdraw);
        WithdrawInputActivity input = nextIs(purse, WithdrawInputActivity.class);
        // The form shows the available balance, here the single 500 sale.
        assertEquals(string(R.string.mine_withdraw_balance, "￥500.00"), text(input, R.id.balance));
        // Client checks run in this order: an empty amount first, then an amount above the balance
        // (800 > 500).
        click(input, R.id.nextStep);
        assertEquals(string(R.string.mine_withdraw_amount_empty), toast());
        type(input, R.id.withdrawAmount, "800");
        click(input, R.id.nextStep);
        assertEquals(string(R.string.mine_withdraw_over_balance), toast());
        type(input, R.id.withdrawAmount, "200");
        // No payment method is chosen in this test, so the form's default method is used. The
        // confirm screen shows R.string.ali, and the stored record carries the payType asserted
        // below.
        type(input, R.id.accountNumber, "13900001111");
        type(input, R.id.realName, "王建国");
        click(input, R.id.nextStep);
        InputVerifyCodeActivity verify = nextIs(input, InputVerifyCodeActivity.class);
        // Continuing without a code is refused on the client.
        click(verify, R.id.nextStep);
        assertEquals(string(R.string.invalid_verify_code), toast());
        click(verify, R.id.getCodeBtn);
        waitUntil(() -> AccountApi.smsCode(phone, "trading") != null);
        String code = AccountApi.smsCode(phone, "trading");
        // The wrong code is chosen so it always differs from the real one: "111111" if the stub
        // sent "000000", else "000000".
        type(verify, R.id.verifyCode, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.nextStep);
        // The mismatch is refused by the server with the toast, and the screen stays open for
        // another try.
        waitForToast("验证码错误");
        type(verify, R.id.verifyCode, code);
        click(verify, R.id.nextStep);
        waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        WithdrawConfirmActivity confirm = nextIs(verify, WithdrawConfirmActivity.class);
        assertEquals(string(R.string.ali), text(confirm, R.id.paymentMethod));
        assertEquals("13900001111", text(confirm, R.id.accountNumber));
        // The confirm screen shows the amount as a plain decimal, "200.0", not in the currency
        // format of the purse.
        assertEquals("200.0", text(confirm, R.id.withdrawAmount));
        click(confirm, R.id.confirm);
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        WithdrawStatusActivity status = nextIs(confirm, WithdrawStatusActivity.class);
        assertEquals("￥200.00", text(status, R.id.withdrawAmount));
        assertFalse(text(status, R.id.changeTime).isEmpty());

        // The purse reloads after the withdrawal: 500 - 200 = 300. It waits because that reload is
        // asynchronous.
        waitUntil(() -> "￥300.00".equals(text(purse, R.id.balance)));
        assertEquals(string(R.string.expend_s, "-￥200.00"), text(purse, R.id.expend));
        history(purse, R.id.expenditureContainer, 1);
        assertEquals(string(R.string.mine_change_cash), row(purse, 0, R.id.title));
        assertEquals("-￥200.00", row(purse, 0, R.id.amount));
        Data.User me = Data.userByMobile("86", phone);
        // The withdrawal is stored as one CASH record of this user, with the payType of the method
        // used.
        assertEquals("ALIPAY", Data.find(Data.ACCOUNTS, a -> a.userId.equals(me.userId) && "CASH".equals(a.changeType)).payType);

        // A second withdrawal of all 300 passes the form and code checks because the balance still
        // covers it.
        WithdrawConfirmActivity late = confirmScreen(purse, phone, "300");
        assertEquals(string(R.string.wechat), text(late, R.id.paymentMethod));
        // A 150 purchase added in the stub while the confirm screen is open lowers the balance to
        // 150.
        Data.account(Data.userByMobile("86", phone), "ITEMBUY", -150, "WALLET");
        click(late, R.id.confirm);
        // The server refuses the confirm because 300 is now more than the balance; nothing is
        // started, and the balance stays at 300 - 150 = 150.
        waitForToast("余额不足");
        assertNull(shadowOf(late).getNextStartedActivity());
        assertEquals(150, Data.userByMobile("86", phone).balance, 0.001);
    }
}
