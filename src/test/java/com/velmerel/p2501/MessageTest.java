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
import com.velmerel.p2501.service.Service;
import com.velmerel.p2501.service.ServiceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import io.rong.imkit.RongIM;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import stubserver.Data;

/** Messages: the message tab with unread counts, the four message lists, contacts and private chat. */
public class MessageTest extends AppTest {

    /** A new user logged in, on the message tab; returns HomeActivity. */
    private static Activity messageTab() {
        // Each call registers a fresh phone, so the account starts with no messages and every
        // count asserted later comes only from what that test adds.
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

    private static Service service() {
        return ServiceManager.Companion.getInstance().getService();
    }

    /** a form POST to the stand-in server as 老藏家 (password log-in first), as another phone would send it */
    private static void asCollector(String path, String form) throws Exception {
        String cookie = null;
        // Exactly two calls, in this order. The password log-in must come first because its cookie
        // is what the second call sends.
        for (String[] call : new String[][]{{"login/password", "areaCode=86&mobile=13800000001&password=collector1"}, {path, form}}) {
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("p2501.server") + "api/" + call[0]).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            if (cookie != null) http.setRequestProperty("Cookie", cookie);
            try (OutputStream out = http.getOutputStream()) {
                out.write(call[1].getBytes(StandardCharsets.UTF_8));
            }
            // The "\A" delimiter makes Scanner return the whole body as one token. An empty body
            // would make next() throw.
            String reply = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            // The reply is the assertion message, so a failing call shows what the server
            // answered.
            assertTrue(reply, reply.startsWith("{\"code\":200"));
            // Only the first name=value pair of Set-Cookie is kept, without attributes such as
            // Path. It is read once, after the log-in call, and a missing header fails with a
            // NullPointerException.
            if (cookie == null) cookie = http.getHeaderField("Set-Cookie").split(";")[0];
        }
    }

