/*
 * Robolectric tests of the NFC card flows, driven through the app's screens against the stub
 * server's tables. Helpers open a freshly logged-in user's card list from the home menu, type card
 * ids into the list's input dialog, wait for the confirm dialog, seed a card already bound to the
 * start-up collector's post, and fill the bind form. The tests chain these helpers and then check
 * ReleaseApi.CARDS and Data.POSTS. Camera and storage permissions, and the failing empty-URI
 * content the photo lists rely on, come from a ReleaseTest instance's setup.
 */
package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.nfc.NfcListActivity;
import com.velmerel.p2501.nfc.TagViewer;
import com.velmerel.p2501.release.NfcReleasePostsActivity;
import com.velmerel.p2501.release.NfcReleasePostsInfoActivity;
import com.velmerel.p2501.release.SortViewActivity;
import com.velmerel.p2501.release.NfcUpdateReleasePostsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Data;
import stubserver.ReleaseApi;

/** NFC cards: my card posts, query and bind a card, the card's post and its update, the tag viewer. */
public class NfcTest extends AppTest {

    private final ReleaseTest release = new ReleaseTest();

    @Before
    public void grantCameraAndStorage() {
        // Delegating gives the bind screen's photo list the same permissions and empty-URI content
        // failure as the publishing tests, so picking a photo behaves as it does there.
        release.grantCameraAndStorage();
    }

    /** The home tab's activity icon, then an entry of its menu (0 scan a tag, 1 my cards). */
    static void homeMenu(HomeActivity home, int id) {
        // The menu is a popup window rather than part of the activity, so its entry is clicked
        // through HomeTest.clickWindow.
        click(home, R.id.activityIcon);
        HomeTest.clickWindow(id);
    }

    static NfcListActivity myCards() {
        // Each call logs in with a new phone number, so the card list belongs to a fresh account.
        HomeActivity home = nextIs(AccountTest.logInWithCode(AccountTest.newPhone()), HomeActivity.class);
        homeMenu(home, R.id.idCardTv);
        return nextIs(home, NfcListActivity.class);
    }

    /** Types a card id into the input dialog the list opened and confirms it. */
    static void enterCard(String identifyId) {
        ((TextView) window(R.id.inputContent)).setText(identifyId);
        HomeTest.clickWindow(R.id.inputConfirm);
    }

    static String dialogTextWhenShown() {
        // The dialog can appear only after an asynchronous server answer, so this polls until its
        // content view exists before reading the text.
        waitUntil(() -> window(R.id.dialogContent) != null);
        return ReleaseTest.dialogText();
    }

    /** A released post of the start-up collector, bound to a card as the bind endpoint does. */
    static Data.Post collectorsCard(String identifyId) {
        // The title ends with a fresh Data.id(), so each card post is unique and can be found
        // again by its title.
        Data.Post post = HomeTest.seedPost(HomeTest.collector().userId, "POSTS", "老藏家的鉴定卡" + Data.id(), 1, null, null);
        // Binds straight in the stub, bypassing the app; a null answer is taken as success.
        assertNull(ReleaseApi.bind(identifyId, post));
        return post;
    }

    /** Publishes the card's post on the bind screen (title, text, one photo). */
    static void publishCardPost(NfcReleasePostsActivity bind, String title) {
        type(bind, R.id.goodsTitle, title);
        type(bind, R.id.goodsIntroduce, "随卡附赠的鉴定说明");
        // Clicks the add entry in the first row of the image and video list, which opens the
        // picker that pick then answers with one photo.
        HomeTest.rows(bind.findViewById(R.id.imageAndVideoList)).get(0).findViewById(R.id.addContainer).performClick();
        ReleaseTest.pick(bind, ReleaseTest.photo("card"));
        click(bind, R.id.releaseButton);
    }

    @Test
    public void guestIsAskedToLogInBeforeTheCardMenu() {
        Activity login = launch();
        // justSee enters the home screen without logging in, leaving the user a guest.
        click(login, R.id.justSee);
        HomeActivity home = nextIs(login, HomeActivity.class);
        click(home, R.id.activityIcon);
        assertEquals(string(R.string.please_re_login), dialogTextWhenShown());
        // Only the re-login dialog appeared, so no window holds the my-cards entry.
        assertNull(window(R.id.idCardTv));
    }

