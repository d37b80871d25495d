/*
 * Progress dialog with a fixed notice title and "executing" message. Its show, dismiss and cancel
 * calls do nothing when Utils.isActivityClosed reports the stored context as closed; otherwise
 * they defer to ProgressDialog.
 */
package com.jalnerio.zhengma.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.jalnerio.zhengma.util.Utils;

public class MyProgressDialog extends ProgressDialog {
    /**
     * Public and reassignable. All three guards read it again on each call.
     */
    public Context context;

    public MyProgressDialog(Context context) {
        super(context);
        this.context = context;
        setTitle("提示");
        setMessage("正在执行中。。。");
    }

    public void cancel() {
        if (Utils.isActivityClosed(context)) {
            return;
        }
        super.cancel();
    }

    public void dismiss() {
        if (Utils.isActivityClosed(context)) {
            return;
        }
        super.dismiss();
    }

    public void show() {
        if (Utils.isActivityClosed(context)) {
            return;
        }
        super.show();
    }
}
