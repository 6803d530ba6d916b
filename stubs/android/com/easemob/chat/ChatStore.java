// Stand-in part of the Easemob chat SDK 2.x: the on-device message/group store (SQLite, one file per chat user).
package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ChatStore extends SQLiteOpenHelper {

    ChatStore(Context context, String user) {
        super(context, "easemob_" + user.replaceAll("[^A-Za-z0-9_]", "_") + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE msg (seq INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT UNIQUE, conv TEXT,"
                + " is_group INTEGER, direct TEXT, status TEXT, unread INTEGER, listened INTEGER, acked INTEGER,"
                + " error INTEGER, json TEXT)");
        db.execSQL("CREATE INDEX msg_conv ON msg(conv, seq)");
        db.execSQL("CREATE TABLE grp (id TEXT PRIMARY KEY, name TEXT, descr TEXT, blocked INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private ContentValues values(EMMessage m) {
        ContentValues v = new ContentValues();
        v.put("direct", m.direct.name());
        v.put("status", m.status.name());
        v.put("unread", m.unread ? 1 : 0);
        v.put("listened", m.listened ? 1 : 0);
        v.put("acked", m.isAcked ? 1 : 0);
        v.put("error", m.error);
        try {
            v.put("json", m.toJson(true).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    synchronized void insert(EMMessage m, String conv, boolean group) {
        ContentValues v = values(m);
        v.put("msg_id", m.msgId);
        v.put("conv", conv);
        v.put("is_group", group ? 1 : 0);
        if (getWritableDatabase().insertWithOnConflict("msg", null, v, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
            update(m);
        }
    }

    synchronized void update(EMMessage m) {
        getWritableDatabase().update("msg", values(m), "msg_id=?", new String[]{m.msgId});
    }

    /** Each stored conversation: {id, "1" if group}. */
    synchronized List<String[]> conversations() {
        List<String[]> out = new ArrayList<String[]>();
        Cursor c = getReadableDatabase().rawQuery("SELECT conv, MAX(is_group) FROM msg GROUP BY conv", null);
        try {
            while (c.moveToNext()) {
                out.add(new String[]{c.getString(0), String.valueOf(c.getInt(1))});
            }
        } finally {
            c.close();
        }
        return out;
    }

    /** Up to n messages older than beforeMsgId (or the newest when null), oldest first. */
    synchronized List<EMMessage> load(String conv, String beforeMsgId, int n) {
        String sql = "SELECT direct, status, unread, listened, acked, error, json FROM msg WHERE conv=?";
        String[] args;
        if (beforeMsgId == null) {
            args = new String[]{conv};
        } else {
            sql += " AND seq < (SELECT seq FROM msg WHERE msg_id=?)";
            args = new String[]{conv, beforeMsgId};
        }
        sql += " ORDER BY seq DESC LIMIT " + n;
        List<EMMessage> out = new ArrayList<EMMessage>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                EMMessage m = EMMessage.fromJson(new JSONObject(c.getString(6)));
                m.direct = EMMessage.Direct.valueOf(c.getString(0));
                m.status = EMMessage.Status.valueOf(c.getString(1));
                if (m.status == EMMessage.Status.INPROGRESS) {
                    m.status = EMMessage.Status.FAIL; // the process ended before the send/download finished
                }
                m.unread = c.getInt(2) != 0;
                m.listened = c.getInt(3) != 0;
                m.isAcked = c.getInt(4) != 0;
                m.error = c.getInt(5);
                out.add(m);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        Collections.reverse(out);
        return out;
    }

    synchronized int count(String conv, boolean unreadOnly) {
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM msg WHERE conv=?" + (unreadOnly ? " AND unread=1" : ""), new String[]{conv});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    synchronized void markAllRead(String conv) {
        ContentValues v = new ContentValues();
        v.put("unread", 0);
        getWritableDatabase().update("msg", v, "conv=?", new String[]{conv});
    }

    synchronized void deleteConversation(String conv) {
        getWritableDatabase().delete("msg", "conv=?", new String[]{conv});
    }

    synchronized void saveGroup(EMGroup g) {
        ContentValues v = new ContentValues();
        v.put("id", g.groupId);
        v.put("name", g.groupName);
        v.put("descr", g.description);
        v.put("blocked", g.msgBlocked ? 1 : 0);
        getWritableDatabase().insertWithOnConflict("grp", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void deleteGroup(String id) {
        getWritableDatabase().delete("grp", "id=?", new String[]{id});
    }

    synchronized List<EMGroup> loadGroups() {
        List<EMGroup> out = new ArrayList<EMGroup>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, name, descr, blocked FROM grp", null);
        try {
            while (c.moveToNext()) {
                out.add(new EMGroup(c.getString(0), c.getString(1), c.getString(2), c.getInt(3) != 0));
            }
        } finally {
            c.close();
        }
        return out;
    }
}
