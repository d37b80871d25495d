package com.jalnerio.zhengma;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.jalnerio.zhengma.model.DoctorInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** What the tests share: the stand-in server, the login store and a logged-in doctor. */
public class TestSupport {

    /**
     * Starts the stub server first, so a test can call this before anything else.
     */
    public static SharedPreferences prefs() {
        StubServer.start();
        return RuntimeEnvironment.getApplication().getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
    }

    /** Logs the doctor in as the login screen leaves it: a server session, its ids in the prefs, the user loaded. */
    public static DoctorInfo loginAs(String doctorId) {
        StubServer.start();
        // The session's token and request id are stored as "access" and "rqd", the keys the
        // request layer reads.
        Store.Session s = Store.openSession(doctorId);
        prefs().edit().putString("isfirststart", "1").putString("userid", doctorId)
                .putString("access", s.accessToken).putString("rqd", s.requestId).commit();
        Gson gson = new Gson();
        // The JSON round trip turns the stored map into a DoctorInfo.
        DoctorInfo user = gson.fromJson(gson.toJson(Store.find("doctors", "id", doctorId)), DoctorInfo.class);
        MyApplication.setUser(user);
        return user;
    }

    /**
     * A device with a card, for a test that takes a photo. FileProvider keeps the storage roots it first
     * resolved in a static map, while each test has its own directories, so they are resolved afresh.
     */
    public static void cardForCamera() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Comments "第1条" to "第n条" on a course, by "医生1" to "医生n", each newer than the one before. */
    public static void addComments(String courseId, int n) {
        for (int i = 1; i <= n; i++) {
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("courseId", courseId);
            c.put("pid", "");
            c.put("userName", "医生" + i);
            c.put("content", "第" + i + "条");
            // Times are 1771000000000 + i ms, so the last comment is the newest. For n = 3 they
            // end in 001, 002 and 003.
            c.put("gmtTime", String.valueOf(1771000000000L + i));
            Store.insert("courseComments", c);
        }
    }
}
