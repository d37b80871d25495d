/*
 * Shows the videos of one category in a pull-to-refresh list that loads pages from the server and
 * opens a video when a row is tapped. The category id and title come from the launching intent in
 * loadData, which requests the first page; pull-down reloads page 1 and pull-up asks for the next
 * one. getData posts a form with OkHttp, then parses the JSON on the main thread through the
 * Handler and hands the rows to bindData. bindData either builds a new adapter (model 0) or
 * appends to the shared list (model 1). The fields page and rows are shared by these steps, and
 * refreshListener changes them briefly to reload every page already shown.
 */
package com.jalnerio.zhengma.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalnerio.zhengma.adapter.LiveVideoListAdapter2;
import com.jalnerio.zhengma.bean.VedioListInfoForType;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.model.VedioSingle;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VedioListByTypeActivity extends BaseActivity {
    /**
     * 注视者
     */
    private	refreshListener mRefreshListener;
    ImageView rl_search;
    PullToRefreshListView plistview;
    /**
     * 1-based number of the page last requested; pull-up raises it before the request, and a
     * failed pull-up lowers it again.
     */
    private int page = 1;
    /**
     * Kept as a string because it goes straight into the form; refreshListener multiplies it for a
     * moment to reload several pages in one request.
     */
    private String rows = "10";// 表示一页多少条数据
    /**
     * Rows behind the list; after a first-page bind this is the very list the server returned, and
     * later pages are appended to it.
     */
    private List<VedioSingle> data = new ArrayList<VedioSingle>();

    private LiveVideoListAdapter2 adapter;
    TextView btn_back;
    TextView tx_typename;
    private RelativeLayout rl_nodata;

    OkHttpClient okHttpClient;
    Handler handler;
    /**
     * Category id sent as cid; loadData replaces this default with the intent's "tid" extra.
     */
    String cid="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The client and Handler are made before super.onCreate, so they already exist for
        // anything the base class runs from there; new Handler() binds to the looper of the thread
        // running onCreate, the main thread.
        okHttpClient = new OkHttpClient();
        handler = new Handler();
        setContentView(R.layout.activity_vediolistbytype);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Two separate checks, one for each clickable view: search opens the search screen, back
        // closes this one.
        if(v==rl_search){
            JumpActWithNoData(SearchAllActivity.class);
        }
        if(v==btn_back){
            this.finish();
        }
    }

    @Override
    protected void initView() {

        rl_search = (ImageView) getViewWithClick(R.id.rl_search);
        tx_typename = (TextView) getView(R.id.tx_typename);
        btn_back = (TextView) getViewWithClick(R.id.btn_back);
        plistview = (PullToRefreshListView) getView(R.id.lv_orderlist);
        rl_nodata = (RelativeLayout) getView(R.id.rl_nodata);//无数据
        // BOTH turns on pull-down, which reloads, and pull-up, which loads more.
        plistview.setMode(PullToRefreshBase.Mode.BOTH);
        plistview.setDividerDrawable(null);
        plistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts over at page 1. The list is replaced when the first page
                // comes back.
                page = 1;
                getData(0);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Raised before the request so getData computes the next offset; onFailure lowers
                // it again for model 1.
                page++;
                getData(1);

            }
        });
    }

    @Override
    protected void loadData() {
        // The title comes from "tname" and the category id from "tid"; the first page is requested
        // only after cid is set.
        Intent intent   = getIntent();
        cid=intent.getStringExtra("tid");
        String tname=intent.getStringExtra("tname");
        tx_typename.setText(tname);
        getData(0);

    }

    private	void getData(final int model){
        String url= URLS.GET_VBY_TYPE;
        SharedPreferences mySharePreferences =  context.getSharedPreferences(
                MyApplication.LOGIN_INFO, Activity.MODE_PRIVATE);
        String userid=mySharePreferences.getString("userid", "");
        SharedPreferences loginInfo = MyApplication.sp;
        String rid =loginInfo.getString("rqd", "");
        String token =loginInfo.getString("access", "");
        // When no token is stored in MyApplication.sp, both the request id and the token fall back
        // to the values held on MyApplication.
        if (Utils.isNull(token)) {
            rid =MyApplication.rid;
            token =MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userId", getMyShareperance().getString("userid", ""));
        builder.add("type", "category");
        builder.add("cid", cid);
        builder.add("limit", rows);
        // 1-based offset with a fixed step of 10: page 1 gives 1, page 3 gives 21. rows is not
        // used here, so a widened reload still starts at 1 because page is set to 1.
        builder.add("offset",(((page-1)*10)+1)+"");
        FormBody formBody = builder.build();//表单对象
        Request request = new Request.Builder()
                .url(url)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", userid)
                .addHeader("Request-ID", rid)
                .addHeader("accessToken", token)
                .post(formBody)
                .build();
        // A new client is made for each request, replacing the one made in onCreate.
        okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);//创建call对象
        // enqueue runs these callbacks on an OkHttp background thread, so every view change is
        // posted through handler to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a failed pull-up undoes its page increment; a failed first-page
                        // load leaves page at 1.
                        if (model == 1) {
                            page--;
                        }
                        plistview.onRefreshComplete();
                        Toast("当前网络有问题，请稍后再试~");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read on the background thread, and only the resulting string is
                    // handed to the main thread.
                    final String result=response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            Gson gson = new Gson();
                            VedioListInfoForType model1 = gson.fromJson(result, VedioListInfoForType.class);
                            // Either of the two status codes counts as success; any other status
                            // shows the server's message and ends the refresh.
                            if(model1.getStatus().equals(MyApplication.OKCODE)||model1.getStatus().equals(MyApplication.UPDATE_NOMUST)){
                                // model 0 is a first-page load: an empty result shows the no-data
                                // view and leaves the current list and adapter as they were.
                                if (model==0) {
                                    if (model1.getData().getData().size() > 0) {
                                        rl_nodata.setVisibility(View.GONE);
                                        bindData(model1.getData().getData(), model);
                                    } else {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                        plistview.onRefreshComplete();
                                    }
                                } else {
                                    // model 1 is a pull-up: an empty result shows "no more" and
                                    // closes the indicator after 200 ms.
                                    if (model1.getData().getData().size() > 0) {
                                        bindData(model1.getData().getData(), model);
                                    } else {
                                        Toast("没有更多！");
                                        plistview.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                plistview
                                                        .onRefreshComplete();
                                                Out.out("zzzzzzzzzzz");
                                            }
                                        }, 200);
                                    }
                                }
                            }else{
                                Out.Toast(VedioListByTypeActivity.this,model1.getMessage());
                                plistview.onRefreshComplete();
                            }
                            } catch (Exception e) {
                                // Any failure while parsing or reading the model, such as a null
                                // status or data, ends the refresh and shows a maintenance
                                // message.
                                plistview.onRefreshComplete();
                                Toast("服务器维护中，请稍后再试~");
                            }
                        }
                    });

                } catch (Exception e) {
                    // Failures while reading the body are only printed.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows a page of rows: model 1 appends them to the current list, and any other model replaces
     * the list and builds a new adapter around it.
     */
    protected void bindData(ArrayList<VedioSingle> data2, int model) {

        // Appending uses the adapter built by an earlier first-page bind.
        if (model == 1) {
            data.addAll(data2);
            adapter.notifyDataSetChanged();
            // Scrolls to the start of the newest page: 23 rows give remainder 3 and select row 20,
            // while 30 rows give remainder 0 and select 30 − 10 = 20.
            int ys = (data.size() % 10);
            if (ys > 0) {
                plistview.getRefreshableView().setSelection(data.size() - ys);
                Out.out("data.size()-ys-1===" + (data.size() - ys));
            } else {
                plistview.getRefreshableView().setSelection(data.size() - 10);
                Out.out("data.size()-10====" + (data.size() - 10));
            }
            // The indicator is closed after one second rather than at once.
            plistview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    plistview.onRefreshComplete();
                    Out.out("zzzzzzzzzzz");
                }
            }, 1000);

        } else {
            // The returned list becomes data itself, so later addAll calls grow the same list that
            // getView reads through data2.
            data = data2;
            Out.out("jddjddjdddjddd");
            adapter = new LiveVideoListAdapter2(VedioListByTypeActivity.this,
                    data,
                    R.layout.item_vediobytype,progressDialog){
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    Out.out("111111111111111");
                    // Reuses a recycled row's holder and inflates a new row only when none is
                    // passed in.
                    ViewHolder holder = null;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.item_vediobytype, null);
                        holder = new ViewHolder();
                        holder.im_head = (RoundAngleImageView) convertView.findViewById(R.id.im_face);
                        holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
                        holder.tx_yj = (TextView) convertView.findViewById(R.id.tx_yj);
                        holder.tx_price = (TextView) convertView.findViewById(R.id.tx_isfree);
                        holder.tx_booknum = (TextView) convertView.findViewById(R.id.tx_looknum);
                        holder.tx_booknum = (TextView) convertView.findViewById(R.id.tx_looknum);
                        holder.tx_time = (TextView) convertView.findViewById(R.id.tx_timelong);
                        holder.rl_body = (RelativeLayout) convertView.findViewById(R.id.rl_lstzx);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    final VedioSingle video = data2.get(position);
                    try
                    {
                        // A market price label is shown struck through; an empty label, or any
                        // exception while setting it, hides the view.
                        if(Utils.isNull(video.getMarketPriceLabel()))
                            holder.tx_yj.setVisibility(View.GONE);
                        else {
                            holder.tx_yj.setVisibility(View.VISIBLE);
                            TextPaint tp = holder.tx_yj.getPaint();
                            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.tx_yj.setText(video.getMarketPriceLabel());//原价
                        }
                    }catch (Exception ex){
                        holder.tx_yj.setVisibility(View.GONE);
                    }
                    // The thumbnail is the URL of the first picture, loaded asynchronously by
                    // Picasso into the rounded image.
                    String url = video.getPictures()[0].getUrl();
                    Picasso.with(VedioListByTypeActivity.this)
                            .load(url)
                            .into(holder.im_head);
                    holder.tx_title.setText(video.getTitle());//标题
                    Out.out("title--"+video.getTitle());
                    holder.tx_price.setText(video.getMixlabel().getLabel());//价格
                    // The label colour is a string from the server, read with Color.parseColor,
                    // which accepts forms such as #RRGGBB.
                    holder.tx_price.setTextColor(Color.parseColor(video.getMixlabel().getColor()));
                    try {
                        // If setting the click count throws, "0" is shown instead.
                        holder.tx_booknum.setText(video.getClickNum());//预定数，浏览量等
                    }catch(Exception ex){
                        holder.tx_booknum.setText("0");
                    }
                    try {
                        // The duration is in seconds and shown as minutes and seconds: 125 gives 2
                        // and 5, shown as "2分5秒".
                        int time = video.getDuration();
                        int min = time / 60;
                        int sec = time % 60;
                        holder.tx_time.setText(min+"分"+sec+"秒");//时长
                    }catch (Exception ex){}
                    holder.rl_body.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences mySharePreferences = VedioListByTypeActivity.this.getSharedPreferences(
                                    MyApplication.LOGIN_INFO, Activity.MODE_PRIVATE);
                            String userid = mySharePreferences.getString("userid", "");
                            // With no stored user id, the tap opens the login screen with request
                            // code 44 instead of the video.
                            if (Utils.isNull(userid)) {
                                Intent intent = new Intent();
                                intent.setClass(VedioListByTypeActivity.this, LoginActivity.class);
                                VedioListByTypeActivity.this.startActivityForResult(intent, 44);
                            } else {
                                String showtype=video.getShowType();
                                // "vod" opens the player with a VedioListSigle that carries only
                                // the id; any other show type opens the web view, passing the show
                                // type and id as extras.
                                if(showtype.equals("vod")){
                                    VedioListSigle singleVedio=new VedioListSigle();
                                    singleVedio.setId(video.getId());
                                    Intent intentPlay = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("vedio", singleVedio);
                                    intentPlay.putExtras(bundle);
                                    intentPlay.setClass(VedioListByTypeActivity.this,
                                            PlayNewActivity.class);
                                    VedioListByTypeActivity.this.startActivity(intentPlay);
                                }else{
                                    String vid = video.getId();
                                    Intent intentlive = new Intent();
                                    intentlive.putExtra("showtype",showtype);
                                    intentlive.putExtra("vid", vid);
                                    intentlive.setClass(VedioListByTypeActivity.this, WebviewForLiveShareActivity.class);
                                    VedioListByTypeActivity.this.startActivity(intentlive);
                                }
                            }
                        }
                    });
                    return convertView;
                }
            };
            // The adapter's callback reloads every page loaded so far through refreshListener.
            adapter.setRefreshListener(new LiveVideoListAdapter2.refreshListener() {
                @Override
                public void onRefreshList() {
                    refreshListener();
                }
            });
            plistview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            Out.out("什么鬼");
            // The indicator of the first-page load is closed one second after the new adapter is
            // set.
            plistview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    plistview.onRefreshComplete();
                    Out.out("zzzzzzzzzzz");
                }
            }, 1000);
        }
    }
    /*
     * 刷新播放数据
     * */
    protected void refreshListener() {
        // Saves the list's scroll offsets so they can be put back after the reload.
        int scX=plistview.getRefreshableView().getScrollX();
        int scY=plistview.getRefreshableView().getScrollY();
        int loadedPage=page;
        String pageRows=rows;
        if(page>1){
            // Widens one request to cover every page already loaded, so a reload keeps them all:
            // page 3 with rows "10" turns rows into "30" and page into 1. Both are restored once
            // the request is built.
            rows=Integer.parseInt(rows)*page+"";
            page=1;
        }
        // A widened first-page load: the result replaces the whole list through bindData model 0.
        getData(0);
        rows=pageRows;
        page=loadedPage;
        // Runs right away, before the asynchronous response arrives and replaces the adapter.
        plistview.getRefreshableView().scrollTo(scX,scY);//恢复列表滚动位置
    }
    /**
     * 设置注视者
     * @param listener
     */
    public void setRefreshListener(refreshListener listener) {
        // Stores the listener in mRefreshListener.
        this.mRefreshListener = listener;
    }
    /**
     * 刷新回调接口
     */
    public interface refreshListener {
        /**
         * Callback with no arguments for asking that the list be reloaded.
         */
        public void onRefreshList();
    }
}
