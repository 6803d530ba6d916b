/*
 * Supplies the Huanxin settings model from HxPreferences, and its constructor initialises that
 * store, so HxPreferences.getInstance works after it runs. The notification and speaker flags are
 * read once and kept in an in-memory map, so this instance does not see preference changes made
 * after the first read. The sync flags go to preferences on every call, while tone, vibration,
 * logging and package name are fixed values.
 */
package com.norterex.date.huanxin;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DefaultHxSdkModel extends HxSdkModel {
	
	protected Context context = null;
	/**
	 * Boxed flags by Key; only VibrateAndPlayToneOn and SpakerOn are ever stored.
	 */
	protected Map<Key, Object> cache = new HashMap<Key, Object>();
	
	public DefaultHxSdkModel(Context ctx){
	    context = ctx;
	    HxPreferences.init(context);
	}
	
	@Override
	public boolean isVibrateAndPlayToneOn() {
	    Object val = cache.get(Key.VibrateAndPlayToneOn);
	    if(val == null){
	        val = HxPreferences.getInstance().isNotificationEnabled();
	        cache.put(Key.VibrateAndPlayToneOn, val);
	    }
	    return val == null ? true : (Boolean) val;
	}

	@Override
	public boolean isPlayToneOn() {
	    return true;
	}

	@Override
	public boolean isVibrateOn() {
	    return false;
	}
	
	@Override
	public boolean isSpeakerOn() {
	    Object val = cache.get(Key.SpakerOn);
	    if(val == null){
	        val = HxPreferences.getInstance().isSpeakerEnabled();
	        cache.put(Key.SpakerOn, val);
	    }
	    return val == null ? true : (Boolean) val;
	}

	@Override
	public boolean isLogEnabled() {
		return false;
	}

	@Override
	public String getAppPackage() {
		return null;
	}

	@Override
	public void setGroupSynced(boolean synced) {
		HxPreferences.getInstance().setGroupSynced(synced);
	}

	@Override
	public boolean isGroupSynced() {
		return HxPreferences.getInstance().isGroupSynced();
	}

	@Override
	public void setContactSynced(boolean synced) {
		HxPreferences.getInstance().setContactSynced(synced);
	}

	@Override
	public boolean isContactSynced() {
		return HxPreferences.getInstance().isContactSynced();
	}

	enum Key {

		VibrateAndPlayToneOn,
		VibrateOn,
		PlayToneOn,
		SpakerOn
		
	}

}
