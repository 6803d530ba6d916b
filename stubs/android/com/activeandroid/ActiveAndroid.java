// Stand-in for ActiveAndroid's ActiveAndroid class (com.activeandroid ORM): opens the app's one shared database and runs transactions on it.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * All models live in one database file, opened once by {@link #initialize(Context)} and shared by
 * every thread. Tables are created from the annotations the first time each model class is used.
 */
public final class ActiveAndroid {

    private static final String DATABASE_NAME = "date.db";
    /** Latest schema version of db/DatabaseMigrations; missing columns are added on first use. */
    private static final int DATABASE_VERSION = 7;

    private static SQLiteOpenHelper helper;
    private static volatile SQLiteDatabase database;

    private ActiveAndroid() {
    }

    /**
     * Opens (creating if needed) the database. Calling it again closes the previous database and
     * opens the one of the given context, so tables are checked again on their next use.
     */
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (helper != null) {
            helper.close();
        }
        database = null;
        Tables.forgetCreated();
        helper = new OpenHelper(appContext);
        database = helper.getWritableDatabase();
    }

    /**
     * Transactions belong to the calling thread; other threads' statements wait until it ends.
     * Nested calls join the outer transaction.
     */
    public static void beginTransaction() {
        database().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    /** Commits if setTransactionSuccessful was called, otherwise rolls back. */
    public static void endTransaction() {
        database().endTransaction();
    }

    static SQLiteDatabase database() {
        SQLiteDatabase db = database;
        if (db == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return db;
    }

    private static final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created per model class on first use (Tables.open).
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Columns missing from an older table are added on the class's first use (Tables.open).
        }
    }
}
