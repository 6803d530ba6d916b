// Backend stand-in (for the app's own backend server): the account commands (sign-in by SMS code or
// WeChat, registration, tokens, profile, switches, phone and WeChat binding).
package backend;

import java.io.IOException;
import java.util.Map;

/**
 * Each answer has the shape of the app's model class named in the comment. SMS and voice codes
 * are not sent: they are printed to stdout ("SMS to 13800000000: code 123456").
 * A WeChat code (from the WeChat stand-in) is taken as the WeChat identity itself.
 */
public final class AccountCommands {

    /** A mainland mobile number, as the app sends it (spaces removed). */
    static final String PHONE_PATTERN = "1\\d{10}";
    /** A second SMS request within this time is answered "1001": the app then offers a voice code. */
    static final long VOICE_OFFER_MS = 60 * 1000L;
    static final int NICK_MAX = 20;

    private AccountCommands() {
    }

    public static void register(BackendServer server) {
        server.register("send_login_check_code", AccountCommands::sendLoginCheckCode);
        server.register("verify_login_check_code", AccountCommands::verifyLoginCheckCode);
        server.register("register_v2", AccountCommands::register);
        server.register("refresh_token_android", AccountCommands::refreshToken);
        server.register("wechat_login_android", AccountCommands::wechatLogin);
        server.register("send_bind_phone_checkcode_v2", AccountCommands::sendBindPhoneCheckCode);
        server.register("bind_phone", AccountCommands::bindPhone);
        server.register("bind_by_wechat_code_confirm", AccountCommands::bindWechat);
        server.register("confirm_bind_wechat", AccountCommands::confirmBindWechat);
        server.register("de_bind_wechat", AccountCommands::unbindWechat);
        server.register("user_basic_detail_android", AccountCommands::userBasicDetail);
        server.register("update_user_basic_android", AccountCommands::updateUserBasic);
        server.register("update_avatar_android", AccountCommands::updateAvatar);
        server.register("user_switch", AccountCommands::userSwitch);
        server.register("user_detail_android", AccountCommands::userDetail);
        server.register("date_access", AccountCommands::dateAccess);
        server.register("getui_client_id", AccountCommands::getuiClientId);
    }

    // ------------------------------------------------------------------ signing in

    /** phone → ResultRoot. */
    static Object sendLoginCheckCode(Request req) throws ApiError {
        String phone = phone(req);
        String code = req.store().issueCode(phone);
        System.out.println("SMS to " + phone + ": code " + code + " (sign-in)");
        return Json.ok("验证码已发送");
    }

    /**
     * phone, checkcode → RegisterUser. A known phone is signed in (type "login", user fields,
     * token). A new phone gets type "register" with the uid to register under.
     */
    static Object verifyLoginCheckCode(Request req) throws ApiError {
        String phone = phone(req);
        String code = req.require("checkcode", "请输入验证码");
        Store store = req.store();
        if (!store.checkCode(phone, code)) {
            throw ApiError.failed("验证码错误或已过期");
        }
        Account a = store.accountByPhone(phone);
        if (a == null) {
            Map<String, Object> m = Json.ok("请设置头像和昵称完成注册");
            m.put("type", "register");
            m.put("uid", store.reserveRegistration(phone));
            m.put("phone", phone);
            return m;
        }
        return signedIn(store, a, store.openSession(a), "login", "登录成功");
    }

    /**
     * phone, uid (from verify_login_check_code), userNick, getuiClientId, file avatarFileItem
     * (optional) → RegisterUser, signed in.
     */
    static Object register(Request req) throws ApiError, IOException {
        String phone = phone(req);
        String uid = req.require("uid", "请先验证手机号");
        String nick = nick(req, "userNick");
        Store store = req.store();
        Account a = store.completeRegistration(uid, phone, nick);
        if (a == null) {
            throw ApiError.failed(store.accountByPhone(phone) != null ? "该手机号已注册，请直接登录" : "请先验证手机号");
        }
        Upload avatar = req.file("avatarFileItem");
        if (avatar != null && avatar.data.length > 0) {
            store.setAvatar(a, storeImage(req, "avatar", a.uid, avatar));
        }
        store.setGetuiClientId(a, req.get("getuiClientId"));
        BackendServer.log("registered " + a);
        return signedIn(store, a, store.openSession(a), "login", "注册成功");
    }

