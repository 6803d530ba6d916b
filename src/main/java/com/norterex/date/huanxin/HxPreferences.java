/*
 * Singleton over one private SharedPreferences file holding the Huanxin notification, speaker and
 * sync flags. init must run before getInstance, which throws otherwise; DefaultHxSdkModel's
 * constructor calls it. Notification and speaker default to true and the sync flags to false. Each
 * setter commits its change synchronously.
 */
package com.norterex.date.huanxin;

import android.content.Context;
import android.content.SharedPreferences;

public class HxPreferences {

    public static String HX_PREF_KEY_GROUP_SYNCED = "huanxin_key_setting_group_synced";
    public static String HX_PREF_KEY_CONTACT_SYNCED = "huanxin_key_setting_contact_synced";
    
    public static String HX_PREF_KEY_NOTIFICATION = "huanxin_key_setting_notification";
    public static String HX_PREF_KEY_SPEAKER  = "huanxin_key_setting_speaker";
    private static String HX_PREFERENCE_FILE = "huanxin_saveInfo";
    
    /**
     * Static, yet assigned in the constructor; because init creates the instance only once, later
     * contexts never replace them.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    
    private static HxPreferences instance = null;
    
    private HxPreferences(Context ctx){
        prefs = ctx.getSharedPreferences(HX_PREFERENCE_FILE, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    
    /**
     * Synchronized so two first calls cannot both create an instance; later calls ignore their
     * context.
     */
    public synchronized static void init(Context ctx){
        if(instance == null) instance = new HxPreferences(ctx); 
    }
    
    public static HxPreferences getInstance(){
        if(instance == null){
            throw new RuntimeException("please init first!");
        }
        return instance;
    }
    
    public boolean isNotificationEnabled(){
        return prefs.getBoolean(HX_PREF_KEY_NOTIFICATION, true);
    }
    
    public boolean isSpeakerEnabled(){
        return prefs.getBoolean(HX_PREF_KEY_SPEAKER, true);
    }
    
    public void setGroupSynced(boolean synced){
        editor.putBoolean(HX_PREF_KEY_GROUP_SYNCED, synced);
        editor.commit();
    }
    
    public boolean isGroupSynced(){
        return prefs.getBoolean(HX_PREF_KEY_GROUP_SYNCED, false);
    }

    public void setContactSynced(boolean synced){
        editor.putBoolean(HX_PREF_KEY_CONTACT_SYNCED, synced);
        editor.commit();
    }

    public boolean isContactSynced(){
        return prefs.getBoolean(HX_PREF_KEY_CONTACT_SYNCED, false);
    }
}
