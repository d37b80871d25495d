/*
 * Orders maps by the int under "jg", smallest first; a map lacking that key fails on unboxing.
 */
package com.jalnerio.zhengma.util;

import java.util.Comparator;
import java.util.Map;

/**
 * 按 "jg" 字段升序排序
 */
public class SortComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Map m1 = (Map) o1;
        Map m2 = (Map) o2;
        int a = (int) m1.get("jg");
        int b = (int) m2.get("jg");
        return a - b;
    }

}
