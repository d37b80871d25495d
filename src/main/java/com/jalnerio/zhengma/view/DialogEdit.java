/*
 * Builds a text-input dialog from the dialog_edit layout, set up by chained setters that each
 * return this. The constructor inflates the layout and binds the four views, so the setters work
 * in any order afterwards. On confirm, the trimmed input goes to an OnConfirmClickListener and the
 * field is cleared. Blank input shows a toast instead and leaves the field as it was.
 */
package com.jalnerio.zhengma.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnerio.zhengma.R;

public class DialogEdit extends Dialog {

    private TextView tv_title, tv_cancel, tv_ok;
    private EditText et_message;
    private Context mContext;

    public DialogEdit(Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        setContentView(R.layout.dialog_edit);
        initView();
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence). A null
     * or empty title leaves the layout's own text unchanged.
     */
    public DialogEdit setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        return this;
    }
    public DialogEdit setHint(String title) {
        if (!TextUtils.isEmpty(title)) {
            et_message.setHint(title);
        }
        return this;
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_message = (EditText) findViewById(R.id.et_message);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
    }

    /**
     * The label is always replaced, but a null listener keeps whatever click handling the button
     * already had.
     */
    public DialogEdit setCancel(String text, View.OnClickListener onClickListener) {
        tv_cancel.setText(text);
        if (onClickListener != null) {
            tv_cancel.setOnClickListener(onClickListener);
        }
        return this;
    }

    public DialogEdit setConfirm(final String text, final OnConfirmClickListener onConfirmClickListener) {
        tv_ok.setText(text);
        if (onConfirmClickListener != null) {
            tv_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Because of the trim, input made only of spaces counts as empty: "  ab " is
                    // delivered as "ab", while "   " shows the toast.
                    String message = et_message.getText().toString().trim();
                    if (!TextUtils.isEmpty(message)) {
                        onConfirmClickListener.onConfirmClick(message);
                        et_message.setText("");
                    } else {
                        Toast.makeText(mContext, "\ufffd\ufffd\ufffd\u0772\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String text);
    }
}
