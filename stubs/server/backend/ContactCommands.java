// Backend stand-in (for the app's own backend server): the contact and friend commands (contact
// list sync, phone-book matches, search, friend requests, note names, calendar authorization).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers in the shapes of the app's model.Contact (user fields with relation, noteName,
 * ownerNoteName, inviteId, inviteStatus, inviteMemo, authorize, beenAuthorized), ContactRoot,
 * ContactsRoot, MobileContactsRoot and NewContactsRoot. The other side of a change hears of it
 * through the chat relay, as the app expects (message types of enums.MsgTypeEnum).
 */
public final class ContactCommands {

    /** enums.MsgTypeEnum values the app acts on. */
    static final String TYPE_FRIEND_INVITE = "1";
    static final String TYPE_FRIEND_ADDED = "2";
    static final String TYPE_DELETED_BY_FRIEND = "11";
    static final String TYPE_RE_ADDED_BY_FRIEND = "12";
    static final String TYPE_AUTHORIZE = "15";
    static final String TYPE_AUTHORIZE_CANCEL = "16";
    static final String TYPE_CONTACT_LIST_REFRESH = "18";

    /** inviteStatus of a new-friend item: a friend request, or a phone-book recommendation. */
    static final String ITEM_INVITE = "0";
    static final String ITEM_RECOMMEND = "1";

    private ContactCommands() {
    }

    public static void register(BackendServer server) {
        server.register("contact_list_v2", ContactCommands::contactList);
        server.register("mobile_contact_list_android", ContactCommands::mobileContactList);
        server.register("new_friend_list_v2", ContactCommands::newFriendList);
        server.register("delete_friend_recommend", ContactCommands::deleteFriendRecommend);
        server.register("friend_invite_v2", ContactCommands::inviteFriend);
        server.register("agree_friend_invite_v2", ContactCommands::agreeFriendInvite);
        server.register("user_detail_android", ContactCommands::userDetail);
        server.register("delete_contact_v2", ContactCommands::deleteContact);
        server.register("search_user_android", ContactCommands::searchUser);
        server.register("update_note_name_v2", ContactCommands::updateNoteName);
        server.register("authorize", ContactCommands::authorize);
        server.register("cancel_authorize", ContactCommands::cancelAuthorize);
    }

    // ------------------------------------------------------------------ lists

    /**
     * Signed in; version → ContactsRoot. When the client's version is older than the current one,
     * replaceContacts holds the whole list and deleteContacts every user removed from it since;
     * else both are empty. version is the current one.
     */
    static Object contactList(Request req) throws ApiError {
        Account me = req.requireUser();
        ContactBook book = book(req);
        long version = book.version();
        List<Object> replace = new ArrayList<Object>();
        List<Object> delete = new ArrayList<Object>();
        if (req.getLong("version", 0) < version) {
            for (String uid : book.contacts(me.uid)) {
                Account c = req.store().account(uid);
                if (c != null) {
                    replace.add(contact(req, me, c));
                }
            }
            for (String uid : book.removedContacts(me.uid)) {
                Map<String, Object> gone = new LinkedHashMap<String, Object>();
                gone.put("uid", uid);
                delete.add(gone);
            }
        }
        Map<String, Object> m = Json.ok("");
        m.put("version", version);
        m.put("deleteContacts", delete);
        m.put("replaceContacts", replace);
        return m;
    }

    /** Signed in; phone (numbers joined by ',') → MobileContactsRoot: the users among them, but me. */
    static Object mobileContactList(Request req) throws ApiError {
        Account me = req.requireUser();
        List<Object> found = new ArrayList<Object>();
        for (Account c : usersOf(req, me, req.get("phone", ""))) {
            found.add(contact(req, me, c));
        }
        Map<String, Object> m = Json.ok("");
        m.put("mobileContacts", found);
        return m;
    }

