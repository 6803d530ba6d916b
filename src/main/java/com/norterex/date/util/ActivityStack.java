/*
 * Process-wide registry holding at most one Activity per class name, so other code can finish a
 * screen knowing only its class. addActivity registers an instance, and finishActivity or
 * finishActivityByName removes the entry and finishes that instance.
 */
package com.norterex.date.util;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

public class ActivityStack {

    private static ActivityStack instance = null;
    private static ArrayMap<String, Activity> activities;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
            // The static map is created only here, together with the singleton, on the first
            // getInstance call.
            activities = new ArrayMap<String, Activity>();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        String key = activity.getClass().getName();
        // A newer instance of the same class replaces the stored one.
        if (activities.containsKey(key))
            activities.remove(key);
        activities.put(key, activity);
    }

    public void finishActivityByName(String className) {
        Activity tempActivity = activities.get(className);
        activities.remove(className);
        // The entry is removed whether or not it existed; an unknown name finishes nothing.
        if (tempActivity != null) {
            tempActivity.finish();
        }
    }

    public void finishActivity(Class cls) {
        String key = cls.getName();
        finishActivityByName(key);
    }
}
