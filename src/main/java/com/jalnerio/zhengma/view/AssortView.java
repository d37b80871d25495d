/*
 * Draws a column of 27 index labels and turns vertical touches into label callbacks. Each label
 * gets an equal 1/27 slice of the view's height. onTouchEvent maps the finger's Y to a slice
 * index, stores it in selected and redraws. onDraw reads selected to shade the background and
 * highlight that label. The listener fires only when the slice changes, so sliding within one
 * slice reports nothing new.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar with the letters A-Z and "☆" (the AssortPinyinList key for everything that is
 * not a letter). Touching or sliding over it reports the letter under the finger; lifting the
 * finger reports onTouchAssortUP.
 */
public class AssortView extends View {

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String letter);

        void onTouchAssortUP();
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "☆"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchAssortListener listener;
    /**
     * Index of the highlighted label, or -1 when no finger is down; -1 also turns off the shaded
     * background in onDraw.
     */
    private int selected = -1;

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected != -1) {
            canvas.drawColor(Color.parseColor("#22000000"));
        }
        float itemHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(itemHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#2BB673") : Color.parseColor("#666666"));
            // Centres each glyph in its slice: ascent is negative, so (itemHeight - ascent -
            // descent) / 2 puts the text's vertical middle exactly at the slice's middle.
            float baseline = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 and Y 100 give 100 / 540 * 27 = 5, the label F. While sliding, Y can
        // leave the view, so the next line clamps the index to 0..26.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchAssortListener(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                if (listener != null) {
                    listener.onTouchAssortUP();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
