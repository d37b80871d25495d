package com.jalnerio.zhengma.view;

import android.content.Context;

import com.jalnerio.zhengma.R;

/**
 * Search result row for a special course series (layout search_v_view_sp): cover, highlighted
 * title, price label and lesson count (tx_looknum).
 */
public class SearchVedioViewForSp extends SearchVedioView {

    public SearchVedioViewForSp(Context context) {
        super(context, R.layout.search_v_view_sp, R.id.tx_isfree);
    }
}
