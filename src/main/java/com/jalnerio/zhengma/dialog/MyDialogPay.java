/*
 * Shows a chooser built from the dialog_selectpay layout inside its own themed Dialog, and exposes
 * the rl_cancle, rl_wx and rl_zhifubao rows through getters so the caller can attach click
 * handlers. It extends AlertDialog, but show and dismiss override the inherited versions and work
 * only on the separate dialog field. dismiss clears that field, after which show does nothing.
 */
package com.jalnerio.zhengma.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnerio.zhengma.R;

public class MyDialogPay extends AlertDialog
{

    private Context context;
    private Dialog dialog;
    private View view;


    private RelativeLayout rl_cancle;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_zfb;


    public MyDialogPay(Context context)
    {

        // The AlertDialog superclass is constructed but never given content here, since everything
        // visible goes through the dialog field.
        super(context);

        this.context = context;
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        view = getDefaultView();
        initView(view);
    }

    public boolean IsShow()
    {
        // Valid only before dismiss, which sets the dialog field to null.
        return dialog.isShowing();

    }

    public void initView(View view)
    {
        // Looks up the rows on the view field rather than the parameter, so the field must be set
        // first.
        rl_cancle = (RelativeLayout) this.view.findViewById(R.id.rl_cancle);
        rl_wx = (RelativeLayout) this.view.findViewById(R.id.rl_wx);
        rl_zfb = (RelativeLayout) this.view.findViewById(R.id.rl_zhifubao);
    }

    public View getDefaultView()
    {
        return LayoutInflater.from(context).inflate(R.layout.dialog_selectpay,
                null);
    }

    public void setView(View view)
    {
        this.view = view;
        initView(view);
    }


    /**
     * Skipped when the Activity is finishing, and a no-op after dismiss.
     */
    public void show()
    {
        if (isActivityFinished(context))
        {
            return;
        }
        if (dialog != null)
        {

            dialog.setContentView(view);
            dialog.show();
        }
    }

    public void dismiss()
    {
        if (isActivityFinished(context))
        {
            return;
        }
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }


    public RelativeLayout getRlZfb()
    {

        return rl_zfb;
    }

    public RelativeLayout getRlWx()
    {

        return rl_wx;
    }

    public RelativeLayout getRlCanlce()
    {
        return rl_cancle;
    }

    public Dialog getDialog()
    {
        return dialog;
    }

    public void setCanceledOnTouchOutside(boolean bool)
    {
        // Calls the dialog field directly, so it must run before dismiss.
        dialog.setCanceledOnTouchOutside(bool);
    }

    public void setCanceled(boolean cancelable)
    {
        dialog.setCancelable(cancelable);
    }

    public static boolean isActivityFinished(Context context)
    {
        // The cast requires the context to be an Activity.
        return ((Activity) context).isFinishing();
    }

}
