/*
 * Covers SMS-code login and the profile completion that follows a first login. The tests drive
 * real screens through Ui and AppHost and check the login prefs, the doctor rows in Store and the
 * text on screen. Logging in from the Me tab sets result code 44 and fills the tab once the main
 * screen resumes. A wrong or already used code is refused. A new doctor passes through
 * LoginSucessActivity, where name and city are required and the inviter's phone must belong to
 * another known doctor.
 */
package com.jalnerio.zhengma.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.LoginActivity;
import com.jalnerio.zhengma.activity.LoginSucessActivity;
import com.jalnerio.zhengma.activity.MainActivity;
import com.jalnerio.zhengma.activity.UpdateSexActivity;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import apphost.AppHost;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void smsCodeLoginFromTheMeTab() throws Exception {
        Activity me = Ui.meTab();
        // Tapping the profile row while logged out opens the login screen, where Ui.login
        // exchanges the SMS code.
        LoginActivity login = Ui.child(me, R.id.rl_grzl, LoginActivity.class);
        Ui.login(login, "13900004001");
        Ui.back(me, login);
        assertEquals(44, shadowOf(login).getResultCode());
        // Only after the main screen resumes does the tab show the doctor's name and title line.
        // The messaging SDK is logged in under the same id as the prefs.
        Ui.resume(Ui.main);
        assertEquals("4001", TestSupport.prefs().getString("userid", ""));
        assertEquals("4001", ReflectionHelpers.getField(TIMManager.getInstance(), "identifier"));
        assertTrue(AppHost.texts(me).contains("张明远 主任医师"));
    }

    @Test
    public void theCodeGoesWithTheChosenCountryAndOnlyTheRightCodeLogsInOnce() throws Exception {
        // Only starts the server and opens the prefs, so no one is logged in.
        TestSupport.prefs();
        LoginActivity login = (LoginActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Ui.tap(login, R.id.tx_bh);
        // Picking the +852 row puts that prefix in tx_bh, hides the country list (visibility 8 is
        // GONE) and shows the hk flag.
        Ui.tapRow((ListView) login.findViewById(R.id.lst_gj), R.id.tx_gjname, "中国香港  +852", R.id.rl_lstzx);
        assertEquals("  +852 8", Ui.text(login, R.id.tx_bh) + " " + login.findViewById(R.id.rl_gj).getVisibility());
        assertEquals(R.drawable.hk, shadowOf(login.findViewById(R.id.im_gq).getBackground()).getCreatedFromResId());
        Ui.type(login, R.id.ed_phonenum, "91234567");
        Ui.tap(login, R.id.rl_1);
        // This is the code the server issued for that number. The wrong code typed next is chosen
        // to differ from it whichever value it has.
        String code = Ui.code("91234567");
        // Tapping rl_1 and then im_login with no code typed has the code sent, as the toast
        // confirms.
        Ui.tap(login, R.id.im_login);
        assertTrue(ShadowToast.showedToast("短信发送成功，请耐心等待!"));
        Ui.type(login, R.id.ed_yzm, code.equals("123456") ? "654321" : "123456");
        Ui.tap(login, R.id.im_login);
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // A wrong code stores no user id.
        assertEquals("", TestSupport.prefs().getString("userid", ""));
        Ui.type(login, R.id.ed_yzm, code);
        Ui.tap(login, R.id.im_login);
        // The right code logs in and stores the chosen country code 852 on the doctor's row.
        // Tapping again with the same code is refused, so each code works only once.
        assertEquals("852", Ui.doctor(TestSupport.prefs().getString("userid", "")).get("nationCode"));
        Ui.tap(login, R.id.im_login);
        assertTrue(ShadowToast.showedToast("验证码错误"));
    }

    @Test
    public void aFirstLoginCompletesTheProfile() throws Exception {
        Activity me = Ui.meTab();
        LoginActivity login = Ui.child(me, R.id.rl_grzl, LoginActivity.class);
        // This number belongs to no stored doctor, so a new id is created and the
        // profile-completion screen follows.
        Ui.login(login, "13900009001");
        String id = TestSupport.prefs().getString("userid", "");
        LoginSucessActivity done = Ui.child(login, 0, LoginSucessActivity.class);
        Ui.edit(done, R.id.rl_name, "赵一鸣");
        Activity sex = Ui.child(done, R.id.rl_sex, UpdateSexActivity.class);
        Ui.tap(sex, R.id.rl_yesnrno_no2);
        Ui.back(done, sex);
        Ui.city(done, "浙江省", "杭州市");
        Ui.avatar(done, 180);
        // The inviter is entered by phone. The stored inviterId of 4001 below shows that this is
        // doctor 4001's number.
        Ui.type(done, R.id.ed_jrs, "13900004001");
        Ui.tap(done, R.id.rl_tjzl);
        Ui.back(login, done);
        assertEquals(44, shadowOf(login).getResultCode());

        Map<String, Object> d = Ui.doctor(id);
        // The stored row holds the chosen values: gender 2 for the second sex option, city code
        // 3301 with its name, inviter 4001 and an uploaded head image path.
        assertEquals("[赵一鸣, 2, 3301, 杭州市, 4001, true]", "[" + d.get("name") + ", " + d.get("gender") + ", " + d.get("cityCode")
                + ", " + d.get("cityName") + ", " + d.get("inviterId") + ", " + ((String) d.get("headicon")).startsWith("img/head_") + "]");
        assertEquals("[赵一鸣, 女, 浙江省 杭州市]", "[" + Ui.text(done, R.id.tx_name) + ", " + Ui.text(done, R.id.tx_sex) + ", "
                + Ui.text(done, R.id.tx_city) + "]");
    }

    @Test
    public void aStoredDoctorNamingAnInviterReachesTheMainScreen() throws Exception {
        // A doctor row with only an id, name and phone. The check after submitting reads inviterId
        // back from this same map d.
        Map<String, Object> d = new HashMap<String, Object>();
        d.put("id", "9201");
        d.put("name", "钱雨");
        d.put("phone", "13900009201");
        Store.insert("doctors", d);
        TestSupport.loginAs("9201");
        TestSupport.prefs().edit().putString("phonenum", "13900009201").commit();
        // Launching the app as this doctor must reach LoginSucessActivity, and AppHost.follow
        // waits up to 10000 ms for it.
        AppHost.launch();
        LoginSucessActivity done = AppHost.follow(LoginSucessActivity.class, 10000);
        Ui.city(done, "浙江省", "杭州市");
        Ui.type(done, R.id.ed_jrs, "13900004004");
        Ui.tap(done, R.id.rl_tjzl);
        assertEquals("4004", d.get("inviterId"));
        AppHost.follow(MainActivity.class, 5000);
        assertTrue(done.isFinishing());
    }

    @Test
    public void nameAndCityAreRequiredAndTheInviterMustBeAnotherDoctor() throws Exception {
        // Doctor 2002 is logged in with phone 13800000002 in the prefs, the number the
        // self-inviter check compares against.
        TestSupport.loginAs("2002");
        TestSupport.prefs().edit().putString("phonenum", "13800000002").commit();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginSucessActivity.class);
        LoginSucessActivity done = (LoginSucessActivity) AppHost.start(in);
        Ui.tap(done, R.id.rl_tjzl);
        assertTrue(ShadowToast.showedToast("请填写完整资料！"));

        // Name and city arrive as extras, so only the inviter rule can fail. The own phone and an
        // unknown phone each get their own toast, and the screen stays open.
        done = (LoginSucessActivity) AppHost.start(in.putExtra("uname", "钱雨").putExtra("ucity", "3301"));
        String[][] inviters = {{"13800000002", "邀请人不能是自己哦！"}, {"13800009999", "邀请人不存在"}};
        for (String[] i : inviters) {
            Ui.type(done, R.id.ed_jrs, i[0]);
            Ui.tap(done, R.id.rl_tjzl);
            assertEquals(i[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(!done.isFinishing());
        // An empty inviter is accepted: the main screen starts and result code 44 is set.
        Ui.type(done, R.id.ed_jrs, "");
        Ui.tap(done, R.id.rl_tjzl);
        Ui.started(MainActivity.class);
        assertEquals(44, shadowOf(done).getResultCode());
    }
}
