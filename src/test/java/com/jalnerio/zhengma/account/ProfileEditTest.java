/*
 * Edits a doctor's profile through PersonalInfoActivity and checks each change twice: on the
 * profile screen and in the doctor's stored row. Text fields go through UpdateEditActivity, while
 * sex, city, date and title go through their choosers. Images go through the avatar flow and
 * ChangeHomeBackActivity. openProfile logs in and opens the profile from the Me tab, so every test
 * starts from the same screen.
 */
package com.jalnerio.zhengma.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.activity.ChangeHomeBackActivity;
import com.jalnerio.zhengma.activity.DialogDateActivity;
import com.jalnerio.zhengma.activity.PersonalInfoActivity;
import com.jalnerio.zhengma.activity.UpdateEditActivity;
import com.jalnerio.zhengma.activity.UpdateSexActivity;
import com.jalnerio.zhengma.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Map;

import apphost.AppHost;
import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private static PersonalInfoActivity openProfile(String id) throws Exception {
        TestSupport.loginAs(id);
        Ui.tap(Ui.meTab(), R.id.rl_grzl);
        return Ui.open(PersonalInfoActivity.class);
    }

    @Test
    public void eachTextIsSavedUnderItsFieldAndShownBack() throws Exception {
        PersonalInfoActivity info = openProfile("4004");
        // Starting values come from doctor 4004's stored row.
        assertEquals("糖尿病", Ui.text(info, R.id.tx_wdbq));
        Ui.tap(info, R.id.rl_name);
        UpdateEditActivity blank = Ui.open(UpdateEditActivity.class);
        assertEquals("刘芳", Ui.text(blank, R.id.ed_t));
        // Spaces alone count as empty, so saving shows a toast and leaves the editor open.
        Ui.type(blank, R.id.ed_t, "   ");
        blank.rightClick();
        assertEquals("请输入内容！ false", ShadowToast.getTextOfLatestToast() + " " + blank.isFinishing());

        // Each row lists the row to tap, the text view that shows the value, the stored field and
        // the new value.
        Object[][] rows = {
                {R.id.rl_name, R.id.tx_name, "name", "刘芳菲"},
                {R.id.rl_hosptil, R.id.tx_hosptail, "hospital", "苏州市立医院"},
                {R.id.rl_qm, R.id.tx_1m, "signature", "每一次随访都算数。"},
                {R.id.rl_zwjs, R.id.tx_zwjs, "selfintro", "内分泌科副主任医师，擅长糖尿病管理。"},
        };
        for (Object[] row : rows) {
            Ui.edit(info, (Integer) row[0], (String) row[3]);
            assertEquals(row[3], Ui.text(info, (Integer) row[1]));
            assertEquals(row[3], Ui.doctor("4004").get(row[2]));
        }
        Ui.tap(info, R.id.rl_wdbq);
        // The tags row opens a web screen. Starting it shows that it loads EDIT_GOODAT with the
        // doctor id appended.
        WebView tags = AppHost.start(Ui.started(WebviewActivity.class)).findViewById(R.id.wb);
        assertEquals(URLS.EDIT_GOODAT + "4004", shadowOf(tags).getLastLoadedUrl());
    }

    @Test
    public void eachChooserSavesAndShowsBack() throws Exception {
        PersonalInfoActivity info = openProfile("4002");
        Activity sex = Ui.child(info, R.id.rl_sex, UpdateSexActivity.class);
        // The yes2 option is stored as gender 1 and shown with the first sex label.
        Ui.tap(sex, R.id.rl_yesnrno_yes2);
        Ui.back(info, sex);
        Ui.city(info, "北京市", "海淀区");
        Activity date = Ui.child(info, R.id.rl_jytime, DialogDateActivity.class);
        // Wheel indexes for year, month and day. They give the date shown below, so index 2 is
        // March, index 14 is day 15 and index 6 is 2010.
        int[][] wheels = {{R.id.passw_1, 6}, {R.id.passw_2, 2}, {R.id.passw_3, 14}};
        for (int[] w : wheels) {
            ((WheelView) date.findViewById(w[0])).setCurrentItem(w[1]);
        }
        Ui.tap(date, R.id.tx_okdate);
        Ui.back(info, date);
        Ui.title(info, "副主任医师");

        assertEquals("[男, 北京市 海淀区, 2010年3月15日, 副主任医师]", "[" + Ui.text(info, R.id.tx_sex) + ", " + Ui.text(info, R.id.tx_city)
                + ", " + Ui.text(info, R.id.tx_jysj) + ", " + Ui.text(info, R.id.tx_zhicheng) + "]");
        Map<String, Object> d = Ui.doctor("4002");
        // The stored worktime is that date's millisecond time at midnight in the default zone,
        // which is how SimpleDateFormat parses it.
        String worktime = new SimpleDateFormat("yyyy-MM-dd").parse("2010-03-15").getTime() + "";
        // The chosen title is stored as tagId 4102.
        assertEquals("[1, 110108, 海淀区, " + worktime + ", 4102]",
                "[" + d.get("gender") + ", " + d.get("cityCode") + ", " + d.get("cityName") + ", " + d.get("worktime") + ", " + d.get("tagId") + "]");
    }

    @Test
    public void theAvatarAndTheHomeBackgroundAreUploaded() throws Exception {
        PersonalInfoActivity info = openProfile("4004");
        // The avatar is uploaded, and its stored path starts with img/head_4004_. The in-memory
        // user's head icon ends with that same path.
        Ui.avatar(info, 320);
        String head = (String) Ui.doctor("4004").get("headicon");
        assertTrue(head, head.startsWith("img/head_4004_") && MyApplication.getUser_2().getHeadicon().endsWith(head));

        ChangeHomeBackActivity back = Ui.child(info, R.id.rl_zybj, ChangeHomeBackActivity.class);
        Ui.tap(back, R.id.tv_album);
        Intent pick = shadowOf(back).getNextStartedActivityForResult().intent;
        // The album pick returns a file URI for the background picture, and the screen uploads it
        // during the one-second wait.
        shadowOf(back).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Ui.picture("background"))));
        AppHost.settle(1000);
        Ui.back(info, back);
        Ui.resume(info);
        // After returning and resuming, the profile shows the same Bitmap held in
        // MyApplication.mybakckBitmap. The stored homebackground starts with img/background_4004_.
        assertEquals(MyApplication.mybakckBitmap, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.im_zybjz)).getDrawable()).getBitmap());
        assertTrue(((String) Ui.doctor("4004").get("homebackground")).startsWith("img/background_4004_"));
    }
}
