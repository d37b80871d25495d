/*
 * Groups strings by an uppercase initial: each item added to the held HashList is keyed by
 * getFirstChar.
 */
package com.jalnerio.zhengma.view;

import net.sourceforge.pinyin4j.PinyinHelper;

import utils.map.sort.HashList;
import utils.map.sort.KeySort;

public class AssortPinyinList {
	private HashList<String, String> hashList;

	public AssortPinyinList() {
		hashList = new HashList<String, String>(new KeySort<String, String>() {

			@Override
			public String getKey(String item) {
				return getFirstChar(item);
			}
		});
	}

	/**
	 * Takes the first pinyin reading of a Chinese character and uppercases it by subtracting 0x20,
	 * so zhang gives Z. An ASCII letter is uppercased directly. A digit or other symbol, an empty
	 * string or a null string gives "☆".
	 */
	public String getFirstChar(String inputStr) {
		String firstStr = "☆";
		try {
			char c = inputStr.charAt(0);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyinArray == null) {
				if (c >= 'a' && c <= 'z') {
					c -= 0x20;
				}
				if (c >= 'A' && c <= 'Z') {
					firstStr = String.valueOf(c);
				}
			} else {
				c = pinyinArray[0].charAt(0);
				c -= 0x20;
				firstStr = String.valueOf(c);
			}
			if (firstStr == null) {
				firstStr = "☆";
			}
		} catch (Exception e) {
			firstStr = "☆";
		}
		return firstStr;
	}

	public HashList<String, String> getHashList() {
		return hashList;
	}
}
