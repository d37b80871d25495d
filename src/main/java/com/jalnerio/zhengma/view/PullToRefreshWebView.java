/*
 * Holds a WebView and a 60dp header in a FrameLayout and moves both by translationY. Offset 0
 * hides the header just above the top; offset equal to the header height shows it fully. A
 * three-state machine links the touch methods. onInterceptTouchEvent takes the gesture only when
 * idle, scrolled to the top and dragged down past the touch slop. onTouchEvent then tracks the
 * pull and on release either starts a refresh or snaps back through hideHeader.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A WebView with a pull-down refresh header. Pulling the page down from its top past the header
 * height and letting go starts refreshingAction() (by default a reload); the header stays until
 * hideHeader(). While the page scrolls, topSearch and vS fade in (alpha 0 at the top, 1 after
 * 150dp). rrZzss is hidden while the page is being pulled down and shown again if the pull is
 * let go before the refresh point.
 */
public class PullToRefreshWebView extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;

    private final WebView webView;
    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final View topSearch;
    private final View rrZzss;
    private final View vS;
    private final int headerHeight;
    private final int fadeDistance;
    private final int touchSlop;

    /**
     * Only STATE_PULLING routes events to the pull handling. STATE_REFRESHING blocks a new pull
     * until hideHeader returns the state to idle.
     */
    private int state = STATE_IDLE;
    /**
     * Y of the down event, moved to the point where the pull began so the header distance is
     * measured from there, not from the first touch.
     */
    private float downY;
    /**
     * Current downward shift in pixels, never negative. It is compared with headerHeight to choose
     * the release text and action.
     */
    private int offset;

    public PullToRefreshWebView(Context context, AttributeSet attrs, RelativeLayout topSearch,
                                RelativeLayout rrZzss, View vS) {
        super(context, attrs);
        this.topSearch = topSearch;
        this.rrZzss = rrZzss;
        this.vS = vS;
        float density = getResources().getDisplayMetrics().density;
        // 60dp and 150dp in pixels, e.g. 180 and 450 at density 3.
        headerHeight = (int) (60 * density);
        fadeDistance = (int) (150 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: fadeDistance 450 and scrollY 225 give alpha 0.5; any scroll past 450
                // stays at 1.
                float alpha = Math.min(1f, Math.max(0f, (float) scrollY / fadeDistance));
                if (PullToRefreshWebView.this.topSearch != null) {
                    PullToRefreshWebView.this.topSearch.setAlpha(alpha);
                }
                if (PullToRefreshWebView.this.vS != null) {
                    PullToRefreshWebView.this.vS.setAlpha(alpha);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(GONE);
        headerText = new TextView(context);
        headerText.setTextColor(Color.parseColor("#888888"));
        headerText.setPadding((int) (8 * density), 0, 0, 0);
        header.addView(headerProgress);
        header.addView(headerText);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        // Starts hidden: a translation of -headerHeight puts the header wholly above the view's
        // top.
        setOffset(0);
    }

    /**
     * Called when a pull is let go past the refresh point; reloads the page.
     */
    public void refreshingAction() {
        webView.reload();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public WebView getWebV() {
        return webView;
    }

    /**
     * Ends a refresh (or a pull) and hides the header.
     */
    public void hideHeader() {
        state = STATE_IDLE;
        headerProgress.setVisibility(GONE);
        setOffset(0);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The WebView must be at its top, so a downward drag in the middle of a page still
                // scrolls the page.
                if (state == STATE_IDLE && webView.getScrollY() == 0 && ev.getY() - downY > touchSlop) {
                    state = STATE_PULLING;
                    downY = ev.getY();
                    if (rrZzss != null) {
                        rrZzss.setVisibility(GONE);
                    }
                    // Returning true takes over the rest of the gesture: the WebView receives a
                    // cancel and later events come to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_PULLING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, so the header follows with some resistance.
                setOffset((int) Math.max(0, (ev.getY() - downY) / 2));
                // Example: a 180px header needs the finger to travel 360px past the start point
                // before the text switches.
                headerText.setText(offset >= headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past the point, the header snaps to exactly its height and stays there in
                // STATE_REFRESHING until hideHeader is called.
                if (offset >= headerHeight) {
                    state = STATE_REFRESHING;
                    setOffset(headerHeight);
                    headerProgress.setVisibility(VISIBLE);
                    headerText.setText("正在刷新...");
                    refreshingAction();
                } else {
                    hideHeader();
                    if (rrZzss != null) {
                        rrZzss.setVisibility(VISIBLE);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void setOffset(int offset) {
        this.offset = offset;
        // Both move together, so the header's bottom edge always meets the WebView's top edge.
        header.setTranslationY(offset - headerHeight);
        webView.setTranslationY(offset);
    }
}
