/*
 * A FrameLayout that registers itself as its own touch listener and feeds every event to a
 * GestureDetector whose callbacks it also implements. Each callback returns false, so onTouch
 * reports nothing consumed and the view's own touch handling runs.
 */
package com.jalnerio.zhengma.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TagScrollView extends FrameLayout implements View.OnTouchListener,
        GestureDetector.OnGestureListener {
    private static final int FLING_MIN_DISTANCE = 20;
    private static final int FLING_MIN_VELOCITY = 200;
    /**
     * Built at field initialization, before any constructor body runs, with this view as the
     * listener.
     */
    GestureDetector mygesture = new GestureDetector(this);
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;

    public TagScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnTouchListener(this);
        // Being long-clickable makes the view's onTouchEvent consume the down that onDown
        // declines, so the rest of the gesture still arrives here.
        this.setLongClickable(true);
    }

    public TagScrollView(Context context) {
        // Every constructor leads to the three-argument one, which installs the listener.
        this(context, null);
    }

    public TagScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mygesture.onTouchEvent(event);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (e1.getY() > e2.getY()) {// fling up
            if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            }
        } else if (e1.getY() < e2.getY()) {// fling down
            if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

            }
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
