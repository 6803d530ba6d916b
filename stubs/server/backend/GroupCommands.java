// Backend stand-in (for the app's own backend server): the calendar group commands (groups, members,
// invitations, group notices, preset cover pictures).
package backend;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers in the shapes of the app's model.GroupDetailRoot, GroupList, GroupPicture,
 * GroupNotifyRoot and ResultRoot. A calendar group has an owner (its creator), members, pending
 * invitations and a chat group (description "2") of the chat relay. Whoever is invited, joins,
 * quits, is removed, renames the group or disbands it makes group notices: an item of the
 * receivers' group_notify_list and a chat CMD message from ChatRelay.NOTICE_GROUP whose "type" is
 * the app's enums.MsgTypeEnum value (20..27, 30, 31) and whose attributes carry groupId.
 *
 * <p>Group ids come from Store.nextId(), the one id counter (the app takes a group id equal to
 * the user's uid as "my own calendar"). Chat work is done after the store lock is released
 * (see After), since the chat relay itself calls the store under its own lock.</p>
 */
public final class GroupCommands {

    /** enums.MsgTypeEnum values of group notices. */
    static final String TYPE_MEMBER_INVITE = "20";
    static final String TYPE_RENAME = "21";
    static final String TYPE_MEMBER_JOIN = "22";
    static final String TYPE_MEMBER_EXIT = "23";
    static final String TYPE_DISSOLVE = "24";
    static final String TYPE_MEMBER_REMOVE = "25";
    static final String TYPE_INVITE_JOIN = "26";
    static final String TYPE_DEFAULT_CREATE = "27";
    static final String TYPE_EVENT_CREATE = "30";
    static final String TYPE_EVENT_UPDATE = "31";

    /** GroupNotify.inviteType (widget.GroupNotifyButton): an invitation with a join action, news, disbanded. */
    static final String NOTIFY_INVITE = "6";
    static final String NOTIFY_NEWS = "10";
    static final String NOTIFY_DISSOLVED = "11";

    /** GroupNotify.inviteStatus (enums.GroupInviteEnum). */
    static final String INVITE_PENDING = "0";
    static final String INVITE_JOINED = "1";
    static final String INVITE_EXITED = "6";

    /** The app's ten group colours (AppConfig.groupColors), as CommonUtils.toHexColor writes them. */
    static final List<String> COLORS = Arrays.asList("f44336", "ff9800", "ffc107", "8bc34a", "4caf50",
            "00bcd4", "2196f3", "3f51b5", "9c27b0", "e91e63");

    static final int NAME_MAX = 20;
    /** The preset picture list's version; never "1", which the app sends while it has none. */
    static final String PICTURES_VERSION = "2";
    static final int PICTURE_WIDTH = 720;
    static final int PICTURE_HEIGHT = 400;

    private GroupCommands() {
    }

    public static void register(BackendServer server) {
        server.register("group_list", GroupCommands::groupList);
        server.register("create_group", GroupCommands::createGroup);
        server.register("modify_group", GroupCommands::modifyGroup);
        server.register("group_detail", GroupCommands::groupDetail);
        server.register("group_picture_list", GroupCommands::groupPictureList);
        server.register("group_add_member", GroupCommands::addMember);
        server.register("group_choose_member", GroupCommands::chooseMembers);
        server.register("group_remove_member", GroupCommands::removeMembers);
        server.register("quit_group", GroupCommands::quitGroup);
        server.register("group_notify_list", GroupCommands::groupNotifyList);
    }

    // ------------------------------------------------------------------ data

    /** One calendar group. */
    static final class Group {
        final String id;
        String name = "";
        String description = "";
        String color = COLORS.get(0);
        /** Path under /files/ (a preset or an upload), or a full URL from elsewhere; "" none. */
        String picUrl = "";
        final String creatorId;
        String chatGroupId = "";
        boolean disbanded;
        final long createTime;
        /** Member uid to join time, the owner first. */
        final Map<String, Long> members = new LinkedHashMap<String, Long>();
        /** Invited uid to the uid of who invited them. */
        final Map<String, String> invited = new LinkedHashMap<String, String>();
        /** Every uid that was ever a member (their lists then report the group as deleted). */
        final Set<String> everMembers = new LinkedHashSet<String>();

        Group(String id, String creatorId, long createTime) {
            this.id = id;
            this.creatorId = creatorId;
            this.createTime = createTime;
        }

        boolean isMember(String uid) {
            return !disbanded && members.containsKey(uid);
        }

        void addMember(String uid, long time) {
            members.put(uid, time);
            everMembers.add(uid);
            invited.remove(uid);
        }
    }

    /** One item of a user's group notice list. */
    static final class Notice {
        final String id;
        final String to;
        final String groupId;
        final String type;
        /** Who did it (the avatar and nick shown). */
        final String actor;
        final String content;
        String inviteType;
        String inviteStatus;
        final long time;
        boolean deleted;

        Notice(String id, String to, String groupId, String type, String actor, String content,
               String inviteType, String inviteStatus, long time) {
            this.id = id;
            this.to = to;
            this.groupId = groupId;
            this.type = type;
            this.actor = actor;
            this.content = content;
            this.inviteType = inviteType;
            this.inviteStatus = inviteStatus;
            this.time = time;
        }
    }

    /** A preset cover picture. */
    static final class Picture {
        final String path;
        final int width;
        final int height;

        Picture(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }
    }

    /** The groups of a Store (Store.part); every method locks on the store. */
    public static final class Groups {
        final Store store;
        final Map<String, Group> groups = new LinkedHashMap<String, Group>();
        final List<Notice> notices = new ArrayList<Notice>();
        List<Picture> pictures;

        public Groups(Store store) {
            this.store = store;
        }

        Group get(String id) {
            synchronized (store) {
                return id == null ? null : groups.get(id.trim());
            }
        }

        Group byChatGroup(String chatGroupId) {
            synchronized (store) {
                for (Group g : groups.values()) {
                    if (g.chatGroupId.equals(chatGroupId)) {
                        return g;
                    }
                }
                return null;
            }
        }

        /** The groups uid is a member of (not disbanded), in the order made. */
        List<Group> groupsOf(String uid) {
            synchronized (store) {
                List<Group> l = new ArrayList<Group>();
                for (Group g : groups.values()) {
                    if (g.isMember(uid)) {
                        l.add(g);
                    }
                }
                return l;
            }
        }

        Notice addNotice(String to, Group g, String type, String actor, String content, String inviteType,
                         String inviteStatus) {
            synchronized (store) {
                Notice n = new Notice(store.nextId(), to, g.id, type, actor, content, inviteType, inviteStatus,
                        System.currentTimeMillis());
                notices.add(n);
                return n;
            }
        }

        /** Sets the status of uid's invitation notices of this group that wait for an answer. */
        void answerInvitations(String uid, String groupId, String inviteType, String inviteStatus) {
            synchronized (store) {
                for (Notice n : notices) {
                    if (n.to.equals(uid) && n.groupId.equals(groupId) && NOTIFY_INVITE.equals(n.inviteType)
                            && INVITE_PENDING.equals(n.inviteStatus)) {
                        n.inviteType = inviteType;
                        n.inviteStatus = inviteStatus;
                    }
                }
            }
        }

        /** uid left the group: their invitation notices (answered or not) show "exited". */
        void markLeft(String uid, String groupId) {
            synchronized (store) {
                for (Notice n : notices) {
                    if (n.to.equals(uid) && n.groupId.equals(groupId) && NOTIFY_INVITE.equals(n.inviteType)) {
                        n.inviteStatus = INVITE_EXITED;
                    }
                }
            }
        }

        /** Marks a notice of uid deleted; false when uid has no such notice. */
        boolean deleteNotice(String uid, String id) {
            synchronized (store) {
                for (Notice n : notices) {
                    if (n.id.equals(id) && n.to.equals(uid) && !n.deleted) {
                        n.deleted = true;
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Chat relay calls collected under the store lock and run after it is released (the relay
     * locks itself and then asks the store for chat passwords, so it must not be called with the
     * store locked).
     */
    static final class After {
        private final List<Runnable> actions = new ArrayList<Runnable>();

        void add(Runnable r) {
            actions.add(r);
        }

        void run() {
            for (Runnable r : actions) {
                try {
                    r.run();
                } catch (RuntimeException e) {
                    BackendServer.log("chat relay call failed: " + e);
                }
            }
            actions.clear();
        }

        /** A CMD notice from the notice account; attrs are copied now. */
        void notice(final String toChatName, final String from, final String type, final String text,
                    Map<String, String> attrs) {
            final Map<String, String> a = attrs == null ? null : new LinkedHashMap<String, String>(attrs);
            add(new Runnable() {
                @Override
                public void run() {
                    ChatRelay.get().sendNotice(toChatName, from, type, text, a);
                }
            });
        }
    }

    static Groups groups(Request req) {
        return req.store().part(Groups.class);
    }

    // ------------------------------------------------------------------ commands

    /**
     * Signed in; version → GroupList. When the version differs from the current one of the user's
     * list, replaceGroups holds every group the user is a member of (with members) and
     * deleteGroups every group the user has left, was removed from or that was disbanded; else
     * both are empty. The version is a digest of that content.
     */
    static Object groupList(Request req) throws ApiError {
        Account me = req.requireUser();
        Groups gs = groups(req);
        List<Object> replace = new ArrayList<Object>();
        List<Object> delete = new ArrayList<Object>();
        synchronized (req.store()) {
            for (Group g : gs.groups.values()) {
                if (g.isMember(me.uid)) {
                    replace.add(groupFields(req, g, me));
                } else if (g.everMembers.contains(me.uid)) {
                    Map<String, Object> d = new LinkedHashMap<String, Object>();
                    d.put("groupId", g.id);
                    d.put("version", "0");
                    delete.add(d);
                }
            }
        }
        String version = String.valueOf(digest(Json.write(replace) + Json.write(delete)));
        Map<String, Object> m = Json.ok("");
        m.put("version", version);
        boolean same = version.equals(req.get("version", "").trim());
        m.put("replaceGroups", same ? new ArrayList<Object>() : replace);
        m.put("deleteGroups", same ? new ArrayList<Object>() : delete);
        return m;
    }

    /**
     * Signed in; groupName, description, color (one of the app's ten colours, lowercase hex),
     * picUrl (a preset's picUrl) or file picFileItem → GroupDetailRoot of the new group, with its
     * chat group; the owner gets notice 27.
     */
    static Object createGroup(Request req) throws ApiError, IOException {
        Account me = req.requireUser();
        String name = groupName(req);
        String color = color(req);
        Groups gs = groups(req);
        Store store = req.store();
        String id = store.nextId();
        String picUrl = picture(req, id);
        String chatId = ChatRelay.get().createGroup(null, name, "2", me.chatName, new ArrayList<String>());
        Group g;
        After after = new After();
        synchronized (store) {
            g = new Group(id, me.uid, System.currentTimeMillis());
            g.name = name;
            g.description = req.get("description", "").trim();
            g.color = color;
            g.picUrl = picUrl;
            g.chatGroupId = chatId;
            g.addMember(me.uid, g.createTime);
            gs.groups.put(g.id, g);
            after.notice(me.chatName, ChatRelay.NOTICE_GROUP, TYPE_DEFAULT_CREATE,
                    "你创建了日历组「" + g.name + "」", groupAttrs(g));
        }
        after.run();
        BackendServer.log("group " + g.id + " created by " + me.uid + ": " + g.name + " (chat " + chatId + ")");
        return groupAnswer(req, g, me, "创建成功");
    }

    /**
     * Signed in, a member; groupId, groupName, description, color, picUrl or file picFileItem →
     * GroupDetailRoot. A new name renames the chat group and makes notice 21 to the other members.
     */
    static Object modifyGroup(Request req) throws ApiError, IOException {
        Account me = req.requireUser();
        Group g = memberGroup(req, me, "groupId");
        String name = groupName(req);
        String color = color(req);
        String picUrl = req.file("picFileItem") != null || req.has("picUrl") ? picture(req, g.id) : null;
        Groups gs = groups(req);
        After after = new After();
        synchronized (req.store()) {
            String oldName = g.name;
            g.name = name;
            if (req.has("description")) {
                g.description = req.get("description", "").trim();
            }
            g.color = color;
            if (picUrl != null && (picUrl.length() > 0 || req.file("picFileItem") != null)) {
                g.picUrl = picUrl;
            }
            if (!oldName.equals(name)) {
                final String chatId = g.chatGroupId;
                final String newName = name;
                after.add(new Runnable() {
                    @Override
                    public void run() {
                        ChatRelay.get().createGroup(chatId, newName, "2", null, null);
                    }
                });
                String text = me.userNick + "将日历组「" + oldName + "」改名为「" + name + "」";
                for (String uid : g.members.keySet()) {
                    if (!uid.equals(me.uid)) {
                        noticeTo(req, after, gs, uid, g, TYPE_RENAME, me, text, NOTIFY_NEWS, "");
                    }
                }
            } else {
                for (String uid : g.members.keySet()) {
                    if (!uid.equals(me.uid)) {
                        chatNotice(req, after, uid, g, TYPE_RENAME, me.userNick + "修改了日历组「" + name + "」");
                    }
                }
            }
        }
        after.run();
        return groupAnswer(req, g, me, "修改成功");
    }

    /**
     * Signed in; groupId or chatGroupId → GroupDetailRoot. Anyone may look at a group (isMember
     * tells whether they belong to it); a disbanded group has status "-1". Besides the model's
     * fields, "events" lists the group's events as the viewer sees them.
     */
    static Object groupDetail(Request req) throws ApiError {
        Account me = req.requireUser();
        Groups gs = groups(req);
        Group g;
        if (req.has("groupId") && req.get("groupId").trim().length() > 0) {
            g = gs.get(req.get("groupId"));
        } else {
            g = gs.byChatGroup(req.require("chatGroupId", "缺少群组id"));
        }
        if (g == null) {
            throw ApiError.failed("群组不存在");
        }
        Map<String, Object> m = groupAnswer(req, g, me, "");
        m.put("events", EventCommands.groupEventViews(req, me, g.id));
        return m;
    }

    /**
     * version → GroupPicture: the preset cover pictures (made on first use as PNG files of the
     * app's colours), picUrl being what create_group and modify_group take back.
     */
    static Object groupPictureList(Request req) throws IOException {
        List<Object> list = new ArrayList<Object>();
        for (Picture p : pictures(req)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("width", String.valueOf(p.width));
            m.put("height", String.valueOf(p.height));
            m.put("picUrl", p.path);
            m.put("fullPicUrl", fullUrl(req, p.path));
            list.add(m);
        }
        Map<String, Object> m = Json.ok("");
        m.put("version", PICTURES_VERSION);
        m.put("pictures", list);
        return m;
    }

    /**
     * Signed in; groupId → ResultRoot: the user joins the group (accepting an invitation, or from
     * the group's page). The inviter gets notice 26, the other members notice 22; the user's
     * invitation notices show "joined".
     */
    static Object addMember(Request req) throws ApiError {
        Account me = req.requireUser();
        Groups gs = groups(req);
        Group g = gs.get(req.require("groupId", "缺少群组id"));
        if (g == null) {
            throw ApiError.failed("群组不存在");
        }
        After after = new After();
        synchronized (req.store()) {
            if (g.disbanded) {
                throw ApiError.failed("该日历组已解散");
            }
            if (g.isMember(me.uid)) {
                gs.answerInvitations(me.uid, g.id, NOTIFY_INVITE, INVITE_JOINED);
                return Json.ok("你已在该日历组中");
            }
            String inviter = g.invited.get(me.uid);
            g.addMember(me.uid, System.currentTimeMillis());
            gs.answerInvitations(me.uid, g.id, NOTIFY_INVITE, INVITE_JOINED);
            final String chatId = g.chatGroupId;
            final String chatName = me.chatName;
            after.add(new Runnable() {
                @Override
                public void run() {
                    ChatRelay.get().addGroupMembers(chatId, java.util.Collections.singletonList(chatName));
                }
            });
            for (String uid : g.members.keySet()) {
                if (uid.equals(me.uid)) {
                    continue;
                }
                if (uid.equals(inviter)) {
                    noticeTo(req, after, gs, uid, g, TYPE_INVITE_JOIN, me,
                            me.userNick + "接受了你的邀请，加入了日历组「" + g.name + "」", NOTIFY_NEWS, INVITE_JOINED);
                } else {
                    noticeTo(req, after, gs, uid, g, TYPE_MEMBER_JOIN, me,
                            me.userNick + "加入了日历组「" + g.name + "」", NOTIFY_NEWS, INVITE_JOINED);
                }
            }
        }
        after.run();
        return Json.ok("加入成功");
    }

    /**
     * Signed in, a member; groupId, userIdList (uids joined by ',') → GroupDetailRoot. Each user
     * not in the group yet is invited: an invitation notice (type 20, with a join action) they
     * answer with group_add_member.
     */
    static Object chooseMembers(Request req) throws ApiError {
        Account me = req.requireUser();
        Group g = memberGroup(req, me, "groupId");
        Groups gs = groups(req);
        After after = new After();
        int invitedCount = 0;
        synchronized (req.store()) {
            for (String uid : ids(req.get("userIdList", ""))) {
                Account a = req.store().account(uid);
                if (a == null || a == me || g.isMember(uid)) {
                    continue;
                }
                g.invited.put(uid, me.uid);
                gs.answerInvitations(uid, g.id, NOTIFY_NEWS, INVITE_PENDING);
                noticeTo(req, after, gs, uid, g, TYPE_MEMBER_INVITE, me,
                        me.userNick + "邀请你加入日历组「" + g.name + "」", NOTIFY_INVITE, INVITE_PENDING);
                invitedCount++;
            }
        }
        after.run();
        return groupAnswer(req, g, me, invitedCount > 0 ? "已发送邀请" : "");
    }

    /**
     * Signed in, the owner; groupId, userIdList → ResultRoot. Each removed member leaves the chat
     * group and gets notice 25; so do the remaining members.
     */
    static Object removeMembers(Request req) throws ApiError {
        Account me = req.requireUser();
        Group g = memberGroup(req, me, "groupId");
        Groups gs = groups(req);
        After after = new After();
        synchronized (req.store()) {
            if (!g.creatorId.equals(me.uid)) {
                throw ApiError.failed("只有群主可以移除成员");
            }
            List<String> removed = new ArrayList<String>();
            for (String uid : ids(req.require("userIdList", "请选择要移除的成员"))) {
                if (uid.equals(me.uid) || !g.members.containsKey(uid)) {
                    continue;
                }
                g.members.remove(uid);
                removed.add(uid);
                Account a = req.store().account(uid);
                if (a != null) {
                    final String chatId = g.chatGroupId;
                    final String chatName = a.chatName;
                    after.add(new Runnable() {
                        @Override
                        public void run() {
                            ChatRelay.get().removeGroupMember(chatId, chatName);
                        }
                    });
                    gs.markLeft(uid, g.id);
                    noticeTo(req, after, gs, uid, g, TYPE_MEMBER_REMOVE, me,
                            "你已被移出日历组「" + g.name + "」", NOTIFY_NEWS, INVITE_EXITED);
                }
            }
            if (removed.isEmpty()) {
                throw ApiError.failed("请选择要移除的成员");
            }
            for (String uid : g.members.keySet()) {
                if (!uid.equals(me.uid)) {
                    for (String r : removed) {
                        Account a = req.store().account(r);
                        chatNotice(req, after, uid, g, TYPE_MEMBER_REMOVE,
                                (a == null ? "成员" : a.userNick) + "被移出了日历组「" + g.name + "」");
                    }
                }
            }
        }
        after.run();
        return Json.ok("删除成功");
    }

    /**
     * Signed in, a member; groupId → ResultRoot. A member leaves (notice 23 to the others); the
     * owner's quitting disbands the group: its chat group is destroyed, every member gets notice
     * 24 and pending invitations show "disbanded".
     */
    static Object quitGroup(Request req) throws ApiError {
        Account me = req.requireUser();
        Groups gs = groups(req);
        Group g = gs.get(req.require("groupId", "缺少群组id"));
        if (g == null) {
            throw ApiError.failed("群组不存在");
        }
        After after = new After();
        String msg;
        synchronized (req.store()) {
            if (g.disbanded) {
                return Json.ok("该日历组已解散");
            }
            if (!g.members.containsKey(me.uid)) {
                throw ApiError.failed("你不在该日历组中");
            }
            final String chatId = g.chatGroupId;
            if (g.creatorId.equals(me.uid)) {
                g.disbanded = true;
                after.add(new Runnable() {
                    @Override
                    public void run() {
                        ChatRelay.get().destroyGroup(chatId);
                    }
                });
                for (String uid : g.members.keySet()) {
                    if (!uid.equals(me.uid)) {
                        noticeTo(req, after, gs, uid, g, TYPE_DISSOLVE, me,
                                me.userNick + "解散了日历组「" + g.name + "」", NOTIFY_DISSOLVED, INVITE_PENDING);
                    }
                }
                for (String uid : g.invited.keySet()) {
                    gs.answerInvitations(uid, g.id, NOTIFY_DISSOLVED, INVITE_PENDING);
                }
                g.invited.clear();
                msg = "已解散";
                BackendServer.log("group " + g.id + " disbanded");
            } else {
                g.members.remove(me.uid);
                final String chatName = me.chatName;
                after.add(new Runnable() {
                    @Override
                    public void run() {
                        ChatRelay.get().removeGroupMember(chatId, chatName);
                    }
                });
                gs.markLeft(me.uid, g.id);
                for (String uid : g.members.keySet()) {
                    noticeTo(req, after, gs, uid, g, TYPE_MEMBER_EXIT, me,
                            me.userNick + "退出了日历组「" + g.name + "」", NOTIFY_NEWS, INVITE_EXITED);
                }
                msg = "已退出";
            }
        }
        after.run();
        return Json.ok(msg);
    }

    /** Signed in → GroupNotifyRoot: the user's group notices, newest first. */
    static Object groupNotifyList(Request req) throws ApiError {
        Account me = req.requireUser();
        Groups gs = groups(req);
        List<Object> list = new ArrayList<Object>();
        synchronized (req.store()) {
            for (int i = gs.notices.size() - 1; i >= 0; i--) {
                Notice n = gs.notices.get(i);
                if (!n.to.equals(me.uid) || n.deleted) {
                    continue;
                }
                Group g = gs.groups.get(n.groupId);
                Account actor = req.store().account(n.actor);
                String inviteType = n.inviteType;
                if (g != null && g.disbanded && NOTIFY_INVITE.equals(inviteType) && INVITE_PENDING.equals(n.inviteStatus)) {
                    inviteType = NOTIFY_DISSOLVED;
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("groupName", g == null ? "" : g.name);
                m.put("notifyId", n.id);
                m.put("groupId", n.groupId);
                m.put("groupType", "1");
                m.put("subType", n.type);
                m.put("uid", n.actor);
                m.put("userNick", actor == null ? "" : actor.userNick);
                m.put("avatar", actor == null ? "" : actor.avatar);
                m.put("content", n.content);
                m.put("inviteType", inviteType);
                m.put("inviteId", n.id);
                m.put("inviteStatus", n.inviteStatus);
                m.put("orderTime", String.valueOf(n.time));
                list.add(m);
            }
        }
        Map<String, Object> m = Json.ok("");
        m.put("groupNotifys", list);
        return m;
    }

    // ------------------------------------------------------------------ helpers

    /** model.GroupDetail of g as viewer sees it. Call with the store locked or not. */
    static Map<String, Object> groupFields(Request req, Group g, Account viewer) {
        synchronized (req.store()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("groupId", g.id);
            m.put("groupType", "1");
            m.put("groupName", g.name);
            m.put("picUrl", g.picUrl);
            String full = fullUrl(req, g.picUrl);
            m.put("fullPicUrl", full);
            m.put("creatorId", g.creatorId);
            m.put("shareImg", full);
            m.put("shareUrl", "");
            m.put("description", g.description);
            m.put("memberNum", String.valueOf(g.disbanded ? 0 : g.members.size()));
            Long joined = g.members.get(viewer.uid);
            m.put("joinTime", String.valueOf(joined != null ? joined : g.createTime));
            m.put("publicType", "0");
            m.put("chatGroup", g.chatGroupId);
            m.put("chatGroupId", g.chatGroupId);
            m.put("isMember", g.isMember(viewer.uid) ? "1" : "0");
            m.put("status", g.disbanded ? "-1" : "0");
            m.put("color", g.color);
            List<Object> members = new ArrayList<Object>();
            if (!g.disbanded) {
                for (Map.Entry<String, Long> e : g.members.entrySet()) {
                    Account a = req.store().account(e.getKey());
                    if (a == null) {
                        continue;
                    }
                    Map<String, Object> mm = new LinkedHashMap<String, Object>();
                    mm.put("uid", a.uid);
                    mm.put("avatar", a.avatar);
                    mm.put("easemobName", a.chatName);
                    mm.put("userNick", a.userNick);
                    mm.put("joinTime", String.valueOf(e.getValue()));
                    members.add(mm);
                }
            }
            m.put("members", members);
            return m;
        }
    }

    private static Map<String, Object> groupAnswer(Request req, Group g, Account viewer, String msg) {
        Map<String, Object> m = Json.ok(msg);
        m.putAll(groupFields(req, g, viewer));
        return m;
    }

    /** The group of the field whose member me is; ApiError otherwise. */
    private static Group memberGroup(Request req, Account me, String field) throws ApiError {
        Group g = groups(req).get(req.require(field, "缺少群组id"));
        if (g == null) {
            throw ApiError.failed("群组不存在");
        }
        synchronized (req.store()) {
            if (g.disbanded) {
                throw ApiError.failed("该日历组已解散");
            }
            if (!g.members.containsKey(me.uid)) {
                throw ApiError.failed("你不在该日历组中");
            }
        }
        return g;
    }

    /** A group notice item for uid and the same notice as a chat CMD message. Store locked. */
    static void noticeTo(Request req, After after, Groups gs, String uid, Group g, String type, Account actor,
                         String text, String inviteType, String inviteStatus) {
        gs.addNotice(uid, g, type, actor.uid, text, inviteType, inviteStatus);
        chatNotice(req, after, uid, g, type, text);
    }

    /** Only the chat CMD message of a group notice (type 20..31) to uid. */
    static void chatNotice(Request req, After after, String uid, Group g, String type, String text) {
        Account a = req.store().account(uid);
        if (a != null) {
            after.notice(a.chatName, ChatRelay.NOTICE_GROUP, type, text, groupAttrs(g));
        }
    }

    static Map<String, String> groupAttrs(Group g) {
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        attrs.put("groupId", g.id);
        attrs.put("groupName", g.name);
        attrs.put("chatGroupId", g.chatGroupId);
        return attrs;
    }

    private static String groupName(Request req) throws ApiError {
        String name = req.require("groupName", "请输入群组名称");
        if (name.length() > NAME_MAX) {
            throw ApiError.failed("群组名称不能超过" + NAME_MAX + "个字");
        }
        return name;
    }

    /** The colour field as lowercase 6-digit hex; one of the app's ten, else ApiError. */
    private static String color(Request req) throws ApiError {
        String c = req.get("color", "").trim().toLowerCase();
        if (c.startsWith("#")) {
            c = c.substring(1);
        }
        if (c.length() == 8) {
            c = c.substring(2);
        }
        if (c.isEmpty()) {
            return COLORS.get(0);
        }
        if (!COLORS.contains(c)) {
            throw ApiError.failed("不支持的群组颜色");
        }
        return c;
    }

    /**
     * The picture of a create or modify request: an uploaded picFileItem (stored), else picUrl
     * (a preset's path, a stored file or a full URL), else "".
     */
    private static String picture(Request req, String groupId) throws ApiError, IOException {
        Upload file = req.file("picFileItem");
        if (file != null && file.data.length > 0) {
            return relativePath(req, AccountCommands.storeImage(req, "group", groupId, file));
        }
        String pic = req.get("picUrl", "").trim();
        if (pic.isEmpty()) {
            return "";
        }
        String rel = relativePath(req, pic);
        if (!rel.startsWith("http://") && !rel.startsWith("https://")
                && req.server().fileOf(fullUrl(req, rel)) == null) {
            throw ApiError.failed("图片不存在");
        }
        return rel;
    }

    /** A URL made by storeFile as its path under /files/; anything else unchanged. */
    static String relativePath(Request req, String url) {
        String prefix = req.server().baseUrl() + BackendServer.FILES_PATH;
        return url.startsWith(prefix) ? url.substring(prefix.length()) : url;
    }

    /** A path under /files/ as a full URL; full URLs and "" unchanged. */
    static String fullUrl(Request req, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return req.server().baseUrl() + BackendServer.FILES_PATH + path;
    }

    /** The preset pictures, drawn and stored on first use. */
    private static List<Picture> pictures(Request req) throws IOException {
        Groups gs = groups(req);
        synchronized (gs) {
            if (gs.pictures == null) {
                List<Picture> l = new ArrayList<Picture>();
                for (int i = 0; i < 6; i++) {
                    String url = req.server().storeFile("group_pictures", "cover" + (i + 1) + ".png",
                            coverPng(Color.decode("#" + COLORS.get(i * 10 / 6)), Color.decode("#" + COLORS.get((i * 10 / 6 + 3) % 10))));
                    l.add(new Picture(relativePath(req, url), PICTURE_WIDTH, PICTURE_HEIGHT));
                }
                gs.pictures = l;
            }
            return gs.pictures;
        }
    }

    /** A PNG with a diagonal gradient between two colours. */
    private static byte[] coverPng(Color from, Color to) throws IOException {
        BufferedImage img = new BufferedImage(PICTURE_WIDTH, PICTURE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        try {
            g.setPaint(new GradientPaint(0, 0, from, PICTURE_WIDTH, PICTURE_HEIGHT, to));
            g.fillRect(0, 0, PICTURE_WIDTH, PICTURE_HEIGHT);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The distinct non-empty ids of a list joined by ',' (or ';', spaces). */
    static List<String> ids(String list) {
        Set<String> s = new LinkedHashSet<String>();
        for (String p : list.split("[,;\\s]+")) {
            if (p.trim().length() > 0) {
                s.add(p.trim());
            }
        }
        return new ArrayList<String>(s);
    }

    /** A positive 64-bit FNV-1a digest of a text, never 0 or 1 (used as list versions). */
    static long digest(String text) {
        long h = 0xcbf29ce484222325L;
        for (int i = 0; i < text.length(); i++) {
            h ^= text.charAt(i);
            h *= 0x100000001b3L;
        }
        h &= Long.MAX_VALUE;
        return h < 2 ? h + 2 : h;
    }
}