    @Test
    public void bindANewCardThenSeeAndUpdateItsPost() {
        NfcListActivity cards = myCards();
        click(cards, R.id.releaseImageView);
        // This id is not a card the stub server knows, so the list answers with the wrong-number
        // dialog.
        enterCard("VM2501");
        assertEquals(string(R.string.Card_number_is_wrong_please_enter_the_correct_card_number), dialogTextWhenShown());
        ReleaseTest.dialogRight();
        // freeCard gives an id the stub knows but has not bound, so the list offers to bind it.
        String card = ReleaseApi.freeCard();
        enterCard(card);
        assertEquals("该卡片尚未绑定，是否立即绑定？", dialogTextWhenShown());
        ReleaseTest.dialogRight();
        NfcReleasePostsActivity bind = nextIs(cards, NfcReleasePostsActivity.class);
        // The bind screen uses the entered card id as its title.
        assertEquals(card, text(bind, R.id.titleText));
        String title = "和田玉鉴定卡" + Data.id();
        click(bind, R.id.sortContainer);
        SortViewActivity sort = nextIs(bind, SortViewActivity.class);
        ReleaseTest.tapRow(sort, R.id.sortList, 0);
        click(sort, R.id.confirmButton);
        // The sort screen finished with the layout in row 0; handing its result back lets the bind
        // form include that choice when it publishes.
        ReleaseTest.returnTo(bind, sort);
        publishCardPost(bind, title);
        assertEquals("绑定成功", dialogTextWhenShown());
        // Found by its unique title. Plate 1 matches the layout picked at row 0: the post test
        // picks row 2 and gets plate 3.
        Data.Post post = Data.find(Data.POSTS, p -> title.equals(p.title));
        assertEquals("NFC", post.postType);
        assertEquals(1, post.plate);
        // The card record now points at the new post.
        assertEquals(post.postId, ReleaseApi.CARDS.get(card).postId);

        ReleaseTest.dialogRight();
        NfcReleasePostsInfoActivity info = nextIs(bind, NfcReleasePostsInfoActivity.class);
        waitUntil(() -> title.equals(text(info, R.id.headerTitleView)));
        // The owner sees the sort container, which opens the update form; for another user's card
        // it is hidden.
        assertTrue(info.findViewById(R.id.sortContainer).isShown());
        click(info, R.id.sortContainer);
        NfcUpdateReleasePostsActivity update = nextIs(info, NfcUpdateReleasePostsActivity.class);
        assertEquals(title, text(update, R.id.goodsTitle));
        type(update, R.id.goodsTitle, "");
        click(update, R.id.releaseButton);
        // An empty title is refused with a toast.
        assertEquals(string(R.string.good_title_and_good_introduction_can_not_empty), toast());
        type(update, R.id.goodsTitle, title + "（已更新）");
        click(update, R.id.releaseButton);
        waitForToast("修改成功");
        // The update screen finished; returning its result to the info screen comes before the
        // header shows the new title.
        ReleaseTest.returnTo(info, update);
        waitUntil(() -> (title + "（已更新）").equals(text(info, R.id.headerTitleView)));

        // my card posts list it; tapping opens it
        NfcListActivity again = start(new Intent(RuntimeEnvironment.getApplication(), NfcListActivity.class));
        // A new list instance loads the user's cards again, and the row is matched by the updated
        // title.
        HomeTest.waitForRow(again, R.id.recyclerview, R.id.titleView, title + "（已更新）").performClick();
        idle();
        // The list passes the tapped card's post id under POST_ID.
        assertEquals(post.postId, nextIs(again, NfcReleasePostsInfoActivity.class).getIntent().getStringExtra("POST_ID"));
    }

