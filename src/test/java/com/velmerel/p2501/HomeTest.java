/*
 * Robolectric tests drive the home screen and the screens it opens against a local HTTP server
 * whose data sits in the static lists of Data. Helpers put posts straight into Data.POSTS, log a
 * fresh user in through the launcher, lay RecyclerViews out to find rows by their text, and poll
 * with waitUntil until asynchronous replies have been drawn. Each test then checks both the views
 * and the Data objects that the app's requests changed, such as likes, follows, messages and post
 * status. The share switch that one test turns on is reset after every test, so no test relies on
 * the order the tests run in.
 */
package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.velmerel.p2501.auction.AuctionDetailActivity;
import com.velmerel.p2501.home.BigVActivity;
import com.velmerel.p2501.home.CircleDetailActivity;
import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.home.RecommendDetailActivity;
import com.velmerel.p2501.home.SearchActivity;
import com.velmerel.p2501.home.ThemeDetailActivity;
import com.velmerel.p2501.home.ViewPagerActivity;
import com.velmerel.p2501.home.adapter.SearchHistoryResultAdapter;
import com.velmerel.p2501.mine.OtherUserMineActivity;
import com.velmerel.p2501.register.RegisterActivity;
import com.velmerel.p2501.release.ReleasePostsActivity;
import com.velmerel.p2501.utils.MmkvDataUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import stubserver.Data;

/** Home tab and the image viewer: feed, post detail, circles, topics, likers, search. */
public class HomeTest extends AppTest {

    /**
     * ShareAction's success switch is static, so without this reset a test that turns it on would
     * let later tests' shares succeed too.
     */
    @After
    public void shareFailsAgain() {
        ShareAction.setTestShareSucceeds(false);
    }

    /** Adds a released post as the publishing endpoint (addPost) stores it, with uploaded images. */
    static Data.Post seedPost(String userId, String type, String title, int images, String groupId, String themeId) {
        // The post goes directly into Data.POSTS without any app request, so the server returns it
        // in its next reply; Data.id() makes ids and titles unique, because every test shares the
        // same static lists.
        Data.Post post = new Data.Post();
        post.postId = Data.id();
        post.userId = userId;
        post.postType = type;
        post.title = title;
        post.text = title + "的介绍";
        List<String> paths = new ArrayList<>();
        // Each image is a three-byte blob stored through Data.store; the returned paths are joined
        // with ';', so two images give "path1;path2" and zero images give an empty string.
        for (int i = 0; i < images; i++) paths.add(Data.store(new byte[]{1, 2, 3}));
        post.images = String.join(";", paths);
        // plate never drops below 1: zero images give 1, one gives 1, and two give 2.
        post.plate = Math.max(1, images);
        post.groupId = groupId;
        post.themeId = themeId;
        Data.POSTS.add(post);
        return post;
    }

    static Data.User collector() {
        // Looks the seeded author of most test posts up by display name rather than by id.
        return Data.userByName("老藏家");
    }

    static Data.User me() {
        // Reads the USER_ID that the app saved in MMKV at login, so it is only meaningful after
        // homeLoggedIn has finished.
        return Data.user(MmkvDataUtil.Companion.getInstance().getString("USER_ID"));
    }

    /** A new user (made by the server's own Data.addUser) logs in with the password on the launcher; returns home. */
    static HomeActivity homeLoggedIn() {
        // The phone comes from AccountTest.newPhone and the name carries a Data.id() suffix, so
        // each call registers a distinct user and starts without the follows and likes left by
        // earlier tests.
        Data.User user = Data.addUser("86", AccountTest.newPhone(), "藏友" + Data.id(), "secret1");
        Activity login = launch();
        // Switches the launcher to password login; the verifyCode field then takes the password
        // instead of a code.
        click(login, R.id.passwordLogin);
        type(login, R.id.phoneNumber, user.mobile);
        type(login, R.id.verifyCode, "secret1");
        click(login, R.id.loginBtn);
        // Login finishes asynchronously, so the next started activity is only checked once the
        // launcher has closed.
        waitUntil(login::isFinishing);
        return nextIs(login, HomeActivity.class);
    }

