/*
 * Robolectric tests of the publishing flows: the identity check in front of goods, posts,
 * collectibles, goods for direct sale, auctions, drafts, and turning a post into a collectible and
 * then into an auction. Helpers bring a newly logged-in user to each form, answer the Matisse
 * picker with local image files, read and confirm the app's dialogs, and replay finished screens'
 * results to the screens that opened them. Tests then check the records the stub server stores in
 * Data and ReleaseApi. The static lastDialog is shared across awaitDialog calls so that each wait
 * needs a dialog view it has not matched before. Screens and dialogs that follow server answers
 * are polled for with waitUntil.
 */
package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.home.ReleaseActivity;
import com.velmerel.p2501.release.AuthenticationIdActivity;
import com.velmerel.p2501.auction.AuctionGoodsDetailActivity;
import com.velmerel.p2501.home.RecommendDetailActivity;
import com.velmerel.p2501.mine.AddressActivity;
import com.velmerel.p2501.mine.MyDraftActivity;
import com.velmerel.p2501.release.AddCustomLabelActivity;
import com.velmerel.p2501.release.ReleaseGoodsActivity;
import com.velmerel.p2501.release.ReleaseGoodsConfirmActivity;
import com.velmerel.p2501.web.WebActivity;
import com.velmerel.p2501.release.ConversationActivity;
import com.velmerel.p2501.release.ReleaseCollectActivity;
import com.velmerel.p2501.release.ReleasePostsActivity;
import com.velmerel.p2501.release.SearchCircleActivity;
import com.velmerel.p2501.release.SortViewActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import stubserver.Data;
import stubserver.ReleaseApi;

/** Publishing: the publish menu and identity check, posts, collectibles, goods for sale, auctions, drafts. */
public class ReleaseTest extends AppTest {

