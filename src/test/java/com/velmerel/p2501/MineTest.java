/*
 * Drives the Mine tab and the screens it opens, and checks their text and list contents. Each test
 * logs a fresh account in by SMS code, seeds the backing Data store directly (users, treasures),
 * then polls with waitUntil until the asynchronously loaded views agree. Robolectric does not pass
 * a finished screen's result back to its caller by itself. Tests that use a screen started for
 * result therefore peek its intent first, run it, and hand its result back with returnResult. List
 * rows are read through a RecyclerView that row() measures and lays out first, so every row in
 * these tests has a bound view holder.
 */
package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.home.adapter.MineContentAdapter;
import com.velmerel.p2501.home.fragment.MineFragment;
import com.velmerel.p2501.mine.AddCollectActivity;
import com.velmerel.p2501.mine.AddressActivity;
import com.velmerel.p2501.mine.BackgroundActivity;
import com.velmerel.p2501.mine.CollectBoxActivity;
import com.velmerel.p2501.mine.CollectionManagementActivity;
import com.velmerel.p2501.mine.ColorMatchingActivity;
import com.velmerel.p2501.mine.EditAddressActivity;
import com.velmerel.p2501.mine.EditPersonalDataActivity;
import com.velmerel.p2501.mine.ElementActivity;
import com.velmerel.p2501.mine.MineAuctionActivity;
import com.velmerel.p2501.mine.MyDraftActivity;
import com.velmerel.p2501.mine.MyFriendsActivity;
import com.velmerel.p2501.mine.OtherUserMineActivity;
import com.velmerel.p2501.mine.SelectIdActivity;
import com.velmerel.p2501.mine.TemplateActivity;
import com.velmerel.p2501.mine.adapter.FriendsAdapter;
import com.velmerel.p2501.mine.adapter.NewCollectAdapter;
import com.velmerel.p2501.mine.purse.MyPurseActivity;
import com.velmerel.p2501.service.vo.GetMyFansListResponse;
import com.velmerel.p2501.service.vo.GetPostListResponse;
import com.velmerel.p2501.service.vo.GetTreasureListResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Data;

/** Mine tab: own and other profiles, edit personal data, follows and fans, addresses, collection box and cabinet. */
public class MineTest extends AppTest {

    /** A new user logged in with this phone, on the Mine tab with the profile loaded. */
    static HomeActivity mineTab(String phone) {
        // The profile loads after the tab is shown, so reading views before the user name is
        // filled would see empty text.
        HomeActivity home = nextIs(AccountTest.logInWithCode(phone), HomeActivity.class);
        click(home, R.id.tabMine);
        waitUntil(() -> !text(mineView(home), R.id.userName).isEmpty());
        return home;
    }

    static View mineView(HomeActivity home) {
        // requireView throws IllegalStateException if the fragment has no view yet, so callers
        // must already be on the Mine tab.
        return mineFragment(home).requireView();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks an entry of the Mine tab's "more" menu. */
    static void moreMenu(HomeActivity home, int itemId) {
        // The first idle lets the popup appear so window() can find the entry. The second lets the
        // entry's click run before the caller checks what it started.
        mineView(home).findViewById(R.id.more).performClick();
        idle();
        window(itemId).performClick();
        idle();
    }

    static void tap(View view) {
        // Work posted by the click, such as a request callback or a screen start, runs only once
        // the main looper is idled.
        view.performClick();
        idle();
    }

    /** The list laid out tall enough to hold all its items. */
    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // RecyclerView binds holders only for rows inside its laid-out area. At 1080 by 8000
        // pixels every row these tests touch gets a holder. Without this,
        // findViewHolderForAdapterPosition returns null for unbound rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** A view (or the row itself, viewId 0) of the row at this adapter position. */
    static View row(View root, int listId, int position, int viewId) {
        // Position is the adapter position, not the child index. A position with no bound holder
        // makes this throw NullPointerException.
        View row = list(root, listId).findViewHolderForAdapterPosition(position).itemView;
        return viewId == 0 ? row : row.findViewById(viewId);
    }

    static View row(Activity activity, int listId, int position, int viewId) {
        return row(activity.getWindow().getDecorView(), listId, position, viewId);
    }

    static int count(View root, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(listId)).getAdapter();
        // -1 means no adapter has been set yet, which keeps it apart from an empty list. For
        // example, waitUntil(count == 0) on the address book passes only after the load has set an
        // adapter.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    static int count(Activity activity, int listId) {
        return count(activity.getWindow().getDecorView(), listId);
    }

