/*
 * Keeps the stub server's accounts and SMS codes in memory. sendSmsCode stores a six-digit code
 * under the area code, phone and action. The log-in, register, verify, reset, binding and inspect
 * routes check that code through checkCode, which removes it on success except in verifyMobile.
 * Every successful log-in goes through login, which sets req.login to the user's id.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Users, SMS codes (random, printed to the log, single-use, expiring), log-in, registration, password reset. */
public final class AccountApi {

    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** areaCode|mobile|action -> code */
    private static final Map<String, Code> CODES = new ConcurrentHashMap<>();

    static final class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    /** The last code sent to this phone for this action ("login" when the app sends none); what the log prints. */
    public static String smsCode(String mobile, String action) {
        Code code = CODES.get(key(null, mobile, action));
        return code == null ? null : code.value;
    }

    /** +86 is sent as "" by some screens and "86" by others */
    static String area(String areaCode) {
        return areaCode == null || areaCode.isEmpty() ? "86" : areaCode;
    }

    private static String key(String areaCode, String mobile, String action) {
        return area(areaCode) + "|" + mobile + "|" + (action == null || action.isEmpty() ? "login" : action);
    }

    /** Checks a code; a good one is used up when consume is set. Returns an error message or null. */
    static String checkCode(String areaCode, String mobile, String action, String smsCode, boolean consume) {
        String key = key(areaCode, mobile, action);
        Code code = CODES.get(key);
        if (code == null || smsCode == null || !code.value.equals(smsCode)) return "验证码错误";
        if (System.currentTimeMillis() > code.expiresAt) {
            CODES.remove(key);
            return "验证码已过期，请重新获取";
        }
        if (consume) CODES.remove(key);
        return null;
    }

    /** makes the code of this phone and action expire now */
    public static void expireCode(String mobile, String action) {
        Code code = CODES.get(key(null, mobile, action));
        // Keeps the value but sets expiresAt to 0, so the next checkCode with the right code
        // reports it expired and removes it.
        if (code != null) CODES.put(key(null, mobile, action), new Code(code.value, 0));
    }

    static Map<String, Object> loginData(Data.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("mobile", user.mobile);
        data.put("username", user.username);
        data.put("avatarPath", user.avatarPath);
        return data;
    }

    private static Object login(StubServer.Req req, Data.User user, String msg) {
        req.login = user.userId;
        return Res.ok(msg, loginData(user), 0);
    }