    /** A plain form POST to the stand-in server as another user (password log-in first); returns the JSON reply. */
    static String postAs(String mobile, String password, String path, String form) throws Exception {
        // Logs in first and takes the session cookie from index 1 of the result, then sends the
        // real form with that cookie and returns the reply body from index 0.
        String cookie = post("login/password", "areaCode=86&mobile=" + mobile + "&password=" + password, null)[1];
        return post(path, form, cookie)[0];
    }

    private static String[] post(String path, String form, String cookie) throws Exception {
        // The base URL comes from the system property p2501.server with "api/" appended directly,
        // so the property has to end with a slash.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("p2501.server") + "api/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) http.setRequestProperty("Cookie", cookie);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes the whole stream a single token; an empty body would make
        // next() throw NoSuchElementException.
        String body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        String setCookie = http.getHeaderField("Set-Cookie");
        // Keeps only the name=value pair before the first ';' and drops attributes such as Path;
        // the result is null when the reply sets no cookie.
        return new String[]{body, setCookie == null ? null : setCookie.split(";")[0]};
    }

    /** Lays the list out tall enough for all its rows and returns the row views. */
    static List<View> rows(RecyclerView list) {
        // The width is exactly 1080 and the height can reach 30000, so the RecyclerView binds
        // every row instead of only the ones that fit on a screen; rows lying beyond 30000 pixels
        // would still be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        // Only attached children are collected, so the list is only as complete as the layout
        // above made it.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The row of the list that shows this text in the view with this id, or null. */
    static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            View view = row.findViewById(id);
            // isShown skips rows whose view with this id is hidden, so a hidden title never
            // matches even when its text is equal.
            if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return row;
        }
        return null;
    }

    static View waitForRow(View root, int listId, int id, String text) {
        RecyclerView list = root.findViewById(listId);
        // Rows are searched again after the wait because every call to rows() lays the list out
        // afresh, and the returned view has to be a current child.
        waitUntil(() -> row(list, id, text) != null);
        return row(list, id, text);
    }

    static View waitForRow(Activity activity, int listId, int id, String text) {
        // Searches from the decor view, so any list in the activity's window can be found.
        return waitForRow(activity.getWindow().getDecorView(), listId, id, text);
    }

    /** the texts of the given view in all rows of a list */
    static List<String> texts(Activity activity, int listId, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity.findViewById(listId))) {
            View view = row.findViewById(id);
            if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** the number of items (not counting header, empty or load-more rows) of a BRVAH list */
    static int items(Activity activity, int listId) {
        // Counts the adapter's data instead of laid-out rows, so the result does not depend on
        // layout; it throws ClassCastException when the adapter is not a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(listId)).getAdapter()).getData().size();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void clickIn(View root, int id) {
        // idle() runs the tasks waiting on the main looper, so whatever the click started is
        // visible to the next assertion.
        root.findViewById(id).performClick();
        idle();
    }

    /** Clicks a button of the dialog or popup shown on top. */
    static void clickWindow(int id) {
        // window(id) searches whatever dialog or popup is on top, not the activity's own views.
        View view = window(id);
        assertNotNull("nothing shown with this id", view);
        view.performClick();
        idle();
    }

    /** Pulls the list down: the SwipeRefreshLayout around it calls its refresh listener. */
    static void pullToRefresh(Activity activity, int listId) {
        View view = activity.findViewById(listId);
        while (!(view instanceof SwipeRefreshLayout)) view = (View) view.getParent();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view;
        // Reads the private mListener field by reflection and calls onRefresh directly, skipping
        // the drag gesture; the layout's spinner state is never set.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        idle();
    }

    /** Opens a post of the recommend feed by tapping its row. */
    static RecommendDetailActivity openFromFeed(HomeActivity home, Data.Post post) {
        // The row is tapped only once the feed's reply has drawn it; tapping earlier would find no
        // row.
        waitForRow(home, R.id.recommendList, R.id.title, post.title).performClick();
        RecommendDetailActivity detail = nextIs(home, RecommendDetailActivity.class);
        // the title is in the list's header, which the list shows once the post's comments have come
        waitUntil(() -> detail.findViewById(R.id.titleText) != null && post.title.equals(text(detail, R.id.titleText)));
        return detail;
    }

    @Test
    public void recommendFeedLikesFollowsPagesAndOpensAPost() {
        // An AUCTION post gets an itemId, which its row has to pass on as auctionId when tapped.
        Data.Post auction = seedPost(collector().userId, "AUCTION", "拍卖中的玉璧" + Data.id(), 1, null, null);
        auction.itemId = Data.id();
        List<Data.Post> posts = new ArrayList<>();
        // Eleven posts are seeded in order, so posts.get(10) is the newest and posts.get(0) is the
        // oldest.
        for (int i = 0; i < 11; i++) posts.add(seedPost(collector().userId, "POSTS", "推荐藏品" + i + "-" + Data.id(), 1, null, null));
        Data.Post newest = posts.get(10);
        HomeActivity home = homeLoggedIn();
        RecyclerView list = home.findViewById(R.id.recommendList);
        View row = waitForRow(home, R.id.recommendList, R.id.title, newest.title);
        assertEquals("老藏家", text(row, R.id.userName));
        // The post was seeded with no likes, so its row starts at "0".
        assertEquals("0", text(row, R.id.loveCount));

        clickIn(row, R.id.likeContainer);
        // The row is looked up again on each poll because the adapter may rebind or replace it
        // after the like reply.
        waitUntil(() -> "1".equals(text(row(list, R.id.title, newest.title), R.id.loveCount)));
        // Checks the like on the server side, where the request added the logged-in user's id to
        // the post's likes.
        assertTrue(newest.likes.contains(me().userId));

        clickIn(row(list, R.id.title, newest.title), R.id.followContainer);
        waitUntil(() -> string(R.string.cancel_follow).equals(text(row(list, R.id.title, newest.title), R.id.followText)));
        assertTrue(me().follows.contains(collector().userId));
        // unfollowing asks first: "点错了" keeps the follow, the other button ends it
        clickIn(row(list, R.id.title, newest.title), R.id.followContainer);
        // The confirmation text is filled with the author's display name.
        assertEquals(string(R.string.cancel_follow_tip, "老藏家"), ((TextView) window(R.id.dialogContent)).getText().toString());
        // The left button closes the dialog without any request, so the follow has to stay.
        clickWindow(R.id.dialogLeft);
        assertTrue(me().follows.contains(collector().userId));
        clickIn(row(list, R.id.title, newest.title), R.id.followContainer);
        clickWindow(R.id.dialogRight);
        waitUntil(() -> string(R.string.follow).equals(text(row(list, R.id.title, newest.title), R.id.followText)));
        assertFalse(me().follows.contains(collector().userId));

        // the 11th newest post comes with the next page; a pull to refresh shows a new one on top
        waitForRow(home, R.id.recommendList, R.id.title, posts.get(0).title);
        waitForRow(home, R.id.recommendList, R.id.title, auction.title).performClick();
        // The auction row opens AuctionDetailActivity instead of the post detail, passing itemId
        // and not postId.
        Intent auctionDetail = shadowOf(home).getNextStartedActivity();
        assertEquals(AuctionDetailActivity.class.getName(), auctionDetail.getComponent().getClassName());
        assertEquals(auction.itemId, auctionDetail.getStringExtra("auctionId"));
        // Seeded with no images, so plate is still 1 and images is empty.
        Data.Post later = seedPost(collector().userId, "POSTS", "新发布的帖子" + Data.id(), 0, null, null);
        pullToRefresh(home, R.id.recommendList);
        waitForRow(home, R.id.recommendList, R.id.title, later.title);
        // After the refresh, the post seeded last has to be the first row, which shows that the
        // feed is ordered newest first.
        assertEquals(later.title, texts(home, R.id.recommendList, R.id.title).get(0));

        row(list, R.id.title, newest.title).performClick();
        // Only the intent's POST_ID is checked; the detail screen itself is not waited for.
        assertEquals(newest.postId, nextIs(home, RecommendDetailActivity.class).getIntent().getStringExtra("POST_ID"));
    }

    @Test
    public void followTabAsksAGuestToLogInAndShowsFollowedUsersPosts() {
        Activity launcher = launch();
        // The justSee button enters home as a guest, without logging in.
        click(launcher, R.id.justSee);
        HomeActivity guestHome = nextIs(launcher, HomeActivity.class);
        // For a guest, the follow tab shows a login prompt instead of the list.
        click(guestHome, R.id.followContainer);
        assertEquals(string(R.string.please_re_login), ((TextView) window(R.id.dialogContent)).getText().toString());
        // The right button of the prompt sends the guest to RegisterActivity.
        clickWindow(R.id.dialogRight);
        assertEquals(RegisterActivity.class.getName(), shadowOf(guestHome).getNextStartedActivity().getComponent().getClassName());

        Data.User wang = Data.userByName("古玩小王");
        Data.Post post = seedPost(wang.userId, "POSTS", "小王的铜镜" + Data.id(), 1, null, null);
        HomeActivity home = homeLoggedIn();
        // Follows the author from their row in the recommend feed; the follow tab is filled only
        // with posts of followed users.
        clickIn(waitForRow(home, R.id.recommendList, R.id.title, post.title), R.id.followContainer);
        waitUntil(() -> me().follows.contains(wang.userId));
        click(home, R.id.followContainer);
        // The follow list may have loaded before the follow request finished, so a refresh makes
        // it load again.
        pullToRefresh(home, R.id.followList);
        View row = waitForRow(home, R.id.followList, R.id.title, post.title);
        assertEquals("古玩小王", text(row, R.id.username));
        // Every visible row has to belong to the one followed author, which shows that nobody
        // else's posts are mixed in.
        for (String name : texts(home, R.id.followList, R.id.username)) assertEquals("古玩小王", name);
    }

    @Test
    public void circlesTabListsAllAndMyCirclesAndOpensOne() {
        HomeActivity home = homeLoggedIn();
        click(home, R.id.circleContainer);
        // The circles come from the server's seed data, not from seedPost.
        waitForRow(home, R.id.circleList, R.id.titleName, "瓷器圈");
        assertTrue(texts(home, R.id.circleList, R.id.titleName).contains("钱币圈"));
        click(home, R.id.myCircle);
        // The newly registered user has joined no circles, so the "my circles" filter leaves the
        // list empty.
        waitUntil(() -> texts(home, R.id.circleList, R.id.titleName).isEmpty());
        click(home, R.id.allCircle);
        waitForRow(home, R.id.circleList, R.id.titleName, "瓷器圈").performClick();
        // Tapping the circle passes its group id G1 in the GROUP_ID extra.
        assertEquals("G1", nextIs(home, CircleDetailActivity.class).getIntent().getStringExtra("GROUP_ID"));
    }

    @Test
    public void postDetailShowsThePostCommentsLikesFollowsAndImages() {
        // Group G1 and theme T12 make the header show a circle name and a topic name; the two
        // images let the viewer show "2 / 2".
        Data.Post post = seedPost(collector().userId, "POSTS", "粉彩花卉盘" + Data.id(), 2, "G1", "T12");
        HomeActivity home = homeLoggedIn();
        RecommendDetailActivity detail = openFromFeed(home, post);
        assertEquals("老藏家", text(detail, R.id.userName));
        assertEquals("瓷器圈", text(detail, R.id.leftText));
        assertEquals("粉彩", text(detail, R.id.rightText));
        assertEquals(string(R.string.comment_s, "0"), text(detail, R.id.commentNumber));
        pullToRefresh(detail, R.id.recommendList);
        // An always-true condition just gives pending work one turn, so the refresh reply is
        // applied before the title check.
        waitUntil(() -> true);
        assertEquals(post.title, text(detail, R.id.titleText)); // the post stays shown above its empty comments

        click(detail, R.id.sendBtm);
        // Sending an empty comment only shows a toast and sends no request.
        assertEquals(string(R.string.comment_can_not_empty), toast());
        type(detail, R.id.commentContent, "釉色很正");
        click(detail, R.id.sendBtm);
        // commentsCount changes only after the server has accepted the comment.
        waitUntil(() -> "1".equals(text(detail, R.id.commentsCount)));
        View comment = waitForRow(detail, R.id.recommendList, R.id.content, "釉色很正");
        assertEquals(me().username, text(comment, R.id.userName));
        waitUntil(() -> string(R.string.comment_s, "1").equals(text(detail, R.id.commentNumber)));
        // A second detail screen opened from the feed reads the count from the server, so it shows
        // the stored comment and not just the local update.
        assertEquals(string(R.string.comment_s, "1"), text(openFromFeed(home, post), R.id.commentNumber));
        // The comment has to create a SOCIAL message of type 1 for the post's author on the
        // server.
        assertNotNull(Data.find(Data.MESSAGES, m -> m.userId.equals(collector().userId) && "SOCIAL".equals(m.msgSort) && m.msgType == 1));

        click(detail, R.id.loveContainer);
        waitUntil(() -> "1".equals(text(detail, R.id.bottomLoveCount)));
        waitUntil(() -> string(R.string.love_count, "1").equals(text(detail, R.id.loveCount)));
        // One like adds exactly one liker avatar to the row of likers.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.loveImageViewContainer)).getChildCount());

        click(detail, R.id.followContainer);
        waitUntil(() -> string(R.string.cancel_follow).equals(text(detail, R.id.followText)));
        assertTrue(me().follows.contains(collector().userId));

        // the post's second picture opens the viewer on it
        ((LinearLayout) detail.findViewById(R.id.centerImageViewContainer)).getChildAt(1).performClick();
        ViewPagerActivity viewer = nextIs(detail, ViewPagerActivity.class);
        assertEquals("2 / 2", text(viewer, R.id.number));
        click(viewer, R.id.back);
        assertTrue(viewer.isFinishing());

        // The circle label opens the circle with the post's group id; the author area passes the
        // author's id as CONTENT_ID.
        click(detail, R.id.leftText);
        assertEquals("G1", shadowOf(detail).getNextStartedActivity().getStringExtra("GROUP_ID"));
        click(detail, R.id.authorContainer);
        assertEquals(collector().userId, shadowOf(detail).getNextStartedActivity().getStringExtra("CONTENT_ID"));
    }

    @Test
    public void sharePopupDeletesMyPostSharesChatsAndGoesHome() throws Exception {
        HomeActivity home = homeLoggedIn();
        // Both posts are seeded after home has already loaded, which is why the feed is refreshed
        // before the posts are opened.
        Data.Post other = seedPost(collector().userId, "POSTS", "别人的帖子" + Data.id(), 1, null, null);
        Data.Post mine = seedPost(me().userId, "POSTS", "我的帖子" + Data.id(), 1, null, null);
        pullToRefresh(home, R.id.recommendList);
        RecommendDetailActivity detail = openFromFeed(home, other);
        click(detail, R.id.shareContainer);
        clickWindow(R.id.wechatContainer);
        // With the switch off, sharing fails with this toast and the screen stays put.
        waitForToast("Umeng sharing is not available");
        // Turns share success on; the @After hook turns it off again.
        ShareAction.setTestShareSucceeds(true);
        click(detail, R.id.shareContainer);
        clickWindow(R.id.qqContainer);
        waitForToast(string(R.string.share_success));

        click(detail, R.id.moreContainer);
        // The delete option is missing from the popup on another user's post.
        assertNull(window(R.id.deleteContainer));
        clickWindow(R.id.messageContainer);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        // The chat is started with a URI whose targetId query parameter is the author's id.
        assertEquals(collector().userId, chat.getData().getQueryParameter("targetId"));
        click(detail, R.id.moreContainer);
        clickWindow(R.id.homeContainer);
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // Going home asks HomeActivity for tab 0; the default of -1 would show up if the extra
        // were absent.
        assertEquals(0, back.getIntExtra("TAB", -1));

        RecommendDetailActivity myDetail = openFromFeed(home, mine);
        click(myDetail, R.id.moreContainer);
        clickWindow(R.id.deleteContainer);
        assertEquals(string(R.string.delete_posts_tip), ((TextView) window(R.id.dialogContent)).getText().toString());
        clickWindow(R.id.dialogRight);
        waitUntil(myDetail::isFinishing);
        // Deleting marks the post DELETED on the server instead of removing it from Data.POSTS.
        assertEquals("DELETED", mine.postStatus);
        // a deleted post opened from elsewhere cannot be shared, and the app goes on
        RecommendDetailActivity gone = start(new Intent(RuntimeEnvironment.getApplication(), RecommendDetailActivity.class).putExtra("POST_ID", mine.postId));
        waitUntil(() -> true);
        click(gone, R.id.shareContainer);
        clickWindow(R.id.wechatContainer);
        // Sharing a post that cannot be loaded must not close the screen.
        assertFalse(gone.isFinishing());
    }

    @Test
    public void circleDetailShowsExpertsAndPostsJoinsLeavesAndPostsInIt() throws Exception {
        // Writes a 40×40 PNG to the cache directory to serve as the picture chosen in the picker.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "circle.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One POSTS and one TREASURE post in G2 let the test tell the two tabs of the circle
        // apart.
        Data.Post post = seedPost(collector().userId, "POSTS", "圈内帖子" + Data.id(), 1, "G2", null);
        Data.Post treasure = seedPost(collector().userId, "TREASURE", "圈内藏品" + Data.id(), 1, "G2", null);
        HomeActivity home = homeLoggedIn();
        click(home, R.id.circleContainer);
        waitForRow(home, R.id.circleList, R.id.titleName, "书画圈").performClick();
        CircleDetailActivity circle = nextIs(home, CircleDetailActivity.class);
        waitUntil(() -> "书画圈".equals(text(circle, R.id.circleName)));
        // The count is taken from Data because other tests also add posts to G2 in the shared
        // list; for example, with three released G2 posts the text is built from "2" and "3".
        int posts = Data.filter(Data.POSTS, p -> "G2".equals(p.groupId) && "RELEASED".equals(p.postStatus)).size();
        assertEquals(string(R.string.circle_follow_content, "2", String.valueOf(posts)), text(circle, R.id.followAndContent));
        waitForRow(circle, R.id.circleTalentList, R.id.itemName, "老藏家");
        waitForRow(circle, R.id.circleDetailList, R.id.title, post.title);
        assertFalse(texts(circle, R.id.circleDetailList, R.id.title).contains(treasure.title));
        // The collect tab lists only TREASURE posts, and the default tab lists only POSTS.
        click(circle, R.id.collectContainer);
        waitForRow(circle, R.id.circleDetailList, R.id.title, treasure.title);
        assertFalse(texts(circle, R.id.circleDetailList, R.id.title).contains(post.title));

        assertEquals(string(R.string.join_circle), text(circle, R.id.joinCircle));
        // Joining and leaving toggle the same button, each with its own toast.
        click(circle, R.id.joinCircle);
        waitForToast("已加入圈子");
        assertEquals(string(R.string.exit_circle), text(circle, R.id.joinCircle));
        click(circle, R.id.joinCircle);
        waitForToast("已退出圈子");
        assertEquals(string(R.string.join_circle), text(circle, R.id.joinCircle));

        waitForRow(circle, R.id.circleTalentList, R.id.itemName, "老藏家").performClick();
        assertEquals(collector().userId, shadowOf(circle).getNextStartedActivity().getStringExtra("CONTENT_ID"));
        // posting in the circle: pick a picture, the publishing screen opens with it
        shadowOf(circle.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(circle, R.id.releasePostsContainer);
        Intent picker = shadowOf(circle).getNextStartedActivity();
        // The stub.picked extra on the picker intent holds the path; the started picker activity
        // returns it as its result.
        picker.putStringArrayListExtra("stub.picked", new ArrayList<>(Collections.singletonList(picture.getPath())));
        Activity matisse = start(picker);
        // Hands the picker's result back to the circle screen, which then starts the publishing
        // screen.
        shadowOf(circle).receiveResult(picker, shadowOf(matisse).getResultCode(), shadowOf(matisse).getResultIntent());
        idle();
        Intent release = shadowOf(circle).getNextStartedActivity();
        assertEquals(ReleasePostsActivity.class.getName(), release.getComponent().getClassName());
    }

    @Test
    public void topicDetailShowsTheTopicAndItsPosts() {
        Data.Post post = seedPost(collector().userId, "POSTS", "青花话题帖" + Data.id(), 1, null, "T11");
        // A post without pictures in topic T11, used to check the atlas filter below.
        Data.Post plain = seedPost(collector().userId, "POSTS", "无图话题帖" + Data.id(), 0, null, "T11");
        HomeActivity home = homeLoggedIn();
        RecommendDetailActivity detail = openFromFeed(home, post);
        click(detail, R.id.rightText);
        ThemeDetailActivity topic = nextIs(detail, ThemeDetailActivity.class);
        waitUntil(() -> "青花瓷".equals(text(topic, R.id.themeName)));
        // Counted from Data because other tests may add T11 posts too.
        int count = Data.filter(Data.POSTS, p -> "T11".equals(p.themeId) && "RELEASED".equals(p.postStatus)).size();
        assertEquals(string(R.string.theme_content, String.valueOf(count)), text(topic, R.id.content));
        waitForRow(topic, R.id.themeDetailList, R.id.title, plain.title);
        waitForRow(topic, R.id.themeDetailList, R.id.title, post.title).performClick();
        assertEquals(post.postId, nextIs(topic, RecommendDetailActivity.class).getIntent().getStringExtra("POST_ID"));
        // the atlas shows the pictures only: the post without one is left out
        click(topic, R.id.atlasContainer);
        // count - 1 holds only while the post without pictures is the single released T11 post
        // lacking one.
        waitUntil(() -> items(topic, R.id.themeDetailList) == count - 1);
    }

    @Test
    public void likersListShowsWhoLikedByLevelAndOpensAProfile() throws Exception {
        Data.Post post = seedPost(collector().userId, "POSTS", "点赞的人" + Data.id(), 1, null, null);
        // A second seeded account likes the post through the API before the app opens it, so the
        // detail starts at one like.
        postAs("13800000002", "collector2", "social/postcollect", "postId=" + post.postId);
        HomeActivity home = homeLoggedIn();
        RecommendDetailActivity detail = openFromFeed(home, post);
        waitUntil(() -> string(R.string.love_count, "1").equals(text(detail, R.id.loveCount)));
        click(detail, R.id.loveContainer);
        // Two likes: the one from the API and the one from the app user.
        waitUntil(() -> post.likes.size() == 2);

        click(detail, R.id.bigVContainer);
        BigVActivity likers = nextIs(detail, BigVActivity.class);
        // The liker screen opens on a tab whose title shows "0"; the other tab holds both likers.
        waitUntil(() -> string(R.string.good_title, "0").equals(text(likers, R.id.titleText)));
        click(likers, R.id.bigVAuthenticContainer);
        waitUntil(() -> string(R.string.good_title, "2").equals(text(likers, R.id.titleText)));
        assertTrue(texts(likers, R.id.bigVList, R.id.username).contains(me().username));
        waitForRow(likers, R.id.bigVList, R.id.username, "古玩小王").performClick();
        assertEquals(Data.userByName("古玩小王").userId, nextIs(likers, OtherUserMineActivity.class).getIntent().getStringExtra("CONTENT_ID"));
        click(likers, R.id.normalContainer);
        waitUntil(() -> string(R.string.good_title, "0").equals(text(likers, R.id.titleText)));
    }

    /** Waits until the results list shows its empty view. */
    static void noResults(SearchActivity search) {
        // The empty state is a single adapter item whose row contains the tryAgain view.
        waitUntil(() -> ((RecyclerView) search.findViewById(R.id.localSearchList)).getAdapter().getItemCount() == 1
                && rows(search.findViewById(R.id.localSearchList)).get(0).findViewById(R.id.tryAgain) != null);
    }

    /** Types a word in the search box and presses the keyboard's search key. */
    static void search(SearchActivity screen, String word) {
        EditText input = screen.findViewById(R.id.searchInputTextView);
        input.setText(word);
        // Calls the editor's action handler just as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void searchByTypeKeepsHistoryAndHotWordsAndOpensResults() throws Exception {
        String word = "宣德" + Data.id();
        Data.Post post = seedPost(collector().userId, "POSTS", word + "炉", 1, null, null);
        Data.Post treasure = seedPost(collector().userId, "TREASURE", word + "香炉藏品", 1, null, null);
        HomeActivity home = homeLoggedIn();
        click(home, R.id.searchIcon);
        SearchActivity search = nextIs(home, SearchActivity.class);

        // An empty word must not replace the history with a results adapter.
        search(search, "");
        assertFalse(((RecyclerView) search.findViewById(R.id.localSearchList)).getAdapter() instanceof SearchHistoryResultAdapter);
        search(search, word);
        // The default tab searches POSTS, so the TREASURE post with the same word only shows on
        // the collect tab.
        waitForRow(search, R.id.localSearchList, R.id.titleName, post.title).performClick();
        assertEquals(post.postId, nextIs(search, RecommendDetailActivity.class).getIntent().getStringExtra("POST_ID"));
        click(search, R.id.collectContainer);
        waitForRow(search, R.id.localSearchList, R.id.titleName, treasure.title).performClick();
        assertEquals(treasure.postId, nextIs(search, RecommendDetailActivity.class).getIntent().getStringExtra("POST_ID"));
        click(search, R.id.circleContainer);
        // the tab's own search of the last word (no circle) answers first
        noResults(search);
        search(search, "书画");
        waitForRow(search, R.id.localSearchList, R.id.titleName, "书画圈").performClick();
        assertEquals("G2", nextIs(search, CircleDetailActivity.class).getIntent().getStringExtra("GROUP_ID"));
        // Like the circle tab, the user tab first searches the last word and shows no results.
        click(search, R.id.userContainer);
        noResults(search);
        search(search, "老藏家");
        waitForRow(search, R.id.localSearchList, R.id.titleName, "老藏家").performClick();
        assertEquals(collector().userId, nextIs(search, OtherUserMineActivity.class).getIntent().getStringExtra("CONTENT_ID"));
        click(search, R.id.auctionGoodsContainer);
        // A word made unique with Data.id() matches nothing on the auction tab.
        search(search, "没有这样的东西" + Data.id());
        noResults(search);

        // many other people search the word too: it becomes a hot word
        for (int i = 0; i < 20; i++) {
            // Twenty anonymous searches through the API raise the word's count on the server until
            // it is listed as a hot word.
            new URL(System.getProperty("p2501.server") + "api/manager/search/searchAll?type=POSTS&pageNumber=1&pageSize=10&word="
                    + java.net.URLEncoder.encode(word, "UTF-8")).openStream().close();
        }
        SearchActivity again = start(new Intent(home, SearchActivity.class));
        // The history has four entries: the word, "书画", the user-name search and the missing word,
        // with the empty search left out; because it is newest first, the user-name search is at
        // index 1.
        waitUntil(() -> texts(again, R.id.localSearchList, R.id.searchHistoryItem).size() == 4);
        assertEquals("老藏家", texts(again, R.id.localSearchList, R.id.searchHistoryItem).get(1));
        waitUntil(() -> texts(again, R.id.hotSearchList, R.id.searchKeyWord).contains(word));
        click(again, R.id.clearHistory);
        waitUntil(() -> texts(again, R.id.localSearchList, R.id.searchHistoryItem).isEmpty());
        // Tapping a hot word runs a search for it and shows the matching post among the results.
        waitForRow(again, R.id.hotSearchList, R.id.searchKeyWord, word).performClick();
        waitForRow(again, R.id.localSearchList, R.id.titleName, post.title);
    }
}
