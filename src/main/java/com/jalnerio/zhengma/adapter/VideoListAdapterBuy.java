/*
 * Adapts a list of BuyHistory items to CommonAdapter2 with a row layout chosen by the caller. It
 * keeps the context, the dialog and a refresh listener that callers set afterwards.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

import com.jalnerio.zhengma.model.BuyHistory;
import com.jalnerio.zhengma.view.MyProgressDialog;

import java.util.List;

public class VideoListAdapterBuy extends CommonAdapter2<BuyHistory> {

    private Context context;
    private MyProgressDialog mDialog;
    private refreshListener mRefreshListener;
    private Animation animation;
    private Intent intent;

    public interface refreshListener {
        public void onRefreshList();
    }

    @Override
    public void CleanList() {
        // Empties the inherited mDatas in place rather than replacing it, so any other holder of
        // that list object sees it empty.
        mDatas.clear();
    }

    public void setRefreshListener(refreshListener rl) {
        mRefreshListener = rl;
    }

    public VideoListAdapterBuy(Context context, List<BuyHistory> mDatas,
                               int itemLayoutId, MyProgressDialog dialog) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.mDialog = dialog;
    }

    @Override
    public void convert(com.jalnerio.zhengma.adapter.ViewHolder helper, BuyHistory item) {


    }


}
