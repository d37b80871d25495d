/*
 * Builds one editable follow-up entry from view_add, with a title field, a content field, a
 * clickable period row, a counter label and a delete icon. Tapping the period row opens a
 * two-wheel dialog. Confirming it writes the joined text into the period label and keeps the
 * number and the unit apart in times and time_dw. Callers read the entry back through
 * getWigetValue, which checks it first, or through getValue, which does not. The two setters can
 * preset the number and the unit.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.dialog.MyDialogForgive2;
import com.jalnerio.zhengma.util.Out;

/**
 * 自定义回访view
 *
 */
public class AddSurgeryReturningView extends LinearLayout {
    private Context context;
    private View view;
    private LayoutInflater inflater;
    private RelativeLayout rl__time;
    private EditText ed_content, ed_title;
    private TextView tx_time;
    private TextView tx_num;
    private ImageView img_delete;
    MyDialogForgive2 mdg;
    //获取到参数 str[0]=时间    str[1]=标题   str[2]=内容   str[3]=时间     str[4]=单位
    private String times, time_dw;

    public AddSurgeryReturningView(Context context) {
        super(context);
        this.context = context;
        view = defaultView();
        initView(view);
        addView(view);
    }

    /**
     * Returns null after a toast when the period label still shows its placeholder, the content is
     * blank after trimming, or the title is empty. The title is not trimmed here, so one made only
     * of spaces passes. Otherwise it returns the label text, title, content, number and unit.
     */
    public String[] getWigetValue() {
        String[] str = null;

        if ((tx_time.getText().toString().equals("请选择术后随访周期(必填)") || ed_content.getText().toString().trim().equals("") || ed_title.getText().toString().equals(""))) {
            Out.Toast(context, "请填写完整内容！");
        } else {
            str = new String[]{tx_time.getText().toString(), ed_title.getText().toString(), ed_content.getText().toString(), times, time_dw};
        }

        return str;
    }

    public EditText getTitleEdit() {
        return ed_title;
    }

    public void setTime_dw(String timedw) {
        this.time_dw = timedw;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public EditText getMSGEdit() {
        return ed_content;
    }

    private View defaultView() {
        return LayoutInflater.from(context).inflate(R.layout.view_add, null);
    }

    public void setTextNum(String str) {
        tx_num.setText(str);
    }

    public ImageView getDeleteImage() {
        return img_delete;
    }

    public TextView getTimeTextView() {
        return tx_time;
    }

    /**
     * Gives the same five values as getWigetValue without any check, so empty fields and a null
     * number or unit come through. The title is trimmed here.
     */
    public String[] getValue() {
        String[] s1 = new String[]{tx_time.getText().toString(), ed_title.getText().toString().trim(), ed_content.getText().toString(), times, time_dw};
        return s1;
    }

    private void initView(View view) {
        ed_title = (EditText) view.findViewById(R.id.tx_sfname);
        ed_content = (EditText) view.findViewById(R.id.tx_messagecontent);
        img_delete = (ImageView) view.findViewById(R.id.im_delete);
        rl__time = (RelativeLayout) view.findViewById(R.id.rl_zq);
        tx_num = (TextView) view.findViewById(R.id.tx_sxnum);
        tx_time = (TextView) view.findViewById(R.id.tx_zq);
        // Each tap builds a new dialog into mdg. The overrides read mdg, which is already set by
        // the time the dialog can call them.
        rl__time.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //点时间
                mdg = new MyDialogForgive2(context) {
                    public void colose() {
                        mdg.dismiss();
                        super.colose();
                    }

                    public void docomit() {
                        // The two wheel values are joined with no separator, so 3 and 天 show as
                        // 3天.
                        String s1 = mdg.getwh1().getCurrentItemValue()
                                + mdg.getwh2().getCurrentItemValue();
                        tx_time.setText(s1);
                        times = mdg.getwh1().getCurrentItemValue();
                        time_dw = mdg.getwh2().getCurrentItemValue();
                        mdg.dismiss();
                        super.docomit();

                    }

                };
                mdg.show();

            }
        });

    }

    public void doDelete() {
        Out.out("delete");
    }
}
