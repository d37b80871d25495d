package com.jalnerio.zhengma.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.R;

/**
 * Search result row for a video (layout search_v_view): cover, highlighted title, price label and
 * duration (tx_looknum).
 */
public class SearchVedioView extends LinearLayout {

    private MyTextView tx_title;
    private TextView tx_time, tx_isfree;
    private RoundAngleImageView raiv;

    public SearchVedioView(Context context) {
        this(context, R.layout.search_v_view, R.id.tx_isfree);
    }

    /** The live and special rows: another layout, whose label sits under another id. */
    protected SearchVedioView(Context context, int layoutId, int labelId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        tx_title = (MyTextView) findViewById(R.id.tx_title);
        tx_isfree = (TextView) findViewById(labelId);
        tx_time = (TextView) findViewById(R.id.tx_looknum);
        raiv = (RoundAngleImageView) findViewById(R.id.im_face);
    }

    public MyTextView getTx_title() {
        return tx_title;
    }

    public TextView getTx_time() {
        return tx_time;
    }

    public TextView getTx_isfree() {
        return tx_isfree;
    }

    public RoundAngleImageView getRaiv() {
        return raiv;
    }
}
