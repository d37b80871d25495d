/*
 * Provides an adapter for VedioSingle items on CommonAdapter2; convert sets nothing, so each row
 * keeps the item layout as ViewHolder.get supplies it. The constructor's list is stored both here
 * and in the superclass, and CleanList clears the list through this field.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.model.VedioSingle;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.jalnerio.zhengma.view.MyTextView;

import java.util.List;

public class LiveVideoListAdapter2 extends CommonAdapter2<VedioSingle> {


    private Context context;
    private MyProgressDialog mDialog;
    private Intent intent;
    /**
     * Hides CommonAdapter2's mDatas; setmDatas changes only the superclass field, so CleanList
     * would then clear the old list while getCount reads the new one.
     */
    List<VedioSingle> mDatas;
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

    public LiveVideoListAdapter2(Context context, List<VedioSingle> mDatas, int itemLayoutId, MyProgressDialog mDialog) {
        super(context, mDatas, itemLayoutId);
        this.context=context;
        this.mDatas=mDatas;
        this.mDialog=mDialog;
    }


    @Override
    public void convert(com.jalnerio.zhengma.adapter.ViewHolder helper, VedioSingle item) {

    }

    private Animation animation;



    /**
     * Nested row holder, unrelated to the ViewHolder passed to convert; nothing in this class
     * creates it.
     */
    public final class ViewHolder {
        public  ImageView im_head;
        public MyTextView tx_mytitle;
        public   TextView tx_title;
        public TextView tx_price;
        public TextView tx_yj;
        public   TextView tx_booknum;
        public   TextView tx_time;
        public RelativeLayout rl_body;
    }



}
