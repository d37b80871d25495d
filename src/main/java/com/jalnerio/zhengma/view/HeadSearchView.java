/*
 * Inflates the headview layout, stretches its search area to the full display width, and adds the
 * result as the only child of this RelativeLayout. Callers attach click or other handling through
 * the returned search view. getSearchView and getViewClick return the same object.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalnerio.zhengma.R;

public class HeadSearchView extends RelativeLayout {
    private LayoutInflater inflater;
    private View view;
    private Context context;
    private RelativeLayout rl_search;

    public HeadSearchView(Context context) {
        super(context);
        this.context = context;
        this.view = defaultView();
        initView(view);
        addView(view);
    }

    private View defaultView() {
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.headview, null);
        return v;
    }

    public RelativeLayout getSearchView() {
        return rl_search;
    }

    private void initView(View view) {
        this.rl_search = (RelativeLayout) view.findViewById(R.id.rl_searchqy);
        // LayoutParams resolves to RelativeLayout.LayoutParams here, so the cast expects
        // rl_searchqy to sit inside a RelativeLayout in the layout file. The width is then set in
        // pixels from the default display.
        LayoutParams params = (LayoutParams) rl_search.getLayoutParams();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        params.width = width;
        rl_search.setLayoutParams(params);
    }

    public RelativeLayout getViewClick() {
        return rl_search;
    }
}
