package com.calvedor.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner slot of a course-list row (VideoListAdapter.ViewHolder.vpp); nothing fills it.
 */
public class VedioCycleView extends FrameLayout {

    /**
     * XML inflation constructor. No children are added.
     */
    public VedioCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
