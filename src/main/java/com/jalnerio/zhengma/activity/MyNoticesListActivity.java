/*
 * Shows the signed-in user's notices in a pull-to-refresh list that reloads from the top when
 * pulled down and fetches the next page when pulled up. Both gestures and loadData go through
 * getData, whose flag is 0 to replace the rows and 1 to append them, while the shared page counter
 * sets the request offset. Replies are parsed on the main thread through the Handler hd, then
 * bindData either builds a new adapter or adds rows to the existing one. Tapping a row hides its
 * unread marker, reports it read if it was unread, and opens a detail screen or a web page by
 * notice type.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.MynoticeListInfo;
import com.jalnerio.zhengma.model.Notice;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 我的消息列表
 *
 */
public class MyNoticesListActivity extends BaseActivity {
    private PullToRefreshListView lv_msglist;
    private RelativeLayout rl_nodata;
    private MyAdapter adapter;
    Handler hd;
    /**
     * One-based page number; with a step of 10 it maps to offset (page - 1) * 10 + 1, so page 2
     * asks from offset 11.
     */
    private int page = 1;
    /**
     * Page size sent as the limit; the offset step of 10 and the scroll logic in bindData both
     * assume ten rows per page.
     */
    private String rows = "10";

    /**
     * Rows shared with the adapter, one map per notice under the key "notice"; a refresh replaces
     * them and a load-more appends to them.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_mymsglist);
        super.onCreate(savedInstanceState);

        hd = new Handler();
    }


    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        rl_nodata = (RelativeLayout) this.getView(R.id.rl_nodata);

        lv_msglist = (PullToRefreshListView) this.getView(R.id.lv_orderlist);
        // Mode BOTH turns on both the pull-down and pull-up gestures, which call the two listener
        // methods below.
        lv_msglist.setMode(PullToRefreshBase.Mode.BOTH);
        lv_msglist.setDividerDrawable(null);
        lv_msglist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 1 before the request makes the offset restart at 1. The list is
                // replaced when the reply arrives.
                page = 1;
                getData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is incremented before the request. A failed load moves it back; an empty
                // reply leaves it advanced.
                page++;
                getData(1);
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        getData(0);
    }

    /**
     * flag 0 is a refresh that replaces the list and flag 1 is a load-more that appends; the
     * caller must set page before calling.
     */
    private void getData(final int flag) {
        String api = URLS.GET_MYMSGLIST;
        Map<String, String> ps = new HashMap<String, String>();
        ps.put("offset", (((page - 1) * 10 + 1)) + "");
        ps.put("limit", rows);
        // The user id is read under the key userid from the preferences returned by
        // getMyShareperance, with an empty default.
        ps.put("userId", getMyShareperance().getString("userid", ""));
        OkUtils.PostOk(api, ps, new Callback() {

            // On failure the refresh indicator is completed and a message is shown.
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // OkHttp calls this off the main thread, so the page rollback and the view changes
                // are posted to hd.
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment from onPullUpToRefresh, so the next pull-up asks
                        // for the same page again.
                        if (flag == 1) {
                            page--;
                        }
                        lv_msglist.onRefreshComplete();
                        Toast("当前网络有问题，请稍后再试~");
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                try {
                    // Any exception while reading the body is caught and ignored, with no view
                    // update.
                    final String body = arg1.body().string();

                    hd.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                            MynoticeListInfo oli = new Gson().fromJson(body, MynoticeListInfo.class);

                            // Success means the normal code or the optional-update code; the
                            // notices sit in a nested data object inside the reply's data.
                            if (oli.getStatus().equals(MyApplication.OKCODE) || oli.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                if (flag == 0) {
                                    try {
                                        int totalrow = oli.getData().getData().size();
                                        if (totalrow > 0) {
                                            rl_nodata.setVisibility(View.GONE);
                                        } else {
                                            rl_nodata.setVisibility(View.VISIBLE);
                                            // The early return skips bindData, so the indicator
                                            // is closed here.
                                            lv_msglist.onRefreshComplete();
                                            return;
                                        }
                                        // With flag 0, bindData closes the refresh indicator
                                        // itself after a delay.
                                        bindData(oli.getData().getData(), flag);
                                    } catch (Exception ee) {

                                    }
                                } else {


                                    try {
                                        int totalrow = oli.getData().getData().size();
                                        // A load-more with rows appends them; an empty page and
                                        // any exception both get the same no-more message and a
                                        // completion 200 ms later.
                                        if (totalrow > 0) {
                                            bindData(oli.getData().getData(), flag);
                                        } else {
                                            Toast("没有更多！");
                                            lv_msglist.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    lv_msglist.onRefreshComplete();
                                                    Out.out("zzzzzzzzzzz");
                                                }
                                            }, 200);
                                            return;
                                        }
                                    } catch (Exception ee) {
                                        Toast("没有更多！");
                                        lv_msglist.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                lv_msglist.onRefreshComplete();
                                                Out.out("zzzzzzzzzzz");
                                            }
                                        }, 200);
                                    }
                                }
                            } else {
                                // A non-success status shows the server message; page is not moved
                                // back here, so a load-more that fails this way still leaves it
                                // advanced.
                                Out.Toast(MyNoticesListActivity.this, oli.getMessage());
                                lv_msglist.onRefreshComplete();
                            }
                            } catch (Exception e) {
                                // Catches parse errors and nulls, such as a missing status, then
                                // closes the indicator and shows a maintenance message.
                                lv_msglist.onRefreshComplete();
                                Toast("服务器维护中，请稍后再试~");
                            }
                        }
                    });

                } catch (Exception e) {

                }
            }

        });
    }

    /**
     * 绑定数据
     */
    protected void bindData(List<Notice> ol, int flag) {
        // The try covers the first refresh, when adapter is still null and CleanList throws;
        // data.clear is then skipped while data is still empty.
        if (flag == 0) {// 刷新
            try {
                adapter.CleanList();
                data.clear();
            } catch (Exception ee) {

            }

            for (int i = 0; i < ol.size(); i++) {
                HashMap<String, Object> hms = new HashMap<String, Object>();
                hms.put("notice", ol.get(i));
                data.add(hms);
            }

            // Each refresh creates a new adapter over the same data list, so a later load-more can
            // append to data and notify this adapter.
            adapter = new MyAdapter(this, data, R.layout.list_item_mynotice) {
                @Override
                public void convert(ViewHolder helper, Map map) {

                    final Notice bean = (Notice) map.get("notice");
                    RelativeLayout rl_content = (RelativeLayout) helper.getView(R.id.rl_content);
                    TextView t_title = (TextView) helper.getView(R.id.t_title);
                    TextView t_content = (TextView) helper.getView(R.id.t_content);
                    TextView t_time = (TextView) helper.getView(R.id.t_time);
                    final Button btn_hd = (Button) helper.getView(R.id.hd_message);
                    ImageView ivr = (ImageView) helper.getView(R.id.ivr);
                    t_title.setText(bean.getTitle());

					// gmtTime must be a numeric string, parsed as a long for TimeUtil.timeAgo; a
					// value that is not a number throws NumberFormatException while the row is
					// drawn.
					t_time.setText(TimeUtil.timeAgo(Long.parseLong(bean.getGmtTime())));
                    t_content.setText(bean.getContent());
                    // read and type are taken when the row is drawn, while the click handler reads
                    // bean.getRead() again when tapped.
                    final String read = bean.getRead();
                    final String type = bean.getType();
                    rl_content.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The unread button is hidden at once, before any server call; doRead
                            // runs only when the read field is the exact string "false".
                            btn_hd.setVisibility(View.GONE);
                            if (bean.getRead().equals("false")) {
                                doRead(bean.getId());
                            }
                            // Type "1" shows the notice text in NoticeDeatilActivity through the
                            // "nr" extra; every other type opens a fixed H5 page under
                            // URLS.HEAD_H5 in WebviewForOutLinkActivity.
                            if (type.equals("1")) {
                                Intent intent = new Intent();
                                intent.putExtra("nr", bean.getContent());
                                intent.setClass(MyNoticesListActivity.this, NoticeDeatilActivity.class);
                                MyNoticesListActivity.this.startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("h5url",URLS.HEAD_H5+"static/html/balance/info.html");
                                intent.setClass(MyNoticesListActivity.this, WebviewForOutLinkActivity.class);
                                MyNoticesListActivity.this.startActivity(intent);
                            }
                        }

                        // 修改为已读
                        private void doRead(String id) {
                            String api = URLS.DO_READMSG;
                            Map<String, String> ps = new HashMap<String, String>();
                            ps.put("id", id);
                            ps.put("userId", getMyShareperance().getString("userid", ""));
                            // Both callbacks are empty, so the result of marking the notice read
                            // is neither checked nor shown.
                            OkUtils.PostOk(api, ps, new Callback() {

                                @Override
                                public void onFailure(Call arg0, IOException arg1) {

                                }

                                @Override
                                public void onResponse(Call arg0, Response arg1) throws IOException {

                                }

                            });
                        }
                    });

                    // Only the exact string "true" hides the unread button; any other value shows
                    // it.
                    if (read.equals("true")) {
                        btn_hd.setVisibility(View.GONE);
                    } else {
                        btn_hd.setVisibility(View.VISIBLE);
                    }
					/*-----------------------------设置图片-------------------------------*/
                    if (type.equals("1")) {
                        ivr.setBackgroundResource(R.drawable.pinglunhuifulogo);
                    } else {
                        ivr.setBackgroundResource(R.drawable.fenxiangshouyilogo);
                    }


                }

            };
            this.lv_msglist.setDividerDrawable(null);
            this.lv_msglist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The refresh indicator is closed 1000 ms after binding rather than at once.
            lv_msglist.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_msglist.onRefreshComplete();
                    Out.out("zzzzzzzzzzz");
                }
            }, 1000);

        } else {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < ol.size(); i++) {
                HashMap<String, Object> hms = new HashMap<String, Object>();
                hms.put("notice", ol.get(i));
                list.add(hms);

            }
            data.addAll(list);
            adapter.notifyDataSetChanged();
            // ys is the number of rows the last page added when all earlier pages were full, and
            // the list jumps to the first of them. Example: 10 rows plus 7 new gives 17, ys 7,
            // selection 10; 10 plus 10 gives 20, ys 0, selection 20 - 10 = 10.
            int ys = data.size() % 10;
            if (ys > 0) {
                this.lv_msglist.getRefreshableView().setSelection(data.size() - ys);
                Out.out("data.size()-ys-1===" + (data.size() - ys));
            } else {
                this.lv_msglist.getRefreshableView().setSelection(data.size() - 10);
                Out.out("data.size()-10====" + (data.size() - 10));
            }
            lv_msglist.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_msglist.onRefreshComplete();
                    Out.out("zzzzzzzzzzz");
                }
            }, 1000);
        }

    }

    /**
     * 控件被点击
     */
    @Override
    public void onClick(View v) {
    }
}
