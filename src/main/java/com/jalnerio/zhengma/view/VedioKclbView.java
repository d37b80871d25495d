package com.jalnerio.zhengma.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Course-list row view; only held as a list element type (LiveIntroduceActivity), never built.
 */
public class VedioKclbView extends LinearLayout {

    /**
     * Only the one-argument constructor exists, so this view cannot be inflated from XML.
     */
    public VedioKclbView(Context context) {
        super(context);
    }
}
