/*
 * Draws an on/off switch and flips it on each click. performClick toggles the checked state,
 * schedules a redraw and tells the listener, and onDraw paints the track and knob from the checked
 * and enabled state. setEnabled also redraws, so a disabled switch is repainted at once. The state
 * starts false and changes only through performClick.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob. A tap toggles it (only while enabled) and
 * reports the new state to the OnChangedListener. It starts off.
 */
public class WiperSwitch extends View {

    public interface OnChangedListener {
        void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
    }

    private static final int COLOR_ON = Color.parseColor("#2BB673");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnChangedListener listener;

    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public boolean getChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        // The state is toggled before the listener and super run, so both the listener and any
        // OnClickListener called by super see the new value.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp, which is 100 by 60 px at density 2. resolveSize uses an EXACTLY
        // size as given and caps an AT_MOST size at the parent's limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height is the corner radius, so both track ends are semicircles and the
        // knob spans the full height.
        float r = h / 2;
        paint.setAlpha(255);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        if (!isEnabled()) {
            paint.setAlpha(110);
        }
        track.set(left, top, left + w, top + h);
        canvas.drawRoundRect(track, r, r, paint);

        float inset = 2 * getResources().getDisplayMetrics().density;
        // The knob centre sits one radius in from the end that matches the state. With an inner
        // width of 100, a height of 60 and no padding, r is 30, so cx is 30 when off and 70 when
        // on.
        float cx = checked ? left + w - r : left + r;
        // setColor also sets alpha, so the knob is drawn opaque white even when the track was
        // faded.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + r, r - inset, paint);
    }
}
