// Stand-in for the old Tencent IM SDK (not served by any registry): message element kinds.
package com.tencent;

/**
 * The real SDK has more kinds, such as Image and Sound.
 */
public enum TIMElemType {
    Text
}
