// Stand-in for the old Tencent IM SDK (not served by any registry): conversation kinds.
package com.tencent;

/**
 * The real SDK also has C2C and System kinds.
 */
public enum TIMConversationType {
    Group
}
