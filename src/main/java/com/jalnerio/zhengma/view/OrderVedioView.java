/*
 * Builds one list row from the order_v_view layout. The constructor inflates the layout without a
 * parent and looks up the container, title, time, avatar image and two tag labels. It then adds
 * the inflated tree as this LinearLayout's child. Callers fill the row through the getters, which
 * return the bound views and can be used as soon as the constructor returns.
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
public class OrderVedioView extends LinearLayout {

    private RelativeLayout rl__content;
    private LayoutInflater inflater;
    private View view;
    private Context context;
    private RoundAngleImageView raiv;
    private TextView tx_title, tx_time, tx_bq, tx_bq2;

    public OrderVedioView(Context context) {
        super(context);
        this.context = context;
        this.view = defaultView();
        initView(view);
        addView(view);

    }

    private View defaultView() {
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.order_v_view, null);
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
        // The time field is bound to the view with id tx_looknum, so text written through getText
        // or getTx_time appears there.
        tx_time = (TextView) view.findViewById(R.id.tx_looknum);
        raiv = (RoundAngleImageView) view.findViewById(R.id.im_face);
        tx_bq = (TextView) view.findViewById(R.id.tx_bq);
        tx_bq2 = (TextView) view.findViewById(R.id.tx_bq2);
    }

    public RelativeLayout getRl__content() {
        return rl__content;
    }

    public TextView getTx_title() {
        return tx_title;
    }

    public TextView getTx_bq() {
        return tx_bq;
    }

    public TextView getTx_bq2() {
        return tx_bq2;
    }

    public TextView getTx_time() {
        return tx_time;
    }

    public RoundAngleImageView getRaiv() {
        return raiv;
    }

}
