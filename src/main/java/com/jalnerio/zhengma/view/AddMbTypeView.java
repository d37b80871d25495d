/*
 * Builds one cell for a template-type row. It inflates passw_layout3 and sizes its rl_content box
 * to a third of the display width. Getters hand the label, the divider view and the box to the
 * caller, who sets the text and attaches the click listener.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.R;

/**
 * 模板类型 添加类型 view
 *
 */
public class AddMbTypeView extends LinearLayout {
    private Context context;
    private View view, viewline;
    private LayoutInflater inflater;
    private RelativeLayout rl__time;
    private TextView tx_time;

    public AddMbTypeView(Context context) {
        super(context);
        this.context = context;
        view = defaultView();
        initView(view);
        addView(view);
    }

    private View defaultView() {
        return LayoutInflater.from(context).inflate(R.layout.passw_layout3, null);
    }

    public TextView getText() {
        return tx_time;
    }

    public View getViewline() {
        return viewline;
    }

    private void initView(View view) {
        rl__time = (RelativeLayout) view.findViewById(R.id.rl_content);
        // The cast needs rl_content to sit directly inside a LinearLayout in passw_layout3,
        // because only then are its layout params LinearLayout.LayoutParams. Under any other
        // parent the cast throws.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl__time
                .getLayoutParams(); // 取控件当前的布局参数
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Integer division: a 1080-pixel-wide display gives 360 pixels, and any remainder is
        // dropped.
        linearParams.width = width / 3;// 控件的宽设为屏幕宽度的三分之一
        rl__time.setLayoutParams(linearParams);

        tx_time = (TextView) view.findViewById(R.id.tx_catry);
        viewline = view.findViewById(R.id.vvv);
    }

    public RelativeLayout getViewClick() {
        return rl__time;
    }

}
