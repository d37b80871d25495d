/*
 * Shows a paged, pull-to-refresh list of live videos fetched from the server and opens a detail
 * screen when a row is tapped. loadData creates the HTTP client and main-thread Handler, then
 * doLoadComments posts the page request; its callbacks hop back through that Handler, parse the
 * JSON and hand rows to bindData. bindData either builds the adapter for a first or reset load
 * (flag 0) or appends to the shared data list for a load-more (flag 1). The page and rows fields
 * are read when each request is built, so the pull handlers and refreshListener change them just
 * before calling doLoadComments.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.LiveVideoListAdapter;
import com.jalnerio.zhengma.bean.VedioListInfo;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.model.VideoImg;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LiveListActivity extends BaseActivity {
    private PullToRefreshListView plistview;
    private LiveVideoListAdapter adapter;
    /**
     * One-based page index; each page is assumed to hold 10 rows when the request offset is
     * computed.
     */
    private int page = 1;
    /**
     * Kept as a string because it is sent directly as the form "limit" value; refreshListener
     * temporarily enlarges it.
     */
    private String rows = "10";
    /**
     * After the first bind this is the same list object the adapter renders, so appending to it
     * shows new rows after notifyDataSetChanged.
     */
    private List<VedioListSigle> data = new ArrayList<>();
    private refreshListener mRefreshListener;
    private RelativeLayout rl_nodata;
    /**
     * Created in loadData and used to move network callbacks, which OkHttp runs on a background
     * thread, back onto the thread that created it.
     */
    Handler hd;
    OkHttpClient okHttpClient;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the event so the default handling does not
        // run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups the base class makes during
        // its onCreate already find these views.
        setContentView(R.layout.activity_home_livelist);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void rightClick() {
        JumpActWithNoData(SearchAllActivity.class);
        super.rightClick();
    }

    @Override
    protected void initView() {
        mTopBar.setRightIm(R.drawable.showsearch);
        rl_nodata = (RelativeLayout)getView(R.id.rl_nodata);
        plistview = (PullToRefreshListView) getView(R.id.lv_orderlist);
        // BOTH enables pulling down to reload from page 1 and pulling up to fetch the next page.
        plistview.setMode(PullToRefreshBase.Mode.BOTH);
        plistview.setDividerDrawable(null);
        plistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down resets paging and empties both the adapter and the shared list
                // before requesting page 1 as a fresh load.
                page = 1;
                if (adapter != null) {
                    adapter.CleanList();
                }
                data.clear();
                doLoadComments(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; onFailure steps it back if the
                // load-more call fails.
                page++;
                doLoadComments(1);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {
        // The client and Handler must exist before doLoadComments runs, since it uses both without
        // checks.
        okHttpClient = new OkHttpClient();
        hd = new Handler();
        doLoadComments(0);
    }

    /**
     * flag 0 means a first or reset load that replaces the list, flag 1 means a load-more that
     * appends; the flag decides both rollback on failure and how results are bound.
     */
    private void doLoadComments(final int flag) {
        String uri = URLS.GET_VEDIO_LISTV3;
        String userid = context.getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE)
                .getString("userid", "");
        String rid = MyApplication.sp.getString("rqd", "");
        String token = MyApplication.sp.getString("access", "");
        // When no token is stored in preferences, the request ID and token fall back to the values
        // held in MyApplication.
        if (Utils.isNull(token)) {
            rid = MyApplication.rid;
            token = MyApplication.token;
        }
        // The offset is one-based: page 1 gives offset 1, page 3 gives (3-1)*10+1 = 21, with limit
        // taken from rows.
        FormBody formBody = new FormBody.Builder()
                .add("categoryId", "" + 0)
                .add("columnId", "" + 3)
                .add("offset", "" + ((page - 1) * 10 + 1))
                .add("limit", rows)
                .add("userId", getMyShareperance().getString("userid", ""))
                .build();
        Request request = new Request.Builder()
                .url(uri)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", userid)
                .addHeader("Request-ID", rid)
                .addHeader("accessToken", token)
                .post(formBody)
                .build();
        // The form body and headers are already built at this point, so callers may change page
        // and rows right after this method returns without affecting the queued request.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a load-more advanced the page, so only that case undoes the
                        // increment; page never drops below 1 here.
                        if (flag == 1 && page > 1) {
                            page--;
                        }
                        Toast("当前网络有问题，请稍后再试~");
                        plistview.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // The body is read on the background thread because reading it is blocking
                    // I/O; only parsing and UI work are posted to the main thread.
                    final String responseStr = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            VedioListInfo info;
                            // Malformed JSON is turned into null so that the next check can stop
                            // the refresh spinner instead of crashing.
                            try {
                                info = gson.fromJson(responseStr, VedioListInfo.class);
                            } catch (Exception e) {
                                info = null;
                            }
                            if (info == null || info.getStatus() == null) {
                                plistview.onRefreshComplete();
                                return;
                            }
                            // Both the normal success code and the optional-update code are
                            // treated as a successful list response.
                            if (info.getStatus().equals(MyApplication.OKCODE) ||
                                    info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                if (flag == 0) {
                                    // On a fresh load an empty result shows the no-data view
                                    // rather than an empty list.
                                    if (info.getData().getData().size()>0){
                                        rl_nodata.setVisibility(View.GONE);
                                        bindData(info.getData().getData(), flag);
                                    } else {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                        plistview.onRefreshComplete();
                                    }

                                } else {
                                    if (info.getData().getData().size()>0){
                                        bindData(info.getData().getData(), flag);
                                    }else{
                                        // An empty load-more result means the end of the list; the
                                        // spinner is stopped after a short 200 ms delay.
                                        Toast("没有更多！");
                                        plistview.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                plistview
                                                        .onRefreshComplete();
                                                Out.out("zzzzzzzzzzz");
                                            }
                                        },200);
                                    }
                                }
                            }else{
                                    // Any other status shows the server's message to the user.
                                    Out.Toast(LiveListActivity.this, info.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Binds one page of results: flag 1 with an existing adapter appends, and any other
     * combination (including flag 1 before an adapter exists) builds a new adapter over the given
     * list.
     */
    protected void bindData(final List<VedioListSigle> rt_data2, int flag) {
        if (flag == 1 && adapter != null) {
            data.addAll(rt_data2);
            adapter.notifyDataSetChanged();
            // Scrolls to the first row of the page just added: with 25 rows ys is 5 and the
            // selection is 20; with 30 rows ys is 0 and the selection is 30-10 = 20.
            int ys = data.size() % 10;
            if (ys > 0) {
                plistview.getRefreshableView().setSelection(
                        data.size() - ys);
                Out.out("data.size()-ys-1===" + (data.size() - ys));
            } else {
                plistview.getRefreshableView().setSelection(
                        data.size() - 10);
                Out.out("data.size()-10====" + (data.size() - 10));
            }
            plistview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    plistview
                            .onRefreshComplete();
                    Out.out("zzzzzzzzzzz");
                }
            },1000);
        } else {
            // The shared field now points at this same list, so later addAll calls on data change
            // what the adapter renders.
            data = rt_data2;
            adapter = new LiveVideoListAdapter(LiveListActivity.this, rt_data2,
                    R.layout.item_livelist, progressDialog) {
                @Override
                public View getView(int position, View view, ViewGroup parent) {
                    ViewHolder holder;
                    // Rows are recycled through a ViewHolder stored in the view tag, so the view
                    // lookups run only when a row is first inflated.
                    if (view == null) {
                        view = mInflater.inflate(R.layout.item_livelist, null);
                        holder = new ViewHolder();
                        holder.im_head = (RoundAngleImageView) view
                                .findViewById(R.id.im_face);
                        holder.rl_body = (RelativeLayout) view.findViewById(R.id.rl_body);
                        holder.tx_bq1 = (TextView) view.findViewById(R.id.tx_bq);
                        holder.tx_price = (TextView) view.findViewById(R.id.tx_price);
                        holder.tx_title = (TextView) view.findViewById(R.id.tx_title);
                        holder.tx_booknum = (TextView) view.findViewById(R.id.tx_booknum);
                        holder.tx_yj = (TextView) view.findViewById(R.id.tx_yj);
                        holder.tx_time = (TextView) view.findViewById(R.id.tx_date);

                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }
                    // Reads from the list captured at adapter creation, which is the same object
                    // as data after the assignment above.
                    final VedioListSigle item = rt_data2.get(position);
                    try {
                        // The market price appears struck through only when a label exists; any
                        // error while reading it hides the view.
                        if (Utils.isNull(item.getMarketPriceLabel())){
                            holder.tx_yj.setVisibility(View.GONE);
                        }else {
                            holder.tx_yj.setVisibility(View.VISIBLE);
                            holder.tx_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.tx_yj.setText(item.getMarketPriceLabel());
                        }
                    }catch(Exception e){
                        holder.tx_yj.setVisibility(View.GONE);
                    }


                    String imurl = item.getPictures().get(0).getUrl();
                    Picasso.with(LiveListActivity.this).load(imurl).into(holder.im_head);
                    holder.tx_title.setText(item.getTitle());
                    try{
                        holder.tx_booknum.setText(item.getSaleNum());
                    }catch(Exception e){

                    }
                    // Label and background colour are read in separate try blocks, so a missing
                    // key or a colour string Color.parseColor rejects leaves the other setting in
                    // effect.
                    Map<String, String> st = item.getLiveStatus();
                    try{
                        String lab = st.get("label").toString();
                        holder.tx_bq1.setText(lab);
                    }catch(Exception e){
                        holder.tx_bq1.setText("");
                    }
                    try{
                        String color = st.get("bgcolor").toString();
                        holder.tx_bq1.setBackgroundColor(Color.parseColor(color));
                    }catch(Exception e){

                    }

                    holder.tx_price.setText(item.getMixlabel().getLabel());
                    holder.tx_price.setTextColor(Color.parseColor(item.getMixlabel().getColor()));
                    try{
                        holder.tx_time.setText(item.getLivePeriod());
                    }catch(Exception e){

                    }

                    holder.rl_body.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a stored user ID the tap opens the login screen for a result
                            // (request code 44) instead of the detail screen.
                            if (Utils
                                    .isNull(getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE)
                                    .getString("userid", ""))) {
                                // 没有登录
                                Intent it_lv = new Intent();
                                it_lv.setClass(LiveListActivity.this, LoginActivity.class);
                                startActivityForResult(it_lv, 44);
                            } else {
                                // Missing live-status data counts as an empty state; either state
                                // opens LiveIntroduceActivity with the item's ID.
                                String st = "";
                                try{
                                    st = (String) item.getLiveStatus().get("state");
                                }catch(Exception e){
                                    st = "";
                                }
                                if (st.equals("OffLine")) { //回放
                                    Intent intent = new Intent();
                                    intent.putExtra("liveid", item.getId());
                                    intent.setClass(LiveListActivity.this, LiveIntroduceActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("liveid", item.getId());
                                    intent.setClass(LiveListActivity.this, LiveIntroduceActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    });


                    return view;
                }
            };
            // The adapter can ask the activity to reload everything loaded so far through
            // refreshListener.
            adapter.setRefreshListener(new LiveVideoListAdapter.refreshListener() {
                @Override
                public void onRefreshList() {
                    refreshListener();
                }
            });
            plistview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            Out.out("什么鬼");
            // The spinner is stopped after a one-second delay once the new adapter is attached.
            plistview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    plistview
                            .onRefreshComplete();
                    Out.out("zzzzzzzzzzz");
                }
            },1000);
        }
    }

    /**
     * Reloads every page loaded so far in a single request by folding them into one: on page 3
     * with rows 10 it asks for offset 1 with limit 30 as a fresh load.
     */
    protected void refreshListener() {
        int px_x = plistview.getRefreshableView().getScrollX();
        int px_y = plistview.getRefreshableView().getScrollY();
        String oldRows = rows;
        int oldPage = page;
        if (page > 1) {
            int cz = Integer.parseInt(rows) * page;
            rows = "" + cz;
            page = 1;
        }
        // rows and page are restored straight after this call, which is safe because
        // doLoadComments has already built its request from the temporary values.
        doLoadComments(0);
        rows = oldRows;
        page = oldPage;
        // The saved scroll position is reapplied at once, before the reloaded rows arrive.
        plistview.getRefreshableView().scrollTo(px_x, px_y);
    }

    public void setRefreshListener(refreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

    /**
     * Callback contract without arguments that another object can register through
     * setRefreshListener.
     */
    public interface refreshListener {
        public void onRefreshList();
    }
}