    /** Hands the result of a screen started for result back to the one that started it. */
    static void returnResult(Activity parent, Intent request, Activity child) {
        // Calls the parent's onActivityResult with whatever code and intent the child set. The
        // child must already have called setResult, which is why callers first wait for it to
        // finish.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Plays a pick in the Matisse stand-in the screen just opened, then the crop stand-in it opens next. */
    static void pickAndCrop(Activity activity, File picture) {
        // The picker is started by the screen and is only taken from the queue here. Its chosen
        // path is supplied under the "stub.picked" extra before it runs.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        picker.putStringArrayListExtra("stub.picked", new ArrayList<>(Collections.singletonList(picture.getPath())));
        returnResult(activity, picker, start(picker));
        // The crop screen is started only once the pick result has been delivered, so it must be
        // read after the first returnResult.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        returnResult(activity, crop, start(crop));
    }

    static File picture(String name) throws Exception {
        // A real, decodable 40 by 40 PNG is written so the picked path points at an image file.
        // PNG is lossless, so the quality 100 has no effect.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void ownProfileShowsTheUserItsTabsAndItsMoreMenu() {
        String phone = AccountTest.newPhone();
        HomeActivity home = mineTab(phone);
        Data.User me = Data.userByMobile("86", phone);
        View mine = mineView(home);
        assertEquals(me.username, text(mine, R.id.userName));
        assertEquals(string(R.string.profile_center), text(mine, R.id.nameText));
        assertEquals(string(R.string.sign_empty_tip), text(mine, R.id.signature));
        // A fresh account has no follows, fans or likes. bottomContainer hidden and more shown
        // together mark the user's own profile, the reverse of what another user's page shows.
        assertEquals("0", text(mine, R.id.followNumber));
        assertEquals("0", text(mine, R.id.fansNumber));
        assertEquals("0", text(mine, R.id.likes));
        assertEquals(View.GONE, mine.findViewById(R.id.bottomContainer).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.more).getVisibility());
        assertEquals(string(R.string.list_it), text(mine, R.id.likeItText));

        // The treasure is added on the server side after the profile has loaded. Tapping the
        // collect tab reloads the list, which then holds exactly this one post.
        Data.addTreasure(me, "乾隆粉彩小碗", "");
        tap(mine.findViewById(R.id.collectContainer));
        waitUntil(() -> posts(mine).size() == 1);
        assertEquals("乾隆粉彩小碗", text(row(mine, R.id.contentList, 0, 0), R.id.title));
        // Tapping the planting area sets getPlantGrass on the post. Re-clicking the tab reloads
        // the profile, and its likes count must then read 1.
        tap(row(mine, R.id.contentList, 0, R.id.plantingContainer));
        waitUntil(() -> posts(mine).get(0).getPlantGrass());
        click(home, R.id.tabMine);
        waitUntil(() -> "1".equals(text(mine, R.id.likes)));

        // getNextStartedActivity removes the intent from the queue, so each menu entry's check
        // sees only its own start. The address and purse entries are instead opened fully through
        // nextIs.
        moreMenu(home, R.id.auction_item);
        assertEquals(MineAuctionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        moreMenu(home, R.id.draft_item);
        assertEquals(MyDraftActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        moreMenu(home, R.id.address_item);
        nextIs(home, AddressActivity.class);
        moreMenu(home, R.id.purse_item);
        nextIs(home, MyPurseActivity.class);
    }

    /** the posts the profile's list holds */
    static List<GetPostListResponse.DataBean> posts(View mine) {
        // Casts assume the content list already has a MineContentAdapter. The returned list is the
        // adapter's own data.
        return ((MineContentAdapter) ((RecyclerView) mine.findViewById(R.id.contentList)).getAdapter()).getData();
    }

    static MineFragment mineFragment(HomeActivity home) {
        // Searches only the fragments the support manager currently holds, so the tab must have
        // been attached.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) return (MineFragment) fragment;
        }
        throw new AssertionError("no Mine tab");
    }

    /** Opens a user's profile as the app does from an avatar, the profile loaded. */
    static OtherUserMineActivity profileOf(Activity from, Data.User user) {
        // The companion object's execute starts the profile screen from the given screen with the
        // user's id. The wait covers the profile request.
        OtherUserMineActivity.Companion.execute(from, user.userId);
        OtherUserMineActivity page = nextIs(from, OtherUserMineActivity.class);
        waitUntil(() -> user.username.equals(text(page, R.id.userName)));
        return page;
    }

    @Test
    public void anotherUsersProfileFollowsUnfollowsAndOpensALetter() {
        HomeActivity home = mineTab(AccountTest.newPhone());
        Data.User other = Data.userByName("古玩小王");
        OtherUserMineActivity page = profileOf(home, other);
        assertEquals(other.username, text(page, R.id.nameText));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottomContainer).getVisibility());
        // On another user's page the bottom bar with follow and letter is shown and the more menu
        // is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.more).getVisibility());
        assertEquals(string(R.string.auction_goods), text(page, R.id.likeItText));
        assertEquals(string(R.string.follow), text(page, R.id.bottomFollowText));

