/*
 * Provides an adapter for Artucles on CommonAdapter2 whose convert only logs each item's id, so
 * each row keeps the item layout as ViewHolder.get supplies it. It keeps no list of its own, so
 * CleanList empties the inherited list that getCount and getItem read.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

import com.jalnerio.zhengma.model.Artucles;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.view.MyProgressDialog;

import java.util.List;

public class MovingListAdapter2 extends CommonAdapter2<Artucles> {
    private  Context context;
    private Animation animation;
    private MyProgressDialog mDialog;
    private Intent intent;

    public MovingListAdapter2(Context context, List<Artucles> mDatas, int itemLayoutId, MyProgressDialog mDialog) {
        super(context, mDatas, itemLayoutId);

        this.context=context;
        this.mDialog=mDialog;
    }

    @Override
    public void convert(ViewHolder holder, Artucles item){
        Out.out("适配器2222："+item.getId());

    };

    public  interface refreshListener {
        public void onRefreshList();
    }

    private refreshListener mRefreshListener;

    /**
     * Does not notify the list view; call notifyDataSetChanged afterwards.
     */
    public void CleanList() {
        mDatas.clear();
    }

    public void setRefreshListener(refreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

}
