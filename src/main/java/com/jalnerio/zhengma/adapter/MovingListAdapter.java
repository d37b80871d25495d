/*
 * Abstract list adapter for Moving items that also keeps the progress dialog passed to its
 * constructor and an optional refresh callback; subclasses supply the row binding through convert.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;

import com.jalnerio.zhengma.model.Moving;
import com.jalnerio.zhengma.view.MyProgressDialog;

import java.util.List;

/**
 * Adapter over the doctor's own posts (Moving); rows are bound by the caller's convert.
 */
public abstract class MovingListAdapter extends CommonAdapter2<Moving> {
    private MyProgressDialog mDialog;

    public MovingListAdapter(Context context, List<Moving> mDatas, int itemLayoutId, MyProgressDialog mDialog) {
        super(context, mDatas, itemLayoutId);
        this.mDialog = mDialog;
    }

    /**
     * Single-method callback, set through setRefreshListener; it is null until set.
     */
    public interface refreshListener {
        public void onRefreshList();
    }

    private refreshListener mRefreshListener;

    public void setRefreshListener(refreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

}
