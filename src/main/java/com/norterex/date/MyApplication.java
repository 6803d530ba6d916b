/*
 * On launch it sets the static instance, then starts the ORM, the image loader and the chat
 * helper. After that it gives access to the current account, the calendar database and two
 * in-memory maps. The account and database are created lazily under the instance lock.
 */
package com.norterex.date;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.easemob.EMCallBack;
import com.norterex.date.db.HuangLiDatabaseOpener;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.huanxin.HuanxinHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyApplication extends Application {

    private static MyApplication instance;

    private AccountRecord account;
    private SQLiteDatabase database;
    /** 通知列表等的离线缓存 */
    private final Map<String, Object> objectCache = new HashMap<String, Object>();
    /** 各选人界面共用的已选联系人 */
    private final Map<String, ContactRecord> pickContacts = new LinkedHashMap<String, ContactRecord>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the libraries start, so code they run during startup can already reach
        // getInstance(). Before onCreate, getInstance() returns null.
        instance = this;
        ActiveAndroid.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        new HuanxinHelper().onInit(this);
    }

    public synchronized AccountRecord getAccount() {
        if (account == null) {
            // Loaded from storage once. If getMe returns null, the next call tries again.
            account = AccountRecord.getMe();
        }
        return account;
    }

    /** 保存当前账户（选中的群组、token 等改动后调用） */
    public synchronized void setAccount(AccountRecord record) {
        account = record;
        if (record != null) {
            // A null record only clears the cached copy, so the next getAccount reloads it through
            // getMe.
            record.save();
        }
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new HuangLiDatabaseOpener().openDatabase(this);
        }
        return database;
    }

    /**
     * Note the argument order: the value comes first, then the key.
     */
    public void putObjectCache(Object value, String key) {
        synchronized (objectCache) {
            objectCache.put(key, value);
        }
    }

    public Object getObjectCache(String key) {
        synchronized (objectCache) {
            return objectCache.get(key);
        }
    }

    public void refreshCache() {
        synchronized (objectCache) {
            objectCache.clear();
        }
    }

    /**
     * Returns the live map itself, so every caller shares one selection that keeps the order
     * contacts were added.
     */
    public Map<String, ContactRecord> getPickContacts() {
        return pickContacts;
    }

    /** 退出聊天登录 */
    public void logout(EMCallBack callBack) {
        HuanxinHelper.getInstance().logout(callBack);
    }
}