    static void register(StubServer server) {
        server.route("POST", "sendSmsCode", req -> {
            String action = req.get("action");
            // a trading code goes to the logged-in user's own phone
            Data.User trader = "trading".equals(action) ? req.me() : null;
            String mobile = trader != null ? trader.mobile : req.get("mobile");
            String areaCode = trader != null ? trader.areaCode : req.get("areaCode");
            if (mobile == null || !mobile.matches("\\d{5,15}")) return Res.fail("请输入正确的手机号");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            CODES.put(key(areaCode, mobile, action), new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
            // The code only goes to the server log, where it can be read or fetched through
            // smsCode; no text is sent.
            StubServer.log("SMS code for +" + area(areaCode) + " " + mobile + " (" + (action == null ? "login" : action) + "): " + code);
            return Res.ok("验证码已发送", null, 0);
        });
        server.route("POST", "login/captcha", req -> {
            String error = checkCode(req.get("areaCode"), req.get("mobile"), null, req.get("smsCode"), true);
            if (error != null) return Res.fail(error);
            Data.User user = Data.userByMobile(area(req.get("areaCode")), req.get("mobile"));
            if (user == null) {
                String mobile = req.get("mobile");
                user = Data.addUser(area(req.get("areaCode")), mobile, "藏友" + mobile.substring(mobile.length() - 4) + Data.id(), "");
            }
            return login(req, user, "登录成功");
        });
        server.route("POST", "login/password", req -> {
            String account = req.get("mobile", "");
            Data.User user = Data.userByMobile(area(req.get("areaCode")), account);
            if (user == null) user = Data.userByName(account);
            if (user == null || user.password.isEmpty() || !user.password.equals(req.get("password"))) return Res.fail("账号或密码错误");
            return login(req, user, "登录成功");
        });
        server.route("POST", "inspectUsername", req -> {
            String username = req.get("username", "");
            if (username.isEmpty()) return Res.fail("用户名不能为空");
            return Data.userByName(username) == null ? Res.ok("用户名可以使用", null, 0) : Res.fail("用户名已被注册");
        });
        server.route("POST", "register", req -> {
            String areaCode = area(req.get("areaCode"));
            String mobile = req.get("mobile", "");
            String username = req.get("username", "");
            String password = req.get("password", "");
            if (username.isEmpty()) return Res.fail("用户名不能为空");
            if (password.length() < 6 || !password.equals(req.get("confirmPassword"))) return Res.fail("两次密码不一致或少于6位");
            if (Data.userByName(username) != null) return Res.fail("用户名已被注册");
            if (Data.userByMobile(areaCode, mobile) != null) return Res.fail("该手机号已注册");
            String error = checkCode(areaCode, mobile, "register", req.get("smsCode"), true);
            if (error != null) return Res.fail(error);
            return login(req, Data.addUser(areaCode, mobile, username, password), "注册成功");
        });
        server.route("POST", "verifyMobile", req -> {
            Data.User user = Data.userByMobile(area(req.get("areaCode")), req.get("mobile"));
            if (user == null) return Res.fail("该手机号未注册");
            // consume is false so the same verify code is still there for resetPassword, which
            // uses it up.
            String error = checkCode(req.get("areaCode"), req.get("mobile"), "verify", req.get("smsCode"), false);
            return error != null ? Res.fail(error) : Res.ok("验证成功", null, 0);
        });
        server.route("POST", "resetPassword", req -> {
            Data.User user = Data.userByMobile(area(req.get("areaCode")), req.get("mobile"));
            if (user == null) return Res.fail("该手机号未注册");
            String password = req.get("password", "");
            if (password.length() < 6 || !password.equals(req.get("confirmPassword"))) return Res.fail("两次密码不一致或少于6位");
            String error = checkCode(req.get("areaCode"), req.get("mobile"), "verify", req.get("smsCode"), true);
            if (error != null) return Res.fail(error);
            user.password = password;
            return Res.ok("密码已重置，请重新登录", null, 0);
        });
        server.route("POST", "inspectSmsCode", req -> {
            Data.User user = req.me();
            String error = checkCode(user.areaCode, user.mobile, req.get("action"), req.get("smsCode"), true);
            return error != null ? Res.fail(error) : Res.ok("验证成功", null, 0);
        });
        server.route("POST", "login/{authType}", req -> {
            String secret = req.get("authSecret", "");
            for (Data.User user : Data.USERS) {
                // Third-party log-in only compares authSecret with the secrets the binding route
                // stored; no outside provider is asked, and an unmatched secret returns 402.
                if (!secret.isEmpty() && secret.equals(user.auths.get(req.get("authType")))) return login(req, user, "登录成功");
            }
            return Res.fail(402, "请绑定手机号");
        });
        server.route("POST", "login/{authType}/binding", req -> {
            String areaCode = area(req.get("areaCode"));
            String mobile = req.get("mobile", "");
            String secret = req.get("authSecret", "");
            if (secret.isEmpty()) return Res.fail("授权信息无效");
            String error = checkCode(areaCode, mobile, "binding", req.get("smsCode"), true);
            if (error != null) return Res.fail(error);
            Data.User user = Data.userByMobile(areaCode, mobile);
            if (user == null) {
                String name = req.get("username", "");
                if (name.isEmpty() || Data.userByName(name) != null) name = "藏友" + mobile.substring(Math.max(0, mobile.length() - 4)) + Data.id();
                user = Data.addUser(areaCode, mobile, name, "");
                user.avatarPath = req.get("avatar", "");
            }
            user.auths.put(req.get("authType"), secret);
            return login(req, user, "绑定成功");
        });
    }
}
