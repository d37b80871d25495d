// Stand-in for the handmark Android-PullToRefresh library (not served by any registry): a vertical
// LinearLayout around the refreshable view that turns a drag past the top or bottom into a refresh call.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Turns a vertical drag into refresh callbacks. On a touch down it records the start Y. A move
 * past the touch slop, while the subclass reports its content is at the top or bottom, starts a
 * pull. Lifting the finger after a friction-halved pull of at least 60dp starts a refresh and
 * calls the listener. The refresh lasts until onRefreshComplete is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, FROM_START = 1, FROM_END = 2;
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final Indicator header, footer;
    private final int touchSlop, threshold;
    /**
     * This stub reads no pull-to-refresh attributes from XML, so the mode is PULL_FROM_START
     * unless setMode changes it; the handmark library also reads the mode from the layout's
     * attributes.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float initialY;
    private int pulling = NONE;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new Indicator(context);
        footer = new Indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addHeaderIndicator(header);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    protected void addHeaderIndicator(View indicator) {
        addView(indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void setRefreshing() {
        if (!refreshing && mode.allowsStart()) {
            startRefresh(FROM_START);
        }
    }

    /**
     * The indicators are hidden at once here, whereas the handmark library smooth-scrolls its
     * header or footer back out of view.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        pulling = NONE;
        header.hide();
        footer.hide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                return decidePull(ev.getY() - initialY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                pulling = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                if (pulling == NONE && !decidePull(dy)) {
                    return true;
                }
                int distance = (int) (Math.max(0f, pulling == FROM_START ? dy : -dy) / FRICTION);
                boolean armed = distance >= threshold;
                if (pulling == FROM_START) {
                    header.show(distance, armed ? "松开刷新" : "下拉刷新");
                } else {
                    footer.show(distance, armed ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != NONE) {
                    float d = ev.getY() - initialY;
                    int pulled = (int) (Math.max(0f, pulling == FROM_START ? d : -d) / FRICTION);
                    if (pulled >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh(pulling);
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
        }
        return false;
    }

    private boolean decidePull(float dy) {
        if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
            pulling = FROM_START;
        } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
            pulling = FROM_END;
        }
        return pulling != NONE;
    }

    private void startRefresh(int from) {
        refreshing = true;
        pulling = NONE;
        if (from == FROM_START) {
            header.show(threshold, "正在刷新...");
            if (listener != null) {
                listener.onPullDownToRefresh(this);
            }
        } else {
            footer.show(threshold, "正在加载...");
            if (listener != null) {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Unlike the handmark library's loading layouts, with their images and scroll animation, this
     * indicator is only a centred text label whose height is set to the pull distance.
     */
    private static class Indicator extends FrameLayout {
        private final TextView text;

        Indicator(Context context) {
            super(context);
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setVisibility(GONE);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        void show(int height, String label) {
            text.getLayoutParams().height = height;
            text.setText(label);
            text.setVisibility(VISIBLE);
            text.requestLayout();
        }

        void hide() {
            text.setVisibility(GONE);
        }
    }
}
