// Stand-in for the old Tencent IM SDK (not served by any registry): a message made of elements.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<TIMElem>();
    private String sender;
    private TIMConversation conversation;
    private TIMUserProfile senderProfile = new TIMUserProfile("", "");

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().loginUser());
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    void setSenderProfile(TIMUserProfile senderProfile) {
        this.senderProfile = senderProfile;
    }
}
