/*
 * Reports whether the device currently has an active network that is available.
 */
package com.norterex.date.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context){
		
		NetworkInfo info = getActiveNetworkInfo2(context);
		// When there is no active network, the info is null and the result is false.
		return info != null ? info.isAvailable() : false;
		
	}

	/**
	 * 这种方法会返回null
	 */
	private static NetworkInfo getActiveNetworkInfo2(Context context){
		
		ConnectivityManager connManager = (ConnectivityManager)context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		
		return connManager.getActiveNetworkInfo();
		
	}
	
}
