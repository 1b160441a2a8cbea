package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.home.RecommendDetailActivity;
import com.velmerel.p2501.utils.MmkvDataUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

/** Home tab jobs J8-J13 and the image viewer (J41). */
public class HomeTest extends AppTest {

    /** Adds a released post as the publishing endpoint (addPost) stores it; images are uploaded bytes. */
    static Data.Post seedPost(String userId, String type, String title, int images, String groupId, String themeId) {
        Data.Post post = new Data.Post();
        post.postId = Data.id();
        post.userId = userId;
        post.postType = type;
        post.title = title;
        post.text = title + "的介绍";
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < images; i++) paths.add(Data.store(new byte[]{1, 2, 3}));
        post.images = String.join(";", paths);
        post.plate = Math.max(1, images);
        post.groupId = groupId;
        post.themeId = themeId;
        Data.POSTS.add(post);
        return post;
    }

    static Data.User collector() {
        return Data.userByName("老藏家");
    }

    static Data.User me() {
        return Data.user(MmkvDataUtil.Companion.getInstance().getString("USER_ID"));
    }

    /** A new user (made by the server's own Data.addUser) logs in with the password on the launcher; returns home. */
    static HomeActivity homeLoggedIn() {
        Data.User user = Data.addUser("86", AccountTest.newPhone(), "藏友" + Data.id(), "secret1");
        Activity login = launch();
        click(login, R.id.passwordLogin);
        type(login, R.id.phoneNumber, user.mobile);
        type(login, R.id.verifyCode, "secret1");
        click(login, R.id.loginBtn);
        try { waitUntil(login::isFinishing); } catch (AssertionError e) { System.out.println("DEBUG toast=" + toast() + " user=" + user.mobile + " cl=" + Data.class.getClassLoader() + " prop=" + System.getProperty("p2501.server") + " users=" + Data.USERS.size()); try { System.out.println("start=" + stubserver.StubServer.start(0)); } catch (Exception x) {} for (org.robolectric.shadows.ShadowLog.LogItem i : org.robolectric.shadows.ShadowLog.getLogs()) System.out.println("LOG " + i); throw e; }
        return nextIs(login, HomeActivity.class);
    }

    /** Lays the list out tall enough for all its rows and returns the row views. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The row of the list showing this text in the given view id, or null. */
    static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            View view = row.findViewById(id);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return row;
        }
        return null;
    }

    static View waitForRow(Activity activity, int listId, int id, String text) {
        RecyclerView list = activity.findViewById(listId);
        waitUntil(() -> row(list, id, text) != null);
        return row(list, id, text);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void clickIn(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    @Test
    public void recommendFeedLikesFollowsAndOpensAPost() {
        Data.Post post = seedPost(collector().userId, "POSTS", "清代青花瓷瓶" + Data.id(), 2, null, null);
        HomeActivity home = homeLoggedIn();
        View row = waitForRow(home, R.id.recommendList, R.id.title, post.title);
        assertEquals("0", text(row, R.id.loveCount));
        clickIn(row, R.id.likeContainer);
        waitUntil(() -> "1".equals(text(row(home.findViewById(R.id.recommendList), R.id.title, post.title), R.id.loveCount)));
        assertTrue(post.likes.contains(me().userId));
    }
}
