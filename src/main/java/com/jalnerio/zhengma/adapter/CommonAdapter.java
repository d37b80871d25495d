package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * CommonAdapter2 whose convert also receives the row position.
 */
public abstract class CommonAdapter<T> extends CommonAdapter2<T>
{
    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId)
    {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // position is passed on, but ViewHolder.get does not use it.
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /** Rows are bound by the convert that also takes the position. */
    @Override
    public void convert(ViewHolder helper, T item)
    {
    }

    /**
     * Subclasses bind rows here; this getView never calls the two-argument convert.
     */
    public abstract void convert(ViewHolder holder, T item, int position);

}
