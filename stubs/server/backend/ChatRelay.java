// Chat relay of the backend stand-in: plays the chat SDK's cloud service for the chat stand-in client
// (stubs/android/com/easemob). Serves /chat/ (JSON over POST) and /chat/file/ (uploaded files).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps chat groups, contacts and, per chat user, the messages and events waiting to be fetched.
 * Messages are relayed as the client sends them (JSON: msgId, type, chatType, from, to, time, body,
 * attrs). The backend's own code uses the public methods: accounts (setAccountLookup /
 * registerUser), groups (createGroup, addGroupMembers, removeGroupMember, destroyGroup), contacts
 * (addContact, removeContact) and notices (sendNotice, sendText).
 */
public class ChatRelay implements HttpHandler {

    /** Notice accounts the app knows: contact-list refresh, group notices, new friends, event notices. */
    public static final String NOTICE_CONTACTS = "c9d0f7474ac59815a31e50333df493f2";
    public static final String NOTICE_GROUP = "d1df2f72565b9daff13c195f97fc4735";
    public static final String NOTICE_NEW_FRIEND = "36a4338f5bb40ebcc071c298c6a357d4";
    public static final String NOTICE_EVENT = "bc97644c819236445d7ab3efc0d8ba6e";

    static final int ERROR_GENERAL = -1;
    static final int ERROR_LOGIN = -1005;
    static final int ERROR_CONFLICT = -1014;
    static final int ERROR_USER_REMOVED = -1023;
    static final int ERROR_NOT_IN_GROUP = -2000;

    /** A function from chat user name to password (null: no such user). */
    public interface AccountLookup {
        String passwordOf(String chatUser);
    }

    private static final class Group {
        final String id;
        String name;
        String description;
        String owner;
        final Set<String> members = new LinkedHashSet<String>();
        final Set<String> blocked = new LinkedHashSet<String>();

        Group(String id) {
            this.id = id;
        }

