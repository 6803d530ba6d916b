/*
 * Gates Android logging on a mutable static level.
 */
package com.norterex.date.util;

import android.util.Log;

public class LogUtil {
	
	/**
	 * ERROR is above both thresholds, so info and error messages are logged; a level below INFO
	 * silences only info.
	 */
	public static int logLevel = Log.ERROR;
    
    public static void logInfo(String TAG, String message){
    	
    	if(logLevel  >= Log.INFO)
    		Log.i("***" + TAG + "***", message);
    	
    }
    
    public static void logError(String TAG, String message){
    	
    	if(logLevel  >= Log.VERBOSE)
    		Log.e(TAG, message);
    	
    }

}
