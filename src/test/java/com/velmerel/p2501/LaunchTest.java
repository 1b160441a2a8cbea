/*
 * Checks what a fresh start shows: the running application class, the first screen started and
 * three of its button texts. Each expected text comes from a string resource, so the checks follow
 * whatever locale the resources resolve to.
 */
package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velmerel.p2501.app.MainApplication;
import com.velmerel.p2501.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

    @Test
    public void appStartsOnTheLoginScreenWithItsTexts() {
        // The Application instance is read before any screen starts, so this checks the class the
        // test environment created for the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Activity activity = launch();
        assertTrue(activity instanceof RegisterActivity);
        assertEquals(string(R.string.login), text(activity, R.id.loginBtn));
        assertEquals(string(R.string.just_see), text(activity, R.id.justSee));
        // the launcher opens in SMS-code mode: the toggle offers password log-in
        assertEquals(string(R.string.password_login), text(activity, R.id.passwordLogin));
    }
}