    /** the unread badge of a row once the tab's counts came back: its text, "" when hidden */
    private static String badge(Activity home, int id) {
        TextView view = home.findViewById(id);
        // A hidden badge reads as "" whatever text it still holds, so "no unread" compares as the
        // empty string.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** the rows (views holding rowId) a list shows, once it has at least one */
    private static List<View> rows(Activity activity, int listId, int rowId) {
        RecyclerView list = activity.findViewById(listId);
        // The list is measured and laid out at 1080x1920 on every poll because nothing else lays
        // it out here, and an unlaid RecyclerView has no children.
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // The first child must hold rowId, so a header or placeholder alone does not end the
            // wait.
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(rowId) != null;
        });
        List<View> rows = new ArrayList<>();
        // Only rows that fit in 1920 px are laid out, so rows further down are not returned.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(rowId) != null) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCommentByAnotherUserShowsInCommentMessagesWithItsUnreadCountUntilRead() throws Exception {
        Activity home = nextIs(AccountTest.logInWithCode(AccountTest.newPhone()), HomeActivity.class);
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("title", RequestBody.create(MediaType.parse("text/plain"), "青花缠枝莲纹碗"));
        fields.put("text", RequestBody.create(MediaType.parse("text/plain"), "清中期，口沿完整"));
        ArrayList<MultipartBody.Part> images = new ArrayList<>();
        images.add(MultipartBody.Part.createFormData("imageFiles", "bowl.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3})));
        // The post is made through the app's own Service as the logged-in user, so the comment
        // below lands on that user's post. blockingFirst waits for the reply.
        String postId = service().addPost(fields, new ArrayList<>(), images).blockingFirst().getData().getPostId();
        // The comment is URL-encoded as UTF-8 because the body is sent as a plain form.
        asCollector("social/postcomment/addPostComment", "postId=" + postId + "&content=" + URLEncoder.encode("这只青花碗品相真好", "UTF-8"));
        // Written straight into server data for this user. It gives the system row its single
        // unread.
        Data.message(me(), null, "SYSTEM", 0, "系统通知", "欢迎来到藏友圈", null);

        click(home, R.id.tabMessage);
        // Counts arrive after the tab opens, so both badges are awaited before the other two are
        // read.
        waitUntil(() -> "1".equals(badge(home, R.id.commentUnRead)) && "1".equals(badge(home, R.id.systemUnRead)));
        assertEquals("", badge(home, R.id.orderUnRead));
        assertEquals("", badge(home, R.id.fansUnRead));

        click(home, R.id.commentMessage);
        Activity comments = nextIs(home, CommentEvolutionActivity.class);
        List<View> rows = rows(comments, R.id.commentAndEvolutionList, R.id.title);
        assertEquals(1, rows.size());
        assertEquals("评论", text(rows.get(0), R.id.title));
        // The row prefixes the commenter's name and a full-width colon to the comment.
        assertEquals("老藏家：这只青花碗品相真好", text(rows.get(0), R.id.content));
        rows.get(0).performClick();
        // The click only records an intent. The detail screen is not started, just checked for its
        // target and POST_ID.
        Intent post = shadowOf(comments).getNextStartedActivity();
        assertEquals(RecommendDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getStringExtra("POST_ID"));

        click(home, R.id.systemMessage);
        Activity system = nextIs(home, SystemMessageActivity.class);
        assertEquals("欢迎来到藏友圈", text(rows(system, R.id.systemMessageList, R.id.title).get(0), R.id.content));

        // Leaving the tab and coming back reloads the counts. Opening both lists marked them read,
        // so both badges must hide.
        click(home, R.id.tabHome);
        click(home, R.id.tabMessage);
        waitUntil(() -> "".equals(badge(home, R.id.commentUnRead)) && "".equals(badge(home, R.id.systemUnRead)));
    }

    @Test
    public void anOrderMessageOpensTheOrder() throws Exception {
        Activity home = messageTab();
        Data.Stock stock = Data.addStock(collector(), "紫砂壶" + Data.id(), "", 300, 1, 10);
        Map<String, String> buy = new HashMap<>();
        buy.put("stockId", stock.stockId);
        buy.put("num", "1");
        String orderId = service().createOrderId(buy).blockingFirst().getData();
        // The buyer's order message comes from this seller action. It must follow order creation,
        // which gives the orderId.
        asCollector("order/orders/changeFreight", "orderId=" + orderId + "&freight=5");

        click(home, R.id.orderMessage);
        Activity orders = nextIs(home, OrderMessageActivity.class);
        View row = rows(orders, R.id.orderMessageList, R.id.title).get(0);
        assertEquals("卖家修改了运费", text(row, R.id.title));
        row.performClick();
        Activity order = nextIs(orders, OrderDetailActivity.class);
        // The detail loads after start, so the number is awaited rather than read at once.
        waitUntil(() -> orderId.equals(text(order, R.id.orderNumber)));
    }

    @Test
    public void aNewFanIsFollowedBackThenListedInContactsAndChattedWith() throws Exception {
        Activity home = messageTab();
        // Another account following this user creates the new-fan entry the list shows.
        asCollector("social/follow/plantGrassOrCancel", "sellerId=" + me());
        click(home, R.id.fansMessage);
        Activity fans = nextIs(home, NewFansActivity.class);
        View row = rows(fans, R.id.newFansList, R.id.userName).get(0);
        assertEquals("老藏家 关注了你", text(row, R.id.userName));
        assertEquals(string(R.string.followed_user), text(row, R.id.followTitle));
        row.findViewById(R.id.operateUser).performClick();
        // Rows are fetched again on each poll because following back rebinds the list and the old
        // row view may be reused.
        waitUntil(() -> string(R.string.cancel_follow).equals(text(rows(fans, R.id.newFansList, R.id.userName).get(0), R.id.followTitle)));

        click(home, R.id.contacts);
        Activity contacts = nextIs(home, ContactsActivity.class);
        View contact = rows(contacts, R.id.rlRecycleView, R.id.tv_name).get(0);
        assertEquals("老藏家", text(contact, R.id.tv_name));
        click(contacts, R.id.searchIcon);
        // nextIs consumes the search intent, so the next started intent after the contact click is
        // the chat.
        nextIs(contacts, SearchUserActivity.class);

        contact.performClick();
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        // The chat intent names no class. It is resolved through the package manager to check its
        // handler, then made explicit so start() can launch it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
        assertEquals(MessageConversationActivity.class.getName(), target.activityInfo.name);
        chat.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity conversation = start(chat);
        assertEquals("老藏家", text(conversation, R.id.titleText));
        assertEquals(collector().userId, text(conversation, R.id.conversation));
        // The chat library's current user must be the logged-in account, not the contact.
        assertEquals(me(), RongIM.getInstance().getCurrentUserInfo().getUserId());
    }

    @Test
    public void contactsListEveryFollowedUserPastTheFirstPage() {
        Activity home = messageTab();
        // Follows are added straight to server data rather than through the app.
        for (int i = 0; i < 11; i++) Data.user(me()).follows.add(Data.addUser("86", AccountTest.newPhone(), "藏友" + Data.id(), "secret1").userId);
        click(home, R.id.contacts);
        RecyclerView list = nextIs(home, ContactsActivity.class).findViewById(R.id.rlRecycleView);
        // The adapter count includes rows not laid out, so all 11 must have been loaded. A list
        // that stops after its first request fails here.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aGuestOpeningTheMessageTabIsAskedToLogIn() {
        Activity login = launch();
        // "Just see" enters without logging in, so the message tab has no user to load.
        click(login, R.id.justSee);
        Activity home = nextIs(login, HomeActivity.class);
        click(home, R.id.tabMessage);
        waitUntil(() -> window(R.id.dialogContent) != null);
        assertEquals(string(R.string.please_re_login), ((TextView) window(R.id.dialogContent)).getText().toString());
    }
}