    /**
     * These bytes are written as every picked photo file and stored as the images of goodsDraft.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Before
    public void grantCameraAndStorage() {
        // Granted up front so screens that check these permissions go on to the camera or picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device: the photo lists' empty "add" entry names no content, opening it fails
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(Uri.parse(""), ReleaseTest::noContent);
    }

    /**
     * Throws a checked FileNotFoundException without declaring it. E is inferred at the call site,
     * as RuntimeException when used as a supplier method reference, and the cast is erased, so
     * opening the registered URI fails the way it does for a URI no provider serves.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Exception> InputStream noContent() throws E {
        throw (E) new FileNotFoundException("No content provider");
    }

    /** a picture file on the device, as the picker returns it */
    static String photo(String name) {
        try {
            // Saved in the cache dir as name.png, overwriting any file of that name, and the path
            // is returned as the picker would return it; IO failures become unchecked so callers
            // need no throws clause.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(PNG);
            }
            return file.getPath();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Plays the user's pick in the picker the activity opens (waits for it) and hands its result back. */
    static void pick(Activity from, String... paths) {
        // The picker may start only after a permission check or server work, so this peeks without
        // consuming until the next started screen is MatisseActivity.
        waitUntil(() -> {
            Intent top = shadowOf(from).peekNextStartedActivity();
            return top != null && MatisseActivity.class.getName().equals(top.getComponent().getClassName());
        });
        // Takes the picker's request off the queue and keeps it, so the result can be matched to
        // it.
        Intent request = shadowOf(from).getNextStartedActivity();
        // Empties the for-result queue so no entry from this start is left for later checks.
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
        }
        // A copy of the request with the chosen paths under EXTRA_PICKED; building MatisseActivity
        // from it gives the result code and data the app expects.
        Intent intent = new Intent(request).putStringArrayListExtra(MatisseActivity.EXTRA_PICKED, new ArrayList<>(Arrays.asList(paths)));
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, intent).setup().get();
        // Replays the picker's result to the opener against the original request, then idle runs
        // the work the opener posts.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    static String dialogText() {
        // Callers must know a dialog is shown; dialogTextWhenShown and awaitDialog wait for one
        // first.
        return ((TextView) window(R.id.dialogContent)).getText().toString();
    }

    /** Waits until the dialog on top shows this text. */
    private static View lastDialog;

    /** Waits for a new dialog (not the one matched last) that says this. */
    static void awaitDialog(String text) {
        // Both a view different from the last match and the text are required. For example,
        // goodsNeedAVerifiedIdentity awaits id_card_process twice, and the second wait passes only
        // once a new dialog view shows it.
        waitUntil(() -> window(R.id.dialogContent) != null && window(R.id.dialogContent) != lastDialog && text.equals(dialogText()));
        // Remembered so the next call waits for a newer dialog.
        lastDialog = window(R.id.dialogContent);
    }

    static void dialogRight() {
        // idle lets the click's posted work and any screen it starts run before the caller checks.
        window(R.id.dialogRight).performClick();
        idle();
    }

    /** A new user logged in, on the publish menu opened from the home tab bar. */
    static ReleaseActivity releaseMenu() {
        HomeActivity home = nextIs(AccountTest.logInWithCode(AccountTest.newPhone()), HomeActivity.class);
        click(home, R.id.tabRelease);
        return nextIs(home, ReleaseActivity.class);
    }

    static String userId() {
        // The id the login stored under USER_ID.
        return AccountTest.saved("USER_ID");
    }

    /** The screen was opened for a result: it finished, and its result goes back to the opener. */
    static void returnTo(Activity opener, Activity screen) {
        // Fails the test if the screen never called finish; its result code and data are then
        // replayed to the opener against the screen's own intent.
        assertTrue(screen.isFinishing());
        shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Taps the row at this position of a list (laid out first). */
    static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Called for its layout of the list, so a view holder exists at the position and
        // findViewHolderForAdapterPosition does not return null.
        HomeTest.rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static Data.Post lastPost() {
        String me = userId();
        // Posts are appended to Data.POSTS, so the last one of this user is the newest; lastPost
        // gives null when there are none.
        List<Data.Post> mine = Data.filter(Data.POSTS, p -> me.equals(p.userId));
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    /** A goods draft of the logged-in user, as the publishing endpoints store it (its item and an AUCTION draft post). */
    static Data.Item goodsDraft(String title) {
        // Written straight into the stub's tables, bypassing the app; the draft post points at the
        // item and shares its images.
        Data.Item item = new Data.Item();
        item.itemId = Data.id();
        item.userId = userId();
        item.itemType = "GOODS";
        item.title = title;
        item.introduce = title + "的介绍";
        // Data.store keeps the bytes and returns the key that the images field holds.
        item.images = Data.store(PNG);
        Data.ITEMS.add(item);
        Data.Post post = new Data.Post();
        post.postId = Data.id();
        post.userId = item.userId;
        post.postType = "AUCTION";
        post.postStatus = "DRAFT";
        post.itemId = item.itemId;
        post.title = title;
        post.images = item.images;
        Data.POSTS.add(post);
        return item;
    }

    /** Waits for the screen the activity opens once the server has answered; returns it started. */
    static <T extends Activity> T opens(Activity from, Class<T> type) {
        // Peeks without consuming until the wanted screen has started; nextIs then takes it.
        waitUntil(() -> {
            Intent top = shadowOf(from).peekNextStartedActivity();
            return top != null && type.getName().equals(top.getComponent().getClassName());
        });
        return nextIs(from, type);
    }

    /** Marks the logged-in user's identity verified, as an administrator would. */
    static void verified() {
        ReleaseApi.Verification verification = new ReleaseApi.Verification();
        verification.approvalStatus = 1;
        // Stored under the user's id, replacing any earlier verification, and read on the next
        // goods tap.
        ReleaseApi.VERIFICATIONS.put(userId(), verification);
    }

    /** Picks 瓷器 > 青花瓷 in the category popup. */
    static void chooseCategory(Activity screen) {
        click(screen, R.id.categoryContainer);
        waitUntil(() -> window(R.id.leftList) != null);
        // The category lists are RecyclerViews in a popup window, so they are found with window;
        // row 1 on the left, then row 1 on the right.
        HomeTest.rows((RecyclerView) window(R.id.leftList)).get(1).performClick();
        HomeTest.rows((RecyclerView) window(R.id.rightList)).get(1).performClick();
        idle();
        assertEquals("瓷器>青花瓷", text(screen, R.id.categoryText));
    }

    /** The goods form of a verified user: a photo picked, title, text and category filled. */
    static ReleaseCollectActivity goodsForm(String title) {
        ReleaseActivity menu = releaseMenu();
        // Set after login but before the goods tap, so the tap goes straight to the picker with no
        // identity dialog.
        verified();
        click(menu, R.id.releaseGoods);
        pick(menu, photo("teapot"));
        ReleaseCollectActivity goods = nextIs(menu, ReleaseCollectActivity.class);
        type(goods, R.id.goodsTitle, title);
        type(goods, R.id.goodsIntroduce, "器形周正，包浆自然");
        chooseCategory(goods);
        return goods;
    }

    /** The root view of the picker dialog shown last: its button bar, then its wheels. */
    static ViewGroup picker() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The first child of the latest dialog's content view; the wheels in child 1 are read by
        // the auction test.
        return (ViewGroup) content.getChildAt(0);
    }

    /**
     * Clicks child 2 of the button bar as the submit button, then idles so the chosen value
     * reaches the form.
     */
    static void pickerSubmit() {
        ((ViewGroup) picker().getChildAt(0)).getChildAt(2).performClick();
        idle();
    }

    /** Chooses the entry with this text in the release option list popup. */
    static void chooseOption(Activity screen, int containerId, String option) {
        click(screen, containerId);
        ViewGroup list = (ViewGroup) window(R.id.commonListContainer);
        // Every entry is compared and each whose text equals option is clicked; with no match
        // nothing is clicked and the form keeps its old value.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (option.equals(((TextView) list.getChildAt(i)).getText().toString())) list.getChildAt(i).performClick();
        }
        idle();
    }

    static Data.Item lastItem() {
        String me = userId();
        List<Data.Item> mine = Data.filter(Data.ITEMS, i -> me.equals(i.userId));
        // No empty case: if the user has no item, get(-1) throws.
        return mine.get(mine.size() - 1);
    }

    /** The post form with two photos picked, title and text typed. */
    static ReleasePostsActivity postForm(ReleaseActivity menu, String title) {
        click(menu, R.id.releasePosts);
        // Two photos picked here leave three photo list entries, counting the add entry.
        pick(menu, photo("bowl1"), photo("bowl2"));
        ReleasePostsActivity posts = nextIs(menu, ReleasePostsActivity.class);
        type(posts, R.id.goodsTitle, title);
        type(posts, R.id.goodsIntroduce, "胎质细腻，青花发色浓艳");
        return posts;
    }

    @Test
    public void goodsNeedAVerifiedIdentity() {
        ReleaseActivity menu = releaseMenu();
        click(menu, R.id.releaseGoods);
        // A new user has no verification, so tapping goods asks them to verify first.
        awaitDialog(string(R.string.no_verify));
        dialogRight();
        AuthenticationIdActivity verify = nextIs(menu, AuthenticationIdActivity.class);
        // Submitting without either ID photo is refused with a toast.
        click(verify, R.id.submitButton);
        assertEquals(string(R.string.release_id_card_can_not_empty), toast());
        click(verify, R.id.frontImg);
        pick(verify, photo("front"));
        click(verify, R.id.backImg);
        pick(verify, photo("back"));
        click(verify, R.id.submitButton);
        awaitDialog(string(R.string.id_card_process));
        dialogRight();
        assertTrue(verify.isFinishing());
        // The submission is stored with approvalStatus 0 until it is reviewed.
        assertEquals(0, ReleaseApi.VERIFICATIONS.get(userId()).approvalStatus);

        // pending: the app's dialog, nothing opens
        click(menu, R.id.releaseGoods);
        awaitDialog(string(R.string.id_card_process));
        dialogRight();
        // While the check is pending, the dialog is all the tap does: no screen starts.
        assertNull(shadowOf(menu).peekNextStartedActivity());

        // rejected: asked to verify again
        ReleaseApi.review(userId(), false);
        click(menu, R.id.releaseGoods);
        awaitDialog(string(R.string.id_card_re_input));
        dialogRight();
        nextIs(menu, AuthenticationIdActivity.class);

        // verified: pick photos, then the goods form
        ReleaseApi.review(userId(), true);
        click(menu, R.id.releaseGoods);
        // Once approved, goods goes straight to the picker.
        pick(menu, photo("vase"));
        ReleaseCollectActivity goods = nextIs(menu, ReleaseCollectActivity.class);
        assertEquals(string(R.string.release_goods), text(goods, R.id.titleText));
        // One picked photo plus the add entry make two adapter entries.
        assertEquals(2, goods.photoAdapter.getData().size());
    }

    @Test
    public void publishAPostWithLayoutTopicAndCircle() {
        ReleaseActivity menu = releaseMenu();
        String title = "清代青花缠枝莲纹碗" + Data.id();
        ReleasePostsActivity posts = postForm(menu, title);
        // Clearing the title alone is enough for the empty title or text toast.
        type(posts, R.id.goodsTitle, "");
        click(posts, R.id.release);
        assertEquals(string(R.string.good_title_and_good_introduction_can_not_empty), toast());
        type(posts, R.id.goodsTitle, title);

        click(posts, R.id.sortContainer);
        SortViewActivity sort = nextIs(posts, SortViewActivity.class);
        // Row 2 of the layout list, stored later as plate 3.
        tapRow(sort, R.id.sortList, 2);
        click(sort, R.id.confirmButton);
        returnTo(posts, sort);
        click(posts, R.id.release);
        // With only two photos this layout refuses to publish; after a third photo the post goes
        // through.
        assertEquals(string(R.string.model_type_tip), toast());
        ((View) HomeTest.rows(posts.findViewById(R.id.imageAndVideoList)).get(0).findViewById(R.id.addContainer)).performClick();
        pick(posts, photo("bowl3"));
        // Three photos plus the add entry.
        assertEquals(4, posts.photoAdapter.getData().size());

        click(posts, R.id.conversationContainer);
        ConversationActivity topics = nextIs(posts, ConversationActivity.class);
        // Topics arrive from the server, so this waits for rows before tapping; the circle list
        // below is handled the same way.
        waitUntil(() -> HomeTest.items(topics, R.id.themeNameList) > 0);
        tapRow(topics, R.id.themeNameList, 0);
        returnTo(posts, topics);
        assertEquals("青花瓷", text(posts, R.id.talkText));
        click(posts, R.id.addCircleContainer);
        SearchCircleActivity circles = nextIs(posts, SearchCircleActivity.class);
        waitUntil(() -> HomeTest.items(circles, R.id.sycList) > 0);
        tapRow(circles, R.id.sycList, 0);
        returnTo(posts, circles);
        assertEquals("瓷器圈", text(posts, R.id.circleText));

        click(posts, R.id.release);
        awaitDialog("发布成功");
        Data.Post post = lastPost();
        assertEquals(title, post.title);
        assertEquals("RELEASED", post.postStatus);
        assertEquals(3, post.plate);
        // The stub's ids of the topic and circle picked at row 0.
        assertEquals("T11", post.themeId);
        assertEquals("G1", post.groupId);
        // Image names are stored as one ;-separated string: three photos give three names, and the
        // add entry sends nothing.
        assertEquals(3, post.images.split(";").length);
        // Every name is a key of Data.FILES, so the photos were uploaded with the post.
        assertTrue(Data.FILES.containsKey(post.images.split(";")[0]));
        dialogRight();
        // Confirming the success dialog returns home, with the TAB extra set to 4.
        assertEquals(4, nextIs(posts, HomeActivity.class).getIntent().getIntExtra("TAB", 0));

        // A new home screen loads the feed, and the post is found in it by its title.
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertNotNull(HomeTest.waitForRow(home, R.id.recommendList, R.id.title, title));
    }

    @Test
    public void draftsAreListedByTypeEditedAndDeleted() {
        ReleaseActivity menu = releaseMenu();
        String title = "民国粉彩花鸟瓶" + Data.id();
        ReleasePostsActivity posts = postForm(menu, title);
        // Saving as a draft shows a success dialog and stores the post as DRAFT.
        click(posts, R.id.draft);
        awaitDialog(string(R.string.save_draft_success));
        Data.Post draft = lastPost();
        assertEquals("DRAFT", draft.postStatus);
        dialogRight();
        MyDraftActivity drafts = nextIs(posts, MyDraftActivity.class);
        // The edit button on the draft's row opens the post form filled from the draft.
        HomeTest.waitForRow(drafts, R.id.draftList, R.id.title, title).findViewById(R.id.edit).performClick();
        idle();
        ReleasePostsActivity edit = nextIs(drafts, ReleasePostsActivity.class);
        assertEquals(title, text(edit, R.id.goodsTitle));
        ((View) HomeTest.rows(edit.findViewById(R.id.imageAndVideoList)).get(0).findViewById(R.id.addContainer)).performClick();
        pick(edit, photo("vase2"));
        click(edit, R.id.release);
        awaitDialog("发布成功");
        // The draft record itself turns RELEASED, and it is still the user's last post, so no
        // second post was appended.
        assertEquals("RELEASED", draft.postStatus);
        assertEquals(draft, lastPost());

        // a goods draft is listed under the auction tab and deleted there
        Data.Item item = goodsDraft("紫砂壶" + Data.id());
        MyDraftActivity again = start(new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
        // The auction tab lists the goods draft's AUCTION post and not the released post.
        click(again, R.id.hotBeatContainer);
        View row = HomeTest.waitForRow(again, R.id.draftList, R.id.title, item.title);
        assertNull(HomeTest.row(again.findViewById(R.id.draftList), R.id.title, title));
        // editing it keeps the labels it was saved with
        item.paramArray = "[{\"name\":\"年代\",\"value\":\"民国\"}]";
        row.findViewById(R.id.edit).performClick();
        idle();
        ReleaseCollectActivity goods = nextIs(again, ReleaseCollectActivity.class);
        type(goods, R.id.goodsIntroduce, item.introduce);
        // The draft's stored image is entry 1 of the photo list; registering it as no content
        // makes opening it fail as it would for a server image.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(goods.photoAdapter.getData().get(1), ReleaseTest::noContent);
        chooseCategory(goods);
        click(goods, R.id.directSaleButton);
        opens(goods, ReleaseGoodsActivity.class);
        // After passing through the goods form to the sale screen, the stored labels are still
        // there.
        assertTrue(item.paramArray.contains("民国"));
        // row is the list row found before editing; deleting asks for confirmation, which
        // dialogRight gives.
        row.findViewById(R.id.delete).performClick();
        idle();
        dialogRight();
        waitUntil(() -> HomeTest.items(again, R.id.draftList) == 0);
        // The list empties, while the draft post is marked DELETED rather than removed, so
        // lastPost still returns it.
        assertEquals("DELETED", lastPost().postStatus);
    }

    @Test
    public void publishACollectibleWithCategoryAndLabels() {
        ReleaseActivity menu = releaseMenu();
        click(menu, R.id.releaseCollect);
        ReleaseCollectActivity collect = nextIs(menu, ReleaseCollectActivity.class);
        assertEquals(string(R.string.release_collect), text(collect, R.id.titleText));
        // Each press fails on the next missing field in order: title and text, then photos, then
        // category.
        click(collect, R.id.releaseButton);
        assertEquals(string(R.string.good_title_and_good_introduction_can_not_empty), toast());
        String title = "清中期白玉籽料手把件" + Data.id();
        type(collect, R.id.goodsTitle, title);
        type(collect, R.id.goodsIntroduce, "玉质温润，皮色自然");
        click(collect, R.id.releaseButton);
        assertEquals(string(R.string.image_video_can_not_empty), toast());
        click(collect, R.id.cameraImg);
        pick(collect, photo("jade1"), photo("jade2"));
        click(collect, R.id.releaseButton);
        assertEquals(string(R.string.release_category_can_not_empty), toast());
        chooseCategory(collect);

        click(collect, R.id.labelContainer);
        AddCustomLabelActivity labels = nextIs(collect, AddCustomLabelActivity.class);
        // The custom label dialog is a window, so its fields are found with window rather than in
        // the activity.
        click(labels, R.id.addCustomBtn);
        ((TextView) window(R.id.customLabelTitle)).setText("年代");
        ((TextView) window(R.id.customLabelText)).setText("清中期");
        window(R.id.customLabelConfirm).performClick();
        click(labels, R.id.saveBtn);
        returnTo(collect, labels);
        // The form shows the label count, here one.
        assertEquals(string(R.string.current_label, "1"), text(collect, R.id.labelText));

        click(collect, R.id.releaseButton);
        awaitDialog("发布成功");
        Data.Item item = lastItem();
        assertEquals(title, item.title);
        // Collectibles are stored as TREASURE items with a post of the same type pointing at the
        // item.
        assertEquals("TREASURE", item.itemType);
        assertEquals("瓷器>青花瓷", item.cateName);
        assertTrue(item.paramArray.contains("清中期"));
        // Two photos picked give two image names.
        assertEquals(2, item.images.split(";").length);
        Data.Post post = lastPost();
        assertEquals("TREASURE", post.postType);
        assertEquals(item.itemId, post.itemId);
        dialogRight();
        assertEquals(4, nextIs(collect, HomeActivity.class).getIntent().getIntExtra("TAB", 0));
    }

    @Test
    public void goodsReleasedWithoutFreightShipFree() {
        ReleaseCollectActivity goods = goodsForm("端砚" + Data.id());
        click(goods, R.id.directSaleButton);
        ReleaseGoodsActivity sale = opens(goods, ReleaseGoodsActivity.class);
        click(sale, R.id.addressContainer);
        // The address screen is not run: its for-result request is answered directly with a
        // DETAIL_ADDRESS extra.
        shadowOf(sale).receiveResult(shadowOf(sale).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("DETAIL_ADDRESS", "浙江省 杭州市 西湖区"));
        type(sale, R.id.stockNumber, "1");
        type(sale, R.id.price, "300");
        type(sale, R.id.freight, "");
        click(sale, R.id.acceptTheConsent);
        click(sale, R.id.release);
        awaitDialog("发布成功");
        Data.Item item = lastItem();
        // An empty freight field is accepted and stored as 0.
        assertEquals(0, Data.find(Data.STOCKS, st -> item.itemId.equals(st.itemId)).freight, 0);
    }

    @Test
    public void releaseGoodsForDirectSaleThenEditThem() {
        String title = "宜兴紫砂石瓢壶" + Data.id();
        ReleaseCollectActivity goods = goodsForm(title);
        click(goods, R.id.directSaleButton);
        ReleaseGoodsActivity sale = opens(goods, ReleaseGoodsActivity.class);
        click(sale, R.id.release);
        // With nothing filled in, release shows the generic fill-in toast.
        assertEquals(string(R.string.please_input_information), toast());

        // Seeded for this user so the address list has exactly one row to pick.
        Data.Address address = new Data.Address();
        address.addrId = Data.id();
        address.userId = userId();
        address.name = "张三";
        address.phone = "13900000000";
        address.province = "浙江省";
        address.city = "杭州市";
        address.district = "西湖区";
        address.detail = "文三路1号";
        Data.ADDRESSES.add(address);
        click(sale, R.id.addressContainer);
        AddressActivity addresses = nextIs(sale, AddressActivity.class);
        waitUntil(() -> HomeTest.items(addresses, R.id.addressList) == 1);
        tapRow(addresses, R.id.addressList, 0);
        returnTo(sale, addresses);
        assertEquals("浙江省 杭州市 西湖区", text(sale, R.id.placeOfDelivery));
        type(sale, R.id.stockNumber, "3");
        type(sale, R.id.price, "1288");
        type(sale, R.id.freight, "12");
        click(sale, R.id.release);
        // Every field is filled but the agreement is unchecked, so release is refused.
        assertEquals(string(R.string.agree_tip), toast());
        click(sale, R.id.userAgreement);
        // Opening the agreement starts a WebActivity while the sale screen stays open.
        nextIs(sale, WebActivity.class);
        click(sale, R.id.acceptTheConsent);
        click(sale, R.id.draft);
        // Saving a draft opens the draft list but leaves this form running, so release can still
        // be pressed below.
        opens(sale, MyDraftActivity.class);
        Data.Post draft = lastPost();
        assertEquals("DRAFT", draft.postStatus);
        assertEquals("AUCTION", draft.postType);
        click(sale, R.id.release);
        awaitDialog("发布成功");
        // Releasing from the form that saved the draft marks that draft DELETED.
        assertEquals("DELETED", draft.postStatus);
        Data.Item item = lastItem();
        Data.Stock stock = Data.find(Data.STOCKS, st -> item.itemId.equals(st.itemId));
        assertEquals("ON_SALE", stock.stockStatus);
        assertEquals(1288, stock.price, 0);
        assertEquals(3, stock.amount);
        assertEquals(12, stock.freight, 0);
        assertEquals("浙江省 杭州市 西湖区", stock.placeOfDelivery);
        dialogRight();
        // Direct sale returns home with TAB set to 1, where posts, collectibles and auctions use
        // 4.
        assertEquals(1, nextIs(sale, HomeActivity.class).getIntent().getIntExtra("TAB", 0));

        // the seller edits the goods from their detail screen
        AuctionGoodsDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), AuctionGoodsDetailActivity.class)
                .putExtra("auctionId", stock.stockId));
        // The detail loads from the server, so this waits until the edit entry is shown.
        waitUntil(() -> detail.findViewById(R.id.edit).isShown());
        click(detail, R.id.edit);
        ReleaseCollectActivity edit = nextIs(detail, ReleaseCollectActivity.class);
        assertEquals(string(R.string.release_edit_goods), text(edit, R.id.titleText));
        assertEquals(title, text(edit, R.id.goodsTitle));
        // One stored photo plus the add entry.
        assertEquals(2, edit.photoAdapter.getData().size());
        // as on a device: the goods' photos already on the server are no local content, they are kept, not sent again
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(edit.photoAdapter.getData().get(1), ReleaseTest::noContent);
        type(edit, R.id.goodsTitle, title + "（精品）");
        click(edit, R.id.releaseButton);
        ReleaseGoodsActivity editSale = opens(edit, ReleaseGoodsActivity.class);
        // The sale screen comes back filled from the stored stock.
        assertEquals("3", text(editSale, R.id.stockNumber));
        type(editSale, R.id.price, "1188");
        click(editSale, R.id.release);
        awaitDialog("发布成功");
        assertEquals(title + "（精品）", item.title);
        assertEquals(1188, stock.price, 0);
        // The edit changes the existing stock in place, so the item still has exactly one stock.
        assertEquals(1, Data.filter(Data.STOCKS, st -> item.itemId.equals(st.itemId)).size());
    }

    /** Fills the auction form's prices, duration, agreement (face to face unless a delivery test sets more). */
    static void auctionPrices(ReleaseGoodsConfirmActivity form) {
        // Start price 1000, markup 50 and deposit 100, with the 1天 duration chosen in the option
        // popup; the trading mode and the agreement are left to the caller.
        type(form, R.id.startPrice, "1000");
        type(form, R.id.markupRange, "50");
        type(form, R.id.earnestMoney, "100");
        chooseOption(form, R.id.auctionTimeContainer, "1天");
    }

    @Test
    public void releaseAnAuctionWithItsRules() {
        ReleaseCollectActivity goods = goodsForm("明成化斗彩鸡缸杯（仿）" + Data.id());
        click(goods, R.id.auctionButton);
        ReleaseGoodsConfirmActivity form = opens(goods, ReleaseGoodsConfirmActivity.class);
        click(form, R.id.releaseContainer);
        // Release checks one rule per press, in the order of the toasts below: trading mode, start
        // price, buyout and bottom prices, start time, address, agreement.
        assertEquals(string(R.string.please_select_send_goods_type), toast());
        click(form, R.id.deliveryRadioButton);
        assertTrue(form.findViewById(R.id.addressContainer).isShown());
        click(form, R.id.releaseContainer);
        assertEquals(string(R.string.start_price_can_not_empty), toast());
        type(form, R.id.startPrice, "1000");
        type(form, R.id.markupRange, "50");
        type(form, R.id.earnestMoney, "100");
        click(form, R.id.toggleContainer);
        type(form, R.id.buyoutPrice, "800");
        click(form, R.id.releaseContainer);
        // A buyout of 800 below the start price of 1000 gives start_price_tip.
        assertEquals(string(R.string.start_price_tip), toast());
        type(form, R.id.buyoutPrice, "5000");
        type(form, R.id.bottomPrice, "500");
        click(form, R.id.releaseContainer);
        // With a buyout of 5000, a bottom price of 500 gives bottom_price_tip, and 2000 then
        // passes.
        assertEquals(string(R.string.bottom_price_tip), toast());
        type(form, R.id.bottomPrice, "2000");
        click(form, R.id.releaseContainer);
        assertEquals(string(R.string.start_time_can_not_empty), toast());
        chooseOption(form, R.id.auctionTimeContainer, "1天");
        click(form, R.id.releaseContainer);
        assertEquals(string(R.string.address_can_not_empty), toast());
        // The address picker's wheels come from CityDataUtils, so this waits until its district
        // lists hold data before opening it.
        waitUntil(() -> !CityDataUtils.instance.options3Items.isEmpty());
        click(form, R.id.addressContainer);
        // Submitting untouched wheels keeps their first entries, here 北京市 北京市 东城区.
        pickerSubmit();
        assertEquals("北京市 北京市 东城区", text(form, R.id.placeOfDelivery));
        type(form, R.id.freight, "15");
        chooseOption(form, R.id.anEarlyClosureContainer, string(R.string.yes));
        click(form, R.id.releaseContainer);
        assertEquals(string(R.string.agree_tip), toast());
        click(form, R.id.acceptTheConsent);

        // booked start next year
        click(form, R.id.bookStartRadioButton);
        // Wheel 0 of the wheel row is the year, and one step up gives next year, as the date text
        // confirms.
        NumberPicker year = (NumberPicker) ((ViewGroup) picker().getChildAt(1)).getChildAt(0);
        year.setValue(year.getValue() + 1);
        pickerSubmit();
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(text(form, R.id.date).startsWith(String.valueOf(nextYear)));

        click(form, R.id.releaseContainer);
        awaitDialog("发布成功");
        Data.Item item = lastItem();
        Data.Auction auction = Data.find(Data.AUCTIONS, a -> item.itemId.equals(a.itemId));
        assertEquals(1000, auction.startPrice);
        assertEquals(50, auction.markupRange);
        assertEquals(100, auction.earnestMoney, 0);
        assertEquals(5000, auction.buyoutPrice);
        assertEquals(2000, auction.bottomPrice);
        // 1天 is stored as 24 hours, and the end time is the start time plus 24 × 3,600,000 ms.
        assertEquals(24, auction.auctionDuration);
        assertEquals("EXPRESS", auction.tradingMode);
        assertEquals("北京市 北京市 东城区", auction.placeOfDelivery);
        assertEquals(15, auction.freight, 0);
        assertTrue(auction.endedPrematurely);
        // A booked start is stored as RESERVATION, and the auction waits as NOT_STARTED.
        assertEquals("RESERVATION", auction.startType);
        assertEquals("NOT_STARTED", auction.auctionStatus);
        assertEquals(auction.startTime + 24 * 3600_000L, auction.endTime);
        assertEquals("AUCTION", lastPost().postType);
        dialogRight();
        assertEquals(4, nextIs(form, HomeActivity.class).getIntent().getIntExtra("TAB", 0));
    }

    @Test
    public void turnMyPostIntoACollectibleThenIntoAnAuction() {
        HomeActivity home = HomeTest.homeLoggedIn();
        verified();
        // Seeded for this verified user, then the feed is pulled to refresh so the home list shows
        // it.
        Data.Post post = HomeTest.seedPost(userId(), "POSTS", "晚清铜鎏金香炉" + Data.id(), 1, null, null);
        HomeTest.pullToRefresh(home, R.id.recommendList);
        RecommendDetailActivity detail = HomeTest.openFromFeed(home, post);
        click(detail, R.id.moreContainer);
        // The turn entry in the post's more menu opens the collectible form for this post.
        HomeTest.clickWindow(R.id.turnGoodsContainer);
        ReleaseCollectActivity turn = nextIs(detail, ReleaseCollectActivity.class);
        assertEquals(string(R.string.release_turn_treasure), text(turn, R.id.titleText));
        type(turn, R.id.goodsTitle, post.title);
        type(turn, R.id.goodsIntroduce, "炉身鎏金完好");
        click(turn, R.id.cameraImg);
        pick(turn, photo("censer"));
        chooseCategory(turn);
        click(turn, R.id.releaseButton);
        awaitDialog("已转为藏品");
        assertEquals("TREASURE", post.postType);
        Data.Item item = Data.item(post.itemId);
        // After the one picked photo, the item holds two image names.
        assertEquals(2, item.images.split(";").length);
        dialogRight();
        nextIs(turn, HomeActivity.class);

        RecommendDetailActivity treasure = HomeTest.openFromFeed(home, post);
        click(treasure, R.id.moreContainer);
        HomeTest.clickWindow(R.id.turnGoodsContainer);
        // For a post that is already TREASURE, the same entry asks whether to turn it into auction
        // goods.
        assertEquals(string(R.string.turn_auction_goods), dialogText());
        dialogRight();
        ReleaseGoodsConfirmActivity form = nextIs(treasure, ReleaseGoodsConfirmActivity.class);
        click(form, R.id.faceToFaceRadioButton);
        auctionPrices(form);
        click(form, R.id.acceptTheConsent);
        click(form, R.id.releaseContainer);
        awaitDialog("发布成功");
        Data.Auction auction = Data.find(Data.AUCTIONS, a -> item.itemId.equals(a.itemId));
        // With no booked start, the auction goes straight to IN_AUCTION.
        assertEquals("IN_AUCTION", auction.auctionStatus);
        assertEquals("FACE_TO_FACE", auction.tradingMode);
        assertEquals("AUCTION", post.postType);
    }
}