    /**
     * uid, session_id, refresh_token → RefreshSessionToken: new access and refresh tokens of the
     * session (createTime as a string there).
     */
    static Object refreshToken(Request req) throws ApiError {
        Store store = req.store();
        Session s = store.refreshSession(req.get("uid"), req.get("session_id"), req.get("refresh_token"));
        if (s == null) {
            throw ApiError.notSignedIn();
        }
        Map<String, Object> m = Json.ok("");
        m.put("uid", s.uid);
        Map<String, Object> token = store.tokenFields(s);
        token.put("createTime", String.valueOf(token.get("createTime")));
        m.putAll(token);
        return m;
    }

    /**
     * code → RegisterUser, signed in. A WeChat identity without a phone (new or not) answers type
     * "register", on which the app asks to bind a phone; with a phone, type "login".
     */
    static Object wechatLogin(Request req) throws ApiError {
        String wechatId = req.require("code", "微信授权失败，请重试");
        Store store = req.store();
        Account a = store.accountByWechat(wechatId);
        if (a == null) {
            String nick = wechatNick(wechatId);
            a = store.createAccount("", nick);
            store.bindWechat(a, wechatId, nick);
            BackendServer.log("registered by WeChat " + a);
        }
        Session s = store.openSession(a);
        return a.hasPhone()
                ? signedIn(store, a, s, "login", "登录成功")
                : signedIn(store, a, s, "register", "请绑定手机号");
    }

    // ------------------------------------------------------------------ phone binding

    /**
     * phone, confirm ("0" SMS, "1" voice) → ResultRoot. A second SMS request within a minute
     * answers "1001" with a message, on which the app offers a voice code.
     */
    static Object sendBindPhoneCheckCode(Request req) throws ApiError {
        String phone = phone(req);
        boolean voice = "1".equals(req.get("confirm"));
        Store store = req.store();
        if (!voice && store.codeSentWithin(phone, VOICE_OFFER_MS) != null) {
            throw new ApiError("1001", "验证码短信已发送，如果没有收到，可以试试语音验证码");
        }
        String code = store.issueCode(phone);
        if (voice) {
            System.out.println("Voice call to " + phone + ": code " + code + " (bind phone)");
            return Json.ok("语音验证码已发送，请注意接听来电");
        }
        System.out.println("SMS to " + phone + ": code " + code + " (bind phone)");
        return Json.ok("验证码已发送");
    }

    /** Signed in; phone, checkcode → RegisterUser (the account with its new phone). */
    static Object bindPhone(Request req) throws ApiError {
        Account a = req.requireUser();
        String phone = phone(req);
        String code = req.require("checkcode", "请输入验证码");
        Store store = req.store();
        if (!store.checkCode(phone, code)) {
            throw ApiError.failed("验证码错误或已过期");
        }
        if (!store.setPhone(a, phone)) {
            throw ApiError.failed("该手机号已被其他账号使用");
        }
        Map<String, Object> m = Json.ok("绑定成功");
        m.putAll(store.userFields(a));
        m.put("easemobPwd", a.chatPassword);
        m.put("wechatUserNick", a.wechatNick);
        m.put("type", "login");
        return m;
    }

    // ------------------------------------------------------------------ WeChat binding

    /**
     * Signed in; code → BindWechatRoot. When another account has this WeChat identity, answers
     * "1001" and keeps the bind for confirm_bind_wechat.
     */
    static Object bindWechat(Request req) throws ApiError {
        Account a = req.requireUser();
        Session s = req.requireSession();
        String wechatId = req.require("code", "微信授权失败，请重试");
        Store store = req.store();
        Account owner = store.accountByWechat(wechatId);
        if (owner != null && owner != a) {
            store.setPendingWechatBind(s.sessionId, wechatId, owner.wechatNick);
            throw new ApiError("1001", "该微信已绑定其他账号，是否解除原绑定并绑定到当前账号？");
        }
        if (owner == null) {
            store.bindWechat(a, wechatId, wechatNick(wechatId));
        }
        return wechatAnswer(a, owner == null ? "绑定成功" : "已绑定该微信");
    }

