/*
 * Shows the cities or districts under the province code passed in the "code" extra, read from the
 * local "areaw" database, and saves the tapped one to the doctor's profile. loadData chooses the
 * table and parent code, copies each row's name and code into its, and binds them through a
 * MyAdapter. A row tap posts cityCode and doctorId to URLS.UPDATE_DOCINFO, and the reply is parsed
 * on the UI thread through hd. On an accepted status the city name goes back to the caller with
 * result code 98 and the screen closes.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.MyAdapter;
import com.jalnerio.zhengma.adapter.ViewHolder;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CityChoolse2Activity extends BaseActivity {
    ListView lst;
    MyAdapter madAdapter;
    /**
     * Parent code from the launching intent; for the special codes in loadData it is replaced by a
     * four-digit child code before the query runs.
     */
    String code = "";
    String address = "";
    Handler hd;
    /**
     * One map per list row with keys name and code, filled once in loadData and shared with the
     * adapter, so rows appear in the order the database returns them.
     */
    private List<Map<String, Object>> its = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choosecity);
        super.onCreate(savedInstanceState);
        // Created on the UI thread, so runnables posted to it from the network callback run there
        // and may change views and finish the activity.
        hd = new Handler();
    }

    @Override
    protected void initView() {
        lst = getView(R.id.lst_v);
    }

    @Override
    protected void loadData() {
        // Read with no default; the equals calls below need the extra to be present.
        code = getIntent().getStringExtra("code");
        List<DbModel> lis = null;
        DbUtils dbUtils = DbUtils.create(this, "areaw");
        mTopBar.setCenterText("城市");
        // Seven codes (11, 12, 50, 31, 81, 82, 71) are each turned into the code plus "01" and
        // looked up in zm_district instead of zm_city. For example "50" becomes "5001", giving
        // select * from zm_district where up_code = 5001.
        if (code.equals("11")) {
            code = "1101";
            try {
                lis = dbUtils.findDbModelAll(new SqlInfo("select * from zm_district where up_code = " + code));
            } catch (DbException e1) {
                e1.printStackTrace();
            }
        } else if (code.equals("12")) {
            code = "1201";
            try {
                lis = dbUtils.findDbModelAll(new SqlInfo("select * from zm_district where up_code = " + code));
            } catch (DbException e1) {
                e1.printStackTrace();
            }

        } else if (code.equals("50")) {
            code = "5001";
            try {
                lis = dbUtils.findDbModelAll(new SqlInfo("select * from zm_district where up_code = " + code));
            } catch (DbException e1) {
                e1.printStackTrace();
            }

        } else if (code.equals("31")) {
            code = "3101";
            try {
                lis = dbUtils.findDbModelAll(new SqlInfo("select * from zm_district where up_code = " + code));
            } catch (DbException e1) {
                e1.printStackTrace();
            }

        } else if (code.equals("81")) {
            code = "8101";
            try {
                lis = dbUtils.findDbModelAll(new SqlInfo("select * from zm_district where up_code = " + code));
            } catch (DbException e1) {
                e1.printStackTrace();
            }

        } else if (code.equals("82")) {
            code = "8201";
            try {
                lis = dbUtils.findDbModelAll(new SqlInfo("select * from zm_district where up_code = " + code));
            } catch (DbException e1) {
                e1.printStackTrace();
            }

        } else if (code.equals("71")) {
            code = "7101";

            try {
                lis = dbUtils.findDbModelAll(new SqlInfo("select * from zm_district where up_code = " + code));
            } catch (DbException e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                lis = dbUtils.findDbModelAll(new SqlInfo("select * from zm_city where up_code = " + code));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Each DbModel row is copied into a map under the same two keys that convert later reads
        // back as strings.
        for (int i = 0; i < lis.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", lis.get(i).getString("name"));
            map.put("code", lis.get(i).getString("code"));
            its.add(map);
        }
        // convert runs for each displayed row; it binds the name and attaches a click listener
        // that captures that row's own code and name.
        madAdapter = new MyAdapter<String>(context, its, R.layout.list_item_city2) {
            @Override
            public void convert(ViewHolder helper, Map<String, Object> item) {
                TextView t = helper.getView(R.id.c_name);
                RelativeLayout rl = helper.getView(R.id.rl_city);
                final String cityname = item.get("name").toString();
                final String citycode = item.get("code").toString();
                t.setText(cityname);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doLoadCity(citycode, cityname);
                    }

                    private void doLoadCity(String citycode, String cityname) {
                        // The doctor id comes from shared preferences under "userid"; an empty
                        // string is sent when none is stored.
                        String docid = getMyShareperance().getString("userid", "");
                        String url = URLS.UPDATE_DOCINFO;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("cityCode", citycode);
                        map.put("doctorId", docid);
                        // The POST body carries only cityCode and doctorId.
                        OkUtils.PostOk(url, map, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                try {
                                    // The body is read here on the callback thread, and only the
                                    // resulting string is handed to hd for parsing on the UI
                                    // thread.
                                    final String body = response.body().string();
                                    hd.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Gson gson = new Gson();
                                            LoginInfo info = gson.fromJson(body, LoginInfo.class);
                                            // Either MyApplication.OKCODE or UPDATE_NOMUST counts
                                            // as success; any other status shows the server's
                                            // message as a toast and leaves the list open for
                                            // another choice.
                                            if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                                Intent intent = new Intent();
                                                intent.putExtra("city", cityname);
                                                // 98 is the result code
                                                // CityChoolseActivity.onActivityResult waits for
                                                // before appending this city name to the province
                                                // name.
                                                setResult(98, intent);
                                                finish();
                                            } else {
                                                Out.Toast(CityChoolse2Activity.this, info.getMessage());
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
        };

        lst.setAdapter(madAdapter);
        // Removes the separators between rows.
        lst.setDivider(null);
    }

    @Override
    public void onClick(View v) {

    }
}
