package com.jalnerio.zhengma.view;

import android.content.Context;

import com.jalnerio.zhengma.R;

/**
 * Search result row for a live course (layout search_v_view_live): cover, highlighted title,
 * live-status badge (tx_bq) and live period (tx_looknum).
 */
public class SearchVedioViewForLive extends SearchVedioView {

    public SearchVedioViewForLive(Context context) {
        super(context, R.layout.search_v_view_live, R.id.tx_bq);
    }
}
