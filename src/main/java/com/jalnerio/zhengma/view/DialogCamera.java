/*
 * Shows a three-choice dialog from the dialog_camera layout and forwards each tap to a
 * caller-supplied OnViewItemClickListener. The photograph entry calls Photograph, the album entry
 * calls Album and the cancel entry calls Cancel. The listener is stored before initView runs. None
 * of the click handlers dismisses the dialog, so closing it is left to the listener.
 */
package com.jalnerio.zhengma.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnerio.zhengma.R;

public class DialogCamera extends Dialog {

    private TextView tv_photograph, tv_album, tv_cancel;
    private OnViewItemClickListener onViewItemClickListener;

    public DialogCamera(Context context, OnViewItemClickListener onViewItemClickListener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_camera);
        this.onViewItemClickListener = onViewItemClickListener;
        initView();
    }

    /**
     * Runs after setContentView in the constructor, so the three entries can be found. Each
     * handler reads the listener field at click time rather than capturing it.
     */
    private void initView() {
        tv_photograph = (TextView) findViewById(R.id.tv_photograph);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_photograph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onViewItemClickListener.Photograph();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onViewItemClickListener.Album();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onViewItemClickListener.Cancel();
            }
        });
    }

    public interface OnViewItemClickListener {
        void Photograph();

        void Album();

        void Cancel();
    }
}
