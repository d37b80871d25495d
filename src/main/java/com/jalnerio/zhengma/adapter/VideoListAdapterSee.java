/*
 * Adapts a list of VidioSee items to CommonAdapter2 with a row layout chosen by the caller. It
 * keeps the context, the dialog and a refresh listener that callers set afterwards.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

import com.jalnerio.zhengma.model.VidioSee;
import com.jalnerio.zhengma.view.MyProgressDialog;

import java.util.List;

public class VideoListAdapterSee extends CommonAdapter2<VidioSee> {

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
        // Clears the inherited mDatas in place instead of swapping in a new list, so every holder
        // of that object sees it emptied.
        mDatas.clear();
    }

    public void setRefreshListener(refreshListener rl) {
        mRefreshListener = rl;
    }

    public VideoListAdapterSee(Context context, List<VidioSee> mDatas,
                               int itemLayoutId, MyProgressDialog dialog) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.mDialog = dialog;
    }

    @Override
    public void convert(com.jalnerio.zhengma.adapter.ViewHolder helper, VidioSee item) {


    }


}
