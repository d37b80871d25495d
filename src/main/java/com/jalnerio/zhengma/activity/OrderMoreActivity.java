/*
 * Lists every course in one order, passed in as an OrderSingle, and opens a player or an
 * introduction screen when a course is tapped. loadData reads the order from the intent, shows its
 * title and calls bindData, which wraps each OrderItem in a map and attaches an adapter. For each
 * row, convert fills the container with a recorded-video view or a live view, chosen by the item's
 * show type.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.model.OrderItem;
import com.jalnerio.zhengma.model.OrderSingle;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.view.OrderVedioView;
import com.jalnerio.zhengma.view.OrderVedioView2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单中展开显示
 *
 */
public class OrderMoreActivity extends BaseActivity {
    private MyAdapter adapter;
    /**
     * One map per order item, keyed "data", filled in bindData from the order's item list.
     */
    List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    TextView tx_name;
    ListView lst_v;

    /**
     * Order read from the "orderitems" serializable extra; loadData uses it at once, so the
     * starting intent must carry it.
     */
    OrderSingle os;

    @Override
    protected void onCreate(Bundle arg0) {
        super.setContentView(R.layout.activity_ordermore);
        super.onCreate(arg0);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        tx_name = (TextView) this.getView(R.id.tx_name);
        lst_v = (ListView) this.getView(R.id.lst_v);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {

        os = (OrderSingle) getIntent().getSerializableExtra("orderitems");
        tx_name.setText(os.getTitle());
        bindData();
    }

    private void bindData() {
        // Items are added in the same order as in the order's item list.
        for (int i = 0; i < os.getOrderItems().size(); i++) {
            Map<String, Object> hm = new HashMap<String, Object>();
            hm.put("data", os.getOrderItems().get(i));
            data.add(hm);
        }

        adapter = new MyAdapter(this, data, R.layout.item_ordermore) {
            @Override
            public void convert(ViewHolder helper, Map arg1) {
                final OrderItem oi = (OrderItem) arg1.get("data");
                LinearLayout v = (LinearLayout) helper.getView(R.id.ll_v);
                v.removeAllViews();
                // Only the exact show type "vod" gets the recorded-video view with a duration
                // label; every other type gets the live view with the live period text.
                if (oi.getShowType().equals("vod")) {
                    final OrderVedioView2 ovv2 = new OrderVedioView2(OrderMoreActivity.this);
                    // The course id is copied into a final local so the click listener can use it
                    // after convert returns.
                    final String ccid = oi.getCourseId();
                    // Picasso loads the cover picture asynchronously into the image of a view that
                    // is newly created on each bind.
                    Picasso.with(OrderMoreActivity.this).load(oi.getCoursePicture()).into(ovv2.getRaiv());
                    ovv2.getTx_title().setText(oi.getCourseTitle());
					String time = oi.getDurationStr();
                    ovv2.getTx_time().setText("时长:" + time);
                    ovv2.getRl__content().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The player gets a VedioListSigle holding only the course id and show
                            // type "vod", passed as the serializable "vedio" extra.
                            VedioListSigle vlg = new VedioListSigle();
                            vlg.setId(ccid);
                            vlg.setShowType("vod");
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("vedio", vlg);
                            intent.putExtras(bundle);
                            intent.setClass(OrderMoreActivity.this, PlayNewActivity.class);
                            OrderMoreActivity.this.startActivity(intent);
                        }
                    });
                    // Earlier children are cleared at the start of convert, so a recycled row
                    // holds only the current item view.
                    v.addView(ovv2);
                } else {
                    final OrderVedioView ovv = new OrderVedioView(OrderMoreActivity.this);
                    final String ccid = oi.getCourseId();
                    Picasso.with(OrderMoreActivity.this).load(oi.getCoursePicture()).into(ovv.getRaiv());
                    ovv.getTx_title().setText(oi.getCourseTitle());
					String time = oi.getLivePeriod();
                    ovv.getTx_time().setText(time);
                    ovv.getRl__content().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Live courses pass only the course id, as the "liveid" extra, to
                            // LiveIntroduceActivity.
                            intent.putExtra("liveid", ccid);
                            intent.setClass(OrderMoreActivity.this, LiveIntroduceActivity.class);
                            OrderMoreActivity.this.startActivity(intent);
                        }
                    });
                    v.addView(ovv);
                }
            }
        };
        lst_v.setAdapter(adapter);
    }

    /**
     * 控件被点击
     */
    @Override
    public void onClick(View v) {

    }

}
