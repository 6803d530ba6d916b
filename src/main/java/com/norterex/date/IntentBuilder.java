/*
 * Fluent wrapper around a single Intent. Each setter writes into that same Intent and returns the
 * builder, so calls can be chained.
 */
package com.norterex.date;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 构造启动界面的 Intent
 */
public class IntentBuilder {

    private final Intent intent = new Intent();

    public IntentBuilder setClass(Context context, Class<?> cls) {
        intent.setClass(context, cls);
        return this;
    }

    public IntentBuilder putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * Without this overload, an ArrayList would go to the Serializable one. This one lets the
     * receiver use getStringArrayListExtra.
     */
    public IntentBuilder putExtra(String key, ArrayList<String> value) {
        intent.putStringArrayListExtra(key, value);
        return this;
    }

    /**
     * Returns the held Intent itself, not a copy. Adding extras after build changes the Intent
     * already handed out.
     */
    public Intent build() {
        return intent;
    }
}
