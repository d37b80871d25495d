// Stand-in for the old Tencent IM SDK (not served by any registry): login, groups, history and delivery inside this process.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final TIMManager instance = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<TIMMessageListener>();
    private final Map<String, Set<String>> members = new HashMap<String, Set<String>>();
    private final Map<String, List<TIMMessage>> history = new HashMap<String, List<TIMMessage>>();
    private final Map<String, TIMUserProfile> profiles = new HashMap<String, TIMUserProfile>();
    private volatile String identifier;

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * The sdkAppId and userSig are ignored here, and any non-empty identifier logs in, while the
     * Tencent IM SDK has its server check the signature first.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        final String id = user == null ? null : user.getIdentifier();
        if (id == null || id.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(ERR_INVALID_PARAMETERS, "identifier is empty");
                }
            });
            return;
        }
        identifier = id;
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The type is ignored here, and every conversation acts as a group, while the Tencent IM SDK
     * also offers one-to-one and system conversations.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(peer);
    }

    public void deliverFromMember(String groupId, String sender, String nickName, String faceUrl, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.setSender(sender);
        msg.setConversation(new TIMConversation(groupId));
        boolean reachesMe;
        synchronized (this) {
            profiles.put(sender, new TIMUserProfile(nickName, faceUrl));
            msg.setSenderProfile(profiles.get(sender));
            membersOf(groupId).add(sender);
            historyOf(groupId).add(msg);
            reachesMe = identifier != null && !identifier.equals(sender) && membersOf(groupId).contains(identifier);
        }
        if (reachesMe) {
            final List<TIMMessage> msgs = new ArrayList<TIMMessage>();
            msgs.add(msg);
            post(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessageListener l : listeners) {
                        if (l.onNewMessages(msgs)) {
                            break;
                        }
                    }
                }
            });
        }
    }

    String loginUser() {
        return identifier;
    }

    void joinGroup(String groupId, final TIMCallBack cb) {
        final String me = identifier;
        if (me == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        synchronized (this) {
            membersOf(groupId).add(me);
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    void sendToGroup(String groupId, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String me = identifier;
        if (me == null) {
            failValue(cb, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (this) {
            if (!membersOf(groupId).contains(me)) {
                failValue(cb, ERR_NOT_GROUP_MEMBER, "not a member of group " + groupId);
                return;
            }
            msg.setSender(me);
            msg.setConversation(new TIMConversation(groupId));
            TIMUserProfile profile = profiles.get(me);
            if (profile != null) {
                msg.setSenderProfile(profile);
            }
            historyOf(groupId).add(msg);
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
            }
        });
    }

    /**
     * Reads only the in-memory history that this process has filled, so it is empty at each start,
     * while the Tencent IM SDK also reads stored and server-side history.
     */
    void readGroup(String groupId, int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        if (identifier == null) {
            failValue(cb, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        final List<TIMMessage> result = new ArrayList<TIMMessage>();
        synchronized (this) {
            List<TIMMessage> all = historyOf(groupId);
            int i = all.size() - 1;
            if (last != null) {
                int at = all.lastIndexOf(last);
                if (at >= 0) {
                    i = at - 1;
                }
            }
            for (; i >= 0 && result.size() < count; i--) {
                result.add(all.get(i));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    private Set<String> membersOf(String groupId) {
        Set<String> set = members.get(groupId);
        if (set == null) {
            set = new HashSet<String>();
            members.put(groupId, set);
        }
        return set;
    }

    private List<TIMMessage> historyOf(String groupId) {
        List<TIMMessage> list = history.get(groupId);
        if (list == null) {
            list = new ArrayList<TIMMessage>();
            history.put(groupId, list);
        }
        return list;
    }

    private void failValue(final TIMValueCallBack<?> cb, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
