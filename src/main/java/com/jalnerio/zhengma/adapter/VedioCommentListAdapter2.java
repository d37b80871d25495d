/*
 * Binds video comment rows that show the name, the text, the vote total in zan_num and the avatar,
 * with im_cimage hidden on every row. A tap on rl_dozan, when the item's voted flag allows it,
 * posts userId and commentId with stored credentials through the adapter's OkHttpClient. The
 * response string is handed to hd, whose thread parses it with Gson and applies a successful vote
 * to the icon, the count and the item itself.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.Isrs;
import com.jalnerio.zhengma.model.VedioComment;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.CircleImageView;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VedioCommentListAdapter2 extends CommonAdapter<VedioComment> {

    private Context context;
    private MyProgressDialog mDialog;
    /**
     * A single client per adapter, used by every vote request from all rows.
     */
    private OkHttpClient okHttpClient;
    /**
     * Bound to the looper of the thread that ran the constructor. Vote responses are posted
     * through it so that views are not changed on OkHttp's worker thread.
     */
    private Handler hd;
    private refreshListener mRefreshListener;
    private Animation animation;
    private Intent intent;

    public interface refreshListener {
        public void onRefreshList();
    }

    /**
     * Empties the inherited mDatas in place, so every holder of that list object sees it empty.
     */
    public void CleanList() {
        mDatas.clear();
    }

    public void setRefreshListener(refreshListener rl) {
        mRefreshListener = rl;
    }

    /**
     * Needs a thread with a Looper, normally the main thread, because new Handler() takes the
     * current thread's looper and throws without one.
     */
    public VedioCommentListAdapter2(Context context, List<VedioComment> mDatas,
                                    int itemLayoutId, MyProgressDialog dialog) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.okHttpClient = new OkHttpClient();
        this.hd = new Handler();
        this.mDialog = dialog;
    }

    @Override
    public void convert(final ViewHolder helper, final VedioComment item, final int position) {


        helper.setText(R.id.tx_name, item.getUserName());
        helper.setText(R.id.tx_content, item.getContent());
        // The vote total goes to zan_num here, and the success callback later rewrites the same
        // view.
        helper.setText(R.id.zan_num, item.getUpVoteTotal() + "");
        CircleImageView face = (CircleImageView) helper.getView(R.id.im_face);

        // Loads the head icon URL with Picasso when present; otherwise the row falls back to the
        // wzlogo drawable.
        if (!Utils.isNull(item.getHeadIcon())) {
            Picasso.with(context).load(item.getHeadIcon()).into(face);
        } else {
            face.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wzlogo));
        }
        ImageView imcimage=helper.getView(R.id.im_cimage);
        // Set on every bind, so a recycled row never keeps im_cimage visible from earlier use.
        imcimage.setVisibility(View.GONE);
        final TextView zan_add = helper.getView(R.id.zan_num2);
        final RelativeLayout rl_dozan = helper.getView(R.id.rl_dozan);
        final ImageView imzan = helper.getView(R.id.im_zan);
        final String votedFlag = item.getVoted();
        // Only the string "true" sets the full icon and any other string sets the empty one. A
        // null flag throws and is caught, so neither drawable is set.
        try {
            if (votedFlag.equals("true")) {
                imzan.setBackgroundResource(R.drawable.zan_full);
            } else {
                imzan.setBackgroundResource(R.drawable.zan_null);
            }
        } catch (Exception e) {

        }
        // Reloaded into the shared field on each bind. The success callback plays it on zan_num2.
        animation = AnimationUtils.loadAnimation(context, R.anim.nn);
        rl_dozan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Votes only when the flag is exactly "false", or when it is null and throws;
                    // a successful vote sets it to "true".
                    if (item.getVoted().equals("false")) {
                        dozan();
                    }
                } catch (Exception e) {
                    dozan();
                }
            }

            // Builds the vote request from LOGIN_INFO preferences. The form holds userId and
            // commentId, and the headers repeat the user id alongside the version, app-type,
            // Request-ID and accessToken.
            private void dozan() {
                String url = URLS.DO_ZAN_VEDIO;
                SharedPreferences sp = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);

                String userid = sp.getString("userid", "");
                String rqd = sp.getString("rqd", "");
                String token = sp.getString("access", "");
                // When no access token is stored, Request-ID and token both come from
                // MyApplication instead. The user id is still read from preferences and may be
                // empty.
                if (Utils.isNull(token)) {
                    rqd = MyApplication.rid;
                    token = MyApplication.token;
                }

                FormBody.Builder fb = new FormBody.Builder();
                fb.add("userId", userid);
                fb.add("commentId", item.getId() + "");
                FormBody body = fb.build();

                Request request = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison).addHeader("app-type", "0").addHeader("userId", userid).addHeader("Request-ID", rqd).addHeader("accessToken", token).post(body).build();
                // The call runs asynchronously, and both callbacks arrive on an OkHttp worker
                // thread.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {

                            // The body is read here, off the UI thread. Only the string is
                            // captured by the posted runnable.
                            final String html = response.body().string();

                            // All parsing and view changes happen in this runnable on hd's thread.
                            hd.post(new Runnable() {
                                public void run() {

                                    //解析状态信息
                                    Isrs isrs;
                                    try {
                                        isrs = new Gson().fromJson(html, Isrs.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    // A response that fails to parse or carries no status returns
                                    // here with nothing changed.
                                    if (isrs == null || isrs.getStatus() == null) {
                                        return;
                                    }
                                    // OKCODE and UPDATE_NOMUST are both treated as success, and
                                    // the vote is applied only when data is "true". Any other
                                    // status toasts the server's message.
                                    if (isrs.getStatus().equals(MyApplication.OKCODE) || isrs.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                        if (isrs.getData().equals("true")) {
                                            //渲染赞数
                                            imzan.setBackgroundResource(R.drawable.zan_full);
                                            imzan.setEnabled(false);

                                            // The item keeps the vote and its total plus one,
                                            // e.g. 9 becomes 10, so rebinding shows them.
                                            item.setVoted("true");
                                            item.setUpVoteTotal(item.getUpVoteTotal() + 1);
                                            helper.setText(R.id.zan_num, item.getUpVoteTotal() + "");
                                            zan_add.setVisibility(View.VISIBLE);
                                            zan_add.startAnimation(animation);


                                            JSONObject jso1 = new JSONObject();
                                            // Each field has its own try, so a JSONException on
                                            // one put still lets the following puts run.
                                            try {
                                                jso1.put("用户姓名", MyApplication.getUser_2().getName());  //客户姓名
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                jso1.put("用户ID", MyApplication.getUser_2().getId());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                jso1.put("用户电话", MyApplication.getUser_2().getPhone());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            String ident = MyApplication.getUser_2().getId();


                                            JSONObject jso3 = new JSONObject();
                                            try {
                                                jso3.put("avatar", MyApplication.getUser_2().getHeadicon());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                jso3.put("name", MyApplication.getUser_2().getName());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            // This handler is made on hd's thread, inside the
                                            // runnable. It hides zan_num2 1000 ms after it was
                                            // shown.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    zan_add.setVisibility(View.GONE);
                                                }
                                            }, 1000);
                                        }


                                    } else {
                                        Out.Toast(context, isrs.getMessage());//弹框提示
                                    }


                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
            }
        });


    }
}
