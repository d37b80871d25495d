/*
 * Wraps a WebView from the dialog_updatenew layout in a themed Dialog. initView enables
 * JavaScript, DOM storage and the web database, turns zoom off, and points the database and cache
 * paths at a zhengmadoc folder under the app's files directory. The class loads no page itself, so
 * the caller gets the WebView through getWv and loads content into it. show and dismiss skip work
 * while the Activity is finishing, and dismiss clears the Dialog.
 */
package com.jalnerio.zhengma.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalnerio.zhengma.R;

public class MyDialogUpDateNew
{

    private WebView wb_up;

    private Context context;
    private Dialog dialog;
    private View view;


    public MyDialogUpDateNew(Context context)
    {
        this.context = context;
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        view = getDefaultView();
        initView(view);
    }

    public boolean IsShow()
    {
        return dialog.isShowing();

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView(View view)
    {
        // Uses the view field, not the parameter, so the field must be set before this runs.
        wb_up = (WebView) this.view.findViewById(R.id.wb_up);

        WebSettings settings = wb_up.getSettings();
        settings.setJavaScriptEnabled(true);

        // 设置是否支持缩放
        settings.setSupportZoom(false);
        // 设置内置的缩放空间是否显示
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        //自适应屏幕
        settings.setUseWideViewPort(true);

        settings.setDomStorageEnabled(true);       //使用localStorage则必须打开
        settings.setDatabaseEnabled(true);

        // The database and the application cache share one path in internal storage.
        String path = context.getFilesDir().getAbsolutePath() + "/zhengmadoc";
        settings.setDatabasePath(path);                //设置 SQLite 数据库的路径
        settings.setAppCachePath(path);   //设置 Application Caches 缓存目录

        settings.setAppCacheEnabled(true);                 //开启 Application Caches 功能
        settings.setSavePassword(true);

        // LOAD_DEFAULT uses cached content while it is valid and the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

    }

    public View getDefaultView()
    {
        return LayoutInflater.from(context).inflate(
                R.layout.dialog_updatenew, null);
    }

    public void setView(View view)
    {
        // Re-applies all settings to the WebView found in the new view.
        this.view = view;
        initView(view);
    }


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


    public WebView getWv()
    {

        // The WebView exists from construction onward, so content can be loaded before show.
        return wb_up;
    }

    public Dialog getDialog()
    {
        return dialog;
    }

    public void setCanceledOnTouchOutside(boolean bool)
    {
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
