/*
 * Turns raw touch events on a view into integer codes from TouchActionType and posts them to the
 * Handler given at construction. A down records the start point and posts ACTION_TOUCH_DOWN, and
 * an up posts ACTION_TOUCH_UP. Every move posts ACTION_Y_RIGHT_MOVE, then FxAction classifies the
 * drag by the supplied GestureType. Horizontal results carry the x offset from the start in arg1,
 * while vertical ones carry only the code.
 */
package com.jalnerio.zhengma.videoview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class KindlionOnTouchListener implements View.OnTouchListener {
    private float startX = 0.0f;
    /**
     * Horizontal direction is judged against this previously reported x, not startX, so reversing
     * mid-drag switches between the left and right codes.
     */
    private float lastX = 0.0f;
    private float startY = 0.0f;
    private int currentAction = 0;
    private android.os.Handler mHandler;
    private GestureType Type = GestureType.GESTURE_X_LEFTY_RIGHTY;
    /**
     * Set after a directional message and cleared on down and up; readers see it through
     * isLocked().
     */
    private boolean isLocked = false;
    private int screenWidth = 0;
    private static final int minDistance = 20;    //最小滑动距离象素
    /**
     * Returned from onTouch. It is true by default, so the view's own touch handling is skipped.
     */
    private boolean withoutOther = true;

    public KindlionOnTouchListener(
            android.os.Handler mHandler, GestureType Type) {
        this.mHandler = mHandler;
        this.Type = Type;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Refreshed on every event because DoXAndLYAndRY splits the view at half this width.
        screenWidth = v.getWidth();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isLocked = false;
                startX = event.getX();
                startY = event.getY();
                currentAction = TouchActionType.ACTION_TOUCH_DOWN;
                mHandler.sendEmptyMessage(currentAction);
                break;
            case MotionEvent.ACTION_UP:
                isLocked = false;
                currentAction = TouchActionType.ACTION_TOUCH_UP;
                mHandler.sendEmptyMessage(currentAction);
                break;
            case MotionEvent.ACTION_MOVE:
                currentAction = TouchActionType.ACTION_Y_RIGHT_MOVE;
                mHandler.sendEmptyMessage(currentAction);
                // FxAction routes by the Type passed in.
                FxAction(event.getX(), event.getY());
                break;
            default:
                break;
        }
        return withoutOther;
    }

    /**
     * Thresholds differ by type. ONLY_X leaves its 20 px check to DoOnlyX, ONLY_Y needs 20 px
     * vertically, and X_LEFTY_RIGHTY needs 20 px on either axis. BOTH_XY reaches the default
     * branch, where DoBothXY applies a 30 px test.
     */
    private void FxAction(float newX, float newY) {
        switch (Type) {
            case GESTURE_ONLY_X:
                DoOnlyX(newX);
                break;
            case GESTURE_ONLY_Y:
                if (Math.abs(newY - startY) >= minDistance)
                    DoOnlyY(newX, newY);
                break;
            case GESTURE_X_LEFTY_RIGHTY:
                if (Math.abs(newX - startX) >= minDistance || Math.abs(newY - startY) >= minDistance)
                    DoXAndLYAndRY(newX - startX, newY - startY);
                break;
            default:
                DoBothXY(newX, newY);
                break;
        }
    }

    public boolean isWithoutOther() {
        return withoutOther;
    }

    public void setWithoutOther(boolean withoutOther) {
        this.withoutOther = withoutOther;
    }

    private void PDAciton(float newX, float newY) {
        if (isLocked)
            return;
        float dy = newY - startY;
        float dx = newX - startX;
        switch (Type) {
            case GESTURE_ONLY_Y:
                if (Math.abs(dy) < minDistance)
                    return;
                break;
            case GESTURE_ONLY_X:
                if (Math.abs(dx) < minDistance)
                    return;
                DoOnlyX(dx);
                break;
            case GESTURE_BOTH_XY:
                if (Math.abs(dx) < minDistance && Math.abs(dy) < minDistance)
                    return;
                break;
            case GESTURE_X_LEFTY_RIGHTY:
                if (Math.abs(dx) < minDistance && Math.abs(dx) < minDistance)
                    return;
                DoXAndLYAndRY(dx, dy);
                break;
            default:
                break;
        }

    }

    /**
     * Compares with the start point, so a drag that went down and partly back still reports down
     * while below it.
     */
    private void DoOnlyY(float newX, float newY) {
        if (newY > startY) {
            currentAction = TouchActionType.ACTION_Y_RIGHT_DOWN;
        } else {
            currentAction = TouchActionType.ACTION_Y_RIGHT_UP;
        }
        mHandler.sendEmptyMessage(currentAction);
        isLocked = true;
    }

    /**
     * Reports once the drag is 20 px from the start; arg1 is the truncated offset, so start 100
     * and x 163.7 give 63.
     */
    private void DoOnlyX(float newX) {
        float dx = newX - startX;
        if (Math.abs(dx) < minDistance)
            return;
        if (newX > lastX) {
            currentAction = TouchActionType.ACTION_X_RIGHT;
        } else {
            currentAction = TouchActionType.ACTION_X_LEFT;
        }
        lastX = newX;
        Message msg = new Message();
        msg.what = currentAction;
        msg.arg1 = (int) (newX - startX);
        mHandler.sendMessage(msg);
        isLocked = true;
    }

    /**
     * Picks the dominant axis, with ties going vertical, and acts only past 30 px along it.
     */
    private void DoBothXY(float newX, float newY) {
        if (Math.abs((newX - startX)) > Math.abs((newY - startY))) {
            if (Math.abs((newX - startX)) > 30) {
                DoOnlyX(newX);
            }
        } else {
            if (Math.abs((newY - startY)) > 30) {
                DoOnlyY(newX, newY);
            }
        }

    }

    // dx, dy: offsets from the touch-down point
    private void DoXAndLYAndRY(float dx, float dy) {
        // With width 1080 the middle is 540. A drag from x 300 with dx 5 and dy 40 is vertical on
        // the left half and posts ACTION_Y_LEFT_DOWN; with dx 25 and dy 10 it goes to DoOnlyX.
        double screenMiddle = (double) screenWidth / 2.0;
        if (Math.abs(dx) > Math.abs(dy)) {
            // startX + dx rebuilds the absolute x that DoOnlyX expects.
            DoOnlyX(startX + dx);
            Log.e("X轴动作", "X轴动作");
        } else {
            // The half is chosen by where the touch began, not where the finger is now.
            if (startX < screenMiddle) {
                if (dy > 0) {
                    currentAction = TouchActionType.ACTION_Y_LEFT_DOWN;
                    Log.e("手指下拉刷新", "左屏");
                } else {
                    currentAction = TouchActionType.ACTION_Y_LEFT_UP;
                    Log.e("手势上拉加载更多", "左屏");
                }
            } else {
                if (dy > 0) {
                    currentAction = TouchActionType.ACTION_Y_RIGHT_DOWN;
                } else {
                    currentAction = TouchActionType.ACTION_Y_RIGHT_UP;
                }
            }
            mHandler.sendEmptyMessage(currentAction);
            isLocked = true;
        }
    }

    public int getCurrentAction() {
        return currentAction;
    }

    public boolean isLocked() {
        return isLocked;
    }
}
