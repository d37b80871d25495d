/*
 * Sets up process-wide state. onCreate stores the instance, opens the LOGIN_INFO preferences into
 * sp, reads the version name, and initialises the request queue and the messaging manager. Screens
 * then read the login data through sp and the shared user through getUser_2. The public static
 * fields serve as globals that screens read and write.
 */
package com.jalnerio.zhengma;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.jalnerio.zhengma.activity.MainActivity;
import com.jalnerio.zhengma.bean.InformationTypesInfo;
import com.jalnerio.zhengma.manager.RequestManager;
import com.jalnerio.zhengma.model.DoctorInfo;
import com.tencent.TIMManager;

public class MyApplication extends Application {

    public static final String LOGIN_INFO = "LOGIN_INFO";
    /**
     * The screens accept either of these server statuses as success: a reply with status 100 or
     * 101 counts as done.
     */
    public static final String OKCODE = "100";
    public static final String UPDATE_NOMUST = "101";

    public static SharedPreferences sp;
    public static String rid = "";
    public static String token = "";
    public static String verison = "";
    public static TIMManager tm;
    public static String isShowgx = "3";
    public static InformationTypesInfo mInformationTypesInfo;

    public static int flagtzxh5 = 0;
    public static String tzxh5;
    public static int flag_gaoliang = 1;
    public static int flagorder = 0;
    public static int flagwxdd = 0;
    public static int wxzfsucess = 0;
    public static int flagsxsyzx = 0;
    public static int ishome = 0;
    public static int num = 2;
    public static int sxhead = 0;
    public static int sxtx = 0;
    /**
     * The last uploaded home background. ChangeHomeBackActivity shows it in place of loading the
     * user's homebackground URL.
     */
    public static Bitmap mybakckBitmap;

    private static MyApplication instance;
    private static DoctorInfo user;
    private MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sp = getSharedPreferences(LOGIN_INFO, MODE_PRIVATE);
        try {
            // If the package lookup fails, verison keeps its empty default.
            verison = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager.init(this);
        tm = TIMManager.getInstance();
    }

    public static Context getContext() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Creates an empty DoctorInfo on first use, so callers never get null from here. setUser(null)
     * just makes the next call create a fresh one.
     */
    public static DoctorInfo getUser_2() {
        if (user == null) {
            user = new DoctorInfo();
        }
        return user;
    }

    public static void setUser(DoctorInfo doctorInfo) {
        user = doctorInfo;
    }

    public String getMyId() {
        // Returns an empty string when no user id is stored. sp is only set in onCreate, so
        // calling this earlier throws.
        return sp.getString("userid", "");
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
