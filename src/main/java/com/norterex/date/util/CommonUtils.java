/*
 * Static helpers shared across the app: contact lookups through the contacts provider, uid
 * joining, keyboard and intent shortcuts, alarm cancellation, group colours, and local cleanup.
 * Nothing is cached between calls; each method reads system services, the record classes or the
 * application singleton when it runs. The alarm helpers can cancel only an alarm whose
 * PendingIntent matches the intent and request code they rebuild, so that arithmetic has to stay
 * as it is.
 */
package com.norterex.date.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.easemob.EMCallBack;
import com.squareup.otto.Bus;
import com.norterex.date.AppConfig;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.db.record.MonthVersion;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.UpdateEvent;
import com.norterex.date.huanxin.HuanxinHelper;
import com.norterex.date.model.EventDetailRoot;
import com.norterex.date.service.CreateAlarmService;
import com.norterex.date.widget.calendar.LunarCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Miscellaneous helpers
public class CommonUtils {

    public static String getDeviceId2(Context context) {
        // Reading the device id needs the phone-state permission at runtime.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Reads one meta-data entry from this app's manifest and casts it unchecked to the caller's
     * type. A missing bundle, a missing entry or any exception gives null; a wrong T fails later,
     * where the caller uses the value.
     */
    public static <T> T getMetaData(Context context, String name) {
        T ts = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            if (info.metaData != null) {
                ts = (T) info.metaData.get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * An absent channel entry gives an empty string rather than null.
     */
    public static String getUmengChannel(Context context) {
        String umengChannel = (String) getMetaData(context, "UMENG_CHANNEL");
        if (umengChannel == null) {
            umengChannel = "";
        }
        return umengChannel;
    }

    /**
     * Builds a map from normalised phone number to display name, covering only named contacts that
     * have a phone number. Rows are read in ascending name order, so when two contacts share a
     * number the name later in that order overwrites the earlier one.
     */
    public static Map<String, String> getContactPhoneMap(Context context) {
        Map<String, String> phones = new HashMap<String, String>();
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                "((display_name NOTNULL) AND (has_phone_number=1) AND (display_name != '' ))", null,
                "display_name COLLATE LOCALIZED ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(cursor.getColumnIndex("data1"));
                // The length check runs on the raw string before stripping. For example, '+86 100
                // 0000 0000' passes and is stored as '10000000000', while '100 0000' is skipped.
                if (phone.length() >= 11 && !phone.startsWith("0")) {
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    phones.put(phone.replace("+86", "").replace(" ", ""), name);
                }
            }
            // The cursor is closed only after the loop finishes normally.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return phones;
    }

    /**
     * Applies the same row filter and normalisation as getContactPhoneMap and returns the first
     * display name, in name order, whose number equals phoneNumber exactly; it returns null if
     * none matches. phoneNumber must be non-null and already normalised, because it is compared as
     * given.
     */
    public static String getContactNameByPhone(Context context, String phoneNumber) {
        String contactName = null;
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                "((display_name NOTNULL) AND (has_phone_number=1) AND (display_name != '' ))", null,
                "display_name COLLATE LOCALIZED ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(cursor.getColumnIndex("data1"));
                if (phone.length() < 11 || phone.startsWith("0")) {
                    continue;
                }
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                String phoneNumber2 = phone.replace("+86", "").replace(" ", "");
                if (phoneNumber.equals(phoneNumber2)) {
                    contactName = name;
                    break;
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return contactName;
    }

    public static String joinPhoneNumbers(Map<String, String> phones) {
        // Only the keys, the normalised numbers, are joined, in the map's key iteration order
        // rather than contact order.
        String phoneNumbers = TextUtils.join(",", phones.keySet());
        return phoneNumbers;
    }

    /**
     * Comma-joins uids in list order with no trailing comma; for example, uids 5 and 8 give '5,8',
     * and an empty list gives an empty string.
     */
    public static String joinContactUids(List<ContactRecord> list) {
        int len = list.size();
        StringBuilder builder = new StringBuilder();
        boolean first2 = true;
        for (int i = 0; i < len; i++) {
            ContactRecord vo = list.get(i);
            if (first2) {
                first2 = false;
            } else {
                builder.append(",");
            }
            builder.append(vo.uid);
        }
        return builder.toString();
    }

    /**
     * Same joining rule as joinContactUids, applied to group member uids.
     */
    public static String joinGroupMemberUids(List<GroupMemberRecord> list) {
        int len = list.size();
        StringBuilder builder = new StringBuilder();
        boolean first2 = true;
        for (int i = 0; i < len; i++) {
            GroupMemberRecord vo = list.get(i);
            if (first2) {
                first2 = false;
            } else {
                builder.append(",");
            }
            builder.append(vo.uid);
        }
        return builder.toString();
    }

    /**
     * From API 19 it asks for a pick from the external image store; below that it uses a generic
     * content chooser limited to image MIME types. The choice comes back to the activity's
     * onActivityResult under reqCode.
     */
    public static void pickImage(Activity activity, int reqCode) {
        Intent pickIntent = null;
        if (Build.VERSION.SDK_INT >= 19) {
            pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        } else {
            pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
        }
        activity.startActivityForResult(pickIntent, reqCode);
    }

    /**
     * Counts as logged in only when a local account record exists and HuanxinHelper reports a
     * session; if either is missing, the result is true.
     */
    public static boolean isNotLoggedIn() {
        if (AccountRecord.getMe() != null) {
            boolean loggedIn = HuanxinHelper.getInstance().isLoggedIn();
            if (loggedIn) {
                return false;
            }
            return true;
        }
        return true;
    }

    public static void showSoftInput2(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so calling this while the keyboard is
            // already shown hides it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Does nothing for windows whose soft-input mode is exactly STATE_HIDDEN, or when no view has
     * focus, because the window token comes from the focused view.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            if (lp.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) // hidden容错
            {
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * The token comes from the given view, so view must be non-null; context only supplies the
     * service.
     */
    public static void hideSoftInputForView(Context context, View view) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInputForView(Context context, View view) {
        // Focus is requested first because the input method only shows for a focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * When no app can handle the URL, the exception is caught and failureHintMsg is shown as a
     * toast; a null message makes the failure silent.
     */
    public static void openUrl(Activity activity, String url, String failureHintMsg) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(it);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (failureHintMsg != null) {
                ToastUtil.showToast(activity, failureHintMsg);
            }
        }
    }

    public static void logout(Context context) {
        if (context != null) {
            // cancelAllAlarms reads the current user's event records, so it runs before
            // clearLocalData. A null context skips alarm cancellation, but the session logout and
            // data clearing still happen.
            cancelAllAlarms(context);
        }
        HuanxinHelper.getInstance().logout((EMCallBack) null);
        EventDbHelper.clearLocalData();
    }

    /**
     * Collects every installed package name and checks membership, so the match is exact and
     * case-sensitive.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * Rebuilds the service PendingIntent for one event occurrence and cancels it. The type is set
     * to the eid because extras are ignored when intents are matched. The request code is the
     * alarm moment: the day from startDateTimeStamp, plus the time of day from
     * originStartDateTimeStamp, minus the resolved offset in seconds times 1000. For example, day
     * start D plus 9:00 (32,400,000 ms) minus 600 s gives D + 31,800,000.
     */
    public static void cancelAlarm(Context context, EventRecord record) {
        Intent intent = new Intent(context.getApplicationContext(), CreateAlarmService.class);
        intent.putExtra("extra_eid", record.eid);
        intent.setType(record.eid);

        long expire_time = DateUtil.truncateToDayMillis(record.startDateTimeStamp) + DateUtil.getTimeOfDayMillis(record.originStartDateTimeStamp);
        expire_time -= EventDbHelper.resolveAlarmTime(record.repeat_type, record.alarmTimeStamp) * 1000L;

        PendingIntent intent2 = PendingIntent.getService(context.getApplicationContext(),
                (int) expire_time, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(intent2);

        LogUtil.logInfo("cancelAlarm", record.title + " " + expire_time);
    }

    /**
     * Uses the same per-record cancellation as cancelAlarm for every stored occurrence with
     * detailRoot's eid; only the log text differs.
     */
    public static void cancelAlarms(Context context, EventDetailRoot detailRoot) {
        List<EventRecord> eventRecords = EventRecord.getAllByEid(detailRoot.eid);
        for (EventRecord record : eventRecords) {
            Intent intent = new Intent(context.getApplicationContext(), CreateAlarmService.class);
            intent.putExtra("extra_eid", record.eid);
            intent.setType(record.eid);

            long expire_time = DateUtil.truncateToDayMillis(record.startDateTimeStamp) + DateUtil.getTimeOfDayMillis(record.originStartDateTimeStamp);
            expire_time -= EventDbHelper.resolveAlarmTime(record.repeat_type, record.alarmTimeStamp) * 1000L;

            PendingIntent intent2 = PendingIntent.getService(context.getApplicationContext(),
                    (int) expire_time, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(intent2);

            LogUtil.logInfo("cancelAlarm", record.eid + " " + expire_time);
        }
    }

    /**
     * Cancels alarms for each event record of the current uid; a null list does nothing.
     */
    public static void cancelAllAlarms(Context context) {
        List<EventRecord> list = EventRecord.getAll(EventDbHelper.getCurrentUid());
        if (list != null) {
            for (EventRecord eventRecord : list) {
                cancelAlarm(context, eventRecord);
            }
        }
    }

    /**
     * Upper-cases only the first character, so 'group' becomes 'Group'; null or empty input
     * returns the literal 'not-found' rather than null.
     */
    public static String capitalize(String str) {
        if (str != null && str.length() != 0) {
            return str.length() == 1 ? str.toUpperCase() : Character.toUpperCase(str.charAt(0)) + str.substring(1);
        } else {
            return "not-found";
        }
    }

    public static boolean isFirstStart() {
        return PreferenceUtil.getBoolean("share_key_first_start_app");
    }

    /**
     * Drops the alpha byte and formats the RGB value as six lowercase hex digits; for example,
     * 0xFF00A1B2 becomes '00a1b2'.
     */
    public static String toHexColor(int colorInt) {
        return String.format("%06x", colorInt & 0x00ffffff);
    }

    /**
     * Compares the group's stored colour string with each palette entry's hex form and returns the
     * matching palette int. No match, or a null group, gives the main green resource. vo.color
     * must be non-null and in the same lowercase six-digit form to match.
     */
    public static int getGroupColor(Context context, GroupRecord vo) {
        int color = 0;
        if (vo != null) {
            for (int i = 0; i < AppConfig.groupColors.length; i++) {
                if (vo.color.equals(toHexColor(AppConfig.groupColors[i]))) {
                    color = AppConfig.groupColors[i];
                    break;
                }
            }
            if (color == 0) {
                color = context.getResources().getColor(R.color.main_green);
            }
        } else {
            color = context.getResources().getColor(R.color.main_green);
        }
        return color;
    }

    public static int getGroupColorRes(GroupRecord vo) {
        int res = 0;
        if (vo != null) {
            // The loop runs over groupColorIcons but compares against groupColors at the same
            // index, so the two arrays must be parallel and groupColors at least as long.
            for (int i = 0; i < AppConfig.groupColorIcons.length; i++) {
                if (vo.color.equals(toHexColor(AppConfig.groupColors[i]))) {
                    res = AppConfig.groupColorIcons[i];
                    break;
                }
            }
            if (res == 0) {
                res = R.drawable.event_color_mine;
            }
        } else {
            res = R.drawable.event_color_mine;
        }
        return res;
    }

    /**
     * Any unparseable input, including null, returns -1, which cannot be told apart from a real
     * -1.
     */
    public static long parseLongOrDefault(String lStr) {
        try {
            return Long.parseLong(lStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * Keeps the first occurrence of each string in the original order; HashSet.add returns false
     * for repeats.
     */
    public static List<String> distinctStrings(List<String> list) {
        Set<String> set = new HashSet<>();
        ArrayList<String> newList = new ArrayList<>();
        for (String cd : list) {
            if (set.add(cd)) {
                newList.add(cd);
            }
        }
        return newList;
    }

    /**
     * Same order-preserving de-duplication; what counts as a duplicate depends on EventRecord's
     * equals and hashCode.
     */
    public static ArrayList<EventRecord> distinctEvents(List<EventRecord> list) {
        Set<EventRecord> set = new HashSet<>();
        ArrayList<EventRecord> newList = new ArrayList<>();
        for (EventRecord cd : list) {
            if (set.add(cd)) {
                newList.add(cd);
            }
        }
        return newList;
    }

    public static String getSelectedGroupId() {
        String selectedGroupId = MyApplication.getInstance().getAccount().getSelectGroupId();
        // The stored value '1' is replaced by the account's own uid; any other selected id is
        // returned unchanged.
        if ("1".equals(selectedGroupId)) {
            return MyApplication.getInstance().getAccount().uid;
        } else {
            return selectedGroupId;
        }
    }

    /**
     * Null content does nothing; otherwise the text goes to the clipboard and a confirmation toast
     * appears.
     */
    public static void copyToClipboard(String content) {
        if (content != null) {
            ClipboardManager cmb = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
            ToastUtil.showToast("已复制");
        }
    }

    /**
     * Removes the group record and its month version, then calls EventRecord.delEventByUid with
     * the same id.
     */
    public static void deleteGroupData(String groupId) {
        GroupRecord.deleteGroup(groupId);
        MonthVersion.deleteMonthVersion(groupId);
        EventRecord.delEventByUid(groupId);
    }

    public static LatLng toLatLng(LatLonPoint llp) {
        return new LatLng(llp.getLatitude(), llp.getLongitude());
    }

    /**
     * Otto delivers the UpdateEvent during post, on the posting thread, to subscribers registered
     * at that moment.
     */
    public static void postRefreshEvent() {
        Bus bus = EventBusHolder.getBus();
        bus.post(new UpdateEvent());
    }

    public static String getLunarRepeatText(Calendar calendar, boolean fromRRule) {
        LunarCalendar lc = new LunarCalendar();
        // getLunarDateText takes the month 1-based, whichever caller (fromRRule or not) asks.
        String date = lc.getLunarDateText(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), true);
        // The result wraps the lunar month text and day text for the calendar's solar date in a
        // fixed yearly-repeat phrase.
        return "农历每年" + lc.getMonthText() + date + "重复";
    }
}
