package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.home.ReleaseActivity;
import com.velmerel.p2501.release.AuthenticationIdActivity;
import com.velmerel.p2501.release.ReleaseCollectActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import stubserver.ReleaseApi;

/** Publishing jobs J25-J30: the publish menu and identity check, posts, collectibles, goods for sale, auctions, drafts. */
public class ReleaseTest extends AppTest {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Before
    public void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** a picture file on the device, as the picker returns it */
    static String photo(String name) {
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(PNG);
            }
            return file.getPath();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Plays the user's pick in the picker the activity just opened and hands its result back. */
    static void pick(Activity from, String... paths) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no picker opened", request);
        assertEquals(MatisseActivity.class.getName(), request.intent.getComponent().getClassName());
        Intent intent = new Intent(request.intent).putStringArrayListExtra(MatisseActivity.EXTRA_PICKED, new ArrayList<>(Arrays.asList(paths)));
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, intent).setup().get();
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    static String dialogText() {
        return ((TextView) window(R.id.dialogContent)).getText().toString();
    }

    static void dialogRight() {
        window(R.id.dialogRight).performClick();
        idle();
    }

    /** A new user logged in, on the publish menu opened from the home tab bar. */
    static ReleaseActivity releaseMenu() {
        try { AccountTest.newUserLoggedIn(); } catch (AssertionError e) { System.out.println("TOAST=" + toast() + " " + org.robolectric.shadows.ShadowToast.shownToastCount() + " codes=" + stubserver.AccountApi.class.getClassLoader() + " " + stubserver.AccountApi.smsCode(AccountTest.newPhone(), null)); e.printStackTrace(System.out); throw e; }
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        click(home, R.id.tabRelease);
        return nextIs(home, ReleaseActivity.class);
    }

    static String userId() {
        return AccountTest.saved("USER_ID");
    }

    @Test
    public void goodsNeedAVerifiedIdentity() {
        ReleaseActivity menu = releaseMenu();
        click(menu, R.id.releaseGoods);
        waitUntil(() -> window(R.id.dialogContent) != null);
        assertEquals(string(R.string.no_verify), dialogText());
        dialogRight();
        AuthenticationIdActivity verify = nextIs(menu, AuthenticationIdActivity.class);
        click(verify, R.id.submitButton);
        assertEquals(string(R.string.release_id_card_can_not_empty), toast());
        click(verify, R.id.frontImg);
        pick(verify, photo("front"));
        click(verify, R.id.backImg);
        pick(verify, photo("back"));
        click(verify, R.id.submitButton);
        waitUntil(() -> window(R.id.dialogContent) != null);
        assertEquals(string(R.string.id_card_process), dialogText());
        dialogRight();
        assertTrue(verify.isFinishing());
        assertEquals(0, ReleaseApi.VERIFICATIONS.get(userId()).approvalStatus);

        // pending: the app's dialog, nothing opens
        click(menu, R.id.releaseGoods);
        waitUntil(() -> window(R.id.dialogContent) != null);
        assertEquals(string(R.string.id_card_process), dialogText());
        dialogRight();
        assertNull(shadowOf(menu).peekNextStartedActivity());

        // rejected: asked to verify again
        ReleaseApi.review(userId(), false);
        click(menu, R.id.releaseGoods);
        waitUntil(() -> window(R.id.dialogContent) != null);
        assertEquals(string(R.string.id_card_re_input), dialogText());
        dialogRight();
        nextIs(menu, AuthenticationIdActivity.class);

        // verified: pick photos, then the goods form
        ReleaseApi.review(userId(), true);
        click(menu, R.id.releaseGoods);
        waitUntil(() -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        pick(menu, photo("vase"));
        ReleaseCollectActivity goods = nextIs(menu, ReleaseCollectActivity.class);
        assertEquals(string(R.string.release_goods), text(goods, R.id.titleText));
        assertEquals(2, goods.photoAdapter.getData().size());
    }
}
