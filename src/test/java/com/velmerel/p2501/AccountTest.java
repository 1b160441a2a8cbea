/*
 * Drives the login, registration, password reset, guest, WeChat sign-in and account-security
 * screens end to end under Robolectric against the server in the stubserver package, using
 * AppTest's helpers to type, click, wait and check the next started activity. Each test makes its
 * own phone number with newPhone, so tests share server data without clashing, and reads the saved
 * login back from MMKV through saved(). AuctionTest reuses the static helpers newPhone, saved and
 * logInWithCode to get a logged-in user. The @After hook clears any WeChat platform user a test
 * set.
 */
package com.velmerel.p2501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.velmerel.p2501.home.HomeActivity;
import com.velmerel.p2501.mine.SafetyAccountActivity;
import com.velmerel.p2501.register.ForgetPasswordActivity;
import com.velmerel.p2501.register.NewUserRegisterActivity;
import com.velmerel.p2501.register.RegisterActivity;
import com.velmerel.p2501.register.ResetPasswordActivity;
import com.velmerel.p2501.utils.MmkvDataUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AccountApi;
import stubserver.Data;
import stubserver.StubServer;

/** Account: log in by code and by password, register, reset the password, guest, third-party sign-in, account & security. */
public class AccountTest extends AppTest {

    /**
     * Added to the clock in newPhone so two calls in the same microsecond still differ.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    /** a phone number no other test uses */
    static String newPhone() {
        // Builds 139 plus eight digits: (microseconds + counter) mod 100,000,000, zero-padded. At
        // 1234567890123 microseconds and counter 1 that is 67890124, giving 13967890124.
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + PHONES.incrementAndGet()) % 100_000_000);
    }

    /**
     * Reads a value the app saved in MMKV; the tests treat null here as no saved login.
     */
    static String saved(String key) {
        return MmkvDataUtil.Companion.getInstance().getString(key);
    }

    /** Asks for a code on the launcher and logs in with it; returns the launcher. */
    /** Waits until the server has sent a code to this phone for this action and the screen says so. */
    static String codeSent(String phone, String action) {
        // Waits until the server holds a code for this phone and action and the sent toast shows,
        // then reads the code again; action is null for login, and register, verify or binding for
        // the other flows.
        waitUntil(() -> AccountApi.smsCode(phone, action) != null && "验证码已发送".equals(toast()));
        return AccountApi.smsCode(phone, action);
    }

    /**
     * Launches the login screen in its default code mode, requests a code, types it and logs in;
     * it returns once that screen finishes, so callers can check which activity it started.
     */
    static Activity logInWithCode(String phone) {
        Activity login = launch();
        type(login, R.id.phoneNumber, phone);
        click(login, R.id.getCodeBtn);
        codeSent(phone, null);
        type(login, R.id.verifyCode, AccountApi.smsCode(phone, null));
        click(login, R.id.loginBtn);
        waitUntil(login::isFinishing);
        return login;
    }

    /** A new user logged in by SMS code, HomeActivity started; returns the phone. */
    static String newUserLoggedIn() {
        String phone = newPhone();
        logInWithCode(phone);
        return phone;
    }

    @After
    public void forgetPlatformUser() {
        // Clears the WeChat user a test set, so weChatSignInIsRefusedByDefault finds none.
        UMShareAPI.setTestPlatformUser(null);
    }

    @Test
    public void logInWithSmsCodeSavesTheUserAndOpensHome() {
        String phone = newPhone();
        Activity login = logInWithCode(phone);
        nextIs(login, HomeActivity.class);
        // A code login stores the phone, the user id and the user name in MMKV.
        assertEquals(phone, saved("PHONE_NUMBER"));
        assertNotNull(saved("USER_ID"));
        assertNotNull(saved("username"));
    }

    @Test
    public void wrongOrExpiredCodeShowsTheServersMessage() {
        String phone = newPhone();
        Activity login = launch();
        type(login, R.id.phoneNumber, phone);
        click(login, R.id.getCodeBtn);
        String code = codeSent(phone, null);
        // Types a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(login, R.id.verifyCode, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.loginBtn);
        waitForToast("验证码错误");
        // Once the server expires the code the right code fails too, no login is saved and a
        // further press leaves the screen open.
        AccountApi.expireCode(phone, null);
        type(login, R.id.verifyCode, code);
        click(login, R.id.loginBtn);
        waitForToast("验证码已过期，请重新获取");
        assertNull(saved("USER_ID"));
        click(login, R.id.loginBtn);
        assertTrue(!login.isFinishing());
    }

    @Test
    public void emptyCodeIsRefusedByTheScreen() {
        Activity login = launch();
        type(login, R.id.phoneNumber, newPhone());
        // With no code typed the screen refuses on its own, so the toast is checked at once with
        // no wait for the server.
        click(login, R.id.loginBtn);
        assertEquals(string(R.string.invalid_verify_code), toast());
    }

    @Test
    public void logInWithUserNameOrPhoneAndPassword() {
        Activity login = launch();
        // Password mode reuses the phone and code fields for account and password; the account may
        // be a user name or a phone, and the phone login here saves that same user's name.
        click(login, R.id.passwordLogin);
        type(login, R.id.phoneNumber, "老藏家");
        type(login, R.id.verifyCode, "wrong-password");
        click(login, R.id.loginBtn);
        waitForToast("账号或密码错误");
        type(login, R.id.phoneNumber, "13800000001");
        type(login, R.id.verifyCode, "collector1");
        click(login, R.id.loginBtn);
        waitUntil(login::isFinishing);
        nextIs(login, HomeActivity.class);
        assertEquals("老藏家", saved("username"));
    }

    /** Fills the register screen and asks for a code. */
    private static NewUserRegisterActivity registerScreen(String name, String phone) {
        Activity login = launch();
        click(login, R.id.passwordLogin);
        click(login, R.id.newUserRegister);
        NewUserRegisterActivity register = nextIs(login, NewUserRegisterActivity.class);
        type(register, R.id.userName, name);
        type(register, R.id.phoneNumber, phone);
        click(register, R.id.getCodeBtn);
        type(register, R.id.verifyCode, codeSent(phone, "register"));
        return register;
    }

    @Test
    public void registerANewUserThenHome() {
        String phone = newPhone();
        // The fresh phone's last four digits make the name differ between tests.
        String name = "新藏友" + phone.substring(7);
        NewUserRegisterActivity register = registerScreen(name, phone);
        click(register, R.id.checkUsername);
        waitForToast("用户名可以使用");
        type(register, R.id.password, "secret1");
        type(register, R.id.confirmPassword, "secret1");
        click(register, R.id.registerAndLoginBtn);
        waitUntil(register::isFinishing);
        nextIs(register, HomeActivity.class);
        assertEquals(name, saved("username"));
    }

    @Test
    public void registerChecksPasswordsAndTakenNames() {
        NewUserRegisterActivity register = registerScreen("古玩小王", newPhone());
        click(register, R.id.checkUsername);
        waitForToast("用户名已被注册");
        type(register, R.id.userName, "别的名字" + newPhone());
        type(register, R.id.password, "secret1");
        type(register, R.id.confirmPassword, "secret2");
        click(register, R.id.registerAndLoginBtn);
        assertEquals(string(R.string.password_not_equals), toast());
        type(register, R.id.password, "abc");
        type(register, R.id.confirmPassword, "abc");
        click(register, R.id.registerAndLoginBtn);
        assertEquals(string(R.string.password_length_error), toast());
        assertTrue(!register.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() {
        String phone = newPhone();
        // Registers with oldpass1, takes the Home intent it started and clears MMKV, so the next
        // launch starts logged out.
        Activity launcher = registerScreen("重置" + phone.substring(5), phone);
        type(launcher, R.id.password, "oldpass1");
        type(launcher, R.id.confirmPassword, "oldpass1");
        click(launcher, R.id.registerAndLoginBtn);
        waitUntil(launcher::isFinishing);
        shadowOf(launcher).getNextStartedActivity();
        MmkvDataUtil.Companion.getInstance().getMmkv().clearAll();

        Activity login = launch();
        click(login, R.id.passwordLogin);
        click(login, R.id.forgetPassword);
        ForgetPasswordActivity forget = nextIs(login, ForgetPasswordActivity.class);
        type(forget, R.id.phoneNumber, phone);
        click(forget, R.id.getCodeBtn);
        // The reset flow sends its code under the verify action.
        type(forget, R.id.verifyCode, codeSent(phone, "verify"));
        click(forget, R.id.nextStep);
        waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        ResetPasswordActivity reset = nextIs(forget, ResetPasswordActivity.class);
        type(reset, R.id.password, "newpass1");
        type(reset, R.id.confirmPassword, "newpass1");
        click(reset, R.id.confirm);
        waitUntil(reset::isFinishing);
        // Confirming the reset closes both the reset and the forget screens.
        assertTrue(forget.isFinishing());

        // the login screen is still in password mode
        type(login, R.id.phoneNumber, phone);
        // The old password must now fail and the new one log in.
        type(login, R.id.verifyCode, "oldpass1");
        click(login, R.id.loginBtn);
        waitForToast("账号或密码错误");
        type(login, R.id.verifyCode, "newpass1");
        click(login, R.id.loginBtn);
        waitUntil(login::isFinishing);
        nextIs(login, HomeActivity.class);
    }

    @Test
    public void guestBrowsesHomeWithoutLogIn() {
        Activity login = launch();
        // A guest finishes the login screen at once and saves no user; the mine tab then asks to
        // log in again.
        click(login, R.id.justSee);
        assertTrue(login.isFinishing());
        HomeActivity home = nextIs(login, HomeActivity.class);
        assertNull(saved("USER_ID"));
        click(home, R.id.tabMine);
        assertEquals(string(R.string.please_re_login), ((TextView) window(R.id.dialogContent)).getText().toString());
    }

    @Test
    public void aScreenNeedingLoginAsksToLogInAgainAndClearsTheSavedLogin() {
        Activity login = logInWithCode(newPhone());
        shadowOf(login).getNextStartedActivity();
        // Sessions end on the server while the saved login stays, so the mine tab shows the
        // re-login dialog; its right button opens RegisterActivity and the saved user id is gone.
        StubServer.expireSessions();
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        click(home, R.id.tabMine);
        waitUntil(() -> window(R.id.dialogRight) != null);
        assertEquals(string(R.string.please_re_login), ((TextView) window(R.id.dialogContent)).getText().toString());
        window(R.id.dialogRight).performClick();
        nextIs(home, RegisterActivity.class);
        assertNull(saved("USER_ID"));
    }

    @Test
    public void weChatSignInIsRefusedByDefault() {
        Activity login = launch();
        click(login, R.id.weiXinLogin);
        // With no platform user set, tapping WeChat must open neither the bind popup nor another
        // screen.
        waitUntil(() -> true);
        assertNull(window(R.id.closeBtn));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /** Signs in with WeChat from the login screen and binds this phone in the popup; returns the finished login screen. */
    static Activity weChatSignInBinding(String phone) {
        // The bind popup's fields are reached through window(), and its code comes under the
        // binding action.
        Activity login = launch();
        click(login, R.id.weiXinLogin);
        waitUntil(() -> window(R.id.closeBtn) != null);
        ((TextView) window(R.id.phoneNumber)).setText(phone);
        window(R.id.getCodeBtn).performClick();
        ((TextView) window(R.id.verifyCode)).setText(codeSent(phone, "binding"));
        window(R.id.confirm).performClick();
        waitUntil(login::isFinishing);
        return login;
    }

    @Test
    public void weChatSignInOfANewUserBindsAPhoneThenLogsIn() {
        Map<String, String> user = new HashMap<>();
        // A unionid built from a fresh phone makes this platform user one the server has not seen.
        user.put("unionid", "wx-" + newPhone());
        user.put("name", "微信藏友");
        user.put("gender", "男");
        user.put("iconurl", "");
        UMShareAPI.setTestPlatformUser(user);
        String phone = newPhone();
        nextIs(weChatSignInBinding(phone), HomeActivity.class);
        assertEquals(phone, saved("PHONE_NUMBER"));

        // the bound user signs in again without the popup
        MmkvDataUtil.Companion.getInstance().getMmkv().clearAll();
        Activity again = launch();
        click(again, R.id.weiXinLogin);
        waitUntil(again::isFinishing);
        nextIs(again, HomeActivity.class);
        assertEquals(phone, saved("PHONE_NUMBER"));

        // a platform user without a name is named by the server, not "null"
        user.remove("name");
        user.put("unionid", "wx-" + newPhone());
        UMShareAPI.setTestPlatformUser(user);
        String other = newPhone();
        weChatSignInBinding(other);
        assertNotEquals("null", Data.userByMobile("86", other).username);
    }

    @Test
    public void settingsOpenAccountAndSecurityWithThePhoneAndChangePassword() {
        String phone = newUserLoggedIn();
        // The mine tab's settings open the account screen, which shows the phone, and its
        // change-password entry opens ForgetPasswordActivity.
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        click(home, R.id.tabMine);
        home.findViewById(R.id.setting).performClick();
        idle();
        SafetyAccountActivity safety = nextIs(home, SafetyAccountActivity.class);
        assertEquals(phone, text(safety, R.id.number));
        click(safety, R.id.changePassword);
        nextIs(safety, ForgetPasswordActivity.class);
    }
}
