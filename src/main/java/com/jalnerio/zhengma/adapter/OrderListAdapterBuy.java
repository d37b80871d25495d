/*
 * Provides an adapter for OrderSingle items on CommonAdapter2 whose convert sets nothing, so each
 * row keeps the item layout as ViewHolder.get supplies it. CleanList empties the inherited list
 * directly, with no list-view notification.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

import com.jalnerio.zhengma.model.OrderSingle;
import com.jalnerio.zhengma.view.MyProgressDialog;

import java.util.List;

public class OrderListAdapterBuy extends CommonAdapter2<OrderSingle> {
    private  Context context;
    private Animation animation;
    private MyProgressDialog mDialog;
    private Intent intent;
    private refreshListener mRefreshListener;

    public  interface refreshListener {
        public void onRefreshList();
    }

    /**
     * getCount reads the same list, so it returns 0 at once, but the list view redraws only after
     * notifyDataSetChanged.
     */
    public void CleanList() {
        mDatas.clear();
    }

    public void setRefreshListener(refreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

    public OrderListAdapterBuy(Context context, List<OrderSingle> mDatas, int itemLayoutId, MyProgressDialog mDialog) {
        super(context, mDatas, itemLayoutId);

        this.context=context;
        this.mDialog=mDialog;
    }

    @Override
    public void convert(ViewHolder holder, OrderSingle item) {

    }
}
