package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.p2501.auction.AuctionDetailActivity;
import com.velmerel.p2501.auction.OrderDetailActivity;
import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.home.RecommendDetailActivity;
import com.velmerel.p2501.message.CommentEvolutionActivity;
import com.velmerel.p2501.message.ContactsActivity;
import com.velmerel.p2501.message.MessageConversationActivity;
import com.velmerel.p2501.message.NewFansActivity;
import com.velmerel.p2501.message.OrderMessageActivity;
import com.velmerel.p2501.message.SearchUserActivity;
import com.velmerel.p2501.message.SystemMessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

/** Messages job J38: the message tab with unread counts, the four message lists, contacts and private chat. */
public class MessageTest extends AppTest {

    /** A new user logged in, on the message tab; returns HomeActivity. */
    private static Activity messageTab() {
        Activity home = nextIs(AccountTest.logInWithCode(AccountTest.newPhone()), HomeActivity.class);
        click(home, R.id.tabMessage);
        return home;
    }

    private static String me() {
        return AccountTest.saved("USER_ID");
    }

    private static Data.User collector() {
        return Data.userByName("老藏家");
    }

    /** the unread badge of a row once the tab's counts came back: its text, "" when hidden */
    private static String badge(Activity home, int id) {
        TextView view = home.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** the rows (views holding rowId) a list shows, once it has at least one */
    private static List<View> rows(Activity activity, int listId, int rowId) {
        RecyclerView list = activity.findViewById(listId);
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(rowId) != null;
        });
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(rowId) != null) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** the screen the last started intent leads to, checked by type and one extra */
    private static void opened(Activity from, Class<?> type, String extra, String value) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    @Test
    public void aCommentShowsInCommentMessagesWithItsUnreadCountUntilRead() {
        Activity home = nextIs(AccountTest.logInWithCode(AccountTest.newPhone()), HomeActivity.class);
        Data.message(me(), collector().userId, "SOCIAL", 1, "老藏家评论了你的帖子", "这只青花碗品相真好", "post-1");
        Data.message(me(), null, "SYSTEM", 0, "系统通知", "欢迎来到藏友圈", null);
        click(home, R.id.tabMessage);
        waitUntil(() -> "1".equals(badge(home, R.id.commentUnRead)) && "1".equals(badge(home, R.id.systemUnRead)));
        assertEquals("", badge(home, R.id.orderUnRead));
        assertEquals("", badge(home, R.id.fansUnRead));

        click(home, R.id.commentMessage);
        Activity comments = nextIs(home, CommentEvolutionActivity.class);
        List<View> rows = rows(comments, R.id.commentAndEvolutionList, R.id.title);
        assertEquals(1, rows.size());
        assertEquals("老藏家评论了你的帖子", text(rows.get(0), R.id.title));
        assertEquals("这只青花碗品相真好", text(rows.get(0), R.id.content));
        rows.get(0).performClick();
        opened(comments, RecommendDetailActivity.class, "POST_ID", "post-1");

        click(home, R.id.systemMessage);
        Activity system = nextIs(home, SystemMessageActivity.class);
        assertEquals("欢迎来到藏友圈", text(rows(system, R.id.systemMessageList, R.id.title).get(0), R.id.content));

        click(home, R.id.tabHome);
        click(home, R.id.tabMessage);
        waitUntil(() -> "".equals(badge(home, R.id.commentUnRead)) && "".equals(badge(home, R.id.systemUnRead)));
    }

    @Test
    public void anOrderMessageOpensTheOrderAndAnAuctionMessageTheAuction() {
        Activity home = messageTab();
        Data.message(me(), collector().userId, "TRADE", 11, "竞拍成功", "您已拍得清代铜镜", "auction-1");
        Data.message(me(), collector().userId, "TRADE", 21, "卖家已发货", "您的订单已发货", "order-1");
        click(home, R.id.orderMessage);
        Activity orders = nextIs(home, OrderMessageActivity.class);
        List<View> rows = rows(orders, R.id.orderMessageList, R.id.title);
        assertEquals(2, rows.size());
        assertEquals("卖家已发货", text(rows.get(0), R.id.title));
        rows.get(0).performClick();
        opened(orders, OrderDetailActivity.class, "ORDER_ID", "order-1");
        rows.get(1).performClick();
        opened(orders, AuctionDetailActivity.class, "auctionId", "auction-1");
    }

    @Test
    public void aNewFanIsFollowedBackThenListedInContactsAndChattedWith() {
        Activity home = messageTab();
        Data.User fan = collector();
        Data.message(me(), fan.userId, "FANS", 3, fan.username, fan.username + " 关注了你", null);
        click(home, R.id.fansMessage);
        Activity fans = nextIs(home, NewFansActivity.class);
        View row = rows(fans, R.id.newFansList, R.id.userName).get(0);
        assertEquals("老藏家 关注了你", text(row, R.id.userName));
        assertEquals(string(R.string.followed_user), text(row, R.id.followTitle));
        row.findViewById(R.id.operateUser).performClick();
        waitUntil(() -> string(R.string.cancel_follow).equals(text(rows(fans, R.id.newFansList, R.id.userName).get(0), R.id.followTitle)));

        click(home, R.id.contacts);
        Activity contacts = nextIs(home, ContactsActivity.class);
        View contact = rows(contacts, R.id.rlRecycleView, R.id.tv_name).get(0);
        assertEquals("老藏家", text(contact, R.id.tv_name));
        click(contacts, R.id.searchIcon);
        nextIs(contacts, SearchUserActivity.class);

        contact.performClick();
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
        assertEquals(MessageConversationActivity.class.getName(), target.activityInfo.name);
        chat.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity conversation = start(chat);
        assertEquals("老藏家", text(conversation, R.id.titleText));
        assertTrue(((TextView) conversation.findViewById(R.id.conversation)).getText().toString().equals(fan.userId));
    }

    @Test
    public void aGuestOpeningTheMessageTabIsAskedToLogIn() {
        Activity login = launch();
        click(login, R.id.justSee);
        Activity home = nextIs(login, HomeActivity.class);
        click(home, R.id.tabMessage);
        waitUntil(() -> window(R.id.dialogContent) != null);
        assertEquals(string(R.string.please_re_login), ((TextView) window(R.id.dialogContent)).getText().toString());
    }
}
