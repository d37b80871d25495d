package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * List adapter over rows held as maps; the type parameter is not used by the rows. convert is
 * declared in the non-generic MapItemConverter so that subclasses of the raw MyAdapter can still
 * override it with a Map<String, Object> parameter.
 */
public abstract class MyAdapter<T> extends BaseAdapter implements MapItemConverter
{
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * The caller's list itself is held, not a copy, so changes on either side are seen by both.
     */
    protected List<Map<String, Object>> mDatas;
    protected final int mItemLayoutId;

    public MyAdapter(Context context, List<Map<String, Object>> mDatas, int itemLayoutId)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * Clears the shared list but does not call notifyDataSetChanged; the caller must.
     */
    public void CleanList()
    {
        mDatas.clear();
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public Map<String, Object> getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they change whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }
}

/**
 * Non-generic on purpose: see the class comment.
 */
interface MapItemConverter
{
    void convert(ViewHolder helper, Map<String, Object> item);
}
