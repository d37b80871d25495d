/*
 * Shows the user's viewing history as a list. loadData reads the "type" extra and calls getData,
 * which posts the stored user id to the history URL through OkUtils.PostOk. Parsing and every view
 * change after the reply are posted to handler, which is created in onCreate. A reply with an
 * accepted status either shows the empty-state panel or builds a fresh VideoListAdapterSee in
 * bindData, and any other status shows the server's message. Tapping a row stores a read flag in
 * shared preferences, then opens PlayNewActivity for "vod" items and WebviewForLiveShareActivity
 * for anything else.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.VideoListAdapterSee;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.VedioSeeInfo;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.model.VideoImg;
import com.jalnerio.zhengma.model.VidioSee;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.view.LoadView;
import com.jalnerio.zhengma.view.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HistoryVedioSeeListActivity extends BaseActivity {
    TextView btn_back;
    TextView tmm;
    /**
     * Created in onCreate; the network callbacks post their work through it so views are touched
     * on the thread that created it.
     */
    Handler handler;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    ListView lsc_c;
    LoadView pb2;
    RelativeLayout rl_nodata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_historyvedieshow);
        super.onCreate(savedInstanceState);
        handler = new Handler();
        MyApplication.getUser_2().getId();
    }


    ImageView rl_search;

    @Override
    public void onClick(View v) {
        // btn_back comes from getViewWithClick and is the only view this method reacts to.
        if (v == btn_back) {
            finish();
        }
    }

    @Override
    protected void initView() {
        tmm = (TextView) getView(R.id.tmm);
        pb2 = (LoadView) getView(R.id.pb2);
        lsc_c = (ListView) getView(R.id.lst_c);
        rl_nodata = (RelativeLayout) getView(R.id.rl_nodata);
        btn_back = (TextView) getViewWithClick(R.id.btn_back);

        rl_search = (ImageView) getViewWithClick(R.id.rl_search2);
        // Fetched with a click hook but hidden straight away, so it takes no taps on this screen.
        rl_search.setVisibility(View.GONE);

    }

    /**
     * Set from the "type" extra in loadData, and null if the intent has no such extra; the shown
     * code only logs it.
     */
    String type = "";

    @Override
    protected void loadData() {
        Intent a_intent = getIntent();
        type = a_intent.getStringExtra("type");
        Out.out("type===" + type);
        getData();

    }


    /**
     * Shows the progress view first; every reply or failure path hides it again except an
     * unreadable body.
     */
    private void getData() {
        pb2.setVisibility(View.VISIBLE);

        String str_url = URLS.GET_HISTORY_VEDIO;
        HashMap<String, String> hm = new HashMap<>();

        // Falls back to an empty user id when "userid" was never stored.
        hm.put("userId",
                this.getMyShareperance().getString("userid", "")
        );


        Callback back = new Callback() {
            // A network failure hides the progress view and shows a short message on the main thread.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pb2.setVisibility(View.GONE);
                        Out.Toast(HistoryVedioSeeListActivity.this, "当前网络有问题，请稍后再试~");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {


                    // The body is read here, before posting, because the response can be read only
                    // once and the runnable needs the finished string.
                    final String body = response.body().string();
                    Out.out("记录body==" + body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            VedioSeeInfo freeList;
                            try {
                                // Malformed JSON is turned into null so it joins the null-status
                                // case below and shows the maintenance message.
                                freeList = new Gson().fromJson(body, VedioSeeInfo.class);
                            } catch (Exception e) {
                                freeList = null;
                            }
                            if (freeList == null || freeList.getStatus() == null) {
                                pb2.setVisibility(View.GONE);
                                Out.Toast(HistoryVedioSeeListActivity.this, "服务器维护中，请稍后再试~");
                                return;
                            }
                            // Both OKCODE and UPDATE_NOMUST count as success; any other status
                            // shows the server's message instead.
                            if (freeList.getStatus().equals(MyApplication.OKCODE) || freeList.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                try {
                                    pb2.setVisibility(View.GONE);
                                    // Besides logging, this line tests the data: a null data array
                                    // throws here, and that exception is what switches to the "no
                                    // records" panel.
                                    Out.out("movingsize==" + freeList.getData().length);
                                } catch (Exception e) {

                                    lsc_c.setVisibility(View.GONE);
                                    rl_nodata.setVisibility(View.VISIBLE);
                                    tmm.setText("目前没有播放记录~");

                                    return;
                                }

                                // An empty array only hides the progress view; the list and the
                                // no-data panel keep whatever visibility they had.
                                if (freeList.getData().length > 0) {

                                    rl_nodata.setVisibility(View.GONE);
                                    lsc_c.setVisibility(View.VISIBLE);
                                    try {
                                        // adapter is still null on the first load, so the
                                        // exception is expected then and ignored.
                                        adapter.CleanList();
                                    } catch (Exception e) {
                                    }
                                    try {
                                        its.clear();
                                    } catch (Exception e) {
                                    }

                                    bindData(freeList.getData());
                                    Out.out("内容---111111122");

                                }


                            } else {
                                pb2.setVisibility(View.GONE);
                                Out.Toast(HistoryVedioSeeListActivity.this, freeList.getMessage());
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        OkUtils.PostOk(str_url, hm, back);

    }

    /**
     * Cleared on each successful reload.
     */
    private List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

    private VideoListAdapterSee adapter;

    /**
     * Needs at least one element because of result[0]; the caller only calls it when the length is
     * above zero. Each call builds a new adapter from a copy of the array.
     */
    private void bindData(VidioSee[] result) {

        String moid = result[0].getId();
        List<VidioSee> results = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            results.add(result[i]);
        }

        Out.out("内容---进来绑定数据");
        adapter = new VideoListAdapterSee(HistoryVedioSeeListActivity.this, results, R.layout.listitem_vediolistsee, progressDialog) {
            @Override
            public void convert(ViewHolder helper, VidioSee item) {
                RoundAngleImageView im_face = helper.getView(R.id.im_face);
                RelativeLayout rl_dytkk = helper.getView(R.id.rl_dytkk);
                TextView tx_isfree = helper.getView(R.id.tx_isfree);
                TextView tx_title = helper.getView(R.id.tx_title);

                RelativeLayout rl_gg = helper.getView(R.id.rl_gg);
                // rl_gg here and rl_dytkk at the end of convert are hidden for every row.
                rl_gg.setVisibility(View.GONE);

                RelativeLayout rl_lstzx = helper.getView(R.id.rl_lstzx);

                // Set on every bind, so a recycled row always carries the listener for the item it
                // now shows.
                rl_lstzx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tx_title.setTextColor(HistoryVedioSeeListActivity.this.getResources().getColor(R.color.ydtitle));
                        SharedPreferences sharedPreferences = getMyShareperance();
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // The read flag key is "vsfyd" plus the item id, so id "42" stores
                        // "vsfyd42" = "1"; the title is recoloured at once without waiting for a
                        // rebind.
                        edit.putString("vsfyd" + item.getId(), "1");
                        edit.commit();

                        String showtype = item.getShowType();
                        // "vod" items go to the player with a VedioListSigle that carries only the
                        // id and show type; every other show type goes to the web view as
                        // "showtype" and "vid" extras.
                        if (showtype.equals("vod")) {
                            VedioListSigle vls = new VedioListSigle();
                            vls.setId(item.getId());
                            vls.setShowType("vod");

                            Intent intent = new Intent();
                            Bundle datas = new Bundle();
                            datas.putSerializable("vedio", vls);
                            intent.putExtras(datas);

                            intent.setClass(HistoryVedioSeeListActivity.this, PlayNewActivity.class);
                            HistoryVedioSeeListActivity.this.startActivity(intent);

                        } else {
                            String vid = item.getId();
                            Intent intent = new Intent();
                            intent.putExtra("showtype", showtype);
                            intent.putExtra("vid", vid);

                            intent.setClass(HistoryVedioSeeListActivity.this, WebviewForLiveShareActivity.class);
                            HistoryVedioSeeListActivity.this.startActivity(intent);
                        }
                    }
                });
                String k;
                try {

                    // A missing or empty picture list, or a first element that is not a VideoImg,
                    // throws and is ignored, leaving the image view as it was.
                    k = ((VideoImg) item.getPictures().get(0)).getUrl();

                    Picasso.with(HistoryVedioSeeListActivity.this)
                            .load(k)
                            .into(im_face);
                } catch (Exception e) {

                }


                String type = getMyShareperance().getString("vsfyd" + item.getId(), "0");

                tx_title.setText(item.getTitle());
                Out.out("title==" + item.getTitle());
                try {
                    String k2 = (item.getMixlabel().getLabel());
                    String color = (item.getMixlabel().getColor());
                    // Color.parseColor takes forms such as "#FF5722"; a null or unparseable colour
                    // throws, and the catch leaves the label text unset.
                    int col = Color.parseColor(color);
                    tx_isfree.setTextColor(col);
                    tx_isfree.setText(k2);
                } catch (Exception e) {

                }


                rl_dytkk.setVisibility(View.GONE);
            }

        };

        lsc_c.setVisibility(View.VISIBLE);
        // A null divider removes the separator lines between rows.
        lsc_c.setDivider(null);
        lsc_c.setAdapter(adapter);

    }


}