    /**
     * Signed in; phone (phone-book numbers joined by ',') → NewContactsRoot: the friend requests to
     * me (newest first, inviteStatus "0"), then the users of my phone book not in my list yet and
     * not dismissed (inviteStatus "1").
     */
    static Object newFriendList(Request req) throws ApiError {
        Account me = req.requireUser();
        ContactBook book = book(req);
        Store store = req.store();
        List<Object> items = new ArrayList<Object>();
        Set<String> listed = new LinkedHashSet<String>();
        for (ContactBook.Invite i : book.invitesTo(me.uid)) {
            Account from = store.account(i.from);
            if (from == null || !listed.add(from.uid)) {
                continue;
            }
            Map<String, Object> c = contact(req, me, from);
            c.put("inviteId", i.id);
            c.put("inviteStatus", ITEM_INVITE);
            c.put("inviteMemo", i.memo);
            items.add(c);
        }
        for (Account c : usersOf(req, me, req.get("phone", ""))) {
            int relation = book.relation(me.uid, c.uid);
            if (listed.contains(c.uid) || book.isDismissed(me.uid, c.uid)
                    || relation == ContactBook.FRIENDS || relation == ContactBook.SINGLE_MY) {
                continue;
            }
            listed.add(c.uid);
            Map<String, Object> item = contact(req, me, c);
            item.put("inviteStatus", ITEM_RECOMMEND);
            items.add(item);
        }
        Map<String, Object> m = Json.ok("");
        m.put("newFriends", items);
        return m;
    }

    /** Signed in; dest_uid, invite_id (for a request) → ResultRoot: removes the item from my new-friend list. */
    static Object deleteFriendRecommend(Request req) throws ApiError {
        Account me = req.requireUser();
        ContactBook book = book(req);
        String dest = req.require("dest_uid", "缺少用户id");
        String inviteId = req.get("invite_id");
        if (inviteId != null && !inviteId.isEmpty()) {
            ContactBook.Invite i = book.inviteById(inviteId);
            if (i == null || !i.to.equals(me.uid)) {
                throw ApiError.failed("好友请求不存在");
            }
            book.deleteInvite(inviteId);
        } else {
            for (ContactBook.Invite i : book.invitesTo(me.uid)) {
                if (i.from.equals(dest)) {
                    book.deleteInvite(i.id);
                }
            }
        }
        book.dismiss(me.uid, dest);
        return Json.ok("删除成功");
    }

    // ------------------------------------------------------------------ friends

    /**
     * Signed in; dest_uid, note_name, memo → ContactRoot of dest with the new relation. dest is
     * added at once (relation 1) when dest still has me, has asked me, or lets anyone add them
     * (friendSwitch 1); else a request is sent and waits (relation 4).
     */
    static Object inviteFriend(Request req) throws ApiError {
        Account me = req.requireUser();
        Account dest = dest(req, "dest_uid");
        if (dest == me) {
            throw ApiError.failed("不能添加自己为好友");
        }
        ContactBook book = book(req);
        String noteName = req.get("note_name");
        int relation = book.relation(me.uid, dest.uid);
        if (relation == ContactBook.FRIENDS || relation == ContactBook.SINGLE_MY) {
            return contactAnswer(req, me, dest, "已经是好友");
        }
        if (relation == ContactBook.SINGLE_HIS) {
            book.add(me.uid, dest.uid, noteName);
            befriended(req, me, dest);
            notifyContact(req, dest, me, TYPE_RE_ADDED_BY_FRIEND, me.userNick + "重新添加你为好友");
            return contactAnswer(req, me, dest, "添加成功");
        }
        ContactBook.Invite theirs = book.pendingInvite(dest.uid, me.uid);
        if (theirs != null || dest.friendSwitch == 1) {
            if (theirs != null) {
                book.accept(theirs);
            }
            book.add(me.uid, dest.uid, noteName);
            book.add(dest.uid, me.uid, theirs != null ? theirs.noteName : null);
            befriended(req, me, dest);
            notifyContact(req, dest, me, TYPE_FRIEND_ADDED, me.userNick + "已添加你为好友");
            return contactAnswer(req, me, dest, "添加成功");
        }
        ContactBook.Invite i = book.invite(me.uid, dest.uid, req.get("memo"), noteName);
        Map<String, String> attrs = contactAttributes(req, dest, me);
        attrs.put("inviteId", i.id);
        attrs.put("inviteStatus", ITEM_INVITE);
        attrs.put("inviteMemo", i.memo);
        ChatRelay.get().sendNotice(dest.chatName, ChatRelay.NOTICE_NEW_FRIEND, TYPE_FRIEND_INVITE,
                me.userNick + "请求添加你为好友", attrs);
        return contactAnswer(req, me, dest, "已发送好友请求");
    }

