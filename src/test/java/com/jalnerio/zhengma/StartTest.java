package com.jalnerio.zhengma;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jalnerio.zhengma.activity.FlashActivity;
import com.jalnerio.zhengma.activity.LoginSucessActivity;
import com.jalnerio.zhengma.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Every test needs the stub server running before the app launches.
     */
    @Before
    public void server() {
        StubServer.start();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartShowsTheGuideOnce() throws Exception {
        AppHost.launch();
        AppHost.follow(FlashActivity.class, 10000);
        // After the first start, isfirststart holds "1", so the guide is not shown again.
        assertEquals("1", prefs().getString("isfirststart", ""));
    }

    @Test
    public void laterStartLoggedOutOpensTheHomeTab() throws Exception {
        // With the guide marked as seen, launch goes straight to the main screen.
        prefs().edit().putString("isfirststart", "1").commit();
        AppHost.launch();
        MainActivity main = AppHost.follow(MainActivity.class, 10000);
        assertTrue(AppHost.texts(main).contains("头条"));
    }

    @Test
    public void theUserAgreementShowsAgainUntilAgreed() throws Exception {
        prefs().edit().putString("isfirststart", "1").commit();
        AppHost.launch();
        AppHost.follow(MainActivity.class, 10000);
        // A second launch proves the agreement is shown again until agreed. Agreeing stores "1"
        // under "fisttt" in the prefs "fst".
        AppHost.closeAll();
        AppHost.launch();
        Activity home = AppHost.follow(MainActivity.class, 10000).getLocalActivityManager().getActivity("toutiao");
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_yonghuxieyi).getVisibility());
        home.findViewById(R.id.btn_agree).performClick();
        assertEquals("1", home.getSharedPreferences("fst", Context.MODE_PRIVATE).getString("fisttt", ""));
    }

    @Test
    public void storedUserIsLoadedBeforeTheHomeTab() throws Exception {
        // The stub server knows doctor 2001 with a full profile, so the user is loaded and main
        // opens.
        prefs().edit().putString("isfirststart", "1").putString("userid", "2001").commit();
        AppHost.launch();
        AppHost.follow(MainActivity.class, 10000);
        assertEquals("李文静", MyApplication.getUser_2().getName());
    }

    @Test
    public void storedUserWithoutAProfileCompletesItFirst() throws Exception {
        // Doctor 2002 has no complete profile, so start opens LoginSucessActivity instead of main.
        prefs().edit().putString("isfirststart", "1").putString("userid", "2002").commit();
        AppHost.launch();
        AppHost.follow(LoginSucessActivity.class, 10000);
    }
}
