package com.calvedor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Horizontal strip of channel tabs. When given shade images, the left shade shows while the strip
 * is scrolled away from its start and the right shade while tabs remain beyond the right edge.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout content;
    private ImageView shadeLeft;
    private ImageView shadeRight;
    private int screenWidth;

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * content holds the tabs; the shades (and the unused more button and column layout) may be null.
     */
    public void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView shadeLeft,
                         ImageView shadeRight, View moreColumns, RelativeLayout rlColumn) {
        this.screenWidth = screenWidth;
        this.content = content;
        this.shadeLeft = shadeLeft;
        this.shadeRight = shadeRight;
        // Shades are set right away for the current position. Before layout, content's measured
        // width is 0, so the right shade stays hidden until the first scroll.
        updateShades(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    private void updateShades(int scrollX) {
        // Before setParam there are no tabs to measure.
        if (content == null) {
            return;
        }
        // hidden is the tab width lying past the screen. For example, 1400 px of tabs on a 1080 px
        // screen gives 320, so the right shade shows until scrollX reaches 320.
        int hidden = content.getMeasuredWidth() - screenWidth;
        if (shadeLeft != null) {
            shadeLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        }
        if (shadeRight != null) {
            shadeRight.setVisibility(hidden > 0 && scrollX < hidden ? View.VISIBLE : View.GONE);
        }
    }
}
