/*
 * A bottom-anchored date picker built from three wheels (year, month, day) that records a work
 * date for the doctor's profile. onCreate fills the value arrays, sets the starting wheel
 * positions, and installs listeners that swap the day wheel's list when the year or month changes.
 * Confirming turns the chosen date into a timestamp, rejects dates later than now, and posts the
 * timestamp with the doctor id to URLS.UPDATE_DOCINFO. An accepted reply returns the timestamp and
 * a formatted date string with result code 20; cancelling just closes the screen.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.util.DateToUnixTimestamp;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;

import kankan.wheel.widget.OnWheelChangedListener2;
import kankan.wheel.widget.StrericWheelAdapter;
import kankan.wheel.widget.WheelView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DialogDateActivity extends BaseActivity {
    private TextView txcancel;
    private TextView tx_ok;
    private String text;
    /**
     * Timestamp of the confirmed date as a decimal string; set in onClick and read later by
     * doUploadTime and its reply handler.
     */
    private String mytimecuo;
    /**
     * The same date formatted as year年month月day日 for display by the caller.
     */
    private String mytime2;
    private boolean wheelScrolled = false;
    Handler hd;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so the findViewById lookups that follow find the wheels and
        // buttons.
        this.setContentView(R.layout.passw_layout);
        super.onCreate(savedInstanceState);
        txcancel = (TextView) findViewById(R.id.tx_cancle_date);
        txcancel.setOnClickListener(this);
        hd = new Handler();

        tx_ok = (TextView) findViewById(R.id.tx_okdate);
        tx_ok.setOnClickListener(this);

        // 46 entries, from "2016" at index 0 down to "1970" at index 45; the length must equal
        // 2016 - 1970 + 1, the loop's iteration count.
        final String[] years = new String[46];
        int w = 0;
        for (int i = 2016; i >= 1970; i--) {
            if (i == 2016) {
                years[w] = i + "";
            } else {

                try {
                    years[w] = i + "";
                } catch (Exception e) {

                }
            }
            w = w + 1;
        }
        // Month labels "1" to "12", so index n holds month n + 1.
        String[] months = new String[12];
        int a = 0;
        for (int b = 1; b < 13; b++) {
            if (b == 1) {
                months[a] = b + "";
            } else {
                months[a] = b + "";
            }
            a = a + 1;
        }

//大月
        String[] big = new String[31];
//小月
        String[] small = new String[30];
//2月润年
        String[] February_year = new String[29];