    /** Signed in; dest_uid (who asked me), note_name → ContactRoot of dest, now a friend. */
    static Object agreeFriendInvite(Request req) throws ApiError {
        Account me = req.requireUser();
        Account dest = dest(req, "dest_uid");
        ContactBook book = book(req);
        if (book.relation(me.uid, dest.uid) == ContactBook.FRIENDS) {
            return contactAnswer(req, me, dest, "已经是好友");
        }
        ContactBook.Invite theirs = book.pendingInvite(dest.uid, me.uid);
        if (theirs == null) {
            throw ApiError.failed("好友请求已失效");
        }
        book.accept(theirs);
        book.add(me.uid, dest.uid, req.get("note_name"));
        book.add(dest.uid, me.uid, theirs.noteName);
        befriended(req, me, dest);
        notifyContact(req, dest, me, TYPE_FRIEND_ADDED, me.userNick + "已同意你的好友请求");
        return contactAnswer(req, me, dest, "已添加为好友");
    }

    /** Signed in; dest_uid → ContactRoot: the user's fields with my relation to them. */
    static Object userDetail(Request req) throws ApiError {
        Account me = req.requireUser();
        return contactAnswer(req, me, dest(req, "dest_uid"), "");
    }

    /** Signed in; dest_uid → ResultRoot: takes dest out of my list; dest is told (relation 2 for them). */
    static Object deleteContact(Request req) throws ApiError {
        Account me = req.requireUser();
        Account dest = dest(req, "dest_uid");
        ContactBook book = book(req);
        if (!book.remove(me.uid, dest.uid)) {
            throw ApiError.failed("对方不在联系人列表中");
        }
        ChatRelay.get().removeContact(me.chatName, dest.chatName);
        notifyContact(req, dest, me, TYPE_DELETED_BY_FRIEND, "");
        refreshContactsOf(dest);
        return Json.ok("删除成功");
    }

    /** Signed in; phone → ContactRoot of the user with this phone number. */
    static Object searchUser(Request req) throws ApiError {
        Account me = req.requireUser();
        String phone = AccountCommands.phone(req);
        Account found = req.store().accountByPhone(phone);
        if (found == null) {
            throw ApiError.failed("该手机号还没有注册");
        }
        return contactAnswer(req, me, found, "");
    }

    /** Signed in; dest_uid, note_name → ResultRoot. */
    static Object updateNoteName(Request req) throws ApiError {
        Account me = req.requireUser();
        Account dest = dest(req, "dest_uid");
        if (!book(req).setNoteName(me.uid, dest.uid, req.get("note_name", "").trim())) {
            throw ApiError.failed("对方不在联系人列表中");
        }
        return Json.ok("修改成功");
    }

    /** Signed in; userId → ResultRoot: lets that user see my calendar (they are told). */
    static Object authorize(Request req) throws ApiError {
        return setAuthorized(req, true);
    }

    /** Signed in; userId → ResultRoot: no longer lets that user see my calendar. */
    static Object cancelAuthorize(Request req) throws ApiError {
        return setAuthorized(req, false);
    }

