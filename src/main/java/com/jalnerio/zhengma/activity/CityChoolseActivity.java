/*
 * Lists every row of zm_province from the local "areaw" database as the first step of choosing a
 * location for the doctor's profile. Tapping a row with code "0" or "-1" posts that code straight
 * to URLS.UPDATE_DOCINFO; any other row opens CityChoolse2Activity with the code and waits for its
 * result. The tapped name is kept in address, and when the child returns result 98 the child's
 * city is appended and the combined text is returned to this screen's caller, also with result 98.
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
import okhttp3.Response;

public class CityChoolseActivity extends BaseActivity {

    ListView lst;
    MyAdapter madAdapter;
    /**
     * Name of the last tapped province; set before the child screen opens and extended with the
     * child's city in onActivityResult.
     */
    String address = "";
    Handler hd;
    private List<Map<String, Object>> its = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choosecity);
        super.onCreate(savedInstanceState);
        // Bound to the UI thread, so the reply handling in doLoadCity can finish the activity.
        hd = new Handler();
    }

    @Override
    protected void initView() {
        lst = getView(R.id.lst_v);
        mTopBar.setCenterText("省/自治区/直辖市");
    }

    @Override
    protected void loadData() {
        List<DbModel> lis = null;
        DbUtils dbUtils = DbUtils.create(this, "areaw");
        try {
            // No filter: every province row is shown, in the order the query returns them.
            lis = dbUtils.findDbModelAll(new SqlInfo("select * from zm_province"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Copies each row's name and code into a map under the keys convert reads back.
        for (int i = 0; i < lis.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", lis.get(i).getString("name"));
            map.put("code", lis.get(i).getString("code"));
            its.add(map);
        }
        madAdapter = new MyAdapter<String>(context, its, R.layout.list_item_city) {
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

                        Out.out("citycode==" + citycode);
                        // Stored before branching so onActivityResult can put this name in front
                        // of the child's city.
                        address = cityname;
                        // Codes "0" and "-1" skip the city step: the code itself is sent to the
                        // server and this screen closes on success. Any other code opens the city
                        // list under request code 10.
                        if (citycode.equals("0") || citycode.equals("-1")) {
                            doLoadCity(citycode, cityname);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("code", citycode);
                            intent.setClass(CityChoolseActivity.this, CityChoolse2Activity.class);
                            startActivityForResult(intent, 10);
                        }

                    }
                });
            }
        };

        lst.setAdapter(madAdapter);
        lst.setDivider(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 98, which CityChoolse2Activity sets together with its "city" extra, is
        // passed on; e.g. address "A" and child city "B" return "A B".
        if (resultCode == 98) {
            address += " " + data.getStringExtra("city");
            Intent intent = new Intent();
            intent.putExtra("city", address);
            setResult(98, intent);
            finish();
        }
    }

    /**
     * Same request and reply handling as a row tap in CityChoolse2Activity, but on an accepted
     * status only the province name is returned with result 98.
     */
    private void doLoadCity(String cityCode, final String cityname) {
        String docid = getMyShareperance().getString("userid", "");
        String url = URLS.UPDATE_DOCINFO;
        HashMap<String, String> map = new HashMap<>();
        map.put("cityCode", cityCode);
        map.put("doctorId", docid);
        OkUtils.PostOk(url, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read on the callback thread; only the string crosses to the UI
                    // thread through hd.
                    final String body = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            LoginInfo info = gson.fromJson(body, LoginInfo.class);
                            // OKCODE or UPDATE_NOMUST means success; any other status shows the
                            // server message and keeps the list open.
                            if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                Intent intent = new Intent();
                                intent.putExtra("city", cityname);
                                setResult(98, intent);
                                finish();
                            } else {
                                Out.Toast(CityChoolseActivity.this, info.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    @Override
    public void onClick(View v) {

    }
}
