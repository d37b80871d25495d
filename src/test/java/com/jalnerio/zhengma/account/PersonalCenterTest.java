/*
 * Checks the Me tab and the personal-center screens for logged-in doctor 4001. It covers what the
 * tab shows, where each row leads, that a failed unread-count request still leaves the tab
 * showing, and the data on the QR-code and manager screens. Navigation is checked by tapping a
 * view and reading the next started intent through Ui.started. Each tap must therefore be followed
 * by its check before the next tap.
 */
package com.jalnerio.zhengma.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.activity.AboutActivity;
import com.jalnerio.zhengma.activity.DoctorAuthenticateActivityStep2;
import com.jalnerio.zhengma.activity.HistoryVedioBuyListActivity;
import com.jalnerio.zhengma.activity.MyCollectionsListActivity;
import com.jalnerio.zhengma.activity.MyCouponListActivity;
import com.jalnerio.zhengma.activity.MyNoticesListActivity;
import com.jalnerio.zhengma.activity.PersonalCenterMyQRcodeActivity;
import com.jalnerio.zhengma.activity.PersonalInfoActivity;
import com.jalnerio.zhengma.activity.PersonalMovingListManagerActivity;
import com.jalnerio.zhengma.activity.PersonalcenterManagerActivity;
import com.jalnerio.zhengma.activity.RegisterActivity;
import com.jalnerio.zhengma.activity.SettingActivity;
import com.jalnerio.zhengma.activity.WebviewActivity;
import com.jalnerio.zhengma.activity.WebviewForOutLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apphost.AppHost;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @Test
    public void theMeTabShowsTheDoctorAndOpensEachRow() throws Exception {
        TestSupport.loginAs("4001");
        Activity me = Ui.meTab();
        List<String> seen = AppHost.texts(me);
        // Texts the tab must show. On failure the message lists every text seen.
        for (String s : new String[]{"张明远 主任医师", "江苏省人民医院", "特约专家", "已认证", "3", "(点击更新)", "1.2"}) {
            assertTrue(s + " in " + seen, seen.contains(s));
        }
        assertEquals(View.VISIBLE, me.findViewById(R.id.hd_message).getVisibility());

        // Each row with no extras to check, paired with the screen it must start.
        Object[][] rows = {
                {R.id.rl_grzl, PersonalInfoActivity.class}, {R.id.c_head, PersonalInfoActivity.class},
                {R.id.rl_seet, SettingActivity.class}, {R.id.rl_goabout, AboutActivity.class},
                {R.id.rl_sc, MyCollectionsListActivity.class}, {R.id.doc_myyhq, MyCouponListActivity.class},
                {R.id.im_byj, WebviewActivity.class}, {R.id.im_lingdang, MyNoticesListActivity.class},
                {R.id.rl_dtgl, PersonalMovingListManagerActivity.class},
        };
        for (Object[] row : rows) {
            Ui.tap(me, (Integer) row[0]);
            Ui.started((Class<?>) row[1]);
        }
        // These rows' intents carry data: the balance page URL, flagfrom 1 for purchases and iser
        // "2" for certification.
        Ui.tap(me, R.id.rl_wdye);
        assertEquals(URLS.HEAD_H5 + "static/html/balance/info.html", Ui.started(WebviewForOutLinkActivity.class).getStringExtra("h5url"));
        Ui.tap(me, R.id.doc_buyhistory);
        assertEquals(1, Ui.started(HistoryVedioBuyListActivity.class).getIntExtra("flagfrom", 0));
        Ui.tap(me, R.id.doc_renzheng);
        assertEquals("2", Ui.started(DoctorAuthenticateActivityStep2.class).getStringExtra("iser"));
        Ui.tap(me, R.id.rl_updatenew);
        // The update row opens an ACTION_VIEW whose data ends in the zhengma-1.2.apk download.
        assertTrue(Ui.started(Intent.ACTION_VIEW).getDataString().endsWith("static/apk/zhengma-1.2.apk"));
        Ui.tap(me, R.id.rl_servicetelephone);
        // The service-phone row asks first, and only the dialog's positive button starts the dial.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals("tel:4000000000", Ui.started(Intent.ACTION_DIAL).getDataString());
    }

    @Test
    public void anErrorPageForTheUnreadCountLeavesTheMeTabShowing() throws Exception {
        TestSupport.loginAs("4001");
        // The next unread-count request gets an error page, yet the tab must still show the
        // doctor's name and title line.
        StubServer.failNext("message/v1/unread");
        Activity me = Ui.meTab();
        assertTrue(AppHost.texts(me).contains("张明远 主任医师"));
    }

    /**
     * Starts a screen directly, then gives its requests one second to answer.
     */
    private static Activity start(Class<? extends Activity> cls) throws Exception {
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), cls));
        AppHost.settle(1000);
        return a;
    }

    @Test
    public void theScreensNothingOpensShowTheDoctorsData() throws Exception {
        TestSupport.loginAs("4001");
        Ui.meTab();
        // RegisterActivity stays open when a user is logged in.
        assertTrue(!start(RegisterActivity.class).isFinishing());

        Activity qrScreen = start(PersonalCenterMyQRcodeActivity.class);
        List<String> qr = AppHost.texts(qrScreen);
        for (String s : new String[]{"张明远", "江苏省人民医院 主任医师", "我的粉丝数：3人"}) {
            assertTrue(s + " in " + qr, qr.contains(s));
        }
        // Picasso hands a loaded image over in batches on a delay: let the looper clock pass it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        AppHost.settle(300);
        // Reads the QR image's pixels and decodes them with ZXing. The text must be the share URL
        // carrying doctorId=4001.
        Bitmap code = ((BitmapDrawable) ((ImageView) qrScreen.findViewById(R.id.im_erweima)).getDrawable()).getBitmap();
        int[] px = new int[code.getWidth() * code.getHeight()];
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("http://wx.share-host.example/app/doctor/doctorShare?doctorId=4001", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)))).getText());

        // Three home views: two now and one 24 hours earlier, so the manager shows 2 for today and
        // 1 for yesterday.
        long now = System.currentTimeMillis();
        for (long t : new long[]{now, now, now - 24L * 3600 * 1000}) {
            Map<String, Object> view = new LinkedHashMap<String, Object>();
            view.put("doctorId", "4001");
            view.put("gmtTime", t);
            Store.insert("homeViews", view);
        }
        Activity manager = start(PersonalcenterManagerActivity.class);
        assertEquals("[今日：2, 昨日：1]", "[" + Ui.text(manager, R.id.tx_today) + ", " + Ui.text(manager, R.id.tx_yesterday) + "]");
        // The manager's rows open the same two screens that the matching rows on the Me tab open.
        Ui.tap(manager, R.id.rl_grzl);
        Ui.started(PersonalInfoActivity.class);
        Ui.tap(manager, R.id.rl_dtgl);
        Ui.started(PersonalMovingListManagerActivity.class);
    }
}
