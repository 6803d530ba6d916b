// Backend stand-in (for the app's own backend server): one user account.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user account. Store creates and changes accounts (under its lock); commands read the fields.
 * Unset text fields are "" (never null), as the app shows them as they come.
 */
public class Account {

    public final String uid;
    public String phone = "";
    public String userNick = "";
    public String avatar = "";
    public String birthday = "";
    /** "1" male, "0" female, "" unset. */
    public String gender = "";
    public String motto = "";
    public String email = "";
    public String school = "";
    public String company = "";
    public String prov = "";
    public String city = "";
    /** 1: others may add me as a friend directly, 0: they must ask. */
    public int friendSwitch = 1;
    public int lunarSwitch = 1;
    public int smartAlarmSwitch = 1;
    /** The chat service's user name and password (the app's easemobName / easemobPwd). */
    public final String chatName;
    public final String chatPassword;
    /** The WeChat identity bound to this account and its nick ("" when none). */
    public String wechatId = "";
    public String wechatNick = "";
    public String getuiClientId = "";
    public final long createTime;

    Account(String uid, String chatName, String chatPassword, long createTime) {
        this.uid = uid;
        this.chatName = chatName;
        this.chatPassword = chatPassword;
        this.createTime = createTime;
    }

    public boolean hasPhone() {
        return phone.length() > 0;
    }

    public boolean hasWechat() {
        return wechatId.length() > 0;
    }

    /**
     * The fields of the app's model.User: uid, phone, userNick, easemobName, avatar, birthday,
     * gender, motto, email, school, company, prov, city and the three switches (numbers).
     */
    public Map<String, Object> userFields() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("uid", uid);
        m.put("phone", phone);
        m.put("userNick", userNick);
        m.put("easemobName", chatName);
        m.put("avatar", avatar);
        m.put("birthday", birthday);
        m.put("gender", gender);
        m.put("motto", motto);
        m.put("email", email);
        m.put("school", school);
        m.put("company", company);
        m.put("prov", prov);
        m.put("city", city);
        m.put("lunarSwitch", lunarSwitch);
        m.put("smartAlarmSwitch", smartAlarmSwitch);
        m.put("friendSwitch", friendSwitch);
        return m;
    }

    @Override
    public String toString() {
        return "Account " + uid + " (" + (hasPhone() ? phone : "no phone") + ", " + userNick + ")";
    }
}
