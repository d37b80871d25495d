package com.jalnerio.zhengma.view;

import android.content.Context;

import com.jalnerio.zhengma.model.Person;

import java.util.List;

/**
 * Phone contacts grouped by pinyin initial, each row with an SMS invite of sharecontent; the rows
 * and grouping are PinyinAdapter2's.
 */
public class PinyinAdapter4 extends PinyinAdapter2 {

    public PinyinAdapter4(Context context, List<String> strList, List<Person> data, String sharecontent) {
        // Adds nothing; every argument goes to PinyinAdapter2 unchanged.
        super(context, strList, data, sharecontent);
    }
}
