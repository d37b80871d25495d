/*
 * Adapter for FollowUpPlan items on CommonAdapter, whose convert also receives the row position;
 * convert here sets nothing on the row.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;

import com.jalnerio.zhengma.bean.FollowUpPlan;

import java.util.List;

public class FollowUpPlanAdapter extends CommonAdapter<FollowUpPlan> {

    public FollowUpPlanAdapter(Context context, List<FollowUpPlan> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FollowUpPlan item, int position) {
    }
}
