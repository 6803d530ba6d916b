// Backend stand-in (for the app's own backend server): contacts, friend requests and calendar
// authorizations (a part of Store, see Store.part).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each user has a contact list (other uids, each with the user's note name), friend requests
 * sent and received, phone-book recommendations they dismissed, and the users they let see their
 * calendar. Every method locks on the Store.
 *
 * <p>The app's relation of user A to user B (enums.Relation): 1 both have each other, 2 A has B
 * but B removed A, 3 B has A but A removed B, 4 A asked B and waits, 5 B asked A, 0 none.</p>
 */
public class ContactBook {

    public static final int NONE = 0;
    public static final int FRIENDS = 1;
    public static final int SINGLE_MY = 2;
    public static final int SINGLE_HIS = 3;
    public static final int VALIDATE = 4;
    public static final int AGREE = 5;

    /** A friend request. */
    public static final class Invite {
        public final String id;
        public final String from;
        public final String to;
        public String memo;
        /** The note name the sender gives the receiver. */
        public String noteName;
        public long time;
        public boolean accepted;

        Invite(String id, String from, String to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    private final Store store;
    /** uid to (contact uid to note name), in the order added. */
    private final Map<String, Map<String, String>> lists = new HashMap<String, Map<String, String>>();
    /** uid to every uid its list has ever held (to send deletions). */
    private final Map<String, Set<String>> everListed = new HashMap<String, Set<String>>();
    /** uid to the uids it lets see its calendar. */
    private final Map<String, Set<String>> authorized = new HashMap<String, Set<String>>();
    /** uid to the recommended uids it dismissed. */
    private final Map<String, Set<String>> dismissed = new HashMap<String, Set<String>>();
    private final Map<String, Invite> invites = new LinkedHashMap<String, Invite>();
    /**
     * Grows on every change of lists, notes or authorizations. It starts at the clock time, so
     * that versions handed out by an earlier run of the server are older.
     */
    private long clock = System.currentTimeMillis();

    public ContactBook(Store store) {
        this.store = store;
    }

    /** The contact-list version: grows when any list or any account's fields change. */
    public long version() {
        synchronized (store) {
            return clock + store.accountsVersion();
        }
    }

    public int relation(String a, String b) {
        synchronized (store) {
            boolean aHasB = list(a).containsKey(b);
            boolean bHasA = list(b).containsKey(a);
            if (aHasB && bHasA) {
                return FRIENDS;
            } else if (aHasB) {
                return SINGLE_MY;
            } else if (bHasA) {
                return SINGLE_HIS;
            } else if (pendingInvite(a, b) != null) {
                return VALIDATE;
            } else if (pendingInvite(b, a) != null) {
                return AGREE;
            }
            return NONE;
        }
    }

    /** The uids in a's list, in the order added. */
    public List<String> contacts(String a) {
        synchronized (store) {
            return new ArrayList<String>(list(a).keySet());
        }
    }

    /** The uids that were in a's list once and are not now. */
    public List<String> removedContacts(String a) {
        synchronized (store) {
            List<String> l = new ArrayList<String>();
            Set<String> ever = everListed.get(a);
            if (ever != null) {
                for (String uid : ever) {
                    if (!list(a).containsKey(uid)) {
                        l.add(uid);
                    }
                }
            }
            return l;
        }
    }

    /** Puts b into a's list (keeping an earlier note name when noteName is null). */
    public void add(String a, String b, String noteName) {
        synchronized (store) {
            Map<String, String> l = list(a);
            String old = l.get(b);
            l.put(b, noteName != null ? noteName : old != null ? old : "");
            set(everListed, a).add(b);
            clock++;
        }
    }

    /** Takes b out of a's list (and a's calendar authorization of b); false when b was not in it. */
    public boolean remove(String a, String b) {
        synchronized (store) {
            boolean had = list(a).remove(b) != null;
            set(authorized, a).remove(b);
            clock++;
            return had;
        }
    }

    public String noteName(String a, String b) {
        synchronized (store) {
            String n = list(a).get(b);
            return n == null ? "" : n;
        }
    }

    /** Sets a's note name for b; false when b is not in a's list. */
    public boolean setNoteName(String a, String b, String noteName) {
        synchronized (store) {
            if (!list(a).containsKey(b)) {
                return false;
            }
            list(a).put(b, noteName == null ? "" : noteName);
            clock++;
            return true;
        }
    }

    /** Whether a lets b see a's calendar. */
    public boolean isAuthorized(String a, String b) {
        synchronized (store) {
            return set(authorized, a).contains(b);
        }
    }

    public void setAuthorized(String a, String b, boolean yes) {
        synchronized (store) {
            if (yes) {
                set(authorized, a).add(b);
            } else {
                set(authorized, a).remove(b);
            }
            clock++;
        }
    }

    /** a's request to b that is not accepted yet, or null. */
    public Invite pendingInvite(String from, String to) {
        synchronized (store) {
            for (Invite i : invites.values()) {
                if (i.from.equals(from) && i.to.equals(to) && !i.accepted) {
                    return i;
                }
            }
            return null;
        }
    }

    /** A new request from a to b, or a's pending one with the new memo and note name. */
    public Invite invite(String from, String to, String memo, String noteName) {
        synchronized (store) {
            Invite i = pendingInvite(from, to);
            if (i == null) {
                i = new Invite(store.nextId(), from, to);
                invites.put(i.id, i);
            }
            i.memo = memo == null ? "" : memo;
            i.noteName = noteName == null ? "" : noteName;
            i.time = System.currentTimeMillis();
            clock++;
            return i;
        }
    }

    public Invite inviteById(String id) {
        synchronized (store) {
            return id == null ? null : invites.get(id);
        }
    }

    public void accept(Invite i) {
        synchronized (store) {
            i.accepted = true;
            clock++;
        }
    }

    public boolean deleteInvite(String id) {
        synchronized (store) {
            return invites.remove(id) != null;
        }
    }

    /** The requests sent to uid, newest first. */
    public List<Invite> invitesTo(String uid) {
        synchronized (store) {
            List<Invite> l = new ArrayList<Invite>();
            for (Invite i : invites.values()) {
                if (i.to.equals(uid)) {
                    l.add(0, i);
                }
            }
            return l;
        }
    }

    public boolean isDismissed(String uid, String recommended) {
        synchronized (store) {
            return set(dismissed, uid).contains(recommended);
        }
    }

    public void dismiss(String uid, String recommended) {
        synchronized (store) {
            set(dismissed, uid).add(recommended);
        }
    }

    private Map<String, String> list(String uid) {
        Map<String, String> l = lists.get(uid);
        if (l == null) {
            l = new LinkedHashMap<String, String>();
            lists.put(uid, l);
        }
        return l;
    }

    private static Set<String> set(Map<String, Set<String>> m, String uid) {
        Set<String> s = m.get(uid);
        if (s == null) {
            s = new HashSet<String>();
            m.put(uid, s);
        }
        return s;
    }
}
