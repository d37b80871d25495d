/*
 * A TextView that sets centre gravity in its XML constructor, so its text sits centred
 * horizontally and vertically.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose text is centred both ways.
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
