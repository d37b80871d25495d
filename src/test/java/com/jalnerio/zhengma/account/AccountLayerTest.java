/*
 * Tests two layers under the screens: OkUtils.PostOk, which must send the login session with each
 * form post, and the area database that DBMananger opens for the place pickers. The post helper
 * turns PostOk's asynchronous callback into a blocking call. This lets the first test check each
 * server reply in turn while it changes the stored and in-memory session values between calls.
 */
package com.jalnerio.zhengma.account;

import android.app.Application;
import android.content.SharedPreferences;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.activity.BaseActivity;
import com.jalnerio.zhengma.database.DBMananger;
import com.jalnerio.zhengma.util.OkUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountLayerTest {

    /**
     * Params must come as key, value pairs. The helper waits up to 10 seconds for the body, throws
     * if the call failed or timed out, and parses the body as JSON.
     */
    private static JSONObject post(String url, String... params) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        final CompletableFuture<String> body = new CompletableFuture<String>();
        OkUtils.PostOk(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                body.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body.complete(response.body().string());
            }
        });
        return new JSONObject(body.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void postOkSendsTheFormWithTheSessionHeaders() throws Exception {
        // Gives BaseActivity a context, since this test starts no screen.
        BaseActivity.context = RuntimeEnvironment.getApplication();
        TestSupport.loginAs("4001");
        SharedPreferences prefs = TestSupport.prefs();
        String access = prefs.getString("access", "");
        String rqd = prefs.getString("rqd", "");
        // Doctor 4001's own session reads its fan total of 3. The same session asking for doctor
        // 4002 gets status 104.
        assertEquals("3", post(URLS.GET_FANS, "doctorId", "4001").getJSONObject("data").getString("total"));
        assertEquals("104", post(URLS.GET_FANS, "doctorId", "4002").getString("status"));

        // A wrong access token in the prefs is refused with 104.
        prefs.edit().putString("access", "not-the-token").commit();
        assertEquals("104", post(URLS.GET_FANS, "doctorId", "4001").getString("status"));

        // With the stored token empty, the values in MyApplication.token and rid are the ones
        // checked, as the next two posts show: a wrong rid gets 104 and the right pair gets 100.
        prefs.edit().putString("access", "").commit();
        MyApplication.token = access;
        MyApplication.rid = "not-the-request-id";
        assertEquals("104", post(URLS.GET_FANS, "doctorId", "4001").getString("status"));
        MyApplication.rid = rqd;
        assertEquals("100", post(URLS.GET_FANS, "doctorId", "4001").getString("status"));
        // Cleared so these static session values do not carry into code that runs afterwards.
        MyApplication.token = MyApplication.rid = "";
    }

    /**
     * Renders each row as name/code, the form the assertions compare against.
     */
    private static List<String> rows(DbUtils db, String sql) throws Exception {
        List<String> out = new ArrayList<String>();
        for (DbModel m : db.findDbModelAll(new SqlInfo(sql))) {
            out.add(m.getString("name") + "/" + m.getString("code"));
        }
        return out;
    }

    @Test
    public void theAreaDatabaseAnswersThePickersQueries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opened before DbUtils.create, so the area tables are in place under the name areaw when
        // the queries run.
        new DBMananger(app).openDatabase();
        DbUtils db = DbUtils.create(app, "areaw");
        List<String> provinces = rows(db, "select * from zm_province");
        // There are 34 provinces in table order: index 0 has code 11, index 10 has code 33 and the
        // last has code 82.
        assertEquals(34, provinces.size());
        assertEquals("[北京市/11, 浙江省/33, 澳门特别行政区/82]", "[" + provinces.get(0) + ", " + provinces.get(10) + ", " + provinces.get(33) + "]");
        // Cities point to their province through up_code, so province 33 has 11 cities and the
        // first is 3301. Districts point to a four-digit city code in the same way.
        List<String> cities = rows(db, "select * from zm_city where up_code = 33");
        assertEquals(11, cities.size());
        assertEquals("杭州市/3301", cities.get(0));
        assertEquals("海淀区/110108", rows(db, "select * from zm_district where up_code = 1101").get(5));
    }
}
