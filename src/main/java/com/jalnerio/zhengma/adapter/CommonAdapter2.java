/*
 * Base list adapter over a List<T> that its subclasses fill row by row. getView gets a reusable
 * row from ViewHolder.get using the item layout id and the position. It passes that row with
 * getItem(position) to the subclass's convert and returns the holder's view.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter2<T> extends BaseAdapter
{
    public List<T> getmDatas() {
        return mDatas;
    }

    /**
     * Only clears the list; the caller still has to call notifyDataSetChanged for the list view to
     * redraw.
     */
    public  void CleanList() {
        mDatas.clear();
    }

    /**
     * Swaps the reference without notifying; subclasses that keep their own list field still hold
     * the old one.
     */
    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter2(Context context, List<T> mDatas, int itemLayoutId)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public T getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are positions, so an id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();

    }


    public abstract void convert(ViewHolder helper, T item);

    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent)
    {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }

}
