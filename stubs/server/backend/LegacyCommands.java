// Backend stand-in (for the app's own backend server): the commands of the app's older screens
// (finding a lost password: a code by SMS, then a new password).
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each answer has the shape of the app's model class named in the comment. The codes are not sent:
 * they are printed to stdout ("SMS to 13800000000: code 123456 (find password)").
 */
public final class LegacyCommands {

    /** How long a checked code lets its account set a new password. */
    static final long RESET_LIFETIME_MS = 10 * 60 * 1000L;
    static final int PASSWORD_MIN = 6;
    static final int PASSWORD_MAX = 16;

    private LegacyCommands() {
    }

    public static void register(BackendServer server) {
        server.register("send_find_pwd_check_code", LegacyCommands::sendFindPwdCheckCode);
        server.register("verify_find_pwd_check_code", LegacyCommands::verifyFindPwdCheckCode);
        server.register("reset_password", LegacyCommands::resetPassword);
    }

    /** phone → ResultRoot. Only the phone of an account gets a code. */
    static Object sendFindPwdCheckCode(Request req) throws ApiError {
        String phone = AccountCommands.phone(req);
        Store store = req.store();
        if (store.accountByPhone(phone) == null) {
            throw ApiError.failed("该手机号尚未注册");
        }
        String code = store.issueCode(phone);
        System.out.println("SMS to " + phone + ": code " + code + " (find password)");
        return Json.ok("验证码已发送");
    }

    /**
     * phone, checkcode → RegisterUser with the uid of the phone's account, which may then set a
     * new password once within ten minutes.
     */
    static Object verifyFindPwdCheckCode(Request req) throws ApiError {
        String phone = AccountCommands.phone(req);
        String code = req.require("checkcode", "请输入验证码");
        Store store = req.store();
        if (!store.checkCode(phone, code)) {
            throw ApiError.failed("验证码错误或已过期");
        }
        Account a = store.accountByPhone(phone);
        if (a == null) {
            throw ApiError.failed("该手机号尚未注册");
        }
        store.part(Passwords.class).openReset(a.uid);
        Map<String, Object> m = Json.ok("验证成功，请设置新密码");
        m.put("uid", a.uid);
        m.put("phone", a.phone);
        return m;
    }

    /** uid (from verify_find_pwd_check_code), password → ResultRoot. */
    static Object resetPassword(Request req) throws ApiError {
        String uid = req.require("uid", "请先验证手机号");
        String password = req.get("password", "");
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            throw ApiError.failed("密码长度为" + PASSWORD_MIN + "到" + PASSWORD_MAX + "位");
        }
        Store store = req.store();
        Account a = store.account(uid);
        Passwords passwords = store.part(Passwords.class);
        if (a == null || !passwords.takeReset(uid)) {
            throw ApiError.failed("验证已过期，请重新获取验证码");
        }
        passwords.set(uid, password);
        BackendServer.log("password reset for " + a);
        return Json.ok("密码已重置，请重新登录");
    }

    /** The accounts' passwords (salted SHA-256) and the resets a checked code has opened. */
    static final class Passwords {

        private final Store store;
        /** uid → {salt, hash}. */
        private final Map<String, String[]> hashes = new HashMap<String, String[]>();
        /** uid → when its code was checked. */
        private final Map<String, Long> resets = new HashMap<String, Long>();

        Passwords(Store store) {
            this.store = store;
        }

        synchronized void openReset(String uid) {
            resets.put(uid, System.currentTimeMillis());
        }

        /** Whether the uid has an open reset, which this uses up. */
        synchronized boolean takeReset(String uid) {
            Long openedAt = resets.remove(uid);
            return openedAt != null && System.currentTimeMillis() - openedAt <= RESET_LIFETIME_MS;
        }

        synchronized void set(String uid, String password) {
            String salt = store.randomHex();
            hashes.put(uid, new String[] {salt, hash(salt, password)});
        }

        private static String hash(String salt, String password) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] d = md.digest((salt + password).getBytes(StandardCharsets.UTF_8));
                StringBuilder b = new StringBuilder(d.length * 2);
                for (byte x : d) {
                    b.append(String.format("%02x", x & 0xff));
                }
                return b.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
