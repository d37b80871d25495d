/*
 * Robolectric tests of the app's start-up path, run against StubServer, which is started before
 * each test. Each test sets the login preferences, launches the app through AppHost and waits for
 * the expected activity, preference value, loaded user or toast. Failure cases either make
 * StubServer fail the next call to one path, or point a static URLS field at an unreachable local
 * port and restore it in a finally block. Because those URLS fields are static and shared across
 * tests, every override is undone before the test ends.
 */
package com.jalnerio.zhengma;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        StubServer.start();
    }

    /**
     * All start-up state checked here, such as the first-start flag and the stored user id, lives
     * in the MyApplication.LOGIN_INFO preferences.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartShowsTheGuideOnce() throws Exception {
        AppHost.launch();
        AppHost.follow(FlashActivity.class, 10000);
        // Reaching FlashActivity on a clean install must also save "1" under isfirststart, so that
        // later starts skip the guide.
        assertEquals("1", prefs().getString("isfirststart", ""));
    }

    @Test
    public void laterStartLoggedOutOpensTheHomeTab() throws Exception {
        // Setting the flag beforehand leaves no stored user id, so start-up goes to the home tab
        // as a logged-out user.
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
        // The second launch is the one under test: the agreement panel must still show because
        // nothing was agreed during the first launch.
        AppHost.closeAll();
        AppHost.launch();
        // The home tab is hosted inside MainActivity's LocalActivityManager under the id
        // "toutiao", so its views are looked up on that activity.
        Activity home = AppHost.follow(MainActivity.class, 10000).getLocalActivityManager().getActivity("toutiao");
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_yonghuxieyi).getVisibility());
        home.findViewById(R.id.btn_agree).performClick();
        // Agreeing is recorded in the separate "fst" preferences, not in LOGIN_INFO.
        assertEquals("1", home.getSharedPreferences("fst", Context.MODE_PRIVATE).getString("fisttt", ""));
    }

    @Test
    public void storedUserIsLoadedBeforeTheHomeTab() throws Exception {
        prefs().edit().putString("isfirststart", "1").putString("userid", "2001").commit();
        AppHost.launch();
        AppHost.follow(MainActivity.class, 10000);
        assertEquals("李文静", MyApplication.getUser_2().getName());
    }

    @Test
    public void storedUserWithoutAProfileCompletesItFirst() throws Exception {
        prefs().edit().putString("isfirststart", "1").putString("userid", "2002").commit();
        AppHost.launch();
        // The test passes by reaching LoginSucessActivity; for user 2002, StubServer gives a user
        // with no completed profile.
        AppHost.follow(LoginSucessActivity.class, 10000);
    }

    @Test
    public void skippingTheAdLoadsTheStoredUserAndOpensTheHomeOnce() throws Exception {
        prefs().edit().putString("isfirststart", "1").putString("userid", "2001").commit();
        // Clearing the in-memory user makes the assertion below prove that the skip path loaded
        // user 2001 itself.
        MyApplication.setUser(null);
        View skip = AppHost.launch().findViewById(R.id.tx_time2);
        // The skip control is not clickable at first, so the test waits up to 5 s for it to appear
        // before clicking.
        AppHost.until(() -> skip.getVisibility() == View.VISIBLE, 5000);
        skip.performClick();
        AppHost.follow(MainActivity.class, 5000);
        assertEquals("李文静", MyApplication.getUser_2().getName());
        // Waiting 2.5 s lets any timer-driven start of the home page fire as well; the loop then
        // drains every start that was left and fails if MainActivity was started a second time.
        AppHost.settle(2500);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), i.getComponent());
        }
    }

    @Test
    public void aStartWithoutTheCategoriesOrTheStoredUserIsTold() throws Exception {
        prefs().edit().putString("isfirststart", "1").commit();
        // A failed category request must give the maintenance toast, while an unreachable host
        // (port 1 on loopback) gives the network toast.
        StubServer.failNext("medicinfo/v1/types");
        AppHost.launch();
        AppHost.until(() -> ShadowToast.showedToast("服务器维护中，请稍后再试~"), 5000);
        String types = URLS.GET_INFORMATIONTYPE;
        URLS.GET_INFORMATIONTYPE = "http://127.0.0.1:1/";
        try {
            AppHost.launch();
            AppHost.until(() -> ShadowToast.showedToast("您的网络可能有点问题，请稍后再试~"), 5000);
        } finally {
            URLS.GET_INFORMATIONTYPE = types;
        }
        // Old toasts are cleared so that the network toast found below comes from the user-detail
        // request and not from the category failure above.
        ShadowToast.reset();
        prefs().edit().putString("userid", "2001").commit();
        String doctor = URLS.GET_DOCDETAIL;
        URLS.GET_DOCDETAIL = "http://127.0.0.1:1/";
        try {
            AppHost.launch();
            // The wait is longer here because the user-detail request comes after the category
            // request succeeds.
            AppHost.until(() -> ShadowToast.showedToast("您的网络可能有点问题，请稍后再试~"), 8000);
        } finally {
            URLS.GET_DOCDETAIL = doctor;
        }
    }

    @Test
    public void anAdThatCannotBeHadIsPassedBy() throws Exception {
        prefs().edit().putString("isfirststart", "1").commit();
        // An advert is fetched on two starts: first it fails on the server, then its host cannot
        // be reached. In both cases the app must still go on to MainActivity within 5 s.
        StubServer.failNext("advertise/remote/getHome");
        AppHost.launch();
        AppHost.follow(MainActivity.class, 5000);
        String ad = URLS.GET_HOMEADVICE;
        URLS.GET_HOMEADVICE = "http://127.0.0.1:1/";
        try {
            AppHost.launch();
            AppHost.follow(MainActivity.class, 5000);
        } finally {
            URLS.GET_HOMEADVICE = ad;
        }
    }
}