//2月平年
        String[] February = new String[28];

        // The four day lists hold 31, 30, 29 and 28 entries, each starting at "1"; the day wheel
        // is switched among them to suit the month.
        int i = 0;
        for (int k = 1; k < 32; k++) {
            if (k == 1) {
                big[i] = k + "";
            } else {
                big[i] = k + "";
            }
            i = i + 1;

        }
        int y = 0;
        for (int u = 1; u < 31; u++) {

            small[y] = u + "";
            y = y + 1;

        }
        int q = 0;
        for (int p = 1; p < 30; p++) {
            February_year[q] = p + "";
            q = q + 1;
        }
        int m = 0;
        for (int l = 1; l < 29; l++) {
            February[m] = l + "";
            m = m + 1;
        }
        // Today is read in the GMT+8 zone; Time.month is zero-based, matching the month wheel's
        // index, while monthDay is one-based, hence day - 1.
        Time t = new Time("GMT+8");

        t.setToNow(); // 取得系统时间。

        int year = t.year;
        int month = t.month;
        int day = t.monthDay;
        // The year wheel starts at index 0, which holds "2016"; the third argument is passed
        // unchanged to StrericWheelAdapter and setAdapter.
        initWheel(R.id.passw_1, years, 1, 0);

        initWheel(R.id.passw_2, months, 2, month);

        // The day wheel starts on the 31-day list whatever the current month, at today's day; e.g.
        // the 15th gives index 14.
        initWheel(R.id.passw_3, big, 3, day - 1);

        // On a year change only February matters: a year divisible by 4 gets the 29-day list and
        // any other year the 28-day list, and the day wheel resets to index 0, day 1. For example
        // 2016 with month 2 gives February_year, while 2015 gives February.
        getWheel(R.id.passw_1).addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {

                int id1 = getWheel(R.id.passw_1).getCurrentItem();

                int id2 = getWheel(R.id.passw_2).getCurrentItem();

                int id3 = getWheel(R.id.passw_3).getCurrentItem();

                int valuea1 = Utils.stringToInt(getWheelValue(R.id.passw_1));

                int valuea2 = Utils.stringToInt(getWheelValue(R.id.passw_2));

                int valuea3 = Utils.stringToInt(getWheelValue(R.id.passw_3));

                if (valuea2 == 2 && valuea1 % 4 == 0) {

                    initWheel(R.id.passw_3, February_year, 3, 0);

                }

                if (valuea2 == 2 && valuea1 % 4 != 0) {

                    initWheel(R.id.passw_3, February, 3, 0);

                }

            }

        });

        getWheel(R.id.passw_2).addChangingListener(new OnWheelChangedListener2() {

            @Override
            public void onChanged(View wheel, int oldValue, int newValue) {

                // newValue is the month wheel's new index, so adding 1 gives the month number;
                // e.g. index 1 becomes 2.
                int valuesc2 = newValue + 1;

                // The February case uses the same divisible-by-4 test on the current year label as
                // the year listener.
                if (valuesc2 == 2 && Utils.stringToInt(getWheelValue(R.id.passw_1)) % 4 == 0) {

                    initWheel(R.id.passw_3, February_year, 3, 0);

                }

                if (valuesc2 == 2 && Utils.stringToInt(getWheelValue(R.id.passw_1)) % 4 != 0) {

                    initWheel(R.id.passw_3, February, 3, 0);

                }

                // Every other month rebuilds the day wheel with 31 or 30 days and resets it to day
                // 1, so a previously chosen day is not kept.
                if (valuesc2 == 1 || valuesc2 == 3 || valuesc2 == 5 || valuesc2 == 7 || valuesc2 == 8 || valuesc2 == 10 || valuesc2 == 12) {

                    initWheel(R.id.passw_3, big, 3, 0);

                }

                if (valuesc2 == 4 || valuesc2 == 6 || valuesc2 == 9 || valuesc2 == 11) {

                    initWheel(R.id.passw_3, small, 3, 0);

                }

            }

        });

        text = getIntent().getStringExtra("text");

        // Called here directly; its body is empty in this class.
        this.initView();

        getWindowManager().getDefaultDisplay();

        // dimAmount 0 leaves the content behind the window undimmed, alpha 1 keeps the window
        // opaque, and Gravity.BOTTOM places it at the bottom of the screen.
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
//这一句取消对话框的背景颜色
        lp.dimAmount = 0.f;

        lp.alpha = 1.0f;

        this.getWindow().setAttributes(lp);

        getWindow().setGravity(Gravity.BOTTOM);
    }


    /**
     * Returns the label of the wheel's current item, e.g. "2016"; the listeners convert it with
     * Utils.stringToInt.
     */
    private String getWheelValue(int id) {

        return getWheel(id).getCurrentItemValue();

    }


    private WheelView getWheel(int id) {

        return (WheelView) findViewById(id);

    }


    /**
     * Replaces the wheel's adapter with datas and moves it to defaultValue, which must be a valid
     * index into datas; cycling is turned off.
     */
    private void initWheel(int id, String[] datas, int i, int defaultValue) {

        WheelView wheel = getWheel(id);

        StrericWheelAdapter adapter = new StrericWheelAdapter(datas, i);

        wheel.setAdapter(adapter, i);

        wheel.setCurrentItem(defaultValue);

        wheel.setCyclic(false);

        wheel.setInterpolator(new AnticipateOvershootInterpolator());

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onClick(View v) {
        // Cancel closes the screen without setting a result.
        if (v == txcancel) {
            finish();
        }

        if (v == tx_ok) {

            String valuea1 = getWheelValue(R.id.passw_1);

            String valuea2 = getWheelValue(R.id.passw_2);

            String valuea3 = getWheelValue(R.id.passw_3);
            //value为d/M/yyyy
            String value = valuea3 + "/" + valuea2 + "/" + valuea1;

            // Display form of the same date, e.g. 2010年3月5日.
            String value2 = valuea1 + "年" + valuea2 + "月" + valuea3 + "日";
            DateToUnixTimestamp mytime = new DateToUnixTimestamp();
            String mytimecuotem = null;
            try {
                // dateToTimestap parses the d/M/yyyy string, e.g. "5/3/2010" for 5 March 2010, and
                // its result is kept as text.
                mytimecuotem = mytime.dateToTimestap(value) + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mytimecuo = mytimecuotem;
            mytime2 = value2;

            // Current time in whole seconds; a chosen timestamp greater than this is refused with
            // a toast saying the work date cannot be after today, and nothing is sent.
            long tsLong = System.currentTimeMillis() / 1000;
            long mt2 = Long.parseLong(mytimecuo);
            Out("tsLong==" + tsLong);
            Out("mt2==" + mt2);
            if (tsLong < mt2) {
                Toast("就业时间不能在当前日期以后！");
                return;
            }
            doUploadTime();
        }
    }

    private void doUploadTime() {
        // The doctor id is read from shared preferences under "userid", empty if absent.
        String docid = getMyShareperance().getString("userid", "");
        String url = URLS.UPDATE_DOCINFO;
        HashMap<String, String> map = new HashMap<>();
        // Three zeros are appended to the stored string, so "123" is sent as "123000", the value
        // times 1000.
        map.put("worktime", mytimecuo + "000");
        map.put("doctorId", docid);
        Out.out("map==" + map);
        OkUtils.PostOk(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {

                            Gson gson = new Gson();
                            LoginInfo info = gson.fromJson(body, LoginInfo.class);
                            // OKCODE or UPDATE_NOMUST means success; any other status shows the
                            // server's message and the picker stays open.
                            if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                Intent data = new Intent();
                                // The caller receives the timestamp without the appended zeros,
                                // plus the display string, under result code 20.
                                data.putExtra("riqi", mytimecuo);
                                data.putExtra("riqistr", mytime2);
                                setResult(20, data);
                                finish();
                            } else {
                                Out.Toast(DialogDateActivity.this, info.getMessage());
                            }
                        }
                    });

                } catch (Exception e) {

                }
            }
        });
    }
}