    /** Signed in → BindWechatRoot: moves the WeChat identity of the last "1001" answer to this account. */
    static Object confirmBindWechat(Request req) throws ApiError {
        Account a = req.requireUser();
        Session s = req.requireSession();
        Store store = req.store();
        String[] pending = store.takePendingWechatBind(s.sessionId);
        if (pending == null) {
            throw ApiError.failed("没有待确认的微信绑定，请重新绑定");
        }
        store.bindWechat(a, pending[0], pending[1]);
        return wechatAnswer(a, "绑定成功");
    }

    /** Signed in → ResultRoot. An account without a phone keeps its WeChat (its only way in). */
    static Object unbindWechat(Request req) throws ApiError {
        Account a = req.requireUser();
        if (!a.hasWechat()) {
            throw ApiError.failed("尚未绑定微信");
        }
        if (!a.hasPhone()) {
            throw ApiError.failed("请先绑定手机号，再解除微信绑定");
        }
        req.store().unbindWechat(a);
        return Json.ok("已解除微信绑定");
    }

    // ------------------------------------------------------------------ profile

    /** Signed in → UserDetail of the account. */
    static Object userBasicDetail(Request req) throws ApiError {
        return userDetailAnswer(req.store(), req.requireUser(), "");
    }

    /**
     * Signed in; nick_name, gender ("1" male, "0" female, "" unset), prov_city ("province city"),
     * motto, birthday, school, company → UserDetail.
     */
    static Object updateUserBasic(Request req) throws ApiError {
        Account a = req.requireUser();
        String nick = nick(req, "nick_name");
        req.store().updateProfile(a, nick, req.get("gender", ""), req.get("prov_city", ""),
                req.get("motto", ""), req.get("birthday", ""), req.get("school", ""), req.get("company", ""));
        return userDetailAnswer(req.store(), a, "更新成功");
    }

    /** Signed in; file avatar_file_item → Avatar (the new avatar URL). */
    static Object updateAvatar(Request req) throws ApiError, IOException {
        Account a = req.requireUser();
        Upload file = req.file("avatar_file_item");
        if (file == null || file.data.length == 0) {
            throw ApiError.failed("请选择头像图片");
        }
        String url = storeImage(req, "avatar", a.uid, file);
        req.store().setAvatar(a, url);
        Map<String, Object> m = Json.ok("更新成功");
        m.put("avatar", url);
        return m;
    }

    /** Signed in; switch_name (friendSwitch, lunarSwitch or smartAlarmSwitch), status (0 or 1) → ResultRoot. */
    static Object userSwitch(Request req) throws ApiError {
        Account a = req.requireUser();
        int status = req.getInt("status", -1);
        if (status != 0 && status != 1) {
            throw ApiError.failed("开关值无效");
        }
        if (!req.store().setSwitch(a, req.get("switch_name"), status)) {
            throw ApiError.failed("未知的设置项: " + req.get("switch_name"));
        }
        return Json.ok("设置成功");
    }

    /**
     * Signed in; dest_uid → ContactRoot: the user's fields with the contact fields, every other
     * user a stranger (relation 0). ContactCommands registers the full one (with relations) after
     * this one.
     */
    static Object userDetail(Request req) throws ApiError {
        Account me = req.requireUser();
        Store store = req.store();
        Account dest = store.account(req.require("dest_uid", "缺少用户id"));
        if (dest == null) {
            throw ApiError.failed("用户不存在");
        }
        Map<String, Object> m = Json.ok("");
        m.putAll(store.userFields(dest));
        m.put("relation", dest == me ? 1 : 0);
        m.put("noteName", "");
        m.put("ownerNoteName", "");
        m.put("inviteId", "");
        m.put("inviteStatus", "");
        m.put("inviteMemo", "");
        m.put("authorize", "0");
        m.put("beenAuthorized", "0");
        return m;
    }

