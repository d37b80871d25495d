/*
 * Rounds an ImageView's corners. It draws the image into an offscreen layer, then erases whatever
 * lies outside a rounded rectangle covering the whole view, using a DST_OUT paint.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose image is drawn inside a rectangle with rounded corners (5dp radius).
 */
public class RoundAngleImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mask = new Path();
    private final float radius;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 5dp corner radius in pixels, e.g. 15 at density 3; it is fixed at construction.
        radius = 5 * getResources().getDisplayMetrics().density;
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The layer confines the DST_OUT erase to the image's own pixels rather than whatever was
        // already drawn beneath the view.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        mask.reset();
        mask.addRoundRect(0, 0, w, h, radius, radius, Path.Direction.CW);
        // Inverse fill: the corners outside the rounded rectangle are erased.
        mask.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(mask, maskPaint);
        canvas.restoreToCount(layer);
    }
}
