/*
 * Shows one notice's full text: loadData puts the "nr" intent extra, which MyNoticesListActivity
 * fills with the notice content, into the single TextView.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnerio.zhengma.R;

public class NoticeDeatilActivity extends BaseActivity {
    TextView t_content;

    @Override
    protected void onCreate(Bundle arg0) {
        super.setContentView(R.layout.activity_noticedetail);
        super.onCreate(arg0);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        t_content = (TextView) this.getView(R.id.t_content);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // A missing extra gives null, which the TextView shows as empty text.
        String nr = this.getIntent().getStringExtra("nr");
        t_content.setText(nr);
    }

    /**
     * 控件被点击
     */
    @Override
    public void onClick(View v) {
    }

}
