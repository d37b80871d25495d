/*
 * Builds a 48dp title bar in code as a RelativeLayout with three children. On the left is a drawn
 * back chevron and in the middle a single-line title. On the right is a container holding a text
 * and an image, only one of them visible. Both clickable areas forward to one listener field,
 * which may be null or set later. The constructor ends by reading XML attributes and passing them
 * to setRightIm or setRightText, so the right area's visibility rules live in those two methods.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a back area on the left, a centre title and a right text or image. Clicks on the left
 * and right areas go to the TopBarClickListener. In XML, android:text gives the title,
 * android:hint the right text and android:src the right image.
 */
public class TopBar extends RelativeLayout {

    public interface TopBarClickListener {
        void leftClick();

        void rightClick();
    }

    private TopBarClickListener listener;
    private final TextView tx_center;
    private final LinearLayout ll_right;
    private final TextView tx_right;
    private final ImageView im_right;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given in XML is kept; only a view without one gets white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // A minimum, not a fixed height: a layout height above 48dp is still honoured.
        setMinimumHeight(dp(48));

        View back = new BackArrow(context);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftClick();
                }
            }
        });
        // The back area is 48dp wide and as tall as the bar, a larger tap target than the drawn
        // chevron.
        LayoutParams lpLeft = new LayoutParams(dp(48), LayoutParams.MATCH_PARENT);
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        lpLeft.addRule(CENTER_VERTICAL);
        addView(back, lpLeft);

        tx_center = new TextView(context);
        tx_center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tx_center.setTextColor(Color.parseColor("#333333"));
        tx_center.setSingleLine(true);
        tx_center.setEllipsize(android.text.TextUtils.TruncateAt.END);
        tx_center.setGravity(Gravity.CENTER);
        LayoutParams lpCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpCenter.addRule(CENTER_IN_PARENT);
        // The 64dp side margins keep a long title clear of the 48dp back area; text that still
        // does not fit ends in an ellipsis.
        lpCenter.leftMargin = dp(64);
        lpCenter.rightMargin = dp(64);
        addView(tx_center, lpCenter);

        ll_right = new LinearLayout(context);
        ll_right.setGravity(Gravity.CENTER);
        ll_right.setPadding(dp(12), 0, dp(12), 0);
        tx_right = new TextView(context);
        tx_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tx_right.setTextColor(Color.parseColor("#333333"));
        im_right = new ImageView(context);
        ll_right.addView(tx_right);
        // The image is always a 24dp square, whatever the drawable's own size.
        ll_right.addView(im_right, new LinearLayout.LayoutParams(dp(24), dp(24)));
        ll_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightClick();
                }
            }
        });
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        lpRight.addRule(CENTER_VERTICAL);
        addView(ll_right, lpRight);

        // obtainStyledAttributes needs the attribute ids in ascending order: src < text < hint.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.src, android.R.attr.text, android.R.attr.hint});
        // 0 means no android:src was given; only then is the right text used instead.
        int rightIm = a.getResourceId(0, 0);
        CharSequence center = a.getText(1);
        CharSequence right = a.getText(2);
        a.recycle();
        tx_center.setText(center);
        if (rightIm != 0) {
            setRightIm(rightIm);
        } else {
            // A missing hint becomes an empty string, which hides the right area.
            setRightText(right == null ? "" : right.toString());
        }
    }

    public void setTopBarClickListener(TopBarClickListener listener) {
        this.listener = listener;
    }

    public void setCenterText(String text) {
        tx_center.setText(text);
    }

    /**
     * Shows the text on the right in place of any right image; an empty text hides the right area.
     */
    public void setRightText(String text) {
        tx_right.setText(text);
        tx_right.setVisibility(VISIBLE);
        im_right.setVisibility(GONE);
        // Null counts as empty and hides the area too; each call resets all three visibilities, so
        // the last call between this and setRightIm wins.
        ll_right.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Shows the drawable on the right in place of any right text.
     */
    public void setRightIm(int resId) {
        im_right.setImageResource(resId);
        im_right.setVisibility(VISIBLE);
        tx_right.setVisibility(GONE);
        ll_right.setVisibility(VISIBLE);
    }

    private int dp(float value) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 5dp at density 1.5 is 7.5
        // + 0.5, giving 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The back area: a left-pointing chevron drawn in the middle of the view.
     */
    private static class BackArrow extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BackArrow(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(Color.parseColor("#333333"));
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The chevron is size wide and twice size tall, centred on the view. At density 3,
            // size is 30px, and it runs from (cx+15, cy-30) to (cx-15, cy) to (cx+15, cy+30).
            float size = 10 * getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The path object is reused across draws, so it is cleared first or the points would
            // pile up.
            path.reset();
            path.moveTo(cx + size / 2, cy - size);
            path.lineTo(cx - size / 2, cy);
            path.lineTo(cx + size / 2, cy + size);
            canvas.drawPath(path, paint);
        }
    }
}
