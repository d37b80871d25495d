// Stand-in for the xUtils library (not served by any registry): loads an image URL asynchronously into an
// ImageView, through Picasso.
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void display(ImageView container, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Picasso.with(context).load(uri).into(container);
    }
}