    private static Object setAuthorized(Request req, boolean yes) throws ApiError {
        Account me = req.requireUser();
        Account dest = dest(req, "userId");
        if (dest == me) {
            throw ApiError.failed("不能授权给自己");
        }
        book(req).setAuthorized(me.uid, dest.uid, yes);
        notifyContact(req, dest, me, yes ? TYPE_AUTHORIZE : TYPE_AUTHORIZE_CANCEL,
                yes ? me.userNick + "授权你查看TA的日程" : me.userNick + "取消了你查看TA日程的授权");
        refreshContactsOf(dest);
        return Json.ok(yes ? "授权成功" : "已取消授权");
    }

    // ------------------------------------------------------------------ helpers

    static ContactBook book(Request req) {
        return req.store().part(ContactBook.class);
    }

    /**
     * The model.Contact of c as seen by viewer: c's user fields, the viewer's relation and note
     * name for c, c's note name for the viewer, and the calendar authorizations both ways.
     */
    static Map<String, Object> contact(Request req, Account viewer, Account c) {
        ContactBook book = book(req);
        Map<String, Object> m = new LinkedHashMap<String, Object>(req.store().userFields(c));
        m.put("relation", viewer == c ? ContactBook.FRIENDS : book.relation(viewer.uid, c.uid));
        m.put("noteName", book.noteName(viewer.uid, c.uid));
        m.put("ownerNoteName", book.noteName(c.uid, viewer.uid));
        m.put("inviteId", "");
        m.put("inviteStatus", "");
        m.put("inviteMemo", "");
        m.put("authorize", book.isAuthorized(viewer.uid, c.uid) ? "1" : "0");
        m.put("beenAuthorized", book.isAuthorized(c.uid, viewer.uid) ? "1" : "0");
        return m;
    }

    private static Map<String, Object> contactAnswer(Request req, Account viewer, Account c, String msg) {
        Map<String, Object> m = Json.ok(msg);
        m.putAll(contact(req, viewer, c));
        return m;
    }

    private static Account dest(Request req, String field) throws ApiError {
        Account a = req.store().account(req.require(field, "缺少用户id"));
        if (a == null) {
            throw ApiError.failed("用户不存在");
        }
        return a;
    }

    /** The registered users, but me, whose numbers are in a list joined by ',' (or ';', spaces). */
    private static List<Account> usersOf(Request req, Account me, String phones) {
        List<Account> l = new ArrayList<Account>();
        Set<String> seen = new LinkedHashSet<String>();
        for (String p : phones.split("[,;\\s]+")) {
            String phone = p.replaceAll("[^0-9]", "");
            if (phone.startsWith("86") && phone.length() == 13) {
                phone = phone.substring(2);
            }
            if (phone.isEmpty() || !seen.add(phone)) {
                continue;
            }
            Account a = req.store().accountByPhone(phone);
            if (a != null && a != me) {
                l.add(a);
            }
        }
        return l;
    }

    /** Both are friends now: the chat service lists each for the other. */
    private static void befriended(Request req, Account a, Account b) {
        ChatRelay.get().addContact(a.chatName, b.chatName);
        refreshContactsOf(a);
        refreshContactsOf(b);
    }

    /** A notice from "from" to "to" carrying from's contact fields as "to" sees them. */
    private static void notifyContact(Request req, Account to, Account from, String type, String text) {
        ChatRelay.get().sendNotice(to.chatName, from.chatName, type, text, contactAttributes(req, to, from));
    }

    /** The string attributes of a contact notice (huanxin.ChatManager.parseContactInfo reads them). */
    private static Map<String, String> contactAttributes(Request req, Account viewer, Account c) {
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> e : contact(req, viewer, c).entrySet()) {
            attrs.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return attrs;
    }

    /** Tells the user's app to sync its contact list (a notice from the contacts notice account). */
    private static void refreshContactsOf(Account a) {
        ChatRelay.get().sendNotice(a.chatName, ChatRelay.NOTICE_CONTACTS, TYPE_CONTACT_LIST_REFRESH, "", null);
    }
}
