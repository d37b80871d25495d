/*
 * Drives the settings screen of a logged-in doctor through rebinding the phone number, sending
 * feedback, opening the about and statement pages and logging out. Each effect is checked on
 * screen, in the Store tables and in the shared preferences. A tap makes the app start an intent,
 * and the test then starts that screen itself through Ui and AppHost. So each tap must be followed
 * by opening the named screen before the next tap.
 */
package com.jalnerio.zhengma.account;

import android.app.Activity;
import android.webkit.WebView;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.activity.AboutActivity;
import com.jalnerio.zhengma.activity.ChangeMobiePhoneStep1Activity;
import com.jalnerio.zhengma.activity.ChangeMobiePhoneStep2Activity;
import com.jalnerio.zhengma.activity.FeedBackActivity;
import com.jalnerio.zhengma.activity.SettingActivity;
import com.jalnerio.zhengma.activity.ShengmingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theBoundPhoneIsChangedAfterBothNumbersAreChecked() throws Exception {
        // Doctor 4005's seeded data gives the expected pair: account zm4005 and bound phone
        // 13900004005.
        TestSupport.loginAs("4005");
        Ui.tap(Ui.meTab(), R.id.rl_seet);
        SettingActivity settings = Ui.open(SettingActivity.class);
        assertEquals("[zm4005, 13900004005]", "[" + Ui.text(settings, R.id.tx_zmnum) + ", " + Ui.text(settings, R.id.tx_dhnum) + "]");

        Ui.tap(settings, R.id.rl_cmnum);
        Activity step1 = Ui.open(ChangeMobiePhoneStep1Activity.class);
        Ui.tap(step1, R.id.rl_yz);
        // The code sent to the old number is read from the Store's smsCodes table. The next line
        // types a code that cannot match it: 654321 if the real code is 123456, otherwise 123456.
        String code = Ui.code("13900004005");
        Ui.type(step1, R.id.ed_yzm, code.equals("123456") ? "654321" : "123456");
        Ui.tap(step1, R.id.rl_comit);
        // A wrong code only shows this toast. Step two opens, and step one finishes, only after
        // the real code is sent.
        assertTrue(ShadowToast.showedToast("验证码错误，请重新输入！"));
        Ui.type(step1, R.id.ed_yzm, code);
        Ui.tap(step1, R.id.rl_comit);
        Activity step2 = Ui.open(ChangeMobiePhoneStep2Activity.class);
        assertTrue(step1.isFinishing());

        // Entering the number that is already bound must be refused before any code is sent.
        Ui.type(step2, R.id.ed_phonenum, "13900004005");
        Ui.tap(step2, R.id.rl_yz);
        assertTrue(ShadowToast.showedToast("您绑定的已经是该手机号，请更换需要绑定的新手机号！"));
        Ui.type(step2, R.id.ed_phonenum, "13900009005");
        Ui.tap(step2, R.id.rl_yz);
        Ui.type(step2, R.id.ed_yzm, Ui.code("13900009005"));
        Ui.tap(step2, R.id.rl_comit);
        assertTrue(step2.isFinishing());
        // The new number has to reach three places: the doctor row in the Store, the phonenum
        // preference and, once resumed, the settings screen.
        assertEquals("13900009005", Ui.doctor("4005").get("phone"));
        assertEquals("13900009005", TestSupport.prefs().getString("phonenum", ""));
        // Settings only shows the new number after it comes back to the front, so this pause and
        // resume stands in for step two closing.
        Ui.resume(settings);
        assertEquals("13900009005", Ui.text(settings, R.id.tx_dhnum));
    }

    @Test
    public void feedbackAboutStatementAndLogout() throws Exception {
        TestSupport.loginAs("4001");
        Activity me = Ui.meTab();
        // Settings is opened with Ui.child so that Ui.back can later hand its result to the Me
        // tab.
        SettingActivity settings = Ui.child(me, R.id.rl_seet, SettingActivity.class);

        Ui.tap(settings, R.id.rl_feedback);
        FeedBackActivity feedback = Ui.open(FeedBackActivity.class);
        feedback.rightClick();
        assertTrue(ShadowToast.showedToast("请输入您的意见或建议！"));
        // The stored row is found by this exact text, so the & and = characters must reach the
        // store unaltered.
        Ui.type(feedback, R.id.ed_c, "希望增加夜间模式 & 大字=100%");
        feedback.rightClick();
        AppHost.settle(800);
        assertTrue(feedback.isFinishing());
        assertEquals("4001", Store.find("feedback", "content", "希望增加夜间模式 & 大字=100%").get("doctorId"));

        // Each row holds the settings row id, the screen it must start, the URL that screen's
        // WebView must load, and a text the page shows.
        Object[][] pages = {{R.id.rl_about, AboutActivity.class, URLS.ABOUTUS, "关于我们"}, {R.id.rl_about2, ShengmingActivity.class, URLS.ABOUTUS2, "声明"}};
        for (Object[] p : pages) {
            Ui.tap(settings, (Integer) p[0]);
            Activity page = AppHost.start(Ui.started(p[1]));
            assertTrue(AppHost.texts(page).contains(p[3]));
            assertEquals(p[2], shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl());
        }

        Ui.tap(settings, R.id.rl_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // The default "x" makes the assertion fail if the key is missing, so it proves userid was
        // set to an empty string.
        assertEquals("", TestSupport.prefs().getString("userid", "x"));
        assertEquals(null, MyApplication.getUser_2().getId());
        // Only after the Me tab receives the result must it show the unverified state and no
        // longer show the seeded doctor's name.
        Ui.back(me, settings);
        assertTrue(AppHost.texts(me).toString(), AppHost.texts(me).contains("未认证") && !AppHost.texts(me).toString().contains("张明远"));
    }
}
