// Stand-in for the old Tencent IM SDK (not served by any registry): group membership.
package com.tencent;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * Joins at once and ignores reason; the real group may require approval.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        TIMManager.getInstance().joinGroup(groupId, cb);
    }
}
