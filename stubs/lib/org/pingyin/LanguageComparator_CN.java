// Stand-in for the org.pingyin helper (not served by any registry): orders strings the way Chinese names
// are listed, comparing Chinese characters by their pinyin (pinyin4j) and other characters as they are.
package org.pingyin;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;

public class LanguageComparator_CN implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        int n = Math.min(a.length(), b.length());
        for (int i = 0; i < n; i++) {
            char ca = a.charAt(i);
            char cb = b.charAt(i);
            if (ca == cb) {
                continue;
            }
            int c = sortKey(ca).compareTo(sortKey(cb));
            if (c != 0) {
                return c;
            }
            c = Character.compare(ca, cb);
            if (c != 0) {
                return c;
            }
        }
        return a.length() - b.length();
    }

    private static String sortKey(char c) {
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            return pinyin[0];
        }
        return String.valueOf(Character.toLowerCase(c));
    }
}