    // ------------------------------------------------------------------ device records

    /**
     * Signed in; app_type, osType, osVersion, deviceType, deviceName, app_version, gps, province,
     * city, macAddress, deviceId (form-encoded) → a bare Result {status, msg}, not a ResultRoot.
     */
    static Object dateAccess(Request req) {
        Account a = req.user();
        if (a == null) {
            ApiError e = ApiError.notSignedIn();
            return Json.result(e.status, e.getMessage());
        }
        Map<String, String> info = req.fields();
        info.remove("command");
        req.store().recordAccess(a.uid, info);
        return Json.result(Json.OK, "");
    }

    /** Signed in; getui_client_id → ResultRoot. */
    static Object getuiClientId(Request req) throws ApiError {
        Account a = req.requireUser();
        req.store().setGetuiClientId(a, req.get("getui_client_id", ""));
        return Json.ok("");
    }

    // ------------------------------------------------------------------ helpers

    /** RegisterUser of a signed-in account: user fields, easemobPwd, wechatUserNick, type, token. */
    static Map<String, Object> signedIn(Store store, Account a, Session s, String type, String msg) {
        Map<String, Object> m = Json.ok(msg);
        m.putAll(store.userFields(a));
        m.put("easemobPwd", a.chatPassword);
        m.put("wechatUserNick", a.wechatNick);
        m.put("type", type);
        m.put("token", store.tokenFields(s));
        return m;
    }

    /** UserDetail: user fields and easemobPwd. */
    static Map<String, Object> userDetailAnswer(Store store, Account a, String msg) {
        Map<String, Object> m = Json.ok(msg);
        m.putAll(store.userFields(a));
        m.put("easemobPwd", a.chatPassword);
        return m;
    }

    /** BindWechatRoot. */
    private static Map<String, Object> wechatAnswer(Account a, String msg) {
        Map<String, Object> m = Json.ok(msg);
        m.put("wechatUserNick", a.wechatNick);
        return m;
    }

    /** The field "phone" without spaces or dashes; ApiError unless it is a mobile number. */
    static String phone(Request req) throws ApiError {
        String phone = req.get("phone", "").replaceAll("[\\s-]", "");
        if (!phone.matches(PHONE_PATTERN)) {
            throw ApiError.failed("请输入正确的手机号码");
        }
        return phone;
    }

    private static String nick(Request req, String field) throws ApiError {
        String nick = req.require(field, "请输入昵称");
        if (nick.length() > NICK_MAX) {
            throw ApiError.failed("昵称不能超过" + NICK_MAX + "个字");
        }
        return nick;
    }

    /** The nick of a WeChat identity: "微信用户" and its first six characters. */
    static String wechatNick(String wechatId) {
        String tail = wechatId.replaceAll("[^A-Za-z0-9]", "");
        return "微信用户" + (tail.length() > 6 ? tail.substring(0, 6) : tail);
    }

    /**
     * Stores an uploaded image under /files/folder/ and returns its URL. It must be a JPEG, PNG,
     * GIF or WebP file.
     */
    static String storeImage(Request req, String folder, String owner, Upload file) throws ApiError, IOException {
        String ext = imageType(file.data);
        if (ext == null) {
            throw ApiError.failed("图片格式不支持");
        }
        return req.server().storeFile(folder, owner + "." + ext, file.data);
    }

    /** "jpg", "png", "gif" or "webp" from the file's first bytes, or null. */
    static String imageType(byte[] d) {
        if (d.length >= 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 && (d[2] & 0xff) == 0xff) {
            return "jpg";
        }
        if (d.length >= 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "png";
        }
        if (d.length >= 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' && d[3] == '8') {
            return "gif";
        }
        if (d.length >= 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F'
                && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') {
            return "webp";
        }
        return null;
    }
}
