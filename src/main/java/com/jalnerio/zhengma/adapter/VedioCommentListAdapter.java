/*
 * Binds video comment rows and lets the user vote on a comment. Each bind fills a reply block with
 * the official reply and child replies, the relative post time, the name, the text, the vote
 * total, the avatar and the vote icon. A tap on rl_dozan, when the item's voted flag allows it,
 * posts userId and commentId with stored credentials through the adapter's shared OkHttpClient.
 * The response string is passed to hd and parsed on that handler's thread. On success the row's
 * icon and count change, and the item's flag and total are updated so that later binds show the
 * vote.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.Isrs;
import com.jalnerio.zhengma.model.VedioComment;
import com.jalnerio.zhengma.model.VedioCommentChildren;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.TimeUtil;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.CircleImageView;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.jalnerio.zhengma.view.MyTextView;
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

public class VedioCommentListAdapter extends CommonAdapter<VedioComment> {

    private Context context;
    private MyProgressDialog mDialog;
    /**
     * A single client per adapter, shared by every vote request from all rows.
     */
    private OkHttpClient okHttpClient;
    /**
     * Created in the constructor, so it posts to the constructing thread's looper. Vote responses
     * go through it so that views are changed there and not on OkHttp's callback thread.
     */
    private Handler hd;
    private refreshListener mRefreshListener;
    private Animation animation;
    private Intent intent;

    public interface refreshListener {
        public void onRefreshList();
    }

    /**
     * Empties the inherited mDatas in place rather than replacing it, so every holder of that list
     * object sees it empty.
     */
    public void CleanList() {
        mDatas.clear();
    }

    public void setRefreshListener(refreshListener rl) {
        mRefreshListener = rl;
    }

    /**
     * Must run on a thread with a Looper, normally the main thread, because new Handler() binds to
     * the current thread's looper and throws where there is none.
     */
    public VedioCommentListAdapter(Context context, List<VedioComment> mDatas,
                                   int itemLayoutId, MyProgressDialog dialog) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.okHttpClient = new OkHttpClient();
        this.hd = new Handler();
        this.mDialog = dialog;
    }

    @Override
    public void convert(final ViewHolder helper, final VedioComment item, final int position) {

        RelativeLayout rl_huiping = helper.getView(R.id.rl_huiping);
        LinearLayout ll_huiping = helper.getView(R.id.ll_huiping);
        // Rows are recycled, so reply views left from an earlier item are cleared before this
        // item's replies are added.
        if (ll_huiping.getChildCount() > 0) {

            ll_huiping.removeAllViews();
        }
        // The official reply comes first, as one MyTextView in which only the "官方回复:" prefix gets
        // the separate color.
        if (!Utils.isNull(item.getOfficial())) {
            rl_huiping.setVisibility(View.VISIBLE);
            MyTextView tx_view = new MyTextView(context);
            tx_view.setTextSize(12);
            tx_view.setTextColor(context.getResources().getColor(R.color.huise49));
            tx_view.setSpecifiedTextsColor("官方回复:" + item.getOfficial(), "官方回复:", Color.parseColor("#fcb05f"));

            ll_huiping.addView(tx_view);

        } else {
            rl_huiping.setVisibility(View.GONE);
        }

        // Any exception in this block, such as a null children list, is caught. In that case only
        // the official reply, if there is one, stays in the block.
        try {
            if (!(item.getChildren().size() <= 0)) {

                // Replies alone still need the block visible, because the branch above hid it when
                // there was no official reply.
                if (rl_huiping.getVisibility() == View.GONE) {
                    rl_huiping.setVisibility(View.VISIBLE);
                }

                // Empty small-text views act as spacers: one before all replies and one before
                // each reply. So 3 children add 1 + 3 × 2 = 7 views after any official reply.
                TextView fgx = new TextView(context);
                fgx.setTextSize(5);
                fgx.setText("");
                ll_huiping.addView(fgx);
                for (int i = 0; i < item.getChildren().size(); i++) {
                    String name = item.getChildren().get(i).getUserName();
                    String content = name +
                            ":" + item.getChildren().get(i).getContent();
                    MyTextView huip_view = new MyTextView(context);
                    huip_view.setTextSize(12);//内容字体大小
                    huip_view.setTextColor(context.getResources().getColor(R.color.huise49));
                    // Only the leading "name:" part is recolored. For example, name "u1" and
                    // content "hi" show "u1:hi" with "u1:" in the highlight color.
                    huip_view.setSpecifiedTextsColor(content, name + ":", Color.parseColor("#333333"));
                    TextView fg = new TextView(context);
                    fg.setTextSize(2);
                    fg.setText("");
                    ll_huiping.addView(fg);
                    ll_huiping.addView(huip_view);

                }
            }
        } catch (Exception e) {

        }
        TextView tx_time = helper.getView(R.id.tx_commenttime);
        String time = item.getGmtTime();

        // gmtTime is held as a string of a long. A null or non-numeric value throws, and the row
        // then shows "未知时间".
        try {
            long tt = Long.parseLong(time);

            tx_time.setText(TimeUtil.timeAgo(tt));
        } catch (Exception e) {
            tx_time.setText("未知时间");
        }


        helper.setText(R.id.tx_name, item.getUserName());
        helper.setText(R.id.tx_content, item.getContent());
        helper.setText(R.id.zan_num4, item.getUpVoteTotal() + "");
        CircleImageView face = (CircleImageView) helper.getView(R.id.im_face);

        // The avatar is loaded with Picasso when a head icon URL is present; otherwise the row
        // falls back to the wzlogo drawable.
        if (!Utils.isNull(item.getHeadIcon())) {
            Picasso.with(context).load(item.getHeadIcon()).into(face);
        } else {
            face.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wzlogo));
        }

        final TextView zan_add = helper.getView(R.id.zan_num2);
        final RelativeLayout rl_dozan = helper.getView(R.id.rl_dozan);
        final ImageView imzan = helper.getView(R.id.im_zan);
        final String votedFlag = item.getVoted();
        // Only "true" sets the full icon and any other string sets the empty one. A null flag
        // throws and is caught, so neither drawable is set.
        try {
            if (votedFlag.equals("true")) {
                imzan.setBackgroundResource(R.drawable.zan_full);
            } else {
                imzan.setBackgroundResource(R.drawable.zan_null);
            }
        } catch (Exception e) {

        }
        // Reloaded into the shared field on every bind. The success callback plays it on zan_num2.
        animation = AnimationUtils.loadAnimation(context, R.anim.nn);
        rl_dozan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the exact string "false" starts a vote; a null flag throws and also
                    // votes, any other value does nothing. A successful vote sets it to "true".
                    if (item.getVoted().equals("false")) {
                        dozan();
                    }
                } catch (Exception e) {
                    dozan();
                }
            }

            // Sends the vote for this item. Credentials come from LOGIN_INFO preferences. The form
            // carries userId and commentId, and the headers carry the same user id plus the
            // version, app-type, Request-ID and accessToken.
            private void dozan() {
                String url = URLS.DO_ZAN_VEDIO;
                SharedPreferences sp = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);

                String userid = sp.getString("userid", "");
                String rqd = sp.getString("rqd", "");
                String token = sp.getString("access", "");
                // With no stored access token, both Request-ID and token fall back to the values
                // held in MyApplication. userid still comes from preferences and may be the empty
                // default.
                if (Utils.isNull(token)) {
                    rqd = MyApplication.rid;
                    token = MyApplication.token;
                }

                FormBody.Builder fb = new FormBody.Builder();
                fb.add("userId", userid);
                fb.add("commentId", item.getId() + "");
                FormBody body = fb.build();

                Request request = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison).addHeader("app-type", "0").addHeader("userId", userid).addHeader("Request-ID", rqd).addHeader("accessToken", token).post(body).build();
                // enqueue runs the call asynchronously, and its callbacks arrive on an OkHttp
                // worker thread rather than the UI thread.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {

                            // The body is read here on the worker thread. Only the resulting
                            // string crosses into the posted runnable.
                            final String html = response.body().string();

                            // The response is parsed and all view changes are made inside this
                            // runnable, on hd's thread.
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
                                    // JSON that cannot be parsed, or a reply without a status,
                                    // ends here and leaves the row unchanged.
                                    if (isrs == null || isrs.getStatus() == null) {
                                        return;
                                    }
                                    // Both OKCODE and UPDATE_NOMUST count as success, and only
                                    // then is data checked for "true". Any other status shows the
                                    // server's message as a toast.
                                    if (isrs.getStatus().equals(MyApplication.OKCODE) || isrs.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                        if (isrs.getData().equals("true")) {
                                            //渲染赞数
                                            imzan.setBackgroundResource(R.drawable.zan_full);
                                            imzan.setEnabled(false);

                                            // The item keeps the vote and its total plus one,
                                            // e.g. 4 becomes 5, so rebinding shows them.
                                            item.setVoted("true");
                                            item.setUpVoteTotal(item.getUpVoteTotal() + 1);
                                            helper.setText(R.id.zan_num4, item.getUpVoteTotal() + "");
                                            zan_add.setVisibility(View.VISIBLE);
                                            zan_add.startAnimation(animation);


                                            // Each put has its own try, so a JSONException on one
                                            // field does not stop the next field from being added.
                                            JSONObject jso1 = new JSONObject();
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


                                            // Created inside the posted runnable, so it runs on
                                            // hd's thread too. It hides zan_num2 again 1000 ms
                                            // after it was shown.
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