        Map<String, Object> toJson(String forUser) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", id);
            m.put("name", name);
            m.put("description", description);
            m.put("owner", owner);
            m.put("members", new ArrayList<String>(members));
            m.put("msgBlocked", forUser != null && blocked.contains(forUser));
            return m;
        }
    }

    private static ChatRelay instance;

    private AccountLookup accountLookup;
    private final Map<String, String> users = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, List<Map<String, Object>>> inbox = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, List<Map<String, Object>>> events = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    private final AtomicLong nextGroupId = new AtomicLong(System.currentTimeMillis() * 1000);
    private File filesDir;

    /** The one relay of this server process. */
    public static synchronized ChatRelay get() {
        if (instance == null) {
            instance = new ChatRelay();
        }
        return instance;
    }

    private ChatRelay() {
    }

    // ------------------------------------------------------------------ API for the backend code

    /** Where the backend's account store keeps each account's chat user name and password. */
    public synchronized void setAccountLookup(AccountLookup lookup) {
        this.accountLookup = lookup;
    }

    /** Adds or updates a chat user directly (used when no AccountLookup is set, or in tests). */
    public synchronized void registerUser(String chatUser, String password) {
        users.put(chatUser, password);
    }

    /** Where uploaded files are kept (default: a new temporary directory). */
    public synchronized void setFilesDir(File dir) {
        dir.mkdirs();
        this.filesDir = dir;
    }

    /**
     * Creates a chat group, or updates name/description and adds members when the id exists. A null
     * id gets a new numeric id. description: "1" event chat, "2" calendar group chat. Returns the id.
     * The members' clients store the group on their next poll.
     */
    public synchronized String createGroup(String groupId, String name, String description, String owner,
                                           Collection<String> members) {
        String id = groupId != null ? groupId : String.valueOf(nextGroupId.incrementAndGet());
        Group g = groups.get(id);
        if (g == null) {
            g = new Group(id);
            groups.put(id, g);
        }
        g.name = name;
        g.description = description == null ? "" : description;
        if (owner != null) {
            g.owner = owner;
            g.members.add(owner);
        }
        if (members != null) {
            g.members.addAll(members);
        }
        for (String member : g.members) {
            queueEvent(member, groupUpdate(g, member));
        }
        return id;
    }

    /** Adds members; each new member's client stores the group at once. */
    public synchronized void addGroupMembers(String groupId, Collection<String> members) {
        Group g = groups.get(groupId);
        if (g != null) {
            for (String member : members) {
                if (g.members.add(member)) {
                    queueEvent(member, groupUpdate(g, member));
                }
            }
        }
    }

    /** Removes a member; that member's client is told (GroupChangeListener.onUserRemoved). */
    public synchronized void removeGroupMember(String groupId, String member) {
        Group g = groups.get(groupId);
        if (g != null && g.members.remove(member)) {
            g.blocked.remove(member);
            queueEvent(member, groupEvent("userRemoved", g));
        }
    }

    /** Deletes a group; every member's client is told (GroupChangeListener.onGroupDestroy). */
    public synchronized void destroyGroup(String groupId) {
        Group g = groups.remove(groupId);
        if (g != null) {
            for (String member : g.members) {
                queueEvent(member, groupEvent("groupDestroy", g));
            }
        }
    }

    public synchronized List<String> groupMembers(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? Collections.<String>emptyList() : new ArrayList<String>(g.members);
    }

    public synchronized void addContact(String chatUserA, String chatUserB) {
        contactsOf(chatUserA).add(chatUserB);
        contactsOf(chatUserB).add(chatUserA);
    }

    public synchronized void removeContact(String chatUserA, String chatUserB) {
        contactsOf(chatUserA).remove(chatUserB);
        contactsOf(chatUserB).remove(chatUserA);
    }

    /**
     * A CMD notice from a notice account (NOTICE_*) or a user: attribute "type" is the app's message
     * type value (e.g. "2" friend added, "9" event cancelled), action is the text the app shows;
     * attributes carry uid, eid, startDateTimeStamp, groupId, contact fields...
     */
    public void sendNotice(String toChatUser, String fromAccount, String type, String action,
                           Map<String, String> attributes) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("action", action);
        deliver(toChatUser, fromAccount, "CMD", false, body, type, attributes);
    }

    /**
     * A text message from a user or notice account, to a user (toGroup false) or to every member of a
     * group but the sender (toGroup true); type is the "type" attribute (null: none), e.g. "10" share.
     */
    public void sendText(String to, boolean toGroup, String fromAccount, String text, String type,
                         Map<String, String> attributes) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("text", text);
        deliver(to, fromAccount, "TXT", toGroup, body, type, attributes);
    }

    private synchronized void deliver(String to, String from, String msgType, boolean toGroup,
                                      Map<String, Object> body, String type, Map<String, String> attributes) {
        Map<String, Object> attrs = new LinkedHashMap<String, Object>();
        if (attributes != null) {
            attrs.putAll(attributes);
        }
        if (type != null) {
            attrs.put("type", type);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("msgId", UUID.randomUUID().toString().replace("-", ""));
        m.put("type", msgType);
        m.put("chatType", toGroup ? "GroupChat" : "Chat");
        m.put("from", from);
        m.put("to", to);
        m.put("time", System.currentTimeMillis());
        m.put("body", body);
        m.put("attrs", attrs);
        relay(from, m);
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String command = path.startsWith("/chat/") ? path.substring("/chat/".length()) : "";
            if (command.startsWith("file/") && "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, command.substring("file/".length()));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes("UTF-8"));
                return;
            }
            Map<String, Object> reply;
            try {
                if ("upload".equals(command)) {
                    reply = upload(ex);
                } else {
                    Map<String, Object> req = ChatJson.parseObject(new String(readAll(ex.getRequestBody()), "UTF-8"));
                    reply = command(command, req);
                }
            } catch (ChatError e) {
                reply = new LinkedHashMap<String, Object>();
                reply.put("code", e.code);
                reply.put("error", e.getMessage());
            } catch (IllegalArgumentException e) {
                reply = new LinkedHashMap<String, Object>();
                reply.put("code", ERROR_GENERAL);
                reply.put("error", String.valueOf(e.getMessage()));
            }
            send(ex, 200, "application/json; charset=utf-8", ChatJson.write(reply).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private static final class ChatError extends Exception {
        final int code;

        ChatError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private synchronized Map<String, Object> command(String command, Map<String, Object> req) throws ChatError {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        String user = str(req, "user");
        if ("login".equals(command)) {
            String expected = passwordOf(user);
            if (expected == null || !expected.equals(str(req, "password"))) {
                throw new ChatError(ERROR_LOGIN, "用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(user, token); // a session elsewhere now gets ERROR_CONFLICT on its next call
            reply.put("token", token);
            return reply;
        }
        checkSession(user, str(req, "token"));
        if ("logout".equals(command)) {
            tokens.remove(user);
        } else if ("poll".equals(command)) {
            List<Map<String, Object>> msgs = inbox.remove(user);
            List<Map<String, Object>> evs = events.remove(user);
            reply.put("messages", msgs == null ? Collections.emptyList() : msgs);
            reply.put("events", evs == null ? Collections.emptyList() : evs);
        } else if ("send".equals(command)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) req.get("message");
            if (m == null) {
                throw new ChatError(ERROR_GENERAL, "no message");
            }
            m.put("from", user);
            if ("GroupChat".equals(m.get("chatType"))) {
                Group g = groups.get(str(m, "to"));
                if (g == null || !g.members.contains(user)) {
                    throw new ChatError(ERROR_NOT_IN_GROUP, "not a member of group " + m.get("to"));
                }
            }
            relay(user, m);
        } else if ("ack".equals(command)) {
            Map<String, Object> ev = new LinkedHashMap<String, Object>();
            ev.put("kind", "ack");
            ev.put("conv", user);
            ev.put("msgId", str(req, "msgId"));
            queueEvent(str(req, "to"), ev);
        } else if ("group".equals(command)) {
            Group g = groups.get(str(req, "groupId"));
            if (g == null) {
                throw new ChatError(ERROR_GENERAL, "group not found: " + req.get("groupId"));
            }
            reply.put("group", g.toJson(user));
        } else if ("groups".equals(command)) {
            List<Object> list = new ArrayList<Object>();
            for (Group g : groups.values()) {
                if (g.members.contains(user)) {
                    list.add(g.toJson(user));
                }
            }
            reply.put("groups", list);
        } else if ("block".equals(command)) {
            Group g = groups.get(str(req, "groupId"));
            if (g == null || !g.members.contains(user)) {
                throw new ChatError(ERROR_NOT_IN_GROUP, "not a member of group " + req.get("groupId"));
            }
            if (Boolean.TRUE.equals(req.get("blocked"))) {
                g.blocked.add(user);
            } else {
                g.blocked.remove(user);
            }
        } else if ("contacts".equals(command)) {
            reply.put("contacts", new ArrayList<String>(contactsOf(user)));
        } else {
            throw new ChatError(ERROR_GENERAL, "unknown command " + command);
        }
        return reply;
    }

    /** Stores the message for its receiver, or for every group member but the sender who has not blocked the group. */
    private synchronized void relay(String from, Map<String, Object> m) {
        String to = str(m, "to");
        if ("GroupChat".equals(m.get("chatType"))) {
            Group g = groups.get(to);
            if (g == null) {
                return;
            }
            for (String member : g.members) {
                if (!member.equals(from) && !g.blocked.contains(member)) {
                    queue(inbox, member, m);
                }
            }
        } else if (to != null) {
            queue(inbox, to, m);
        }
    }

    private Map<String, Object> upload(HttpExchange ex) throws IOException, ChatError {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        synchronized (this) {
            checkSession(q.get("user"), q.get("token"));
        }
        String name = q.get("name") == null ? "file" : q.get("name").replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = UUID.randomUUID().toString().replace("-", "") + "_" + name;
        OutputStream out = new FileOutputStream(new File(filesDir(), stored));
        try {
            copy(ex.getRequestBody(), out);
        } finally {
            out.close();
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("url", "http://" + host + "/chat/file/" + stored);
        return reply;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(filesDir(), name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".wav") ? "audio/wav"
                : lower.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    // ------------------------------------------------------------------ helpers

    private String passwordOf(String chatUser) {
        if (chatUser == null) {
            return null;
        }
        String p = accountLookup == null ? null : accountLookup.passwordOf(chatUser);
        return p != null ? p : users.get(chatUser);
    }

    /**
     * The token must be the user's current one. A server restart forgets tokens: the first call
     * with a token then makes it current again.
     */
    private void checkSession(String user, String token) throws ChatError {
        if (passwordOf(user) == null) {
            throw new ChatError(ERROR_USER_REMOVED, "no chat user " + user);
        }
        String current = tokens.get(user);
        if (current == null && token != null) {
            tokens.put(user, token);
        } else if (current == null || !current.equals(token)) {
            throw new ChatError(ERROR_CONFLICT, "signed in on another device");
        }
    }

    private Set<String> contactsOf(String user) {
        Set<String> s = contacts.get(user);
        if (s == null) {
            s = new LinkedHashSet<String>();
            contacts.put(user, s);
        }
        return s;
    }

    private static Map<String, Object> groupEvent(String kind, Group g) {
        Map<String, Object> ev = new LinkedHashMap<String, Object>();
        ev.put("kind", kind);
        ev.put("groupId", g.id);
        ev.put("groupName", g.name);
        return ev;
    }

    /** Tells a member's client to store the group (its id, name, description, members). */
    private static Map<String, Object> groupUpdate(Group g, String member) {
        Map<String, Object> ev = new LinkedHashMap<String, Object>();
        ev.put("kind", "groupUpdate");
        ev.put("group", g.toJson(member));
        return ev;
    }

    private void queueEvent(String user, Map<String, Object> ev) {
        if (user != null) {
            queue(events, user, ev);
        }
    }

    private static void queue(Map<String, List<Map<String, Object>>> box, String user, Map<String, Object> item) {
        List<Map<String, Object>> l = box.get(user);
        if (l == null) {
            l = new ArrayList<Map<String, Object>>();
            box.put(user, l);
        }
        l.add(item);
    }

    private synchronized File filesDir() throws IOException {
        if (filesDir == null) {
            filesDir = Files.createTempDirectory("chat-files").toFile();
        }
        return filesDir;
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? null : v.toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        copy(in, b);
        return b.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