    @Test
    public void aBoundCardOpensItsPostAndCannotBeBoundAgain() {
        String bound = ReleaseApi.freeCard();
        // Bound to the collector's post before this user logs in, so the card belongs to someone
        // else.
        Data.Post post = collectorsCard(bound);
        NfcListActivity cards = myCards();
        click(cards, R.id.searchIcon);
        enterCard(bound);
        // For a bound card the query dialog asks whether to view it.
        assertEquals(string(R.string.Do_you_need_to_check_the_card), dialogTextWhenShown());
        ReleaseTest.dialogRight();
        NfcReleasePostsInfoActivity info = nextIs(cards, NfcReleasePostsInfoActivity.class);
        waitUntil(() -> post.title.equals(text(info, R.id.headerTitleView)));
        // The viewer is not the owner, so there is no entry to the update form.
        assertFalse(info.findViewById(R.id.sortContainer).isShown());

        // a card bound by someone else while the bind screen is open is refused
        String card = ReleaseApi.freeCard();
        click(cards, R.id.releaseImageView);
        enterCard(card);
        // The text is not checked; the dialog only has to be shown before it is confirmed.
        dialogTextWhenShown();
        ReleaseTest.dialogRight();
        NfcReleasePostsActivity bind = nextIs(cards, NfcReleasePostsActivity.class);
        // The collector takes the card while this user's bind form is still open, so the publish
        // below meets the server's already-bound answer.
        collectorsCard(card);
        publishCardPost(bind, "晚到的卡片帖子" + Data.id());
        waitForToast("该卡片已被绑定");
        // The card stays with the collector.
        assertFalse(ReleaseApi.CARDS.get(card).userId.equals(ReleaseTest.userId()));
    }

    @Test
    public void tagViewerReadsTheCardIdAndQueriesIt() {
        String bound = ReleaseApi.freeCard();
        Data.Post post = collectorsCard(bound);
        HomeActivity home = nextIs(AccountTest.logInWithCode(AccountTest.newPhone()), HomeActivity.class);
        homeMenu(home, R.id.scanTv);
        // The home screen starts TagViewer, and that intent becomes the base of each tag intent
        // below.
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(TagViewer.class.getName(), scan.getComponent().getClassName());

        // a tag whose UID is no card id
        TagViewer uid = start(new Intent(scan).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E, 0x6F}));
        // The tag id bytes are shown as uppercase hex, two digits per byte: 0x04, 0x1A … 0x6F give
        // 041A2B3C4D5E6F.
        assertEquals("041A2B3C4D5E6F", text(uid, R.id.cardIdText));
        // No card has that id, so the viewer reports a wrong card number.
        assertEquals(string(R.string.Card_number_is_wrong_please_enter_the_correct_card_number), toast());

        // the card's NDEF text record holds its id
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("zh", bound));
        // The controller is kept so a later tag can be delivered to this same TagViewer.
        ActivityController<TagViewer> controller = Robolectric.buildActivity(TagViewer.class, new Intent(scan)
                .setAction(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message})).setup();
        TagViewer tag = controller.get();
        assertEquals(bound, text(tag, R.id.cardIdText));
        // The bound card's id is read from its text record, and the viewer offers to show it.
        assertEquals(string(R.string.Do_you_need_to_check_the_card), dialogTextWhenShown());
        ReleaseTest.dialogRight();
        assertEquals(post.postId, nextIs(tag, NfcReleasePostsInfoActivity.class).getIntent().getStringExtra("POST_ID"));

        // an unbound card offers to bind it
        String free = ReleaseApi.freeCard();
        // newIntent hands a second tag to the running viewer, which replaces the shown id in
        // place.
        controller.newIntent(new Intent(scan).setAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("zh", free))}));
        assertEquals(free, text(tag, R.id.cardIdText));
        // The previous dialog may still be in a window, so this waits for the unbound-card text
        // itself rather than for any dialog.
        waitUntil(() -> window(R.id.dialogContent) != null && "该卡片尚未绑定，是否立即绑定？".equals(ReleaseTest.dialogText()));
        ReleaseTest.dialogRight();
        NfcReleasePostsActivity bind = nextIs(tag, NfcReleasePostsActivity.class);
        assertEquals(free, text(bind, R.id.titleText));
    }
}
