/*
 * Shows the user's coupons for a course and returns the pick to the calling activity: result 55
 * with the chosen coupon as JSON under "yhqhd", or result 54 when the cancel row is chosen. The
 * list comes from the "cjson" extra if present, else from "cjson2", else from a POST to
 * URLS.GET_MYYHQFORVEDIO with the course and user ids. Each source ends in bindData, which wraps
 * every Coupon in a map under "data" and builds a fresh MyAdapter over them. Every row's check
 * image is collected in ims, so a tap can unmark all rows before marking one. The "mrqyqid" extra
 * names the coupon chosen earlier, and its row starts marked.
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
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.CouponListInfo;
import com.jalnerio.zhengma.model.Coupon;
import com.jalnerio.zhengma.model.CouponLimitByVedio;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChooseMyCouponActivity extends BaseActivity {
    ListView lst;
    RelativeLayout rl_nodata;
    private int page = 1;
    private ImageView im_canlce;
    Handler hd;
    /**
     * courseId comes from the intent in loadData and is sent as a form field by doLoad.
     */
    private String rows = "200", courseId;
    private MyAdapter mAdapter;
    /**
     * User-coupon id of the earlier choice, matched against Coupon.getUserCouponId; it can be null
     * when the intent lacks the extra.
     */
    private String mrqyqid = "";
    /**
     * Each convert call appends the row's check image, so the clearing loops in onClick and the
     * row listener reach every row converted so far.
     */
    private List<ImageView> ims = new ArrayList<>();
    /**
     * Backing list for the adapter; each entry holds one Coupon under the key "data".
     */
    private List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
    RelativeLayout rl_cancle;
    private String cjson = "";
    private String cjson2 = "";
    OkHttpClient okHttpClient;

    /**
     * Gson target for the "cjson" extra; only couponList is read here.
     */
    private class CouponCall {
        private List<Coupon> couponList;
        private String callback;
        private String couponId;

        public List<Coupon> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<Coupon> couponList) {
            this.couponList = couponList;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choosemycoupon);
        super.onCreate(savedInstanceState);
        // One client per activity, used by doLoad to send its own headers rather than going
        // through OkUtils.
        okHttpClient = new OkHttpClient();
    }

    @Override
    public void onClick(View v) {
        // Cancel unmarks every row, marks the cancel row, and after a 500 ms pause returns result
        // 54 with no data, leaving the new marks on screen before the activity closes.
        if (v == rl_cancle) {
            for (int i = 0; i < ims.size(); i++) {
                ims.get(i).setBackgroundResource(R.drawable.wxzyqh);
            }
            im_canlce.setBackgroundResource(R.drawable.xzyqh);
            hd.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // no coupon chosen
                    setResult(54);
                    finish();
                }
            }, 500);
        }
    }

    @Override
    protected void initView() {
        hd = new Handler();
        lst = (ListView) getView(R.id.lv_mycoupon);
        rl_nodata = (RelativeLayout) getView(R.id.rl_nodata);
        rl_cancle = (RelativeLayout) getViewWithClick(R.id.rl_cancle);
        im_canlce = (ImageView) getView(R.id.im_cancle);
        lst.setDivider(null);
        lst.setCacheColorHint(Color.TRANSPARENT);
    }

    @Override
    protected void loadData() {
        courseId = getIntent().getStringExtra("courseId");
        cjson = getIntent().getStringExtra("cjson");
        cjson2 = getIntent().getStringExtra("cjson2");
        mrqyqid = getIntent().getStringExtra("mrqyqid");
        // With no earlier choice, the cancel row starts marked; a matching row in bindData unmarks
        // it again.
        if (Utils.isNull(mrqyqid)) {
            im_canlce.setBackgroundResource(R.drawable.xzyqh);
        }
        // cjson wins over cjson2; the server is only asked when Utils.isNull reports both as
        // empty.
        if (!Utils.isNull(cjson)) {
            CouponCall cp = new Gson().fromJson(cjson, CouponCall.class);
            Out.out("cc--" + cp.getCouponList().size());
            bindData(cp.getCouponList());
            rl_cancle.setVisibility(View.VISIBLE);
            lst.setVisibility(View.VISIBLE);
            Out.out("zzzz--" + cjson);
        } else if (!Utils.isNull(cjson2)) {
            Out.out("cjson2====" + cjson2);
            // The limited-coupon JSON is parsed as CouponLimitByVedio, and its getCoupons list
            // feeds the same bindData path.
            CouponLimitByVedio c2 = new Gson().fromJson(cjson2, CouponLimitByVedio.class);
            bindData(c2.getCoupons());
            rl_cancle.setVisibility(View.VISIBLE);
            lst.setVisibility(View.VISIBLE);
            Out.out("zzzz--" + cjson);
        } else {
            doLoad();
        }
    }

    private void doLoad() {
        String url = URLS.GET_MYYHQFORVEDIO;
        // The user id comes from the LOGIN_INFO preferences, while the request id ("rqd") and
        // token ("access") come from MyApplication.sp.
        SharedPreferences shareperance = context.getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);
        SharedPreferences shareperance2 = MyApplication.sp;
        String userId = shareperance.getString("userid", "");
        String rd = shareperance2.getString("rqd", "");
        String token = shareperance2.getString("access", "");
        // fall back to the in-memory session when nothing is stored
        if (Utils.isNull(token)) {
            rd = MyApplication.rid;
            token = MyApplication.token;
        }


            FormBody.Builder builder = new  FormBody.Builder();
            // The form carries courseId and the user id read again from LOGIN_INFO, the same value
            // sent in the userId header.
            builder.add("courseId", courseId);
            builder.add("userId", getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE).getString("userid", ""));
        FormBody formBody= builder.build();
            // The request carries the client version, app-type "0", the user id, the request id
            // and the access token as headers.
            Request request = new Request.Builder().url(url).addHeader("UserClient-Version", MyApplication.verison)
                    .addHeader("app-type", "0").addHeader("userId", userId).addHeader("Request-ID", rd)
                    .addHeader("accessToken", token).post(formBody).build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {

                    try {
                        // The body is read on OkHttp's thread; parsing and every view change
                        // happen in the Runnable on the main thread.
                        final   String body = response.body().string();
                        hd.post(new Runnable() {
                            public void run() {
                                CouponListInfo couponListInfo;
                                // A body that fails to parse, gives null, or has no status ends
                                // the callback with no message shown.
                                try {
                                    couponListInfo= new Gson().fromJson(body, CouponListInfo.class);
                                } catch (Exception e) {
                                    return;
                                }
                                if (couponListInfo == null || couponListInfo.getStatus() == null) {
                                    return;
                                }
                                if (couponListInfo.getStatus().equals(MyApplication.OKCODE)
                                        || couponListInfo.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                    try {
                                        // Only an accepted status with a non-empty data list fills
                                        // the list; an empty list, or an exception such as null
                                        // data, shows the no-data view instead.
                                        if (couponListInfo.getData().size() > 0) {
                                            Out.out("成功获取到咯");
                                            try {
                                                // mAdapter is still null before the first bindData,
                                                // so the empty catch absorbs that case; bindData
                                                // clears the same state again.
                                                mAdapter.CleanList();
                                                its.clear();
                                            } catch (Exception e) {
                                            }
                                            bindData(couponListInfo.getData());
                                            rl_cancle.setVisibility(View.VISIBLE);
                                            lst.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_nodata.setVisibility(View.VISIBLE);
                                            lst.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                        lst.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Any other status shows the server's message and leaves the
                                    // views as they were.
                                    Out.Toast(ChooseMyCouponActivity.this, couponListInfo.getMessage());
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
     * Replaces the whole list: clears the old adapter and items, wraps each coupon in a new map,
     * and sets a new adapter on lst.
     */
    private void bindData(List<Coupon> cs) {
        final List<Coupon> data = cs;
        try {
            // Throws while mAdapter is still null on the first call; the catch skips the clearing,
            // and its clear would leave its unrun too, but its is empty then.
            mAdapter.CleanList();
            its.clear();
        } catch (Exception e) {
        }
        Out.out("data--size---" + data.size());

        for (int i = 0; i < data.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("data", data.get(i));
            its.add(map);
        }
        mAdapter = new MyAdapter<String>(context, its, R.layout.list_item_choosemycoupon) {

            @Override
            public void  convert(ViewHolder holder, Map<String, Object> item2) {
                // Each row's map holds exactly one Coupon under "data", as built in the loop
                // above.
                final Coupon item =  ((Coupon) item2.get("data"));
                TextView tx_name = holder.getView(R.id.tx_name);
                TextView tx_date = holder.getView(R.id.tx_date);
                TextView tx_sm = holder.getView(R.id.tx_sm);
                TextView tx_price = holder.getView(R.id.tx_price);
                TextView t1 = holder.getView(R.id.t1);
                final ImageView im_check = holder.getView(R.id.im_check);
                RelativeLayout rl_content = (RelativeLayout) holder
                        .getView(R.id.rl_content);

                tx_name.setText(item.getCouponName());
                tx_date.setText(item.getExpireTime());
                tx_sm.setText(item.getCouponAbstract());
                // Drops a decimal part of zeros only, so "20.0" and "20.00" show as "20" and
                // "10.05" stays as it is.
                tx_price.setText(item.getAmount().replaceAll("\\.0+$", ""));

                ims.add(im_check);

                // The try absorbs the exception thrown when mrqyqid is null; the row then keeps
                // its current check background.
                try {
                    // For the row matching the earlier choice, it marks the row and unmarks the
                    // cancel row.
                    if (!mrqyqid.equals(item.getUserCouponId())) {
                        im_check.setBackgroundResource(R.drawable.wxzyqh);

                    } else {
                        im_check.setBackgroundResource(R.drawable.xzyqh);
                        im_canlce.setBackgroundResource(R.drawable.wxzyqh);
                    }
                } catch (Exception e) {
                }
                // Only coupons whose getOptional string is "true" can be chosen: they show a check
                // image and full colours, while the rest are greyed with the check hidden.
                if (item.getOptional().equals("true")) {
                    im_check.setVisibility(View.VISIBLE);
                    tx_name.setTextColor(getResources().getColor(
                            R.color.color_couponshui));
                    tx_date.setTextColor(getResources().getColor(
                            R.color.huiseyqh2));
                    tx_sm.setTextColor(getResources().getColor(
                            R.color.huiseyqh2));
                    tx_price.setTextColor(getResources().getColor(
                            R.color.color_couponsorange));
                    t1.setTextColor(getResources().getColor(
                            R.color.color_couponsorange));
                } else {
                    tx_name.setTextColor(getResources().getColor(
                            R.color.huiseyqh1));
                    tx_date.setTextColor(getResources().getColor(
                            R.color.huiseyqh1));
                    tx_sm.setTextColor(getResources().getColor(
                            R.color.huiseyqh1));
                    tx_price.setTextColor(getResources().getColor(
                            R.color.huiseyqh1));
                    t1.setTextColor(getResources().getColor(
                            R.color.huiseyqh1));
                    im_check.setVisibility(View.GONE);
                }

                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on a coupon that cannot be chosen do nothing.
                        if (item.getOptional().equals("true")) {

                            // Unmarks every collected row and the cancel row before marking this
                            // one, so exactly the tapped row shows as chosen.
                            for (int i = 0; i < ims.size(); i++) {
                                ims.get(i).setBackgroundResource(
                                        R.drawable.wxzyqh);
                            }
                            im_check.setBackgroundResource(R.drawable.xzyqh);
                            im_canlce.setBackgroundResource(R.drawable.wxzyqh);
                            // After 500 ms the tapped Coupon is sent back as Gson JSON under
                            // "yhqhd" with result 55.
                            hd.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Gson g = new Gson();
                                    String cUserzz = g.toJson(item);
                                    Intent intent = new Intent();
                                    intent.putExtra("yhqhd", cUserzz);
                                    setResult(55, intent);
                                    finish();

                                }
                            }, 500);
                        }
                    }
                });

            }
        };
        // Each bindData call attaches the new adapter to lst; notifyDataSetChanged then redraws
        // the rows.
        lst.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }
}
