// Stand-in for the old Tencent IM SDK (not served by any registry): a conversation with one group.
package com.tencent;

import java.util.List;

public class TIMConversation {
    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public TIMConversationType getType() {
        // Always Group here; the real SDK also has C2C and System conversations.
        return TIMConversationType.Group;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().sendToGroup(peer, msg, cb);
    }

    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.getInstance().readGroup(peer, count, lastMsg, cb);
    }
}
