/*
 * Wraps a single EditText from the dialog_editchat layout in a dialog. The caller sets an optional
 * hint, then reads or drives the field through getEdit, since the class itself handles no input
 * and no buttons.
 */
package com.jalnerio.zhengma.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalnerio.zhengma.R;

public class DialogEditChat extends Dialog {

    private EditText et_message;

    private Context mContext;

    public DialogEditChat(Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        setContentView(R.layout.dialog_editchat);
        initView();
    }

    /**
     * Null or empty hints are ignored, which keeps the layout's own hint.
     */
    public DialogEditChat setHint(String title) {
        if (!TextUtils.isEmpty(title)) {
            et_message.setHint(title);
        }
        return this;
    }

    private void initView() {
        et_message = (EditText) findViewById(R.id.et_message);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String text);
    }

    public EditText getEdit() {
        return et_message;
    }
}
