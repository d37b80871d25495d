// Stand-in for the kankan android-wheel widget (not served by any registry): a vertical picker that draws
// the visible items around the highlighted current one; dragging or flinging moves the current item.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    /**
     * Fixed at five here with no setter, while android-wheel's WheelView lets setVisibleItems
     * change its default of five.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 400;

    protected final List<OnWheelScrollListener2> scrollingListeners = new ArrayList<OnWheelScrollListener2>();
    private final List<OnWheelChangedListener2> changingListeners = new ArrayList<OnWheelChangedListener2>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;

    private StrericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private int offset;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private int lastScrollerY;
    private boolean dragging;
    private boolean settling;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF999999);
        currentPaint.setTextSize(textSize * 1.1f);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(0xFF333333);
        linePaint.setColor(0xFFDDDDDD);
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
    }

    public void setAdapter(StrericWheelAdapter adapter, int type) {
        this.adapter = adapter;
        if (currentItem >= itemsCount()) {
            currentItem = 0;
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        offset = 0;
        changeItem(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public String getCurrentItemValue() {
        return itemsCount() == 0 ? null : adapter.getItem(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void addChangingListener(OnWheelChangedListener2 listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener2 l : new ArrayList<OnWheelChangedListener2>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (int i = 0; i < itemsCount(); i++) {
            width = Math.max(width, (int) currentPaint.measureText(adapter.getItem(i)));
        }
        width += itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Draws the items as plain text between two divider lines, while android-wheel's WheelView
     * draws a center highlight drawable and top and bottom shadow gradients.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            Paint paint = i == 0 ? currentPaint : textPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(adapter.getItem(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastY);
                if (dy != 0) {
                    startScrolling();
                    lastY += dy;
                    moveBy(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (scrolling && Math.abs(velocity) > itemHeight * 4) {
                    lastScrollerY = 0;
                    settling = false;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * 50, itemHeight * 50);
                    invalidate();
                } else if (scrolling) {
                    settle();
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener2 l : new ArrayList<OnWheelScrollListener2>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void moveBy(int dy) {
        int count = itemsCount();
        offset += dy;
        int shift = offset / itemHeight;
        int target = currentItem - shift;
        if (cyclic) {
            target = ((target % count) + count) % count;
        } else if (target < 0) {
            shift = currentItem;
            target = 0;
        } else if (target >= count) {
            shift = currentItem - count + 1;
            target = count - 1;
        }
        offset -= shift * itemHeight;
        if (!cyclic) {
            if (target == 0 && offset > itemHeight / 2) {
                offset = itemHeight / 2;
            }
            if (target == count - 1 && offset < -itemHeight / 2) {
                offset = -itemHeight / 2;
            }
        }
        changeItem(target);
        invalidate();
    }

    private void settle() {
        int needed = -offset;
        boolean canGoBack = cyclic || currentItem > 0;
        boolean canGoForward = cyclic || currentItem < itemsCount() - 1;
        if (offset > itemHeight / 2 && canGoBack) {
            needed = itemHeight - offset;
        } else if (offset < -itemHeight / 2 && canGoForward) {
            needed = -itemHeight - offset;
        }
        if (needed == 0) {
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        settling = true;
        scroller.startScroll(0, 0, 0, needed, SETTLE_DURATION);
        invalidate();
    }

    private void finishScrolling() {
        settling = false;
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener2 l : new ArrayList<OnWheelScrollListener2>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (dragging || !scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int dy = y - lastScrollerY;
            lastScrollerY = y;
            if (dy != 0) {
                moveBy(dy);
            }
            postInvalidateOnAnimation();
        } else if (settling) {
            offset = 0;
            invalidate();
            finishScrolling();
        } else {
            settle();
        }
    }
}
