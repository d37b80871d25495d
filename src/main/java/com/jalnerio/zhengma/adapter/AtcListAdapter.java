/*
 * Provides an adapter for a list of Artucles on top of CommonAdapter2, whose getView gets each row
 * from ViewHolder.get and hands it to convert, which sets nothing on it. The same list object is
 * kept both here and in the superclass, so CleanList and getCount act on one list until setmDatas
 * swaps the superclass's reference.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.model.Artucles;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.jalnerio.zhengma.view.RoundAngleImageView;

import java.util.List;

public class AtcListAdapter extends CommonAdapter2<Artucles> {


    private Context context;
    private MyProgressDialog mDialog;
    private Intent intent;
    /**
     * Hides CommonAdapter2's mDatas; CleanList clears this field, so after setmDatas the two no
     * longer refer to the same list.
     */
    List<Artucles> mDatas;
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

    public AtcListAdapter(Context context, List<Artucles> mDatas, int itemLayoutId, MyProgressDialog mDialog) {
        super(context, mDatas, itemLayoutId);
        this.context=context;
        this.mDatas=mDatas;
        this.mDialog=mDialog;
    }


    @Override
    public void convert(com.jalnerio.zhengma.adapter.ViewHolder helper, Artucles item) {

    }

    private Animation animation;



    /**
     * Nested holder, separate from the ViewHolder that convert receives; nothing in this class
     * creates it.
     */
    public final class ViewHolder {
        public  RoundAngleImageView im_head;
        public   TextView tx_data;
        public  TextView tx_title;
        public TextView tx_price;
        public   TextView tx_booknum;
        public   TextView tx_time;
        public TextView tx_bq1;
        public RelativeLayout rl_body;
    }



}
