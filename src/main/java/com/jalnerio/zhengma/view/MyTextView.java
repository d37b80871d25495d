package com.jalnerio.zhengma.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can colour every occurrence of a part of its text.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets text and colours each occurrence of part in it with color, e.g. a search keyword in a
     * title. A null or empty part leaves the text uncoloured.
     */
    public void setSpecifiedTextsColor(String text, String part, int color) {
        if (text == null) {
            text = "";
        }
        SpannableString ss = new SpannableString(text);
        // An empty part would match at every index without advancing, so it is skipped.
        if (part != null && part.length() > 0) {
            int start = text.indexOf(part);
            while (start >= 0) {
                int end = start + part.length();
                // Each match needs its own span object; setting the same object again would move
                // it.
                ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so overlaps are coloured once; e.g. "aa" in
                // "aaa" colours only 0-2.
                start = text.indexOf(part, end);
            }
        }
        setText(ss);
    }
}
