package com.jalnerio.zhengma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Small spinning loading indicator; screens only show and hide it.
 */
public class LoadView extends ProgressBar {

    public LoadView(Context context, AttributeSet attrs) {
        // The small style is only the default style attribute, so styles and attributes in XML
        // still apply.
        super(context, attrs, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
    }
}
