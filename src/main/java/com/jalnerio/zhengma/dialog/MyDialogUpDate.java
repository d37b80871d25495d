/*
 * Shows a general message dialog built from dialog_commom2, with a title, a body and up to two
 * buttons. Setters only store strings, resource ids, a Spanned body and listeners. Nothing touches
 * the views until show, which fills the title, body and buttons from the stored values and then
 * attaches the view to a themed Dialog. For each text a non-empty String wins over a resource id,
 * and a Spanned body is used only when neither is set. A button with no listener is hidden, and
 * after dismiss the instance can't be shown again.
 */
package com.jalnerio.zhengma.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.jalnerio.zhengma.R;

public class MyDialogUpDate
{

    private Context context;
    private Dialog dialog;
    private View view;

    private String positiveText = null;
    private String negativeText = null;

    private String title = "";
    private String content = "";

    private int titleId;
    private int contentId;
    private int positiveTextId = 0;
    private int negativeTextId = 0;

    private Spanned contentSpanned;

    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    private TextView title_tv;
    private TextView content_tv;
    private Button positive_btn;
    private Button negative_btn;

    public MyDialogUpDate(Context context)
    {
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
        // Looks up on the view field rather than the parameter, so the field must be set before
        // this runs.
        title_tv = (TextView) this.view.findViewById(R.id.title_tv);
        content_tv = (TextView) this.view.findViewById(R.id.content_tv);
        positive_btn = (Button) this.view.findViewById(R.id.positive_btn);
        negative_btn = (Button) this.view.findViewById(R.id.negative_btn);
    }

    public View getDefaultView()
    {
        return LayoutInflater.from(context).inflate(
                R.layout.dialog_commom2, null);
    }

    public void setView(View view)
    {
        this.view = view;
        initView(view);
    }

    public void setTitleAndContent(String title, String content)
    {
        // Both values are read only inside show, so a change after show appears only if show runs
        // again before dismiss.
        this.title = title;
        this.content = content;

    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTitle(int res)
    {
        this.titleId = res;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setContent(int res)
    {
        this.contentId = res;
    }

    public void setContent(Spanned spanned)
    {
        this.contentSpanned = spanned;
    }

    public void setPositiveButton(int res, OnClickListener onClickListener)
    {
        this.positiveTextId = res;
        this.positiveListener = onClickListener;
    }

    public void setNegativeButton(int res, OnClickListener onClickListener)
    {
        this.negativeTextId = res;
        this.negativeListener = onClickListener;
    }

    public void setPositiveButton(String res, OnClickListener onClickListener)
    {
        this.positiveText = res;
        this.positiveListener = onClickListener;
    }

    public void setNegativeButton(String res, OnClickListener onClickListener)
    {
        this.negativeText = res;
        this.negativeListener = onClickListener;
    }

    public void show()
    {
        if (isActivityFinished(context))
        {
            return;
        }
        if (dialog != null)
        {
            // The views are filled before setContentView, so each show reflects the setters called
            // up to that point.
            checkPositiveBtn();
            checkNegativeBtn();
            checkTitle();
            checkContent();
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

    public void checkTitle()
    {
        if (title_tv == null)
        {
            return;
        }
        // Example: setTitle("A") plus setTitle(id) shows "A". An empty or null title with titleId
        // 0 leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title))
        {
            title_tv.setText(title);
        } else
        {
            // Ids of 0 or below count as unset.
            if (titleId > 0)
            {
                title_tv.setText(titleId);
            }
        }
    }

    public void checkContent()
    {
        if (content_tv == null)
        {
            return;
        }
        // The order is String content, then contentId, then contentSpanned. For example, with both
        // contentId and a Spanned set, the Spanned is ignored.
        if (!TextUtils.isEmpty(content))
        {
            content_tv.setText(content);
        } else
        {
            if (contentId > 0)
            {
                content_tv.setText(contentId);
            } else if (contentSpanned != null)
            {
                content_tv.setText(contentSpanned);
            }
        }
    }

    public void checkPositiveBtn()
    {
        if (positive_btn == null)
        {
            return;
        }
        // The button is shown only when a listener is set. With a listener but no text and no id,
        // it keeps its text from the layout.
        if (positiveListener != null)
        {
            if (!TextUtils.isEmpty(positiveText))
            {
                positive_btn.setText(positiveText);
            } else
            {
                if (positiveTextId > 0)
                {
                    positive_btn.setText(positiveTextId);
                }
            }
            positive_btn.setOnClickListener(positiveListener);
        } else
        {
            // GONE removes the button from the layout as well as hiding it.
            positive_btn.setVisibility(View.GONE);
        }
    }

    public void checkNegativeBtn()
    {
        // Follows the same rules as checkPositiveBtn, applied to negative_btn.
        if (negative_btn == null)
        {
            return;
        }
        if (negativeListener != null)
        {
            if (!TextUtils.isEmpty(negativeText))
            {
                negative_btn.setText(negativeText);
            } else
            {
                if (negativeTextId > 0)
                {
                    negative_btn.setText(negativeTextId);
                }
            }
            negative_btn.setOnClickListener(negativeListener);
        } else
        {
            negative_btn.setVisibility(View.GONE);
        }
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