        click(page, R.id.bottomFollow);
        waitUntil(() -> string(R.string.cancel_follow).equals(text(page, R.id.bottomFollowText)));
        // Unfollowing needs a confirmation, given by tapping the dialog's right button. Following
        // does not.
        click(page, R.id.bottomFollow);
        tap(window(R.id.dialogRight));
        waitUntil(() -> string(R.string.follow).equals(text(page, R.id.bottomFollowText)));

        click(page, R.id.privateLetterContainer);
        // Only the started intent is checked. Target and title travel as query parameters of its
        // data URI.
        Intent letter = shadowOf(page).getNextStartedActivity();
        assertEquals(other.userId, letter.getData().getQueryParameter("targetId"));
        assertEquals(other.username, letter.getData().getQueryParameter("title"));

        click(page, R.id.collectBoxContainer);
        CollectBoxActivity box = nextIs(page, CollectBoxActivity.class);
        // A box opened from another user's page hides the management menu.
        assertEquals(View.GONE, box.findViewById(R.id.more).getVisibility());
    }

    static List<GetMyFansListResponse.DataBean> friends(MyFriendsActivity page) {
        return ((FriendsAdapter) ((RecyclerView) page.findViewById(R.id.friendsList)).getAdapter()).getData();
    }

    @Test
    public void followsAndFansListsFollowBackAndUnfollow() {
        String phoneA = AccountTest.newPhone();
        // Opening A's Mine tab once creates account A, so Data.userByMobile can find it and B can
        // follow it.
        mineTab(phoneA);
        Data.User a = Data.userByMobile("86", phoneA);
        HomeActivity homeB = mineTab(AccountTest.newPhone());
        OtherUserMineActivity page = profileOf(homeB, a);
        click(page, R.id.bottomFollow);
        waitUntil(() -> string(R.string.cancel_follow).equals(text(page, R.id.bottomFollowText)));
        click(homeB, R.id.tabMine);
        waitUntil(() -> "1".equals(text(mineView(homeB), R.id.followNumber)));
        tap(mineView(homeB).findViewById(R.id.followContainer));
        MyFriendsActivity follows = nextIs(homeB, MyFriendsActivity.class);
        waitUntil(() -> friends(follows).size() == 1);
        assertEquals(string(R.string.my_follow), text(follows, R.id.myFollowText));
        assertEquals(a.username, text(row(follows, R.id.friendsList, 0, 0), R.id.text_follow));
        assertEquals(string(R.string.cancel_follow), text(row(follows, R.id.friendsList, 0, 0), R.id.tv_follow));
        // B's displayed name is kept to check that it appears in A's fans list.
        String nameB = text(mineView(homeB), R.id.userName);

        // Logging in again with phoneA gives a new home screen for A, whose fans count must reach
        // 1 from B's follow.
        HomeActivity homeA = mineTab(phoneA);
        waitUntil(() -> "1".equals(text(mineView(homeA), R.id.fansNumber)));
        tap(mineView(homeA).findViewById(R.id.fansContainer));
        MyFriendsActivity fans = nextIs(homeA, MyFriendsActivity.class);
        waitUntil(() -> friends(fans).size() == 1);
        assertEquals(nameB, text(row(fans, R.id.friendsList, 0, 0), R.id.text_follow));
        // A fan that A does not follow yet shows the follow label. Tapping it follows back, and
        // tapping again asks for confirmation before unfollowing.
        assertEquals(string(R.string.follow), text(row(fans, R.id.friendsList, 0, 0), R.id.tv_follow));
        tap(row(fans, R.id.friendsList, 0, R.id.ll_follow));
        waitUntil(() -> string(R.string.cancel_follow).equals(text(row(fans, R.id.friendsList, 0, 0), R.id.tv_follow)));
        tap(row(fans, R.id.friendsList, 0, R.id.ll_follow));
        tap(window(R.id.dialogRight));
        waitUntil(() -> string(R.string.follow).equals(text(row(fans, R.id.friendsList, 0, 0), R.id.tv_follow)));
        // Switching to A's own follows reloads the list. It is empty because A just unfollowed B.
        click(fans, R.id.myFollowContainer);
        waitUntil(() -> friends(fans).isEmpty());
    }

    @Test
    public void editPersonalDataSavesAndTheProfileShowsIt() throws Exception {
        // Granted up front so permission checks in the photo flows below pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String phone = AccountTest.newPhone();
        HomeActivity home = mineTab(phone);
        Data.User me = Data.userByMobile("86", phone);
        tap(mineView(home).findViewById(R.id.userContainer));
        EditPersonalDataActivity edit = nextIs(home, EditPersonalDataActivity.class);
        waitUntil(() -> me.username.equals(text(edit, R.id.nickname)));

        click(edit, R.id.idContainer);
        // peek leaves the intent queued for nextIs but keeps it, because returnResult needs the
        // original request.
        Intent request = shadowOf(edit).peekNextStartedActivity();
        SelectIdActivity select = nextIs(edit, SelectIdActivity.class);
        waitUntil(() -> count(select, R.id.idList) > 1);
        // Row 0 is a category header, so rows 1 and 8 are two selectable identities. The label
        // counter then shows 2, and the two names come back joined by " | ".
        assertEquals(string(R.string.category_1), text(row(select, R.id.idList, 0, 0), R.id.headerName));
        tap(row(select, R.id.idList, 1, 0));
        tap(row(select, R.id.idList, 8, 0));
        assertEquals(string(R.string.current_label, "2"), text(select, R.id.labelNumberText));
        click(select, R.id.confirmId);
        returnResult(edit, request, select);
        assertEquals("藏家 | 鉴定师", text(edit, R.id.identity));

        click(edit, R.id.changeBg);
        tap(window(R.id.fromPhotoAlbum));
        // The background is uploaded right after crop, as the toast shows. The avatar below is
        // only held until save.
        pickAndCrop(edit, picture("bg.png"));
        waitForToast("背景已更新");

        click(edit, R.id.userImg);
        tap(window(R.id.fromPhotoAlbum));
        pickAndCrop(edit, picture("avatar.png"));

        // Takes the phone from index 7 on. An 11-digit number, for example, gives its last four
        // digits, which keeps the nickname distinct between runs.
        String name = "雅集" + phone.substring(7);
        type(edit, R.id.nickname, name);
        click(edit, R.id.womanRadio);
        type(edit, R.id.signature, "只收明清瓷器");
        type(edit, R.id.localPoint, "杭州");
        click(edit, R.id.save);
        waitForToast("保存成功");
        // After save, the stored avatar path must point under /file/, which shows the uploaded
        // avatar was recorded.
        waitUntil(() -> me.avatarPath.startsWith("/file/"));

        // Finishing the editor and re-clicking the tab makes the profile reload with the saved
        // fields.
        edit.finish();
        click(home, R.id.tabMine);
        View mine = mineView(home);
        waitUntil(() -> name.equals(text(mine, R.id.userName)));
        assertEquals("只收明清瓷器", text(mine, R.id.signature));
        waitUntil(() -> "藏家 | 鉴定师".equals(text(mine, R.id.identity)));

        // A new editor started directly must load the saved nickname, gender and location from the
        // server.
        EditPersonalDataActivity again = start(new Intent(home, EditPersonalDataActivity.class));
        waitUntil(() -> name.equals(text(again, R.id.nickname)));
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.womanRadio)).isChecked());
        assertEquals("杭州", text(again, R.id.localPoint));
        // Saving with an empty nickname is refused with a toast, before any request.
        type(again, R.id.nickname, "");
        click(again, R.id.save);
        assertEquals(string(R.string.nick_name_can_not_empty), toast());
    }

    /** Fills the address form, the region through its picker if asked. */
    static void fillAddress(EditAddressActivity form, String name, String phone, String detail, boolean pickRegion) {
        type(form, R.id.fullName, name);
        type(form, R.id.phoneNumber, phone);
        type(form, R.id.detailAddress, detail);
        if (pickRegion) {
            // The city data loads asynchronously. Opening the picker before options1Items is
            // filled would give a picker with nothing to confirm.
            waitUntil(() -> !CityDataUtils.getInstance().options1Items.isEmpty());
            click(form, R.id.addressContainer);
            // The region picker is the latest dialog. Confirming it unchanged accepts its default
            // selection.
            ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(find(picker, "确定"));
        }
    }

    static View find(View view, String text) {
        // Depth-first search that returns the first Button whose text matches exactly, or null. A
        // plain TextView with the same text never matches.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Saves an address form opened from the address book and hands its result back. */
    static void save(AddressActivity book, Intent request, EditAddressActivity form) {
        click(form, R.id.save);
        // Saving goes through a request, so the form finishes only when that completes. The result
        // can be handed back only after that.
        waitUntil(form::isFinishing);
        returnResult(book, request, form);
    }

    @Test
    public void addressBookAddsEditsDeletesAndKeepsOneDefault() {
        String phone = AccountTest.newPhone();
        HomeActivity home = mineTab(phone);
        moreMenu(home, R.id.address_item);
        AddressActivity book = nextIs(home, AddressActivity.class);
        // A count of 0 needs a set, empty adapter. The -1 returned before loading does not pass
        // this check.
        waitUntil(() -> count(book, R.id.addressList) == 0);

        click(book, R.id.addNewAddress);
        Intent request = shadowOf(book).peekNextStartedActivity();
        EditAddressActivity form = nextIs(book, EditAddressActivity.class);
        fillAddress(form, "王先生", "13900001111", "西湖路1号", false);
        // Without a region the form refuses to save and stays open, so the same form is filled
        // again below with the picker.
        click(form, R.id.save);
        assertEquals(string(R.string.please_input_all_message), toast());
        fillAddress(form, "王先生", "13900001111", "西湖路1号", true);
        String region = text(form, R.id.address);
        assertFalse(region.trim().isEmpty());
        save(book, request, form);
        waitUntil(() -> count(book, R.id.addressList) == 1);
        assertEquals("王先生", text(row(book, R.id.addressList, 0, 0), R.id.fullName));
        // The only address becomes the default without the switch being touched.
        assertEquals(View.VISIBLE, row(book, R.id.addressList, 0, R.id.defaultLabel).getVisibility());

        click(book, R.id.addNewAddress);
        request = shadowOf(book).peekNextStartedActivity();
        form = nextIs(book, EditAddressActivity.class);
        fillAddress(form, "李女士", "13900002222", "湖滨路2号", true);
        ((SwitchButton) form.findViewById(R.id.isDefault)).setChecked(true);
        // The looper clock is advanced one second so delayed work started by the switch runs
        // before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((SwitchButton) form.findViewById(R.id.isDefault)).isChecked());
        save(book, request, form);
        waitUntil(() -> count(book, R.id.addressList) == 2);
        // The new default is listed first and the earlier address loses its label, so only one row
        // is marked default.
        assertEquals("李女士", text(row(book, R.id.addressList, 0, 0), R.id.fullName));
        assertEquals(View.VISIBLE, row(book, R.id.addressList, 0, R.id.defaultLabel).getVisibility());
        assertEquals(View.GONE, row(book, R.id.addressList, 1, R.id.defaultLabel).getVisibility());

        // Row 1 is now the first address. Its form opens prefilled with the stored name and
        // region.
        tap(row(book, R.id.addressList, 1, R.id.editAddress));
        request = shadowOf(book).peekNextStartedActivity();
        form = nextIs(book, EditAddressActivity.class);
        assertEquals("王先生", text(form, R.id.fullName));
        assertEquals(region, text(form, R.id.address));
        type(form, R.id.fullName, "王建国");
        save(book, request, form);
        waitUntil(() -> "王建国".equals(text(row(book, R.id.addressList, 1, 0), R.id.fullName)));

        // Row 0 is the default address. Deleting it asks for confirmation, and the address left
        // becomes the default.
        tap(row(book, R.id.addressList, 0, R.id.editAddress));
        request = shadowOf(book).peekNextStartedActivity();
        form = nextIs(book, EditAddressActivity.class);
        click(form, R.id.delete);
        tap(window(R.id.dialogRight));
        waitUntil(form::isFinishing);
        returnResult(book, request, form);
        waitUntil(() -> count(book, R.id.addressList) == 1 && "王建国".equals(text(row(book, R.id.addressList, 0, 0), R.id.fullName)));
        assertEquals(View.VISIBLE, row(book, R.id.addressList, 0, R.id.defaultLabel).getVisibility());

        // CODE 3 opens the book as a chooser. Tapping a row finishes it with the address as result
        // extras rather than opening the editor.
        AddressActivity chooser = start(new Intent(home, AddressActivity.class).putExtra("CODE", 3));
        waitUntil(() -> count(chooser, R.id.addressList) == 1);
        tap(row(chooser, R.id.addressList, 0, 0));
        assertTrue(chooser.isFinishing());
        Intent chosen = shadowOf(chooser).getResultIntent();
        assertEquals("王建国", chosen.getStringExtra("NAME"));
        assertEquals("13900001111", chosen.getStringExtra("PHONE_NUMBER"));
        // The street line comes back under CONTACT_ADDRESS and the picked region under
        // DETAIL_ADDRESS.
        assertEquals("西湖路1号", chosen.getStringExtra("CONTACT_ADDRESS"));
        assertEquals(region, chosen.getStringExtra("DETAIL_ADDRESS"));
    }

    /** Adds a treasure to the cabinet through the management screen's "add" footer. */
    static void addToCabinet(CollectionManagementActivity manage, int pickPosition, String toast) {
        // The last row of the management list is the add footer, so with n rows its position is n
        // - 1.
        int rows = count(manage, R.id.manageList);
        tap(row(manage, R.id.manageList, rows - 1, R.id.addCollect));
        Intent request = shadowOf(manage).peekNextStartedActivity();
        AddCollectActivity add = nextIs(manage, AddCollectActivity.class);
        waitUntil(() -> count(add, R.id.selectCollectList) > 0);
        tap(row(add, R.id.selectCollectList, pickPosition, 0));
        click(add, R.id.confirm);
        returnResult(manage, request, add);
        waitForToast(toast);
    }

    static List<String> titles(CollectionManagementActivity manage) {
        List<String> titles = new ArrayList<>();
        // Stops one short of the count to skip the add footer.
        for (int i = 0; i < count(manage, R.id.manageList) - 1; i++) titles.add(text(row(manage, R.id.manageList, i, 0), R.id.title));
        return titles;
    }

    /** Opens one of the cabinet's look options from the collection box's menu. */
    static <T extends Activity> T cabinetOption(CollectBoxActivity box, int optionId, Class<T> type) {
        click(box, R.id.more);
        // The cabinet options sit in a second popup opened from the box's menu. Each tap is idled
        // so the next window exists.
        tap(window(R.id.holdingCabinetContainer));
        tap(window(optionId));
        return nextIs(box, type);
    }

    @Test
    public void collectionBoxManagesTheCabinetAndItsLook() {
        String phone = AccountTest.newPhone();
        HomeActivity home = mineTab(phone);
        Data.User me = Data.userByMobile("86", phone);
        Data.addTreasure(me, "青花缠枝莲纹碗", "");
        Data.addTreasure(me, "粉彩花鸟瓶", "");
        Data.addTreasure(me, "黄花梨笔筒", "");
        // A treasure owned by another user, used further down to send an item the current user
        // does not own.
        Data.Item notMine = Data.addTreasure(Data.userByName("老藏家"), "宣德炉", "");

        tap(mineView(home).findViewById(R.id.collectBoxContainer));
        CollectBoxActivity box = nextIs(home, CollectBoxActivity.class);
        assertEquals(View.VISIBLE, box.findViewById(R.id.more).getVisibility());
        click(box, R.id.more);
        tap(window(R.id.managementContainer));
        CollectionManagementActivity manage = nextIs(box, CollectionManagementActivity.class);
        // A count of 1 means only the add footer, so the cabinet starts empty.
        waitUntil(() -> count(manage, R.id.manageList) == 1);

        addToCabinet(manage, 1, "已加入展柜");
        addToCabinet(manage, 0, "已加入展柜");
        waitUntil(() -> count(manage, R.id.manageList) == 3);
        // The list shows the two added treasures in the order they were added, first on top.
        assertEquals(Arrays.asList("粉彩花鸟瓶", "青花缠枝莲纹碗"), titles(manage));
        tap(row(manage, R.id.manageList, 1, R.id.upCollect));
        waitForToast("已上移");
        assertEquals(Arrays.asList("青花缠枝莲纹碗", "粉彩花鸟瓶"), titles(manage));
        // The top row cannot move up. The toast is the only effect and the order stays as it is.
        tap(row(manage, R.id.manageList, 0, R.id.upCollect));
        waitForToast("已经是第一个了");

        tap(row(manage, R.id.manageList, 1, R.id.replaceCollect));
        Intent request = shadowOf(manage).peekNextStartedActivity();
        AddCollectActivity replace = nextIs(manage, AddCollectActivity.class);
        // The replace picker lists only treasures outside the cabinet, here the single remaining
        // one. Confirming swaps it into row 1 in place.
        waitUntil(() -> count(replace, R.id.selectCollectList) == 1);
        assertEquals("黄花梨笔筒", text(row(replace, R.id.selectCollectList, 0, 0), R.id.title));
        click(replace, R.id.confirm);
        returnResult(manage, request, replace);
        waitForToast("已更换藏品");
        assertEquals(Arrays.asList("青花缠枝莲纹碗", "黄花梨笔筒"), titles(manage));

        tap(row(manage, R.id.manageList, 1, R.id.deleteCollect));
        tap(window(R.id.dialogRight));
        waitForToast("已移出展柜");
        assertEquals(Collections.singletonList("青花缠枝莲纹碗"), titles(manage));

        // With one treasure left, position 1 is the add footer. The result is built by hand so the
        // list can hold another user's treasure id, which the screen rejects with a toast.
        tap(row(manage, R.id.manageList, 1, R.id.addCollect));
        request = shadowOf(manage).peekNextStartedActivity();
        GetTreasureListResponse.DataBean stranger = new GetTreasureListResponse.DataBean();
        stranger.setTreasureId(notMine.itemId);
        shadowOf(manage).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("START_TYPE", "ADD_TREASURE").putExtra("NEW_TREASURE", stranger));
        waitForToast("这不是你的藏品");
        assertEquals(Collections.singletonList("青花缠枝莲纹碗"), titles(manage));

        manage.finish();
        // IS_MINE and CONTENT_ID open the box directly as the owner's. One treasure remains in the
        // cabinet.
        CollectBoxActivity shown = start(new Intent(home, CollectBoxActivity.class).putExtra("IS_MINE", true).putExtra("CONTENT_ID", me.userId));
        waitUntil(() -> count(shown, R.id.collectRecycleView) == 1);
        assertEquals("0", text(shown, R.id.love1Number));

        TemplateActivity template = cabinetOption(shown, R.id.templateIconContainer, TemplateActivity.class);
        // Choosing an option and confirming saves the look, then finishes the option screen with a
        // toast.
        tap(row(template, R.id.optionList, 1, 0));
        click(template, R.id.confirm);
        waitUntil(template::isFinishing);
        assertEquals("展柜已更新", toast());
        ElementActivity element = cabinetOption(shown, R.id.elementIconContainer, ElementActivity.class);
        tap(row(element, R.id.optionList, 2, 0));
        click(element, R.id.confirm);
        waitUntil(element::isFinishing);
        assertEquals("展柜已更新", toast());
        // These two option screens are only opened and their lists counted, four backgrounds and
        // seven colours, with nothing chosen.
        assertEquals(4, count(cabinetOption(shown, R.id.backgroundImgContainer, BackgroundActivity.class), R.id.backgroundList));
        assertEquals(7, count(cabinetOption(shown, R.id.colourMatchingContainer, ColorMatchingActivity.class), R.id.selectColorList));

        // A box opened afresh reloads the saved look. After template row 1 was chosen, its adapter
        // reports the RETRO card type.
        CollectBoxActivity retro = start(new Intent(home, CollectBoxActivity.class).putExtra("IS_MINE", true).putExtra("CONTENT_ID", me.userId));
        waitUntil(() -> count(retro, R.id.collectRecycleView) == 1);
        assertEquals("RETRO", ((NewCollectAdapter) ((RecyclerView) retro.findViewById(R.id.collectRecycleView)).getAdapter()).getCardType());
    }
}
