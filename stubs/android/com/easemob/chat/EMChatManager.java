// Stand-in for the Easemob chat SDK 2.x chat manager (com.easemob.chat.EMChatManager): login, sending,
// conversations and background receiving through the project's chat relay server.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class EMChatManager {

    private static final String TAG = "EMChatManager";
    static final int ERROR_GENERAL = -1;
    static final int ERROR_NETWORK = -1001;
    static final int ERROR_CONFLICT = -1014;
    static final int ERROR_USER_REMOVED = -1023;
    /**
     * Messages and events arrive by asking the relay server for them about every 700 ms, plus the
     * time each request takes. The SDK instead keeps an open connection that pushes them.
     */
    private static final long POLL_INTERVAL_MS = 700;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private Context context;
    private SharedPreferences prefs;
    private volatile String user;
    private volatile String token;
    private volatile ChatStore store;
    private volatile boolean connected;
    private Thread poller;

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<Registration> eventListeners = new CopyOnWriteArrayList<Registration>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final ExecutorService worker = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "easemob-worker");
            t.setDaemon(true);
            return t;
        }
    });

    private static final class Registration {
        final EMEventListener listener;
        final Set<EMNotifierEvent.Event> events;

        Registration(EMEventListener listener, Set<EMNotifierEvent.Event> events) {
            this.listener = listener;
            this.events = events;
        }
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    // ---- session ----

    synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app == context) {
            return;
        }
        if (context != null) {
            reset(); // another Application object: a new process as far as the app can tell (test hosts)
        }
        context = app;
        prefs = context.getSharedPreferences("easemob_stand_in", Context.MODE_PRIVATE);
        PathUtil.setBaseDir(context.getFilesDir());
        String savedUser = prefs.getString("user", null);
        String savedToken = prefs.getString("token", null);
        if (savedUser != null && savedToken != null) {
            openSession(savedUser, savedToken);
            EMGroupManager.getInstance().loadAllGroups();
            loadAllConversations();
            startPolling();
        }
    }

    private void reset() {
        token = null;
        stopPolling();
        if (store != null) {
            store.close();
            store = null;
        }
        user = null;
        connected = false;
        conversations.clear();
        EMGroupManager.getInstance().clear();
        eventListeners.clear();
        connectionListeners.clear();
    }

    boolean isLoggedIn() {
        return token != null;
    }

    String currentUser() {
        return user;
    }

    ChatStore store() {
        return store;
    }

    File filesDir() {
        return new File(context.getFilesDir(), "easemob/" + user);
    }

    private synchronized void openSession(String newUser, String newToken) {
        if (store != null && !newUser.equals(user)) {
            store.close();
            store = null;
        }
        user = newUser;
        token = newToken;
        if (store == null) {
            store = new ChatStore(context, newUser);
        }
        conversations.clear();
        EMGroupManager.getInstance().clear();
        prefs.edit().putString("user", newUser).putString("token", newToken).apply();
    }

    /** Checks the chat user name and password with the relay server, then starts receiving. */
    public void login(final String userName, final String password, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callback.onError(ERROR_GENERAL, "EMChat.init(Context) was not called");
                    return;
                }
                String newToken;
                try {
                    JSONObject req = new JSONObject().put("user", userName).put("password", password);
                    newToken = RelayClient.call("login", req).getString("token");
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                } catch (IOException e) {
                    callback.onError(ERROR_NETWORK, String.valueOf(e.getMessage()));
                    return;
                } catch (JSONException e) {
                    callback.onError(ERROR_GENERAL, e.toString());
                    return;
                }
                stopPolling();
                openSession(userName, newToken);
                callback.onSuccess();
                setConnected(true, 0);
                startPolling();
            }
        });
    }

    public void logout(final EMCallBack callback) {
        // The session ends at once (isLoggedIn() is false on return); the server is told after.
        final String endedUser = user;
        final String endedToken = token;
        endSession();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                stopPolling();
                if (endedToken != null) {
                    try {
                        RelayClient.call("logout", new JSONObject().put("user", endedUser).put("token", endedToken));
                    } catch (Exception e) {
                        Log.d(TAG, "logout: " + e.getMessage());
                    }
                }
                conversations.clear();
                EMGroupManager.getInstance().clear();
                connected = false;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private synchronized void endSession() {
        token = null;
        if (prefs != null) {
            prefs.edit().remove("user").remove("token").apply();
        }
    }

    /** Calls the relay with this session's user and token. */
    JSONObject callServer(String command, JSONObject request) throws EaseMobException {
        if (token == null) {
            throw new EaseMobException(ERROR_GENERAL, "not logged in");
        }
        try {
            request.put("user", user).put("token", token);
            return RelayClient.call(command, request);
        } catch (IOException e) {
            throw new EaseMobException(ERROR_NETWORK, String.valueOf(e.getMessage()));
        } catch (JSONException e) {
            throw new EaseMobException(ERROR_GENERAL, e.toString());
        }
    }

    // ---- connection ----

    public void addConnectionListener(final EMConnectionListener listener) {
        if (listener == null || connectionListeners.contains(listener)) {
            return;
        }
        connectionListeners.add(listener);
        if (connected) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onConnected();
                }
            });
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    private void setConnected(boolean now, int error) {
        if (connected == now && now) {
            return;
        }
        boolean changed = connected != now;
        connected = now;
        if (!changed && error != ERROR_CONFLICT && error != ERROR_USER_REMOVED) {
            return;
        }
        for (EMConnectionListener l : connectionListeners) {
            if (now) {
                l.onConnected();
            } else {
                l.onDisconnected(error);
            }
        }
    }

    // ---- receiving ----

    private synchronized void startPolling() {
        if (poller != null) {
            return;
        }
        final String sessionToken = token;
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                pollLoop(sessionToken);
            }
        }, "easemob-poll");
        poller.setDaemon(true);
        poller.start();
    }

    private void stopPolling() {
        Thread t;
        synchronized (this) {
            t = poller;
            poller = null;
        }
        if (t != null) {
            t.interrupt();
            if (t != Thread.currentThread()) {
                try {
                    t.join(3000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private boolean polling(String sessionToken) {
        return !Thread.currentThread().isInterrupted() && sessionToken.equals(token);
    }

    private void pollLoop(String sessionToken) {
        boolean first = true;
        while (polling(sessionToken)) {
            try {
                JSONObject reply = callServer("poll", new JSONObject());
                if (!polling(sessionToken)) {
                    return;
                }
                setConnected(true, 0);
                handlePoll(reply, first);
                first = false;
            } catch (EaseMobException e) {
                int code = e.getErrorCode();
                if (code == ERROR_CONFLICT || code == ERROR_USER_REMOVED) {
                    synchronized (this) {
                        if (Thread.currentThread() == poller) {
                            poller = null;
                        }
                    }
                    endSession();
                    setConnected(false, code);
                    return;
                }
                setConnected(false, code == ERROR_NETWORK ? ERROR_NETWORK : code);
            } catch (RuntimeException e) {
                Log.w(TAG, "poll", e);
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void handlePoll(JSONObject reply, boolean offline) {
        JSONArray events = reply.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject ev = events.optJSONObject(i);
            String kind = ev.optString("kind");
            if ("ack".equals(kind)) {
                EMConversation c = conversations.get(ev.optString("conv"));
                EMMessage m = c == null ? null : c.find(ev.optString("msgId"));
                if (m != null) {
                    m.isAcked = true;
                    store.update(m);
                }
            } else if ("groupUpdate".equals(kind)) {
                EMGroupManager.getInstance().createOrUpdateLocalGroup(EMGroup.fromJson(ev.optJSONObject("group")));
            } else {
                EMGroupManager.getInstance().onServerEvent(kind, ev.optString("groupId"), ev.optString("groupName"));
            }
        }
        JSONArray msgs = reply.optJSONArray("messages");
        List<EMMessage> offlineMessages = new ArrayList<EMMessage>();
        for (int i = 0; msgs != null && i < msgs.length(); i++) {
            EMMessage m;
            try {
                m = EMMessage.fromJson(msgs.getJSONObject(i));
            } catch (JSONException e) {
                Log.w(TAG, "bad message from server: " + msgs.opt(i), e);
                continue;
            }
            if (m.type == EMMessage.Type.CMD) {
                dispatch(EMNotifierEvent.Event.EventNewCMDMessage, m);
                continue;
            }
            if (m.body instanceof FileMessageBody) {
                download(m, null);
            }
            addToConversation(m);
            if (offline) {
                offlineMessages.add(m);
            } else {
                dispatch(EMNotifierEvent.Event.EventNewMessage, m);
            }
        }
        if (!offlineMessages.isEmpty()) {
            dispatch(EMNotifierEvent.Event.EventOfflineMessage, offlineMessages);
        }
    }

    /** Fetches the attachment of a received message into the app's files dir. */
    private void download(final EMMessage m, final EMCallBack callback) {
        FileMessageBody body = (FileMessageBody) m.body;
        String name = body.fileName == null ? "file" : body.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        File dest = new File(filesDir(), m.msgId + "_" + name);
        m.status = EMMessage.Status.INPROGRESS;
        try {
            RelayClient.download(body.remoteUrl, dest, new RelayClient.Progress() {
                @Override
                public void onProgress(int percent) {
                    m.progress = percent;
                    if (callback != null) {
                        callback.onProgress(percent, null);
                    }
                }
            });
            body.localUrl = dest.getAbsolutePath();
            m.status = EMMessage.Status.SUCCESS;
        } catch (IOException e) {
            Log.w(TAG, "download " + body.remoteUrl + ": " + e);
            m.status = EMMessage.Status.FAIL;
        }
    }

    private void addToConversation(final EMMessage m) {
        final EMConversation c = conversationOf(m);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                c.add(m, true);
            }
        });
    }

    /**
     * Adapters hold the conversation's live list, so received messages are added on the main
     * thread; the event is dispatched afterwards from this worker thread, as the SDK does.
     */
    private static void runOnMain(final Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) {
            r.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        boolean posted = new Handler(main).post(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    done.countDown();
                }
            }
        });
        if (!posted) {
            r.run();
            return;
        }
        try {
            if (!done.await(5, TimeUnit.SECONDS)) {
                Log.w(TAG, "main thread busy; event dispatched before the message was added");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void dispatch(EMNotifierEvent.Event event, Object data) {
        EMNotifierEvent e = new EMNotifierEvent(event, data);
        for (Registration r : eventListeners) {
            if (r.events == null || r.events.contains(event)) {
                try {
                    r.listener.onEvent(e);
                } catch (RuntimeException ex) {
                    Log.e(TAG, "event listener failed", ex);
                }
            }
        }
    }

    public void registerEventListener(EMEventListener listener) {
        register(listener, null);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        register(listener, events == null ? null : EnumSet.copyOf(Arrays.asList(events)));
    }

    private synchronized void register(EMEventListener listener, Set<EMNotifierEvent.Event> events) {
        unregisterEventListener(listener);
        eventListeners.add(new Registration(listener, events));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        for (Registration r : eventListeners) {
            if (r.listener == listener) {
                eventListeners.remove(r);
            }
        }
    }

    // ---- sending ----

    /**
     * Uploads the attachment (progress on the callback and in message.progress), then relays the
     * message: status INPROGRESS, then SUCCESS or FAIL with getError().
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.status = EMMessage.Status.INPROGRESS;
        message.progress = 0;
        message.error = 0;
        if (message.from == null) {
            message.from = user;
        }
        EMConversation c = conversationOf(message);
        if (c.find(message.msgId) == null) {
            c.add(message, true);
        } else if (store != null) {
            store.update(message);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (message.body instanceof FileMessageBody && ((FileMessageBody) message.body).remoteUrl == null) {
                        upload(message, callback);
                    }
                    callServer("send", new JSONObject().put("message", message.toJson(false)));
                    message.progress = 100;
                    message.status = EMMessage.Status.SUCCESS;
                    saveState(message);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (EaseMobException e) {
                    fail(message, callback, e.getErrorCode(), e.getMessage());
                } catch (IOException e) {
                    fail(message, callback, ERROR_NETWORK, e.getMessage());
                } catch (JSONException e) {
                    fail(message, callback, ERROR_GENERAL, e.toString());
                }
            }
        });
    }

    private void upload(final EMMessage message, final EMCallBack callback) throws IOException, EaseMobException {
        FileMessageBody body = (FileMessageBody) message.body;
        if (token == null) {
            throw new EaseMobException(ERROR_GENERAL, "not logged in");
        }
        String url = RelayClient.upload(new File(body.localUrl), user, token, new RelayClient.Progress() {
            @Override
            public void onProgress(int percent) {
                message.progress = percent;
                if (callback != null) {
                    callback.onProgress(percent, null);
                }
            }
        });
        body.remoteUrl = url;
        // No thumbnail is made here. The thumbnail URL is the full image's URL, so receivers fetch
        // the whole image, where the SDK's file server offers a scaled-down thumbnail.
        if (body instanceof ImageMessageBody) {
            ((ImageMessageBody) body).thumbnailUrl = url;
        }
        saveState(message);
    }

    private void fail(EMMessage message, EMCallBack callback, int code, String error) {
        message.error = code;
        message.status = EMMessage.Status.FAIL;
        saveState(message);
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    private void saveState(EMMessage message) {
        ChatStore s = store;
        if (s != null) {
            s.update(message);
        }
    }

    // ---- conversations ----

    private EMConversation conversationOf(EMMessage m) {
        return conversation(m.conversationId(), m.chatType == EMMessage.ChatType.GroupChat);
    }

    private EMConversation conversation(String id, boolean group) {
        synchronized (conversations) {
            EMConversation c = conversations.get(id);
            if (c == null) {
                c = new EMConversation(id, group);
                if (store != null) {
                    for (EMMessage m : store.load(id, null, 1)) {
                        c.add(m, false);
                    }
                }
                conversations.put(id, c);
            }
            return c;
        }
    }

    /** The conversation with this user or group (created empty if none). */
    public EMConversation getConversation(String userNameOrGroupId) {
        return conversation(userNameOrGroupId, EMGroupManager.getInstance().getGroup(userNameOrGroupId) != null);
    }

    public EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
        return conversation(id, type == EMConversation.EMConversationType.GroupChat);
    }

    /** The conversations in memory; callers synchronize on the table while iterating. */
    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** Reads every stored conversation with its newest messages into memory. */
    public void loadAllConversations() {
        ChatStore s = store;
        if (s == null) {
            return;
        }
        for (String[] conv : s.conversations()) {
            synchronized (conversations) {
                if (!conversations.containsKey(conv[0])) {
                    EMConversation c = new EMConversation(conv[0], "1".equals(conv[1]));
                    for (EMMessage m : s.load(conv[0], null, 20)) {
                        c.add(m, false);
                    }
                    conversations.put(conv[0], c);
                }
            }
        }
    }

    public boolean deleteConversation(String userName) {
        conversations.remove(userName);
        ChatStore s = store;
        if (s != null) {
            s.deleteConversation(userName);
        }
        return true;
    }

    /**
     * Stores a message in its conversation (a received one as unread) and adds it to the in-memory
     * list; this stand-in always does both, whatever the flag says.
     */
    public void importMessage(final EMMessage message, boolean notify) {
        message.unread = message.direct == EMMessage.Direct.RECEIVE;
        final EMConversation c = conversationOf(message);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                c.add(message, true);
            }
        });
    }

    public boolean isSlientMessage(EMMessage message) {
        return message.getBooleanAttribute("em_ignore_notification", false);
    }

    public int getUnreadMsgsCount() {
        int n = 0;
        synchronized (conversations) {
            for (EMConversation c : conversations.values()) {
                n += c.getUnreadMsgCount();
            }
        }
        return n;
    }

    /**
     * This does nothing in this stub. In the SDK, an app calls it from onResume to clear the SDK's
     * new-message notifications.
     */
    public void activityResumed() {
    }

    // ---- receipts and attachments ----

    /** Tells the sender that this received message was read; its copy then has isAcked set. */
    public void ackMessageRead(final String to, final String msgId) throws EaseMobException {
        if (token == null) {
            throw new EaseMobException(ERROR_GENERAL, "not logged in");
        }
        final String me = user;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callServer("ack", new JSONObject().put("to", to).put("conv", me).put("msgId", msgId));
                } catch (EaseMobException e) {
                    Log.d(TAG, "ack: " + e.getMessage());
                } catch (JSONException e) {
                    Log.d(TAG, "ack: " + e);
                }
            }
        });
        EMConversation c = conversations.get(to);
        EMMessage m = c == null ? null : c.find(msgId);
        if (m != null) {
            m.isAcked = true;
            saveState(m);
        }
    }

    public void setMessageListened(EMMessage message) {
        message.listened = true;
        saveState(message);
    }

    /** Downloads the attachment of a received message again; progress/result go to the body's download callback. */
    public void asyncFetchMessage(final EMMessage message) {
        if (!(message.body instanceof FileMessageBody)) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                EMCallBack cb = ((FileMessageBody) message.body).downloadCallback;
                download(message, cb);
                saveState(message);
                if (cb != null) {
                    if (message.status == EMMessage.Status.SUCCESS) {
                        cb.onSuccess();
                    } else {
                        cb.onError(ERROR_NETWORK, "download failed");
                    }
                }
            }
        });
    }
}
