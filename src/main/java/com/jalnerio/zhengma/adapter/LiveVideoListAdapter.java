/*
 * Provides an adapter for VedioListSigle items on CommonAdapter2; convert sets nothing, so each
 * row keeps the item layout as ViewHolder.get supplies it. The list passed in is kept both here
 * and in the superclass, and CleanList empties it without notifying the list view.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.jalnerio.zhengma.view.RoundAngleImageView;

import java.util.List;

public class LiveVideoListAdapter extends CommonAdapter2<VedioListSigle> {


    private Context context;
    private MyProgressDialog mDialog;
    private Intent intent;
    /**
     * Hides CommonAdapter2's mDatas; after setmDatas, CleanList still clears this older reference.
     */
    List<VedioListSigle> mDatas;
    private refreshListener mRefreshListener;
    public interface refreshListener {
        public void onRefreshList();
    }

    public  void CleanList() {
        mDatas.clear();
    }

    public void setRefreshListener(refreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

    public LiveVideoListAdapter(Context context, List<VedioListSigle> mDatas, int itemLayoutId, MyProgressDialog mDialog) {
        super(context, mDatas, itemLayoutId);
        this.context=context;
        this.mDatas=mDatas;
        this.mDialog=mDialog;
    }


    @Override
    public void convert(com.jalnerio.zhengma.adapter.ViewHolder helper, VedioListSigle item) {

    }

    private Animation animation;



    /**
     * Nested holder, separate from the ViewHolder passed to convert; CommonAdapter2's getView
     * never creates it.
     */
    public final class ViewHolder {
        public  RoundAngleImageView im_head;
        public   TextView tx_data;
        public  TextView tx_title;
        public TextView tx_price;
        public TextView tx_yj;
        public   TextView tx_booknum;
        public   TextView tx_time;
        public TextView tx_bq1;
        public RelativeLayout rl_body;
    }



}
