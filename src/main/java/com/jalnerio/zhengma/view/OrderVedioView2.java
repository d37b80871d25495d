/*
 * Same row pattern as OrderVedioView, but inflated from order_v_view_db. It binds only the
 * container, title, time and avatar image, with no tag labels. The constructor inflates without a
 * parent, binds the views, then adds the tree as this LinearLayout's child, so the getters work
 * right after construction.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.R;

//我的订单--视频问诊--listview
public class OrderVedioView2 extends LinearLayout {

    private RelativeLayout rl__content;
    private LayoutInflater inflater;
    private View view;
    private Context context;
    private RoundAngleImageView raiv;
    private TextView tx_title, tx_time;

    public OrderVedioView2(Context context) {
        super(context);
        this.context = context;
        this.view = defaultView();
        initView(view);
        addView(view);

    }

    private View defaultView() {
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.order_v_view_db, null);
        return v;
    }

    /**
     * Returns the same view as getTx_time.
     */
    public TextView getText() {
        return tx_time;
    }

    private void initView(View view) {
        rl__content = (RelativeLayout) view.findViewById(R.id.rl_lstzx);
        tx_title = (TextView) view.findViewById(R.id.tx_title);
        // Here the time field maps to id tx_timelong, not to the tx_looknum id used by
        // OrderVedioView.
        tx_time = (TextView) view.findViewById(R.id.tx_timelong);
        raiv = (RoundAngleImageView) view.findViewById(R.id.im_face);

    }

    public RelativeLayout getRl__content() {
        return rl__content;
    }

    public TextView getTx_title() {
        return tx_title;
    }


    public TextView getTx_time() {
        return tx_time;
    }

    public RoundAngleImageView getRaiv() {
        return raiv;
    }

}
